/*
 * Backs one cached resource with a RandomAccessFile. An existing file is opened read-only as
 * complete; otherwise a sibling with the .download suffix is opened read-write and grown by
 * append. complete closes it, renames it without the suffix and reopens it read-only; completeness
 * is judged only by that suffix. Each close and reopen touches the file in diskUsage. All methods
 * are synchronized, so seeks from different threads do not interleave with reads and writes.
 */
package com.daltedex.ads.naga.view;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One cached file: written as "name.download" while incomplete and renamed when complete.
 */
public class FileCache {
    public static final String TEMP_SUFFIX = ".download";

    public final BaseCache diskUsage;
    public File file;
    public RandomAccessFile dataFile;

    public FileCache(File file, BaseCache diskUsage) throws SdkException {
        this.diskUsage = diskUsage;
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            // Completeness at open depends only on whether the final name exists: for example, if
            // video.mp4 is absent, data goes to video.mp4.download.
            boolean completed = file.exists();
            this.file = completed ? file : new File(file.getParentFile(), file.getName() + TEMP_SUFFIX);
            this.dataFile = new RandomAccessFile(this.file, completed ? "r" : "rw");
        } catch (IOException e) {
            throw new SdkException("Error using file " + file + " as disc cache", e);
        }
    }

    public synchronized long available() throws SdkException {
        try {
            return dataFile.length();
        } catch (IOException e) {
            throw new SdkException("Error reading length of file " + file, e);
        }
    }

    public synchronized int read(byte[] buffer, long offset, int length) throws SdkException {
        try {
            dataFile.seek(offset);
            return dataFile.read(buffer, 0, length);
        } catch (IOException e) {
            throw new SdkException("Error reading " + length + " bytes at " + offset + " from " + file, e);
        }
    }

    public synchronized void append(byte[] data, int length) throws SdkException {
        try {
            if (isCompleted()) {
                throw new SdkException("Error append cache: cache file " + file + " is completed!");
            }
            // Seeking to the current length makes every write an append, even after a read has
            // moved the file pointer.
            dataFile.seek(available());
            dataFile.write(data, 0, length);
        } catch (IOException e) {
            throw new SdkException("Error writing " + length + " bytes to " + file, e);
        }
    }

    public synchronized void close() throws SdkException {
        try {
            dataFile.close();
            diskUsage.touch(file);
        } catch (IOException e) {
            throw new SdkException("Error closing file " + file, e);
        }
    }

    public synchronized void complete() throws SdkException {
        if (isCompleted()) {
            return;
        }
        close();
        // Strips the suffix: video.mp4.download is 18 characters, and removing the last 9 leaves
        // video.mp4.
        File completed = new File(file.getParentFile(), file.getName().substring(0,
                file.getName().length() - TEMP_SUFFIX.length()));
        if (!file.renameTo(completed)) {
            throw new SdkException("Error renaming file " + file + " to " + completed);
        }
        file = completed;
        try {
            dataFile = new RandomAccessFile(file, "r");
            diskUsage.touch(file);
        } catch (IOException e) {
            throw new SdkException("Error opening " + file + " as disc cache", e);
        }
    }

    public synchronized boolean isCompleted() {
        return !file.getName().endsWith(TEMP_SUFFIX);
    }
}
