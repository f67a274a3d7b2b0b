// Working replacement for the outside foundation library: whole-file read, write and delete.
package com.jalvivel.foundation.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {

    private FileUtil() {
    }

    public static byte[] getFileContent(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Writes the text as UTF-8, replacing the file and making its folders. */
    public static void saveFile(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }
}
