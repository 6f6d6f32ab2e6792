/*
 * Byte storage backed by a DiskLruCache opened in the given directory with the given size limit.
 * Reads copy the snapshot stream at value index 0 into an array. Writes stream data into an editor
 * at index 0, flush the cache, then complete the edit: committed, or failed with the key removed
 * if the editor reports errors. Read, write and lookup failures become null or false; the
 * constructor and close can throw. getPath builds a path string without touching the cache.
 */
package com.daltedex.ads.naga.view;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DiskCacheStore implements AdStorage, Closeable {
    public DiskLruCache cache;

    public DiskCacheStore(File directory, long maxSize) throws IOException {
        // An IOException from opening propagates, so a failed open leaves no store object.
        cache = DiskLruCache.open(directory, 1, 1, maxSize);
    }

    @Override
    public byte[] getBytes(String key) {
        DiskLruCache.DiskCacheSnapshot entry = null;

        try {
            entry = cache.get(key);
            if (entry != null) {
                InputStream input = entry.streams[0];
                if (input != null) {
                    // The array is sized from the recorded length of value 0.
                    byte[] result = new byte[(int) entry.lengths[0]];
                    InputStream bufferedInput = new BufferedInputStream(input);
                    int writeCount = 0;
                    int readCount = result.length;

                    try {
                        while (true) {
                            // Reads loop until the array is full or the stream ends; for example a
                            // 10000-byte entry read as 8192 then 1808 bytes brings readCount to 0
                            // and stops. A shorter stream leaves the rest of the array
                            // zero-filled.
                            int count = bufferedInput.read(result, writeCount, readCount);
                            if (count == -1) {
                                break;
                            }
                            writeCount += count;
                            readCount -= count;
                            if (readCount <= 0) {
                                break;
                            }
                        }
                    } finally {
                        // The buffered stream is closed even when a read throws.
                        NagaUtils.closeSilently(bufferedInput);
                    }

                    return result;
                }
            }
            return null;
        } catch (Exception e) {
            // Any exception, including a failed read, yields null rather than partial data.
            return null;
        } finally {
            // The snapshot is closed on every path, including the early return of null.
            if (entry != null) {
                entry.close();
            }
        }
    }

    @Override
    public boolean putStream(String key, InputStream in) {
        if (cache == null) {
            return false;
        }
        DiskLruCache.DiskCacheEditor editor = null;
        try {
            // A null editor returns false without writing anything.
            editor = cache.edit(key, -1L);
            if (editor == null) {
                return false;
            }

            BufferedOutputStream osEnd = new BufferedOutputStream(editor.newOutputStream(0));
            // A null input stream still writes and completes an empty value for the key.
            if (in != null) {
                // Data is copied in 4096-byte chunks until read returns -1.
                byte[] bytes = new byte[4096];
                int numRead;
                while ((numRead = in.read(bytes)) != -1) {
                    osEnd.write(bytes, 0, numRead);
                }
            }
            osEnd.flush();
            osEnd.close();
            cache.flush();
            // When the editor flagged errors, the edit is completed as unsuccessful and the key is
            // removed; otherwise it is committed. Both branches return true once copying has
            // finished.
            if (editor.hasErrors) {
                DiskLruCache.completeEdit(editor.diskCache, editor, false);
                editor.diskCache.remove(editor.entry.key);
            } else {
                DiskLruCache.completeEdit(editor.diskCache, editor, true);
            }
            return true;
        } catch (Exception e) {
            // On an exception the edit is aborted so the entry is not left open; a failure of
            // abort itself is ignored.
            if (null != editor) {
                try {
                    editor.abort();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    @Override
    public boolean contains(String key) {
        try {
            if (cache == null) {
                return false;
            }
            // A snapshot proves the entry can be read; it is closed at once because no data is
            // needed.
            DiskLruCache.DiskCacheSnapshot snapshot = cache.get(key);
            if (snapshot == null) {
                return false;
            }
            snapshot.close();
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public String getPath(String key) {
        // Points at the value-0 file for the key: directory d and key k give d, the separator,
        // then k.0. The file is not checked to exist.
        return cache != null ? cache.directory + File.separator + key + ".0" : null;
    }

    @Override
    public void close() throws IOException {
        if (cache != null) {
            cache.close();
        }

    }

    @Override
    public boolean putBytes(String key, byte[] bytes) {
        // Same write sequence as putStream, but the input wraps the given array; a missing cache
        // or a null editor returns false.
        InputStream in = new ByteArrayInputStream(bytes);
        if (cache != null) {
            DiskLruCache.DiskCacheEditor editor = null;

            try {
                editor = cache.edit(key, -1L);
                if (editor != null) {
                    BufferedOutputStream osEnd = new BufferedOutputStream(editor.newOutputStream(0));
                    byte[] bytesNew = new byte[4096];

                    int numRead;
                    while ((numRead = in.read(bytesNew)) != -1) {
                        osEnd.write(bytesNew, 0, numRead);
                    }

                    osEnd.flush();
                    osEnd.close();
                    cache.flush();
                    if (editor.hasErrors) {
                        DiskLruCache.completeEdit(editor.diskCache, editor, false);
                        editor.diskCache.remove(editor.entry.key);
                    } else {
                        DiskLruCache.completeEdit(editor.diskCache, editor, true);
                    }

                    return true;
                }
            } catch (Exception e) {
                // Abort failures are swallowed and control falls through to the false result.
                if (null != editor) {
                    try {
                        editor.abort();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return false;
    }
}
