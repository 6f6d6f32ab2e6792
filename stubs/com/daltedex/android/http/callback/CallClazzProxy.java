// Stand-in for the maker's HTTP library (not served): names the envelope class (the first type
// argument of the anonymous subclass) and the data type, which together give the type that an
// answer is parsed into, e.g. ApiResponse<PrizeInfo>.
package com.daltedex.android.http.callback;

import com.daltedex.android.http.model.ApiResult;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    public Type getType() {
        return envelopeType(getClass(), type);
    }

    /**
     * The raw class of the proxy subclass's first type argument (ApiResult when it names none),
     * parameterized with the data type.
     */
    static Type envelopeType(Class<?> proxyClass, Type dataType) {
        Class<?> envelope = ApiResult.class;
        Type superType = proxyClass.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type first = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (first instanceof ParameterizedType) {
                envelope = (Class<?>) ((ParameterizedType) first).getRawType();
            } else if (first instanceof Class) {
                envelope = (Class<?>) first;
            }
        }
        return TypeToken.getParameterized(envelope, dataType).getType();
    }
}
