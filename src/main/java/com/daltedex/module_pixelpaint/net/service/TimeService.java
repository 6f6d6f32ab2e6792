/*
 * Retrofit interface with one GET for the server time; it takes no parameters and returns a raw
 * BaseResponse with no payload type.
 */
package com.daltedex.module_pixelpaint.net.service;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface TimeService {

    @GET("/yellowpage_v3/time")
    Observable<BaseResponse> queryServierTime();
}
