// Stand-in for the maker's HTTP library (not served): a request to a path under the base URL
// with its URL parameters. Its answer is parsed as an envelope (ApiResult or the subclass that a
// proxy names) and handed on: the data when the envelope is ok, else a CooHttpException with the
// envelope's code and message (a JSONObject callback gets the whole answer as it is). Requests
// run on the io scheduler.
package com.daltedex.android.http.request;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.callback.CallBackProxy;
import com.daltedex.android.http.callback.CallClazzProxy;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.android.http.model.ApiResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    /** Reads org.json objects too, which some callbacks ask for. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, type, context) -> {
                try {
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    throw new JsonParseException(e);
                }
            })
            .create();

    protected final String url;
    protected final Map<String, String> urlParams = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R urlParams(String key, String value) {
        urlParams.put(key, value);
        return (R) this;
    }

    protected HttpUrl buildUrl() {
        HttpUrl.Builder builder = DaltedexHttp.getInstance().resolve(url).newBuilder();
        for (Map.Entry<String, String> param : urlParams.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    /** GET or POST with its body. */
    protected abstract Request buildRequest();

    public <T> Observable<T> execute(Type type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(clazz) {
        });
    }

    public <T> Disposable execute(BaseCallBack<T> callBack) {
        return execute(new CallBackProxy<ApiResult<T>, T>(callBack) {
        });
    }

    /** Emits the data of an ok envelope, or nothing when it has none. */
    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        Type type = proxy.getType();
        return Observable.fromCallable(() -> this.<T>fetch(type))
                .subscribeOn(Schedulers.io())
                .flatMap(result -> result.isOk()
                        ? (result.getData() == null ? Observable.<T>empty() : Observable.just(result.getData()))
                        : Observable.<T>error(new CooHttpException(result.getCode(), result.getMessage())));
    }

    public <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        BaseCallBack<T> callBack = proxy.getCallBack();
        Type type = proxy.getType();
        if (callBack != null) {
            callBack.onStart();
        }
        return Observable.fromCallable(() -> this.<T>fetch(type))
                .subscribeOn(Schedulers.io())
                .observeOn(DaltedexHttp.mainThread())
                .subscribe(result -> {
                    if (callBack == null) {
                        return;
                    }
                    if (result.isOk()) {
                        callBack.onSuccess(result.getData());
                        callBack.onCompleted();
                    } else {
                        callBack.onError(new CooHttpException(result.getCode(), result.getMessage()));
                    }
                }, error -> {
                    if (callBack != null) {
                        callBack.onError(error instanceof CooHttpException ? (CooHttpException) error : new CooHttpException(error));
                    }
                });
    }

    private <T> ApiResult<T> fetch(Type type) throws IOException, CooHttpException {
        try (Response response = DaltedexHttp.getInstance().getOkHttpClient().newCall(buildRequest()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new CooHttpException(response.code(), response.message());
            }
            String text = body.string();
            if (type instanceof java.lang.reflect.ParameterizedType
                    && ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[0] == JSONObject.class) {
                // a JSONObject callback is handed the whole answer, its envelope included
                JSONObject whole = GSON.fromJson(text, JSONObject.class);
                return new ApiResult<T>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public T getData() {
                        return (T) whole;
                    }
                };
            }
            ApiResult<T> result = GSON.fromJson(text, type);
            if (result == null) {
                throw new CooHttpException(-1, "empty answer");
            }
            return result;
        }
    }
}
