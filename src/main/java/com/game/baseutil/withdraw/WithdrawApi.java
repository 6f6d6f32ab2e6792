/*
 * Declares the Retrofit endpoints for the withdrawal screens. Each returns an RxJava Observable of
 * the server's BaseResponse wrapper and sends the account token as the _token query parameter.
 * Reads use GET and come back as typed results, while writes POST a serialized body.
 * setAlipayAccount also sends _v, and getCashHistory pages through one property_type with
 * page_num.
 */
package com.game.baseutil.withdraw;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.baseutil.withdraw.model.AlipayInfo;
import com.game.baseutil.withdraw.model.AlipayQueryResponse;
import com.game.baseutil.withdraw.model.PropertyDetailResult;
import com.game.baseutil.withdraw.model.PropertyInfoResult;
import com.game.baseutil.withdraw.model.WithdrawHistoryResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit resolves each path against the service base URL. The full URL on requestWithdraw
 * replaces the base entirely. A leading slash replaces only the base path, and the
 * getWithdrawHistory path, which has none, is appended to the base URL's path.
 */
public interface WithdrawApi {

    /// 提现
    @POST("https://open.payout.example/order/withdraw/request_withdraw")
    Observable<BaseResponse> requestWithdraw(@Query("_token") String authToken, @Body WithdrawParam params);

    /// 获取现金账户详情
    @GET("/yellowpage_v3/matrix_general/withdraw/get_basic_info")
    Observable<BaseResponse<PropertyInfoResult>> getBasicInfo(@Query("_token") String authToken);

    /// 获取支付宝账号信息
    @GET("/yellowpage_v3/matrix_general/withdraw/get_alipay_account")
    Observable<BaseResponse<AlipayQueryResponse>> getAlipayAccount(@Query("_token") String authToken);

    /// 设置提现账号信息
    @POST("/yellowpage_v3/matrix_general/withdraw/set_alipay_account")
    Observable<BaseResponse> setAlipayAccount(@Query("_token") String authToken, @Query("_v") int isEncrypt, @Body AlipayInfo score);

    /// 查询零钱变更历史
    @GET("/yellowpage_v3/matrix_general/withdraw/get_cash_history")
    Observable<BaseResponse<PropertyDetailResult>> getCashHistory(
            @Query("_token") String authToken,
            @Query("property_type") String type,
            @Query("page_num") int page);

    /// 提现历史
    @GET("page_v3/earning_tab_withdraw_history")
    Observable<BaseResponse<WithdrawHistoryResult>> getWithdrawHistory(@Query("_token") String authToken);
}
