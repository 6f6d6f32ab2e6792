/*
 * Retrofit interface for the basic challenge, with calls for info, sign-up, finish and result,
 * each returning an RxJava 1 Observable of BaseResponse. Sign-up and finish parse their payload as
 * a raw JSONObject rather than a model class.
 */
package com.daltedex.module_pixelpaint.net.service;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.module_pixelpaint.basegame.model.BaseGameInfo;
import com.daltedex.module_pixelpaint.basegame.model.BaseGamePostBody;
import com.daltedex.module_pixelpaint.basegame.model.BaseResultInfo;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BaseGameService {

    @GET("/yellowpage_v3/matrix_general/pixel_earn/get_basic_challenge_info")
    Observable<BaseResponse<BaseGameInfo>> getBasicChallengeInfo(
            @Query("_token") String token
    );

    @POST("/yellowpage_v3/matrix_general/pixel_earn/sign_up_basic_challenge")
    Observable<BaseResponse<JSONObject>> baoming(
            @Query("_token") String token,
            @Body BaseGamePostBody postBody
    );

    /**
     * Works like sign-up, with the addition of _sign and _ts query values supplied by the caller.
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/finish_basic_challenge")
    Observable<BaseResponse<JSONObject>> finishGame(
            @Query("_token") String token,
            @Query("_sign") String sign,
            @Query("_ts") String ts,
            @Body BaseGamePostBody postBody
    );

    /**
     * Uses the same endpoint as getBasicChallengeInfo; only the challenge_id query and the
     * BaseResultInfo parsing set it apart.
     */
    @GET("/yellowpage_v3/matrix_general/pixel_earn/get_basic_challenge_info")
    Observable<BaseResponse<BaseResultInfo>> getBasicChallengeResult(
            @Query("_token") String token,
            @Query("challenge_id") int gameId
    );
}
