/*
 * Posts the OAID, device model and SDK level for a token, throttled by the time of the last
 * successful upload, which is kept in preferences. The singleton and its synchronized check stop
 * two callers from uploading at the same time.
 */
package com.daltedex.eden;

import android.os.Build;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.eden.mdid.OaidManager;

import org.json.JSONObject;

/**
 * Uploads the device's information for the logged-in token in the background, once a day (or at
 * once when forced); a failed upload is tried again at the next check.
 */
public class UploadInBack {
    private static final String KEY_LAST = "eden_upload_in_back_time";
    private static final long INTERVAL = 24 * 3600 * 1000L;
    private static final UploadInBack sInst = new UploadInBack();

    public static UploadInBack getInstance() {
        return sInst;
    }

    public synchronized void checkAndUpload(String token, boolean force) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // 0 when nothing has been uploaded yet, so the first check always sends.
        long last = PrefEssentialUtil.getKeyLong(KEY_LAST, 0);
        long now = System.currentTimeMillis();
        // Example: with last at 1,000,000 and now one hour later at 4,600,000, the gap of
        // 3,600,000 is under the 86,400,000 interval, so this returns. A last time later than now,
        // after the clock was set back, fails last <= now and uploads again.
        if (!force && last <= now && now - last < INTERVAL) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("oaid", OaidManager.getOaid());
            body.put("model", Build.MODEL);
            body.put("os_version", Build.VERSION.SDK_INT);
            String response = NetHandler.postRequest("https://api.service.example/eden/upload_info?_token=" + token,
                    body.toString());
            // Only a non-null response moves the stored time forward; after a null response or an
            // exception, the next check sends again.
            if (response != null) {
                PrefEssentialUtil.setKey(KEY_LAST, now);
            }
        } catch (Exception e) {
            TLog.w("UploadInBack", "upload fail: %s", e.getMessage());
        }
    }
}
