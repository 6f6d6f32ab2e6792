/*
 * Wraps the basic-challenge endpoints of BaseGameService as RxJava 1 Observables that callers
 * receive on the Android main thread. Each request sends AccountUtil.getAuthToken(), and the
 * finish call also sends a server-clock timestamp with a signature over the endpoint path. A map
 * step reduces each BaseResponse to a Boolean or to its payload, emitting false or null instead of
 * an error when the code is not 2000. When the static isDebug flag is set, every method returns
 * canned local values instead, and count steps the fake challenge info from one call to the next.
 */
package com.daltedex.module_pixelpaint.basegame.util;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.basegame.model.BaseGameInfo;
import com.daltedex.module_pixelpaint.basegame.model.BaseGamePostBody;
import com.daltedex.module_pixelpaint.basegame.model.BaseResultInfo;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.net.service.BaseGameService;
import com.daltedex.module_pixelpaint.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class NetUtil {
    public static final boolean isAccountDebug = false;
    /**
     * When true, each method below returns Observable.just of a fixed value and makes no network
     * request.
     */
    public static boolean isDebug;
    /**
     * Counts debug-mode getBaseGameInfo calls; 0 yields the running fake challenge, and any later
     * value yields the upcoming one.
     */
    public static int count;

    /**
     * Emits true only when a non-null response carries code 2000; any other code or a null
     * response gives false. The request runs on the io pool and the result is delivered on the
     * main thread.
     */
    public static Observable<Boolean> gotoBaoming(int challenge_id) {
        if (isDebug) {
            return Observable.just(true);
        }

        BaseGamePostBody body = new BaseGamePostBody();
        body.challenge_id = challenge_id;
        return NetHandler.createService(BaseGameService.class).baoming(AccountUtil.getAuthToken(), body).map(new Func1<BaseResponse<JSONObject>, Boolean>() {
            @Override
            public Boolean call(BaseResponse<JSONObject> response) {
                if (response != null && response.resultCode == 2000) {
                    return true;
                } else {
                    return false;
                }
            }
        }).subscribeOn(BackgroundExecutor.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true only for code 2000. Because observeOn(mainThread) comes before map, the mapping
     * and the subscriber both run on the main thread, while subscribeOn moves the request itself
     * to the postui executor.
     */
    public static Observable<Boolean> finishBaseGame(int challenge_id) {
        if (isDebug) {
            return Observable.just(true);
        }
        // Seconds on the server clock, so 12,345,678 ms becomes 12345. The same string goes into
        // both the signature and the request, so the two always agree.
        long ts = ServerTimeManager.getInst().currentTimeMillis() / 1000;
        BaseGamePostBody body = new BaseGamePostBody();
        body.challenge_id = challenge_id;
        return NetHandler.createService(BaseGameService.class).finishGame(AccountUtil.getAuthToken(),
                NetworkUtil.getSign("/yellowpage_v3/matrix_general/pixel_earn/finish_basic_challenge", String.valueOf(ts)), String.valueOf(ts), body)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(BackgroundExecutor.postui())
                .map(new Func1<BaseResponse<JSONObject>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<JSONObject> response) {
                        // Code 4002 is recorded to the path_tech stat with the server's timestamp
                        // and the device's millisecond clock, and the response still falls through
                        // to return false.
                        if (response != null && response.resultCode == 4002) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "base_game_sign_verify_error");
                            map.put("server_time", response.timestamp);
                            map.put("mobile_time", System.currentTimeMillis());
                            StatRecorder.record("path_tech", map);
                        }
                        if (response != null && response.resultCode == 2000) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }


    /**
     * Emits the server's current challenge info, or null when the response is missing or its code
     * is not 2000. Errors raised by the service observable pass through map untouched.
     */
    public static Observable<BaseGameInfo> getBaseGameInfo() {
        if (isDebug) {
            BaseGameInfo info = new BaseGameInfo();
            // First debug call: a challenge that started 300,000 ms ago and ends 360,000 ms from
            // now, both converted to seconds.
            if (count == 0) {
                info.challengeId = 1;
                info.startTime = (System.currentTimeMillis() - 5 * 60 * 1000) / 1000;
                info.endTime = (System.currentTimeMillis() + 6 * 60 * 1000) / 1000;
                info.status = 2;
                info.isSignUp = false;
                info.paintId = "Pets_1";
                info.paintUrl = "http://cdn.pixelapp.example/matrix/PixelEarn/paint/Pets_2.zip";
                info.challengeCash = 20000;
                info.attendNum = 100;
            } else {
                info.challengeId = 2;
                info.startTime = (System.currentTimeMillis() + 15 * 60 * 1000) / 1000;
                info.endTime = (System.currentTimeMillis() + 18 * 60 * 1000) / 1000;
                info.status = 0;
                info.isSignUp = false;
            }
            // The increment comes after the branch, so only the very first debug call gets the
            // running challenge.
            count++;

            return Observable.just(info);

        }
        return NetHandler.createService(BaseGameService.class).getBasicChallengeInfo(AccountUtil.getAuthToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(BackgroundExecutor.postui())
                .map(new Func1<BaseResponse<BaseGameInfo>, BaseGameInfo>() {
                    @Override
                    public BaseGameInfo call(BaseResponse<BaseGameInfo> baseGameInfoBaseResponse) {
                        if (baseGameInfoBaseResponse != null && baseGameInfoBaseResponse.resultCode == 2000) {
                            return baseGameInfoBaseResponse.result;
                        } else {
                            return null;
                        }
                    }
                });

    }


    /**
     * Emits the result only when the code is 2000, the payload exists and its status is 3; every
     * other case emits null.
     */
    public static Observable<BaseResultInfo> getBaseResultInfo(int challengeId) {
        if (isDebug) {
            BaseResultInfo baseResultInfo = new BaseResultInfo();
            baseResultInfo.status = 1;
            baseResultInfo.attendNum = 100;
            baseResultInfo.shortestTime = 60;
            baseResultInfo.rank = 30f;
            baseResultInfo.finishNumbers = 30; //已完成题目个数
            baseResultInfo.challengeCash = 20000;// 挑战总奖金
            baseResultInfo.nextChallengeTs = System.currentTimeMillis();// 下一场比赛时间戳
            baseResultInfo.winCash = 20;// 赢得金额
            baseResultInfo.isWin = true;
            return Observable.just(baseResultInfo);
        }
        return NetHandler.createService(BaseGameService.class).getBasicChallengeResult(AccountUtil.getAuthToken(), challengeId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(BackgroundExecutor.postui())
                .map(new Func1<BaseResponse<BaseResultInfo>, BaseResultInfo>() {
                    @Override
                    public BaseResultInfo call(BaseResponse<BaseResultInfo> baseResultInfoBaseResponse) {
                        // The log is written before filtering, so rejected results still appear
                        // under the BaseGameManager tag.
                        if (baseResultInfoBaseResponse != null && baseResultInfoBaseResponse.result != null) {
                            TLog.i("BaseGameManager", baseResultInfoBaseResponse.resultCode + "|||" +
                                    baseResultInfoBaseResponse.result.status);
                        }
                        if (baseResultInfoBaseResponse != null &&
                                baseResultInfoBaseResponse.resultCode == 2000 && baseResultInfoBaseResponse.result != null
                                && baseResultInfoBaseResponse.result.status == 3) {
                            return baseResultInfoBaseResponse.result;
                        } else {
                            return null;
                        }
                    }
                });
    }

}
