/*
 * Fetches a video over HTTP through the shared OkHttp client and exposes it as a stream read from
 * a chosen offset. It keeps the known total length and MIME type in a CacheEntry, which is also
 * saved to the store. Callers open at an offset, read chunks until read returns -1, then close.
 * length can be asked before opening and costs a HEAD request only while the length is unknown.
 * The injector supplies extra headers for every request.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads a video from its URL, from a byte offset on; remembers its length and MIME type in the
 * store.
 */
public class UrlSource {
    public final String url;
    public final Store store;
    public final EmptyCallback headerInjector;
    public CacheEntry info;
    public Response response;
    public InputStream input;

    public UrlSource(String url, Store store, EmptyCallback headerInjector) {
        this.url = url;
        this.store = store;
        this.headerInjector = headerInjector;
        CacheEntry stored = store.get(url);
        // Long.MIN_VALUE marks a length not yet fetched, and length() uses it to decide whether a
        // HEAD request is needed. Until a response supplies a MIME type, it is guessed from the
        // URL's extension.
        this.info = stored != null ? stored : new CacheEntry(url, Long.MIN_VALUE, guessMime(url));
    }

    public static String guessMime(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // A URL with no extension gives a null MIME type without a lookup.
        return TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Range is sent only for a positive offset, as an open-ended range: offset 1000 sends
     * bytes=1000-, and offset 0 requests the whole file. The call is synchronous and blocks the
     * calling thread.
     */
    public final Response fetch(long offset, boolean head) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (head) {
            builder.head();
        }
        Map<String, String> headers = headerInjector != null ? headerInjector.getHeaders(url) : null;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (offset > 0) {
            builder.addHeader("Range", "bytes=" + offset + "-");
        }
        return HttpClientHolder.client.newCall(builder.build()).execute();
    }

    public void open(long offset) throws SdkException {
        try {
            response = fetch(offset, false);
            // An error answer carries no video.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            // A whole-file answer to a range request starts at 0, so the bytes cached already are
            // skipped.
            if (offset > 0 && response.code() != 206) {
                response.body().source().skip(offset);
            }
            String mime = response.header("Content-Type");
            long length = response.body().contentLength();
            // A 206 body holds only the rest of the file, so the total is body length plus offset:
            // offset 1000 with a 9000-byte body gives 10000. A 200 body is already the whole file.
            // An unknown length of -1 stays -1 in both cases.
            long total = response.code() == 206 && length >= 0 ? length + offset : length;
            info = new CacheEntry(url, total, mime);
            store.put(url, info);
            // An 8192-byte buffer reduces the number of small reads on the network stream.
            input = new BufferedInputStream(response.body().byteStream(), 8192);
        } catch (IOException e) {
            throw new SdkException("Error opening connection for " + url + " with offset " + offset, e);
        }
    }

    public synchronized long length() throws SdkException {
        // Synchronized so concurrent callers share one HEAD request. A missing Content-Length
        // stores -1, which is not the sentinel, so later calls make no further requests.
        if (info.length == Long.MIN_VALUE) {
            try {
                Response head = fetch(0, true);
                String length = head.header("Content-Length");
                info = new CacheEntry(url, length == null ? -1 : Long.parseLong(length), head.header("Content-Type"));
                store.put(url, info);
                head.close();
            } catch (IOException | NumberFormatException e) {
                throw new SdkException("Error fetching info from " + url, e);
            }
        }
        return info.length;
    }

    /**
     * Returns the number of bytes placed in the buffer, or -1 at the end of the stream; open must
     * have succeeded first.
     */
    public int read(byte[] buffer) throws SdkException {
        if (input == null) {
            throw new SdkException("Error reading data from " + url + ": connection is absent!");
        }
        try {
            return input.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new SdkException("Error reading data from " + url, e);
        }
    }

    /**
     * Closing the response releases the connection, and a second call does nothing because
     * response is then null. info is kept, so length and MIME type survive a reopen.
     */
    public void close() {
        if (response != null) {
            response.close();
            response = null;
            input = null;
        }
    }

    public String getMime() {
        return info.mime;
    }
}
