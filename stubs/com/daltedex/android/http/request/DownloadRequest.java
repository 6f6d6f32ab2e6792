// Stand-in for the maker's HTTP library (not served): fetches a file into savePath/saveName (the
// URL's last segment without a name), reporting progress, then the saved file's path, on the
// main thread.
package com.daltedex.android.http.request;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.DownloadProgressCallBack;
import com.daltedex.android.http.exception.CooHttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {
    private static final long STEP = 64 * 1024;

    private final String url;
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public Disposable execute(DownloadProgressCallBack<?> callBack) {
        callBack.onStart();
        return Observable.<String>create(emitter -> {
            HttpUrl httpUrl = DaltedexHttp.getInstance().resolve(url);
            String name = saveName != null ? saveName : httpUrl.pathSegments().get(httpUrl.pathSize() - 1);
            File dir = new File(savePath != null ? savePath : System.getProperty("java.io.tmpdir"));
            dir.mkdirs();
            File file = new File(dir, name);
            Request request = new Request.Builder().url(httpUrl).get().build();
            try (Response response = DaltedexHttp.getInstance().getOkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new CooHttpException(response.code(), response.message());
                }
                long total = body.contentLength();
                long written = 0;
                long reported = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                        out.write(buffer, 0, read);
                        written += read;
                        if (written - reported >= STEP) {
                            reported = written;
                            long now = written;
                            DaltedexHttp.mainThread().scheduleDirect(() -> callBack.update(now, total, false));
                        }
                    }
                }
                long size = written;
                DaltedexHttp.mainThread().scheduleDirect(() -> callBack.update(size, total, true));
            }
            emitter.onNext(file.getAbsolutePath());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(DaltedexHttp.mainThread())
                .subscribe(callBack::onComplete, error -> callBack.onError(
                        error instanceof CooHttpException ? (CooHttpException) error : new CooHttpException(error)));
    }
}
