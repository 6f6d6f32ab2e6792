/*
 * Declares the Retrofit endpoints for the gashapon: a GET for the remaining draw count, and POSTs
 * for drawing and for awarding prizes. Every call passes the auth token as the _token query. The
 * POSTs also take _ts and _sign queries, which must match the values GashaponDataHelper builds,
 * plus a body map. Responses arrive as RxJava Observables of BaseResponse.
 */
package com.game.matrix_pixelmoney.gashapon.data.api;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.matrix_pixelmoney.gashapon.data.api.model.AwardResponse;
import com.game.matrix_pixelmoney.gashapon.data.api.model.DrawResponse;
import com.game.matrix_pixelmoney.gashapon.data.api.model.DrawStatus;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GashaponApi {
    /**
     * GET on this path only reads the status; the POSTs on the same path perform a draw.
     */
    @GET("/yellowpage_v3/matrix_general/pixel_earn/niudan")
    Observable<BaseResponse<DrawStatus>> fetchNiudanStatus(@Query("_token") String token);

    /**
     * Same path and method as drawGashapon, with an extra type query; a null type makes Retrofit
     * leave that query out.
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/niudan")
    Observable<BaseResponse<DrawResponse>> drawWithType(@Query("type") String type,
                                                        @Query("_token") String token,
                                                        @Query("_ts") String ts,
                                                        @Query("_sign") String sign,
                                                        @Body Map<String, String> params);

    @POST("/yellowpage_v3/matrix_general/pixel_earn/niudan")
    Observable<BaseResponse<DrawResponse>> drawGashapon(@Query("_token") String token,
                                                        @Query("_ts") String ts,
                                                        @Query("_sign") String sign,
                                                        @Body Map<String, String> params);

    /**
     * The body is Map<String, Object> so it can carry the id list alongside the string values.
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/award_prize")
    Observable<BaseResponse<AwardResponse>> awardPrize(@Query("_token") String token,
                                                       @Query("_ts") String ts,
                                                       @Query("_sign") String sign,
                                                       @Body Map<String, Object> params);
}
