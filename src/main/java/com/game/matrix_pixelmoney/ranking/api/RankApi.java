/*
 * Retrofit service for the ranking endpoints, each returning an RxJava Observable of a
 * BaseResponse wrapper that the repositories unwrap with BaseResponseTransformer. Every call
 * passes the account token as the _token query parameter.
 */
package com.game.matrix_pixelmoney.ranking.api;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RankApi {

    @GET("/yellowpage_v3/matrix_general/pixel_earn/get_current_rank")
    Observable<BaseResponse<RankOverview>> fetchCurrentRank(@Query("_token") String token);

    @GET("/yellowpage_v3/matrix_general/pixel_earn/get_user_current_rank")
    Observable<BaseResponse<UserRankSummary>> fetchUserCurrentRank(@Query("_token") String token);

    @GET("/yellowpage_v3/matrix_general/pixel_earn/get_history_rank")
    Observable<BaseResponse<HistoryRankPage>> fetchHistoryRank(@Query("_token") String token, @Query("page_num") int pageNum);

    /**
     * Signed request: the caller computes _sign from this same path and the seconds timestamp sent
     * as _ts, and the body carries form fields such as paint_id.
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/finish_paint")
    Observable<BaseResponse<SignResponse>> finishPaint(@Query("_token") String token, @Query("_sign")
                                                   String sign, @Query("_ts") String time, @Body Map<String, String> params);
}
