/*
 * Factory that returns PixelGetRequest or PixelPostRequest typed as their base classes, so every
 * request built through it is parsed as ApiResponse.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;

public class PixelHttp{

    public static GetRequest get(String endUrl) {
        return new PixelGetRequest(endUrl);
    }

    public static PostRequest post(String endUrl){
        return new PixelPostRequest(endUrl);
    }

}
