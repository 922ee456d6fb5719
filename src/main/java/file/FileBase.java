package file;

import java.io.File;

/**
 * Base of FileUtils: file name helpers.
 */
class FileBase {

    /**
     * The part of the file name after its last dot, or "" when the name has no dot.
     */
    static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
