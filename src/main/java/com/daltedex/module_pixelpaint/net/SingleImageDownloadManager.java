/*
 * Fetches one material zip, unpacks it into Constants.BASE_PATH/data/, and reports the outcome
 * through DownloadCallBack using the material path as the key. The download is skipped when the
 * material already exists under the app's external files directory. mDownloadingList holds the
 * paths that are in flight, so a repeat request for a path that is still downloading is dropped.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.DownloadProgressCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class SingleImageDownloadManager {
    private static SingleImageDownloadManager sInst;
    private ArrayList<String> mDownloadingList = new ArrayList<>();

    /**
     * Lazily creates one shared instance; because the method is synchronized, two threads cannot
     * each create one.
     */
    public static synchronized SingleImageDownloadManager getInstance() {
        if (sInst == null) {
            sInst = new SingleImageDownloadManager();
        }
        return sInst;
    }

    public boolean checkIfMaterialExist(String path) {
        // getExternalFilesDir(null) is the app's external files root, and string concatenation
        // turns it into text; path abc checks root/materials/data/abc.
        String materialPath = BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials/data/" + path;
        return new File(materialPath).exists();
    }

    public void downloadMatierial(String url, final String path, final DownloadCallBack callBack) {
        if (checkIfMaterialExist(path)) {
            callBack.onSuccess(path);
            return;
        }
        // A path that is already downloading returns with no callback, so only the first request's
        // callback hears the result.
        if (mDownloadingList.contains(path)) {
            return;
        }
        // 下载
        // 解压缩
        final String filepath = Constants.BASE_PATH + "data/";
        // The zip is saved as the path plus .zip inside the data folder; path abc is saved as
        // data/abc.zip.
        final String filename = path + ".zip";
        mDownloadingList.add(path);
        DaltedexHttp.downLoad(url)
                .savePath(filepath)
                .saveName(filename)
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(CooHttpException e) {
                        callBack.onError(path);
                        mDownloadingList.remove(path);
                    }

                    @Override
                    public void onComplete(String savedPath) {
                        // Success is reported only when extraction into the data folder works; a
                        // failed unzip reports onError even though the zip was saved.
                        if (FileUtil.unZipFolder(savedPath, filepath)) {
                            callBack.onSuccess(path);
                        } else {
                            callBack.onError(path);
                        }
                        // The path is removed after the callback in both outcomes, so a later
                        // request for the same path can download again.
                        mDownloadingList.remove(path);
                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                    }
                });
    }

    public interface DownloadCallBack {
        void onSuccess(String fileName);

        void onError(String fileName);
    }
}
