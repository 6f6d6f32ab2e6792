// Stand-in for the maker's HTTP library (not served): the callback of a request. onStart runs on
// the calling thread; onSuccess or onError, then onCompleted, run on the main thread.
package com.daltedex.android.http.callback;

import com.daltedex.android.http.exception.CooHttpException;

public abstract class BaseCallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(CooHttpException e);

    public abstract void onSuccess(T t);
}
