/*
 * Downloads two background-music files from a remote host and caches them in a local sound folder,
 * then answers lookups for those files by name. prepareResource checks a persisted flag. If the
 * flag is unset, it queues PrepareRunnable on a background executor, which calls prepare once for
 * each address. prepare derives the file name, skips files that already exist and passes the rest
 * to download, which records stat events for start, completion and error. prepare and getSoundUri
 * both resolve the folder through getDir, so a saved file is later found under the last path
 * segment of its address.
 */
package com.daltedex.module_pixelpaint.manager;

import android.net.Uri;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.DownloadProgressCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ExternalStorage;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SoundDownloadManager {

    private static final String TAG = "sound";
    private static final String URL = "http://cdn.soundhost.example/pixelmoney/resource/sound/money_prepare_bg.ogg";
    private static final String URL_2 = "http://cdn.soundhost.example/pixelmoney/resource/sound/paint_bgm2.ogg";

    private static final String DIR = "sound";
    /**
     * Persisted flag. Once it is true, prepareResource returns at once on every later call,
     * including after the app restarts.
     */
    private static final String KEY_HAS_CALL_PREPARE_RESOURCE = "key_sound_has_call_prepare_resource";

    private static final String KEY_NAME = "name";
    private static final String KEY_NET_ENABLE = "net_enable";
    private static final String KEY_NET_TYPE = "net_type";

    public static void prepareResource() {
        if (PrefUtil.getKeyBoolean(KEY_HAS_CALL_PREPARE_RESOURCE, false)) {
            return;
        }
        StatRecorder.recordEvent("path_tech", "sound_trigger_prepare");
        // The flag is written only inside prepare, on the background thread, so calls made before
        // that point each pass the check and queue another runnable.
        BackgroundExecutor.execute(new PrepareRunnable() , BackgroundExecutor.ThreadType.POST_UI);
    }

    /**
     * Looks for a cached file with exactly the given name, such as "paint_bgm2.ogg". Returns a Uri
     * parsed from its absolute path, or null when it is missing or is not a regular file, and
     * records a stat event either way.
     */
    public static Uri getSoundUri(String name) {
        File dir = getDir();
        if (dir == null) {
            TLog.e(TAG, "search no dir");
            StatRecorder.recordEvent("path_tech", "sound_search_no_dir");
            return null;
        }

        File file = new File(dir, name);
        if (file.exists() && file.isFile()) {
            Map<String, Object> values = new HashMap<>();
            values.put("event", "sound_search_got");
            values.put(KEY_NAME, name);
            StatRecorder.record("path_tech", values);
            return Uri.parse(file.getAbsolutePath());
        } else {
            Map<String, Object> values = new HashMap<>();
            values.put("event", "sound_search_no");
            values.put(KEY_NAME, name);
            StatRecorder.record("path_tech", values);
            return null;
        }
    }

    /**
     * Prefers the external-storage directory named "sound" and, when ExternalStorage gives null,
     * falls back to a folder of the same name inside the app's internal files directory; the
     * folder is not created here.
     */
    public static File getDir() {
        File dir = ExternalStorage.getDirectory(DIR);
        if (dir == null) {
            dir = new File(BaseUtil.getAppContext().getFilesDir(), DIR);
        }
        return dir;
    }

    private static void prepare(String url) {
        // Takes the text after the last slash as the file name, so an address ending in
        // "/paint_bgm2.ogg" gives "paint_bgm2.ogg". A string with no slash yields itself, because
        // lastIndexOf returns -1 and substring then starts at 0.
        String name = url.substring(url.lastIndexOf("/") + 1);

        File dir = getDir();
        if (dir == null) {
            TLog.e(TAG, "download no dir");
            StatRecorder.recordEvent("path_tech", "sound_download_no_dir");
            return ;
        }

        // The flag is written whenever the network reports available, before the existence check
        // and before any download result, so later prepareResource calls skip all work even if
        // this download then fails; with no network the flag stays unset and the next call
        // retries.
        if (NetworkUtil.isNetworkAvailable()) {
            PrefUtil.setKey(KEY_HAS_CALL_PREPARE_RESOURCE, true);
        }

        File file = new File(dir, name);
        if (file.exists() && file.isFile()) {
            Map<String, Object> values = new HashMap<>();
            values.put("event", "sound_file_exist_no_need_download");
            values.put(KEY_NAME, name);
            StatRecorder.record("path_tech", values);
            return ;
        }

        // The download is asynchronous and runs only when no cached file exists yet.
        download(url, dir.getAbsolutePath(), name);
    }

    /**
     * Starts an asynchronous download into savePath/fileName through DaltedexHttp and returns
     * before the transfer ends. Results reach only the callback below, which logs and records
     * stats but never touches the flag.
     */
    private static void download(final String url, final String savePath, final String fileName) {
        TLog.i(TAG, "begin download, url, [%s], [%s], [%s]", url, savePath, fileName);
        // Captured before the request so that onComplete can report the elapsed milliseconds as
        // cost.
        final long beginTimestamp = System.currentTimeMillis();

        Map<String, Object> values = new HashMap<>();
        values.put("event", "sound_call_download");
        values.put(KEY_NAME, fileName);
        values.put(KEY_NET_ENABLE, NetworkUtil.isNetworkAvailable());
        values.put(KEY_NET_TYPE, NetworkUtil.getNetName());
        StatRecorder.record("path_tech", values);

        DaltedexHttp.downLoad(url)
                .savePath(savePath)
                .saveName(fileName)
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void onStart() {

                        Map<String, Object> values = new HashMap<>();
                        values.put("event", "sound_download_onStart");
                        values.put(KEY_NAME, fileName);
                        values.put(KEY_NET_ENABLE, NetworkUtil.isNetworkAvailable());
                        values.put(KEY_NET_TYPE, NetworkUtil.getNetName());
                        StatRecorder.record("path_tech", values);
                    }

                    // Progress updates are not tracked; only start, completion and error are
                    // recorded.
                    @Override
                    public void update(long totalSize, long currentSize, boolean done) {

                    }

                    @Override
                    public void onComplete(String path) {
                        long cost = System.currentTimeMillis() - beginTimestamp;
                        TLog.i(TAG, "finish download, cost: %s, url, [%s], [%s], path: [%s]", cost, url, savePath, path);

                        Map<String, Object> values = new HashMap<>();
                        values.put("event", "sound_download_onComplete");
                        values.put(KEY_NAME, fileName);
                        values.put(KEY_NET_ENABLE, NetworkUtil.isNetworkAvailable());
                        values.put(KEY_NET_TYPE, NetworkUtil.getNetName());
                        values.put("cost", cost);
                        StatRecorder.record("path_tech", values);
                    }

                    @Override
                    public void onError(CooHttpException e) {
                        // Substitutes the text "null" for a missing exception so that the stat
                        // value and the log always get a string.
                        String msg = e == null ? "null" : e.getMessage();

                        Map<String, Object> values = new HashMap<>();
                        values.put("event", "sound_download_onError");
                        values.put(KEY_NAME, fileName);
                        values.put(KEY_NET_ENABLE, NetworkUtil.isNetworkAvailable());
                        values.put(KEY_NET_TYPE, NetworkUtil.getNetName());
                        values.put("error_msg", msg);
                        StatRecorder.record("path_tech", values);
                        TLog.e(TAG, "download onError, %s", msg);
                    }
                });
    }

    /**
     * Runs prepare for both addresses in order. Each call has its own try block, so an exception
     * in the first still lets the second run, and each failure is passed to CrashReport.
     */
    static class PrepareRunnable implements Runnable{
        @Override
        public void run() {
            try {
                prepare(URL);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            try {
                prepare(URL_2);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }
}
