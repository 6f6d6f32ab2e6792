package com.daltedex.ads.naga.view;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Charsets and file helpers of the disk cache.
 */
public class IoUtil {
    public static final Charset LINE_CHARSET = Charset.forName("US-ASCII");

    public static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
    }

    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }
}
