/*
 * Static facade that hands text reading and writing to FileTextIo and extension lookup to
 * FileBase, passing every argument through unchanged and adding no behavior of its own.
 */
package file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

@SuppressWarnings({ "WeakerAccess", "unused" })
public final class FileUtils extends FileBase {

    public static String readText(File target, Charset charset, int bufferSize, Object sync) throws IOException {
        return FileTextIo.readText(target, charset, bufferSize, sync);
    }

    public static void writeText(File target, String text, Charset charset, int bufferSize, Object lock) throws IOException {
        FileTextIo.writeText(target, text, charset, bufferSize, lock);
    }

    public static String getExtension(File file) {
        return FileBase.getExtension(file);
    }
}
