/*
 * Declares Retrofit endpoints for ad settings. Each call returns an RxJava Observable that emits
 * the server's BaseResponse wrapper. getAdDuration sends only a token query. getAdStatus sends the
 * app version, channel code and event name as query parameters.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AdService {

    @GET("/yellowpage_v3/matrix_general/get_ots_time_config")
    Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);

    @GET("/yellowpage_v3/matrix_fate/module_show_status/get")
    Observable<BaseResponse<FateModuleStatusModel>> getAdStatus(@Query("app_version") final String appVersion,
                                                                @Query("channel_code") final String channelCode,
                                                                @Query("event_name") final String eventName);
}
