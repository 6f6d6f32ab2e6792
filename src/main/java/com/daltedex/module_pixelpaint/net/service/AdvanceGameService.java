/*
 * Retrofit interface for the advanced challenge, with calls to fetch challenge info, fetch a
 * challenge's result, sign up and finish. Each call passes the account token as _token and returns
 * an RxJava 1 Observable of BaseResponse. The request is sent only when the Observable is
 * subscribed to.
 */
package com.daltedex.module_pixelpaint.net.service;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceBaomingInfo;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceGameInfo;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceGamePostBody;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceResultInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AdvanceGameService {

    @GET("/yellowpage_v3/matrix_general/pixel_earn/get_advanced_challenge_info")
    Observable<BaseResponse<AdvanceGameInfo>> getAdvanceChallengeInfo(
            @Query("_token") String token
    );

    /**
     * Uses the same endpoint as getAdvanceChallengeInfo; it differs only in the challenge_id query
     * and in parsing the reply as AdvanceResultInfo.
     */
    @GET("/yellowpage_v3/matrix_general/pixel_earn/get_advanced_challenge_info")
    Observable<BaseResponse<AdvanceResultInfo>> getAdvanceChallengeResult(
            @Query("_token") String token,
            @Query("challenge_id") int advanceGameId
    );

    /**
     * Although this is a POST, the token still travels in the query string, while the Retrofit
     * converter serializes postBody as the body.
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/sign_up_advanced_challenge")
    Observable<BaseResponse<AdvanceBaomingInfo>> gotoAdvanceGame(
            @Query("_token") String token,
            @Body AdvanceGamePostBody postBody
    );


    /**
     * _sign and _ts go in the query string beside the token, and the caller supplies both; the
     * body holds the game data.
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/finish_advanced_challenge")
    Observable<BaseResponse<AdvanceResultInfo>> finishGame(
            @Query("_token") String token,
            @Query("_sign") String sign,
            @Query("_ts") String ts,
            @Body AdvanceGamePostBody postBody
    );
}
