// Stand-in for the maker's HTTP library (not served): the converter of cached answers. This
// stand-in keeps no cache (CacheType.NO_CACHE), so it converts nothing.
package com.daltedex.android.http.cache.converter;

public class GsonDiskConverter {
}
