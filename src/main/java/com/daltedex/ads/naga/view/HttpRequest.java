/*
 * Parses the header block of a proxied GET. read collects lines up to the first blank line, then
 * the constructor extracts the path after the leading slash and the start offset of any Range
 * header. decodedUrl URL-decodes that path back into the source address.
 */
package com.daltedex.ads.naga.view;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A player's GET request to the video cache: the wanted URL and the byte offset it starts at.
 */
public class HttpRequest {
    public static final Pattern RANGE = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d*)-");
    public static final Pattern URL = Pattern.compile("GET /(.*) HTTP");

    public final String uri;
    public final long rangeOffset;
    public final boolean partial;

    public HttpRequest(String request) {
        Matcher range = RANGE.matcher(request);
        // With no Range header the offset is -1, so rangeOffset becomes 0 and partial is false;
        // "Range: bytes=500-" gives 500 with partial true.
        long offset = range.find() ? Long.parseLong(range.group(1)) : -1;
        this.rangeOffset = Math.max(0, offset);
        this.partial = offset >= 0;
        Matcher url = URL.matcher(request);
        if (!url.find()) {
            throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
        }
        this.uri = url.group(1);
    }

    public static HttpRequest read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder request = new StringBuilder();
        String line;
        // Stops at the end of the stream or at the blank line that ends the headers; any body is
        // left unread.
        while ((line = reader.readLine()) != null && line.length() > 0) {
            request.append(line).append('\n');
        }
        return new HttpRequest(request.toString());
    }

    /** The original URL that the proxy URL carries. */
    public String decodedUrl() throws IOException {
        return URLDecoder.decode(uri, "UTF-8");
    }
}
