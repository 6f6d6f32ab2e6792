/*
 * Wraps the three advanced-challenge server calls as RxJava Observables: checking sign-up
 * eligibility, fetching the current challenge, and reporting a finished challenge. Each request
 * runs on an io thread. The response is unwrapped on the main thread so callers get only the
 * payload, or false/null when the result code is not 2000. When isDebug is set, every method skips
 * the network and emits fixed local data instead. The finish call also signs the request with the
 * server clock, and logs a stat event if the server reports a signature failure.
 */
package com.daltedex.module_pixelpaint.advancegame.util;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceBaomingInfo;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceGameInfo;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceGamePostBody;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceResultInfo;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.net.service.AdvanceGameService;
import com.daltedex.module_pixelpaint.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetUtil {
    /**
     * When true, all three methods return canned values through Observable.just and never touch
     * the network.
     */
    public static boolean isDebug = false;
    /**
     * Read only by getAdvanceGameInfo in debug mode: 0 picks the first fixed challenge, and any
     * other value picks challenge 2 starting a few minutes from now; nothing shown here changes
     * it.
     */
    public static int count = 0;

    // 获取到互动赛报名资格
    public static Observable<Boolean> gotoAdvanceGame(int challengeId) {
        if (isDebug) {
            return Observable.just(true);
        }
        AdvanceGamePostBody body = new AdvanceGamePostBody();
        body.challenge_id = challengeId;
        // subscribeOn(io) moves the request off the UI thread, while observeOn(main) comes before
        // map, so the unwrapping below and the subscriber both run on the main thread.
        return NetHandler.createService(AdvanceGameService.class).gotoAdvanceGame(AccountUtil.getAuthToken(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<BaseResponse<AdvanceBaomingInfo>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<AdvanceBaomingInfo> baseResponse) {
                        // Only resultCode 2000 counts as success; a null response or any other
                        // code becomes false instead of an error, so subscribers cannot tell a
                        // refusal from a failed call.
                        if (baseResponse != null && baseResponse.resultCode == 2000) {
                            // The eligibility flag is nested one level down, inside the response's
                            // result object.
                            return baseResponse.result.result;
                        }
                        return false;
                    }
                });
    }

    // 获取互动赛游戏信息
    public static Observable<AdvanceGameInfo> getAdvanceGameInfo() {
        if (isDebug) {
            AdvanceGameInfo advanceGameInfo = new AdvanceGameInfo();
            // Times here are fixed Unix seconds, so this branch describes the same challenge no
            // matter when it runs.
            if (count == 0) {
                advanceGameInfo.challengeId = 1;
                advanceGameInfo.startTime = 1585820280L;
                advanceGameInfo.endTime = 1585820380L;
                advanceGameInfo.nextChallengeTime = 1585731600L;
                advanceGameInfo.status = 0;
                advanceGameInfo.paintId = "Pets_1";
                advanceGameInfo.paintUrl = "http://cdn.example/matrix/PixelEarn/paint/Pets_2.zip";
                advanceGameInfo.attendNum = 100;
                advanceGameInfo.winCash = 1000;
            } else {
                advanceGameInfo.challengeId = 2;
                // Times are in seconds: now in ms plus 900000, divided by 1000, gives a start 900
                // s from now; the end at 1080 s leaves a 3-minute window.
                advanceGameInfo.startTime = (System.currentTimeMillis() + 15 * 60 * 1000) / 1000;
                advanceGameInfo.endTime = (System.currentTimeMillis() + 18 * 60 * 1000) / 1000;
                advanceGameInfo.status = 0;
            }
            return Observable.just(advanceGameInfo);
        }
        return NetHandler.createService(AdvanceGameService.class).getAdvanceChallengeInfo(AccountUtil.getAuthToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<BaseResponse<AdvanceGameInfo>, AdvanceGameInfo>() {
                    @Override
                    public AdvanceGameInfo call(BaseResponse<AdvanceGameInfo> baseResponse) {
                        // A non-2000 code emits null rather than an error, so subscribers must
                        // null-check the game info.
                        if (baseResponse != null && baseResponse.resultCode == 2000) {
                            return baseResponse.result;
                        }
                        return null;
                    }
                });
    }

    // 完成关卡
    public static Observable<AdvanceResultInfo> finishAdvanceGame(int challengeId) {
        if (isDebug) {
            AdvanceResultInfo advanceResultInfo = new AdvanceResultInfo();
            advanceResultInfo.attendNum = 100;
            advanceResultInfo.shortestTime = 60;
            advanceResultInfo.rank = 30;
            advanceResultInfo.finishNumbers = 30;
            advanceResultInfo.isWin = true;
            advanceResultInfo.paiming = 1;
            return Observable.just(advanceResultInfo);
        }
        // Server time, not the device clock, in whole seconds; the same string is passed both into
        // the signature and as its own argument, so the two always match.
        long currentTime = ServerTimeManager.getInst().currentTimeMillis() / 1000;
        AdvanceGamePostBody body = new AdvanceGamePostBody();
        body.challenge_id = challengeId;
        // The signature covers this endpoint path plus the timestamp string; the post body carries
        // only the challenge id.
        return NetHandler.createService(AdvanceGameService.class).finishGame(AccountUtil.getAuthToken(), NetworkUtil.getSign("/yellowpage_v3/matrix_general/pixel_earn/finish_advanced_challenge", String.valueOf(currentTime)), String.valueOf(currentTime), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<BaseResponse<AdvanceResultInfo>, AdvanceResultInfo>() {
                    @Override
                    public AdvanceResultInfo call(BaseResponse<AdvanceResultInfo> baseResponse) {
                        // 签名校验失败，上报服务器时间与本地时间
                        if (baseResponse != null && baseResponse.resultCode == 4002) {
                            // On 4002, the server's timestamp and the device's millisecond clock
                            // are logged side by side to compare clocks; the code then falls
                            // through and returns null, because 4002 is not 2000.
                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "advance_game_sign_verify_error");
                            map.put("server_time", baseResponse.timestamp);
                            map.put("mobile_time", System.currentTimeMillis());
                            StatRecorder.record("path_tech", map);
                        }
                        if (baseResponse != null && baseResponse.resultCode == 2000) {
                            return baseResponse.result;
                        }
                        return null;
                    }
                });
    }

}
