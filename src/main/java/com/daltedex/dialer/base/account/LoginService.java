/*
 * Declares the Retrofit calls for a third-party login, which posts the Weixin parameters with the
 * current cookie and token, and for uploading third-party user info under an access token.
 */
package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    @POST("https://ws2.auth-service.example/auth/login")
    Call<LoginResponse> thirdAuthLogin(@Header("Cookie") String cookie, @Query("_token") String token,
                                    @Body ThirdLoginParam loginParam);

    @POST("/fellow_townsman/update_third_user_info")
    Call<BaseResponse> uploadThirdUserInfo(@Query("_token") String accessToken, @Body Map userinfo);

}
