// Stand-in for the maker's HTTP library (not served): a callback that only needs the answer or
// the error.
package com.daltedex.android.http.callback;

public abstract class SimpleCallBack<T> extends BaseCallBack<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
