/*
 * Retrofit service with one GET call that returns the app notice as an RxJava Observable wrapped
 * in BaseResponse.
 */
package com.game.matrix_pixelmoney.warning;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NoticeApi {

    /**
     * Sends the token, the app version and a _v number as query parameters.
     */
    @GET("/yellowpage_v3/matrix_general/app_noti")
    Observable<BaseResponse<AppNotice>> fetchAppNotice(@Query("_token") String token,
                                                          @Query("app_version") int appVersion,
                                                          @Query("_v") int version);
}
