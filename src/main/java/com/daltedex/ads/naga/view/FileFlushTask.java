package com.daltedex.ads.naga.view;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Trims the cache and rebuilds the journal on an executor thread, holding the cache's own lock.
 */
public class FileFlushTask implements Callable<Void> {

    public final DiskCache target;

    public FileFlushTask(DiskCache writer) {
        this.target = writer;
    }

    @Override
    public Void call() throws IOException {
        synchronized (this.target) {
            // A null journal writer means the cache is closed, so there is nothing to flush.
            if (DiskCache.getJournalWriter(this.target) == null) {
                return null;
            }

            DiskCache.trimToSize(this.target);

            if (DiskCache.needsJournalRebuild(this.target)) {
                DiskCache.rebuildJournal(this.target);
                // The op count is reset only after a rebuild, so the next rebuild check starts
                // again from zero.
                DiskCache.setOpCount(this.target, 0);
            }
        }
        return null;
    }
}
