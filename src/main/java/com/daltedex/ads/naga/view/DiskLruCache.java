/*
 * Keeps an in-memory map of entries in access order, with a running total of their clean file
 * sizes, mirrored by an append-only journal. open replays the journal to rebuild the map and then
 * drops half-written entries. edit hands out one DiskCacheEditor per key, and its writes go to
 * .tmp files until completeEdit renames them into place or deletes them. A single background
 * thread runs cleanupCallable when the size goes over maxSize or the journal holds too many
 * redundant lines. get, edit, remove and flush throw once close has nulled the journal writer.
 */
package com.daltedex.ads.naga.view;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A size-bounded file cache: each key has valueCount files "key.N", and a journal of CLEAN,
 * DIRTY, REMOVE and READ lines lets it be rebuilt on open. Least recently used entries are
 * removed first when the total size goes over maxSize.
 */
public final class DiskLruCache {
    static final String JOURNAL = "journal";
    static final String JOURNAL_TMP = "journal.tmp";
    static final String MAGIC = "naga.DiskLruCache";

    public final File directory;
    public final File journalFile;
    public final File journalFileTmp;
    public final int appVersion;
    public final int valueCount;
    public long maxSize;
    public long size;
    public Writer journalWriter;
    /**
     * Access order, set by the true flag, puts the least recently used entry first, which is the
     * one trimToSize evicts; a get moves its entry to the end.
     */
    public final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Counts journal lines beyond one per live entry, and needsJournalRebuild compares it with the
     * entry count.
     */
    public int redundantOpCount;
    /**
     * A new number is given to each successful commit, so a snapshot taken before a later commit
     * no longer matches.
     */
    public long nextSequenceNumber;
    public final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public final FileFlushTask cleanupCallable = new FileFlushTask(this);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL);
        this.journalFileTmp = new File(directory, JOURNAL_TMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Zero or negative limits are rejected before any file is touched.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cache.journalFile, true), IoUtil.LINE_CHARSET));
                return cache;
            } catch (IOException journalIsCorrupt) {
                cache.delete();
            }
        }
        directory.mkdirs();
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        LineReader reader = new LineReader(new FileInputStream(journalFile), IoUtil.LINE_CHARSET);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            // The header must match exactly: the magic string, format version 1, this appVersion,
            // this valueCount and a blank line; a cache written with another appVersion or value
            // count is discarded.
            if (!MAGIC.equals(magic) || !"1".equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString)
                    || !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header");
            }
            int lineCount = 0;
            // The loop ends only on EOFException from the reader; a malformed line ends the replay
            // with IOException, and open then wipes the cache.
            while (true) {
                try {
                    readJournalLine(reader.readLine());
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
            // Every line not needed to describe a live entry counts as redundant, for example 10
            // lines for 3 entries gives 7.
            redundantOpCount = lineCount - lruEntries.size();
        } finally {
            NagaUtils.closeSilently(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        // REMOVE drops the entry, and any other valid line first creates the entry if needed, so a
        // READ for an unknown key still adds an entry with zero lengths.
        if (parts[0].equals("REMOVE") && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }
        // A CLEAN line must list exactly valueCount lengths; for example, with valueCount 2 the
        // line "CLEAN k 10 20" sets the lengths to 10 and 20 and marks the entry readable.
        if (parts[0].equals("CLEAN") && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) {
                entry.lengths[i] = Long.parseLong(parts[i + 2]);
            }
        } else if (parts[0].equals("DIRTY") && parts.length == 2) {
            // A DIRTY line with no later CLEAN or REMOVE leaves an editor set, which
            // processJournal treats as an interrupted write.
            entry.currentEditor = new DiskCacheEditor(this, entry);
        } else if (!(parts[0].equals("READ") && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    private void processJournal() throws IOException {
        // A leftover temporary journal from an interrupted rebuild is deleted.
        IoUtil.deleteIfExists(journalFileTmp);
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                // Entries still marked dirty after replay lose both their clean and dirty files
                // and leave the map, so half-written values never become readable.
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    IoUtil.deleteIfExists(entry.getCleanFile(t));
                    IoUtil.deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /** Writes a fresh journal holding only the current entries. */
    public static synchronized void rebuildJournal(DiskLruCache cache) throws IOException {
        cache.rebuildJournal();
    }

    public synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), IoUtil.LINE_CHARSET));
        try {
            writer.write(MAGIC + "\n1\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                // In-progress edits are written as DIRTY, so if they never commit, processJournal
                // discards them on the next open.
                writer.write(entry.currentEditor != null ? "DIRTY " + entry.key + '\n'
                        : "CLEAN " + entry.key + entry.getLengths() + '\n');
            }
        } finally {
            writer.close();
        }
        // The old journal is moved to journal.bkp before the swap and deleted afterwards, and a
        // failed rename throws IOException before the new journal takes its place.
        if (journalFile.exists() && !journalFile.renameTo(new File(directory, "journal.bkp"))) {
            throw new IOException("cannot back up journal");
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("cannot rename journal");
        }
        new File(directory, "journal.bkp").delete();
        // The writer reopens in append mode on the new file, because the old writer was closed at
        // the start.
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), IoUtil.LINE_CHARSET));
    }

    public static Writer getJournalWriter(DiskLruCache cache) {
        return cache.journalWriter;
    }

    public static void setOpCount(DiskLruCache cache, int count) {
        cache.redundantOpCount = count;
    }

    public synchronized DiskCacheSnapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                NagaUtils.closeSilently(in);
            }
            return null;
        }
        redundantOpCount++;
        journalWriter.append("READ ").append(key).append('\n');
        if (needsJournalRebuild(this)) {
            executor.submit(cleanupCallable);
        }
        // The lengths are cloned, so a later commit does not change what this snapshot reports.
        return new DiskCacheSnapshot(key, entry.sequenceNumber, ins, entry.lengths.clone());
    }

    /** Returns null when another edit of the key is in progress or the snapshot is stale. */
    public synchronized DiskCacheEditor edit(String key, long expectedSequenceNumber) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // A value of -1 skips the staleness check, and any other value must equal the entry's
        // current sequence number; for example, a snapshot taken at 5 cannot edit after a commit
        // moved the entry to 7.
        if (expectedSequenceNumber != -1L && (entry == null || entry.sequenceNumber != expectedSequenceNumber)) {
            return null;
        }
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        DiskCacheEditor editor = new DiskCacheEditor(this, entry);
        entry.currentEditor = editor;
        // The DIRTY line is flushed at once, so a crash during the write leaves a record that the
        // next open cleans up.
        journalWriter.write("DIRTY " + key + '\n');
        journalWriter.flush();
        return editor;
    }

    public static void completeEdit(DiskLruCache cache, DiskCacheEditor editor, boolean success) throws IOException {
        cache.completeEdit(editor, success);
    }

    private synchronized void completeEdit(DiskCacheEditor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // A first commit needs every index written and its dirty file present; otherwise the edit
        // is aborted, which also removes the new entry.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i] || !entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    // The size total changes by the difference, for example replacing a 100-byte
                    // value with a 40-byte one lowers size by 60.
                    dirty.renameTo(clean);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    size = size - oldLength + newLength;
                }
            } else {
                IoUtil.deleteIfExists(dirty);
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // The entry stays when it was already readable or when this commit succeeded; a failed
        // first write removes it from both the map and the journal.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write("CLEAN " + entry.key + entry.getLengths() + '\n');
            if (success) {
                // Only successful commits move the sequence number, so an aborted edit of a
                // readable entry leaves older snapshots valid for edit.
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write("REMOVE " + entry.key + '\n');
        }
        journalWriter.flush();
        // An edit that pushes size over maxSize does not evict anything here; the work is left to
        // cleanupCallable on the executor.
        if (size > maxSize || needsJournalRebuild(this)) {
            executor.submit(cleanupCallable);
        }
    }

    /** The journal is rebuilt once it holds 2000 redundant lines and more lines than entries. */
    public static boolean needsJournalRebuild(DiskLruCache cache) {
        // For example, 2500 redundant lines with 3000 entries does not trigger a rebuild, but 2500
        // with 1000 entries does.
        return cache.redundantOpCount >= 2000 && cache.redundantOpCount >= cache.lruEntries.size();
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // An entry that is being edited cannot be removed, and the caller gets false.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            // A missing file is accepted, but a file that exists and cannot be deleted throws
            // IOException and leaves the entry in the map.
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append("REMOVE ").append(key).append('\n');
        lruEntries.remove(key);
        if (needsJournalRebuild(this)) {
            executor.submit(cleanupCallable);
        }
        return true;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize(this);
        journalWriter.flush();
    }

    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // The loop iterates over a copy because abort can remove entries from the map.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        // Eviction runs while the writer is still open, because remove writes to the journal.
        trimToSize(this);
        journalWriter.close();
        journalWriter = null;
    }

    public static void trimToSize(DiskLruCache cache) throws IOException {
        // Removes the first entry of the access-ordered map until the size fits; for example, size
        // 120 with maxSize 100 removes least recently used entries until size is 100 or less.
        while (cache.size > cache.maxSize) {
            Map.Entry<String, Entry> toEvict = cache.lruEntries.entrySet().iterator().next();
            cache.remove(toEvict.getKey());
        }
    }

    public void delete() throws IOException {
        close();
        IoUtil.deleteContents(directory);
    }

    /** The streams of one entry, as it was when get ran. */
    public final class DiskCacheSnapshot {
        public final String key;
        public final long sequenceNumber;
        public final InputStream[] streams;
        public final long[] lengths;

        DiskCacheSnapshot(String key, long sequenceNumber, InputStream[] streams, long[] lengths) {
            this.key = key;
            this.sequenceNumber = sequenceNumber;
            this.streams = streams;
            this.lengths = lengths;
        }

        public void close() {
            for (InputStream in : streams) {
                NagaUtils.closeSilently(in);
            }
        }
    }

    /** Writes the values of one entry; completeEdit commits or drops them. */
    public static final class DiskCacheEditor {
        public final DiskLruCache diskCache;
        public final Entry entry;
        public final boolean[] written;
        public boolean hasErrors;

        DiskCacheEditor(DiskLruCache diskCache, Entry entry) {
            this.diskCache = diskCache;
            this.entry = entry;
            // written is tracked only for a first write, so an entry that already has clean files
            // may commit with only some of its indexes replaced.
            this.written = entry.readable ? null : new boolean[diskCache.valueCount];
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (diskCache) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                if (!entry.readable) {
                    written[index] = true;
                }
                File dirtyFile = entry.getDirtyFile(index);
                FileOutputStream out;
                try {
                    out = new FileOutputStream(dirtyFile);
                } catch (FileNotFoundException e) {
                    // The directory may have been removed while the cache was open, so it is
                    // recreated once before the method gives up and returns a NullOutputStream.
                    diskCache.directory.mkdirs();
                    try {
                        out = new FileOutputStream(dirtyFile);
                    } catch (FileNotFoundException e2) {
                        return new NullOutputStream();
                    }
                }
                return new FaultHidingOutputStream(out);
            }
        }

        public void abort() throws IOException {
            DiskLruCache.completeEdit(diskCache, this, false);
        }

        private final class FaultHidingOutputStream extends FilterOutputStream {
            FaultHidingOutputStream(OutputStream out) {
                super(out);
            }

            @Override
            public void write(int oneByte) {
                try {
                    out.write(oneByte);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) {
                try {
                    out.write(buffer, offset, length);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void close() {
                try {
                    out.close();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void flush() {
                try {
                    out.flush();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }
        }
    }

    public final class Entry {
        public final String key;
        public final long[] lengths;
        public boolean readable;
        public DiskCacheEditor currentEditor;
        public long sequenceNumber;

        Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        /**
         * Puts a space before each length, for example " 10 20", so the result appends straight
         * after the key in a CLEAN line.
         */
        public String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long size : lengths) {
                result.append(' ').append(size);
            }
            return result.toString();
        }

        public File getCleanFile(int i) {
            // Clean values are named key.index, for example key "abc" at index 1 is "abc.1", and
            // the dirty copy adds ".tmp".
            return new File(directory, key + "." + i);
        }

        public File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
