/*
 * Key-based storage contract: write a value from a stream or byte array, read bytes back, resolve
 * a path, or test presence.
 */
package com.daltedex.ads.naga.view;

import java.io.InputStream;

public interface AdStorage {
    boolean putStream(String key, InputStream source);

    boolean putBytes(String key, byte[] data);

    byte[] getBytes(String key);

    String getPath(String key);

    boolean contains(String key);
}
