/*
 * Declares the Retrofit endpoints for the new-player challenge, each returning an RxJava
 * Observable of BaseResponse<BooleanResult> and taking the account token as the _token query
 * parameter. NewChallengeIndexFragment calls checkContinueNovice and then attendNoviceChallenge;
 * finishNoviceChallenge also sends _sign and a long _ts as query parameters.
 */
package com.game.matrix_pixelmoney.newchallenge;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.matrix_pixelmoney.model.BooleanResult;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NewChallengeService {

    @POST("/yellowpage_v3/matrix_general/pixel_earn/finish_novice_challenge")
    Observable<BaseResponse<BooleanResult>> finishNoviceChallenge(@Query("_token") String token,
                                                                  @Query("_sign") String sign,
                                                                  @Query("_ts") long ts);

    @GET("/yellowpage_v3/matrix_general/pixel_earn/check_continue_novice")
    Observable<BaseResponse<BooleanResult>> checkContinueNovice(@Query("_token") String token);

    @POST("/yellowpage_v3/matrix_general/pixel_earn/attend_novice_challenge")
    Observable<BaseResponse<BooleanResult>> attendNoviceChallenge(@Query("_token") String token);
}
