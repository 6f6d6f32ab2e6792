/*
 * Key-value store of strings that page script reads and writes through its annotated methods. The
 * data is kept in memory in a Hashtable and persisted by Java serialization to a file in the app's
 * files directory. The constructor loads the file once, and later puts live only in memory until
 * save writes the whole table back. A later load replaces the table with the file's contents,
 * dropping unsaved changes.
 */
package com.game.baseutil.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

public class LocalStorage {
    private String fileName;
    private Context context;
    /**
     * Hashtable rejects null keys and values, so get, put or remove with a null argument throws
     * NullPointerException.
     */
    private Hashtable<String, String> storage;

    public LocalStorage(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        this.storage = new Hashtable<String, String>();
        load();
    }

    @JavascriptInterface
    public String get(String key) {
        // A missing key yields null.
        if (this.storage.containsKey(key)) {
            return this.storage.get(key);
        }

        return null;
    }

    @JavascriptInterface
    public void put(String key, String value) {
        this.storage.put(key, value);
    }

    @JavascriptInterface
    public void remove(String key) {
        if (this.storage.containsKey(key)) {
            this.storage.remove(key);
        }
    }

    @JavascriptInterface
    public void clear() {
        this.storage.clear();
    }

    @JavascriptInterface
    public void load() {
        FileInputStream stream = null;
        ObjectInputStream objStream = null;

        try {
            String path = String.format("%s/%s", this.context.getFilesDir().getAbsolutePath(), this.fileName);
            File file = new File(path);
            // With no file, the current table is left untouched; on first construction that is the
            // empty one.
            if (!file.exists()) {
                return;
            }

            stream = new FileInputStream(file);
            objStream = new ObjectInputStream(stream);
            // The assignment happens only after readObject succeeds, so on any read or class error
            // the previous table is kept.
            this.storage = (Hashtable<String, String>) objStream.readObject();
        } catch (IOException ex) {
            // add loashing code here
        } catch (ClassNotFoundException ex) {
            // add loashing code here
        } finally {
            // Closing the object stream also closes the wrapped file stream, which makes the
            // second close a no-op.
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException ex) {
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    @JavascriptInterface
    public void save() {
        FileOutputStream stream = null;
        ObjectOutputStream objStream = null;

        try {
            String path = String.format("%s/%s", this.context.getFilesDir().getAbsolutePath(), this.fileName);
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates the file on open, so each save rewrites the whole table.
            // IO errors are dropped and not reported to the caller.
            stream = new FileOutputStream(file);
            objStream = new ObjectOutputStream(stream);
            objStream.writeObject(this.storage);
            objStream.flush();
        } catch (IOException ex) {
            // add loashing code here
        } finally {
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException ex) {
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    @JavascriptInterface
    public String getLocalStorageFileName() {
        return this.fileName;
    }
}
