// Stand-in for the maker's HTTP library (not served): the callback of a download. update reports
// the bytes written so far; onComplete gets the saved file's path.
package com.daltedex.android.http.callback;

public abstract class DownloadProgressCallBack<T> extends BaseCallBack<T> {

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }
}
