/*
 * The POST counterpart of PixelGetRequest. Its three execute overloads wrap the target type or
 * callback in proxies typed with ApiResponse, so the reply is parsed as that envelope first and
 * the caller receives only the result payload.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.callback.CallBackProxy;
import com.daltedex.android.http.callback.CallClazzProxy;
import com.daltedex.android.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

public class PixelPostRequest extends PostRequest {

    public PixelPostRequest(String url) {
        super(url);
    }

    @Override
    public <T> Observable<T> execute(Type type) {
        // As in the GET version, the empty anonymous subclass keeps ApiResponse<T> in its generic
        // superclass, so it survives erasure and reflection can read it.
        return super.execute(new CallClazzProxy<ApiResponse<T>, T>(type) {});
    }

    @Override
    public <T> Observable<T> execute(Class<T> clazz) {
        return super.execute(new CallClazzProxy<ApiResponse<T>, T>(clazz) {});
    }

    @Override
    public <T> Disposable execute(BaseCallBack<T> callBack) {
        return super.execute(new CallBackProxy<ApiResponse<T>, T>(callBack) {});
    }
}
