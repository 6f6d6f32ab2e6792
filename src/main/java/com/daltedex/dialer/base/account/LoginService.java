package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import java.util.Map;

import retrofit2.b.a;
import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.b_2;

/**
 * Retrofit endpoints for third-party login; the login call uses an absolute URL, so it ignores the
 * base URL the service was built with.
 */
public interface LoginService {
    @o(a = "https://ws2.auth-service.example/auth/login")
    b_2<LoginResponse> thirdAuthLogin(@i(a = "Cookie") String cookie, @t(a = "_token") String token,
                                    @a ThirdLoginParam loginParam);

    /**
     * Relative path, resolved against the base URL configured in NetHandler.
     */
    @o(a = "/fellow_townsman/update_third_user_info")
    b_2<BaseResponse> uploadThirdUserInfo(@t(a = "_token") String accessToken, @a Map userinfo);

}
