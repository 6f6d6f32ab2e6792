package com.game.matrix_pixelmoney.gashapon.data.api;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.matrix_pixelmoney.gashapon.data.api.model.AwardResponse;
import com.game.matrix_pixelmoney.gashapon.data.api.model.DrawResponse;
import com.game.matrix_pixelmoney.gashapon.data.api.model.DrawStatus;

import java.util.Map;

import retrofit2.b.a;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

import rx.Observable;

public interface GashaponApi {
    @f(a = "/yellowpage_v3/matrix_general/pixel_earn/niudan")
    Observable<BaseResponse<DrawStatus>> fetchNiudanStatus(@t(a = "_token") String token);

    @o(a = "/yellowpage_v3/matrix_general/pixel_earn/niudan")
    Observable<BaseResponse<DrawResponse>> drawWithType(@t(a = "type") String type,
                                                        @t(a = "_token") String token,
                                                        @t(a = "_ts") String ts,
                                                        @t(a = "_sign") String sign,
                                                        @a Map<String, String> params);

    @o(a = "/yellowpage_v3/matrix_general/pixel_earn/niudan")
    Observable<BaseResponse<DrawResponse>> drawGashapon(@t(a = "_token") String token,
                                                        @t(a = "_ts") String ts,
                                                        @t(a = "_sign") String sign,
                                                        @a Map<String, String> params);

    @o(a = "/yellowpage_v3/matrix_general/pixel_earn/award_prize")
    Observable<BaseResponse<AwardResponse>> awardPrize(@t(a = "_token") String token,
                                                       @t(a = "_ts") String ts,
                                                       @t(a = "_sign") String sign,
                                                       @a Map<String, Object> params);
}
