/*
 * Background cleanup for a DiskLruCache: it trims the cache to size and, when needsJournalRebuild
 * says so, rebuilds the journal and resets the operation count. With no journal writer, it returns
 * without doing anything.
 */
package com.daltedex.ads.naga.view;

import java.io.IOException;
import java.util.concurrent.Callable;

public class FileFlushTask implements Callable<Void> {

    public final DiskLruCache target;

    public FileFlushTask(DiskLruCache writer) {
        this.target = writer;
    }

    @Override
    public Void call() throws IOException {
        // Locks on the cache object itself, so this work does not interleave with other code that
        // synchronizes on the cache.
        synchronized (this.target) {
            if (DiskLruCache.getJournalWriter(this.target) == null) {
                return null;
            }

            DiskLruCache.trimToSize(this.target);

            if (DiskLruCache.needsJournalRebuild(this.target)) {
                DiskLruCache.rebuildJournal(this.target);
                DiskLruCache.setOpCount(this.target, 0);
            }
        }
        return null;
    }
}
