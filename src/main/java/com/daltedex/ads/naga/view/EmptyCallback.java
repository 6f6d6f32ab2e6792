/*
 * Single-method hook that returns extra HTTP headers for a given URL.
 */
package com.daltedex.ads.naga.view;

import java.util.Map;

/**
 * Extra request headers for fetching a cached video's URL.
 */
public interface EmptyCallback {
    Map<String, String> getHeaders(String url);
}
