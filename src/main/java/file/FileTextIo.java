package file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Whole-file text reads and writes, each holding the given object's monitor while the file is
 * open.
 */
final class FileTextIo {

    private FileTextIo() {
    }

    static String readText(File target, Charset charset, int bufferSize, Object sync) throws IOException {
        synchronized (sync) {
            try (Reader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(target), charset), bufferSize)) {
                StringBuilder text = new StringBuilder();
                char[] buffer = new char[bufferSize];
                int count;
                while ((count = reader.read(buffer)) != -1) {
                    text.append(buffer, 0, count);
                }
                return text.toString();
            }
        }
    }

    static void writeText(File target, String text, Charset charset, int bufferSize, Object lock) throws IOException {
        synchronized (lock) {
            try (Writer writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(target), charset), bufferSize)) {
                writer.write(text);
            }
        }
    }
}
