// Stand-in for the maker's HTTP library (not served): how answers are cached. This stand-in keeps
// no cache: every request goes to the server.
package com.daltedex.android.http.cache.entity;

public enum CacheType {
    NO_CACHE
}
