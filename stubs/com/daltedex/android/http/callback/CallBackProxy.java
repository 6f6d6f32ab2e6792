// Stand-in for the maker's HTTP library (not served): a callback together with the envelope
// class that its answer comes in; the data type is the callback's own type argument, e.g.
// ResourceData for a SimpleCallBack<ResourceData>, or Object when it names none.
package com.daltedex.android.http.callback;

import com.daltedex.android.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBackProxy<T extends ApiResult<R>, R> {
    private final BaseCallBack<R> callBack;

    public CallBackProxy(BaseCallBack<R> callBack) {
        this.callBack = callBack;
    }

    public BaseCallBack<R> getCallBack() {
        return callBack;
    }

    public Type getType() {
        return CallClazzProxy.envelopeType(getClass(), dataType());
    }

    private Type dataType() {
        Class<?> cls = callBack == null ? null : callBack.getClass();
        while (cls != null && cls != Object.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && BaseCallBack.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
