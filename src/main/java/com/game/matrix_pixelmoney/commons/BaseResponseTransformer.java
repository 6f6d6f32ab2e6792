/*
 * Turns a stream of server envelopes into a stream of their results through flatMap, so each
 * envelope yields either one result or an error that ends the stream.
 */
package com.game.matrix_pixelmoney.commons;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps the server envelope: a reply with result code 2000 gives its result, any other reply
 * fails the stream with a NetworkRequestError.
 */
public class BaseResponseTransformer<T> implements Observable.Transformer<BaseResponse<T>, T> {
    @Override
    public Observable<T> call(Observable<BaseResponse<T>> observable) {
        return observable.flatMap(new Func1<BaseResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(BaseResponse<T> response) {
                // A null envelope fails with code -1 and the default retry message.
                if (response == null) {
                    return Observable.error(new NetworkRequestError(-1, "网络出错，请重试"));
                }
                if (response.resultCode != 2000) {
                    // Example: resultCode 4001 with an empty errMsg fails with
                    // NetworkRequestError(4001, default message); a non-empty errMsg is passed on
                    // unchanged.
                    String msg = TextUtils.isEmpty(response.errMsg) ? "网络出错，请重试" : response.errMsg;
                    return Observable.error(new NetworkRequestError(response.resultCode, msg));
                }
                return Observable.just(response.result);
            }
        });
    }
}
