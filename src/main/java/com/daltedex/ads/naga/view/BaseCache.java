/*
 * Trims the directory holding a just-used file: touch() stamps the file's time, sums every
 * sibling's length, sorts them with FileModifiedComparator and deletes in that order until the
 * total is within limit(), never deleting the touched file itself.
 */
package com.daltedex.ads.naga.view;

import java.io.File;
import java.util.Arrays;

/**
 * Keeps the cache directory within its size: a used file is touched, and the oldest files go
 * when the total is over the limit.
 */
public class BaseCache {
    public long limit() {
        // Only a MaxSizeCache has a limit; any other instance uses Long.MAX_VALUE, so touch()
        // never deletes anything for it.
        return this instanceof MaxSizeCache ? ((MaxSizeCache) this).maxSize : Long.MAX_VALUE;
    }

    public void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile() != null ? file.getParentFile().listFiles() : null;
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new FileModifiedComparator(null));
        for (File f : files) {
            if (total <= limit()) {
                break;
            }
            if (!f.equals(file)) {
                long length = f.length();
                if (f.delete()) {
                    // Only a successful delete lowers the total, so a file that cannot be deleted
                    // keeps counting against the limit.
                    total -= length;
                }
            }
        }
    }
}
