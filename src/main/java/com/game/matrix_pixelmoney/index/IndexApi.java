/*
 * Declares the Retrofit endpoints for the pixel-earn home screen: login, home page info, sign-in
 * status, sign-in and a device match check. Every method sends the user token as the _token query
 * parameter. All methods except loginCall return an RxJava Observable, so a request starts only
 * when it is subscribed. loginCall hits the same login path but returns a Call that the caller
 * must execute or enqueue itself.
 */
package com.game.matrix_pixelmoney.index;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.matrix_pixelmoney.index.model.IndexInfoResult;
import com.game.matrix_pixelmoney.index.model.NotifyLoginParam;
import com.game.matrix_pixelmoney.index.model.SignInfo;
import com.game.matrix_pixelmoney.index.model.SignParam;
import com.game.matrix_pixelmoney.model.BooleanResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IndexApi {

    /**
     * 登陆接口
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/login")
    Observable<BaseResponse> login(@Query("_token") String token, @Body NotifyLoginParam notifyLoginParam);

    /**
     * 首页信息
     */
    @GET("/yellowpage_v3/matrix_general/pixel_earn/home_page_info")
    Observable<BaseResponse<IndexInfoResult>> fetchHomePageInfo(@Query("_token") String token);

    /**
     * 签到信息
     */
    @GET("/yellowpage_v3/matrix_general/pixel_earn/signin_info")
    Observable<BaseResponse<SignInfo>> fetchSignInfo(@Query("_token") String token);


    /**
     * 签到
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/signin")
    Observable<BaseResponse<BooleanResult>> signIn(@Query("_token") String token, @Query("_sign") String sign, @Query("_ts") long timestamp,@Body SignParam signParam);


    /**
     * 登陆接口，返回 Call
     */
    @POST("/yellowpage_v3/matrix_general/pixel_earn/login")
    Call<BaseResponse> loginCall(@Query("_token") String token, @Body NotifyLoginParam notifyLoginParam);


    /**
     * Sends the imei and mac values as query parameters next to the token, and wraps the answer in
     * a BooleanResult.
     */
    @GET("/yellowpage_v3/matrix_general/pixel_earn/check_match")
    Observable<BaseResponse<BooleanResult>> checkMatch(@Query("_token") String token, @Query("imei") String imei, @Query("mac") String mac);
}
