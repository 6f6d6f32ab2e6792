/*
 * Builds the pixel-paint requests on relative paths through PixelHttp, so each reply is read as an
 * ApiResponse envelope before its payload reaches the caller's BaseCallBack. Every method except
 * getCheckInDateFromServer sends the account token as the _token query value. Each method returns
 * the Disposable from execute, which the caller can dispose to drop the request. One lazily
 * created instance is shared across the process.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;
import com.daltedex.dialer.base.account.AccountUtil;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiSevice {
    private static volatile ApiSevice instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * building two.
     */
    public static ApiSevice getInstance() {
        if (instance == null) {
            synchronized (ApiSevice.class) {
                if (instance == null)
                    instance = new ApiSevice();
            }
        }
        return instance;
    }

    public Disposable getInitConfig(String version, BaseCallBack baseCallBack) {
        return ((GetRequest) PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/config")
                .urlParams("current_version", version)
                .urlParams("_token", getAuthToken()))
                .execute(baseCallBack);
    }

    /**
     * Although this is a POST, every value travels in the query string; isVip is sent as its
     * decimal text, so 1 becomes "1", and type is fixed to p10_v5 on every call.
     */
    public Disposable getLotteryProbability(int isVip, BaseCallBack baseCallBack) {
        return ((PostRequest) PixelHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("is_vip", String.valueOf(isVip))
                .urlParams("type", "p10_v5"))
                .execute(baseCallBack);
    }

    /**
     * Uses the same path as getLotteryProbability, but as a GET that carries only the token.
     */
    public Disposable getLotteryPrize(BaseCallBack baseCallBack) {
        return ((GetRequest) PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken()))
                .execute(baseCallBack);
    }

    public Disposable postPrizeInfo(String prizeInfo, BaseCallBack baseCallBack) {
        // prizeInfo becomes the request body unchanged, with a JSON UTF-8 content type, so the
        // caller must pass text that is already serialized JSON; the token still goes in the query
        // string.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), prizeInfo);
        return ((PostRequest) PixelHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
                .urlParams("_token", getAuthToken())
                .requestBody(requestBody))
                .execute(baseCallBack);
    }

    public Disposable getCheckInDateFromServer(BaseCallBack baseCallBack) {
        // Sends no parameters at all, not even the token.
        return PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/visit_time")
                .execute(baseCallBack);
    }

    /**
     * The integer flags become text by string concatenation, so isOpen 0 is sent as "0".
     */
    public Disposable getPushText(int isOpen, int isLottery, String type, BaseCallBack baseCallBack) {
        return ((GetRequest) PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/msg")
            .urlParams("is_open",isOpen+"")
            .urlParams("is_lottery",isLottery+"")
            .urlParams("type",type)
            .urlParams("_token", getAuthToken()))
            .execute(baseCallBack);
    }

    /**
     * Takes the same four parameters as getPushText and differs only in the path.
     */
    public Disposable getNotice(int isOpen, int isLottery, String type, BaseCallBack baseCallBack) {
        return ((GetRequest) PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/notice")
                .urlParams("is_open",isOpen+"")
                .urlParams("is_lottery",isLottery+"")
                .urlParams("type",type)
                .urlParams("_token", getAuthToken()))
                .execute(baseCallBack);
    }

    /**
     * The token is read again on each request, so a changed token applies from the next call on.
     */
    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }


}
