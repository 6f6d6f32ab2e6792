/*
 * Builds the gashapon network calls as RxJava Observables: reading the remaining draw count,
 * performing a draw, and claiming prizes. Each call creates a GashaponApi service, adds the
 * account token, and passes the response through BaseResponseTransformer, which turns the
 * BaseResponse into its payload. Draw and award requests also carry a timestamp in seconds from
 * server time and a sign built from the endpoint path and that timestamp. Nothing runs until a
 * caller subscribes, and no scheduler is set here, so callers choose the threads.
 */
package com.game.matrix_pixelmoney.gashapon.data;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.game.matrix_pixelmoney.commons.BaseResponseTransformer;
import com.game.matrix_pixelmoney.gashapon.data.api.GashaponApi;
import com.game.matrix_pixelmoney.gashapon.data.api.model.AwardResponse;
import com.game.matrix_pixelmoney.gashapon.data.api.model.DrawResponse;
import com.game.matrix_pixelmoney.gashapon.data.api.model.DrawStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class GashaponDataHelper {
    /**
     * Emits only the left_time count from the status response.
     */
    public static Observable<Integer> fetchLeftTime() {
        return NetHandler.createService(GashaponApi.class)
                .fetchNiudanStatus(AccountUtil.getAuthToken())
                .compose(new BaseResponseTransformer<>())
                .map(new Func1<DrawStatus, Integer>() {
                    @Override public Integer call(DrawStatus drawStatus) {
                        return drawStatus.getLeftTime();
                    }
                });
    }

    public static Observable<DrawInfo> drawGashapon(boolean useThreeDrawStrategy) {
        // The body map stays empty on both draw paths.
        Map<String, String> params = new HashMap<>();
        // Uses ServerTimeManager rather than the device clock; the same ts goes out as _ts and
        // into the sign, so both must come from this one value.
        String ts = String.valueOf(ServerTimeManager.getInst().currentTimeMillis() / 1000);
        String signUrl = com.daltedex.module_pixelpaint.util.NetworkUtil.getSign("/yellowpage_v3/matrix_general/pixel_earn/niudan", ts);
        // The endpoint is chosen when subscribed: true calls drawWithType with the "three_draw"
        // type, false the plain draw. Both share the ts and sign computed above, so subscribing
        // again later reuses the old timestamp.
        return Observable.just(useThreeDrawStrategy).flatMap(new Func1<Boolean, Observable<BaseResponse<DrawResponse>>>() {
            @Override public Observable<BaseResponse<DrawResponse>> call(Boolean fetch) {
                if (fetch) {
                    return NetHandler.createService(GashaponApi.class)
                            .drawWithType("three_draw", AccountUtil.getAuthToken(), ts, signUrl, params);
                }
                return NetHandler.createService(GashaponApi.class)
                        .drawGashapon(AccountUtil.getAuthToken(), ts, signUrl, params);
            }
        })
                .compose(new BaseResponseTransformer<>()).map(new Func1<DrawResponse, DrawInfo>() {
                    @Override public DrawInfo call(DrawResponse drawResponse) {
                        // If the response has no prize_id list, ids is null and the loop throws
                        // inside map, which reaches the subscriber as an error.
                        final List<Integer> ids = drawResponse.getPrizeIds();
                        final List<PrizeItem> prizes = new ArrayList<>();
                        final int leftTime = drawResponse.getLeftTime();
                        // Each id becomes one PrizeItem in server order; for example ids [20, 5]
                        // give items 20 then 5.
                        for (int prize : ids) {
                            prizes.add(new PrizeItem(prize));
                        }
                        final DrawInfo drawInfo = new DrawInfo();
                        drawInfo.setPrizes(prizes);
                        drawInfo.setLeftTime(leftTime);
                        return drawInfo;
                    }
                });
    }

    /**
     * Claims prizes: the body carries the ids under price, a 10-character check under s_price, and
     * the given type.
     */
    public static Observable<AwardResponse> awardPrize(String type, List<Integer> prizeIds) {
        final String ts = String.valueOf(ServerTimeManager.getInst().currentTimeMillis() / 1000);
        final String signUrl = NetworkUtil.getSign("/yellowpage_v3/matrix_general/pixel_earn/award_prize", ts);
        Map<String, Object> params = new HashMap<>();
        params.put("price", prizeIds);
        params.put("s_price", buildPriceSign(prizeIds));
        params.put("type", type);
        return NetHandler.createService(GashaponApi.class).awardPrize(AccountUtil.getAuthToken(), ts, signUrl, params)
                .compose(new BaseResponseTransformer<>());
    }

    private static String buildPriceSign(List<Integer> prizeIds) {
        // Sorts the caller's list in place; the price entry in the body is this same list object,
        // so it is sent sorted, and the caller sees its list reordered. An immutable list throws
        // here.
        Collections.sort(prizeIds);
        // For example ids [30, 10] become "matrix_pixel_earn_10_30" after sorting; an empty list
        // gives "matrix_pixel_earn_" with nothing after it.
        String tailParams = "matrix_pixel_earn_" + TextUtils.join("_", prizeIds);
        TLog.i("GashaponDataHelper", "tailParams is %s", tailParams);
        // Keeps the first 10 characters of the string MD5Util returns; a shorter result would
        // throw.
        return MD5Util.getMD5(tailParams).substring(0, 10);
    }
}
