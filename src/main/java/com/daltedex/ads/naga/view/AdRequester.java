/*
 * Turns an AdRequest into a RequestTask, checks it and runs it on ThreadPool.executor. This object
 * is the task's listener, so results come back here and go on to the stored RequestCallback. Each
 * request field is copied twice: onto the task, and into its params map under short keys such as
 * "aid" and "pid".
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AdRequester implements AdLoader {
    /**
     * Held per instance and overwritten by each loadAd call.
     */
    public RequestCallback callback;

    @Override
    public void loadAd(Context context, AdRequest request, RequestCallback callback) {
        this.callback = callback;
        RequestTask requestTask = new RequestTask(context);
        // With a null request nothing is copied, so the task keeps whatever appId and placementId
        // it was built with, and the check below decides whether it may run.
        if (request != null) {
            requestTask.adType = request.adType;
            requestTask.appId = request.appId;
            requestTask.placementId = request.placementId;
            requestTask.placementItemIds = request.placementItemIds;
            requestTask.userId = request.userId;
            requestTask.appChannel = request.appChannel;
            requestTask.deviceId = request.deviceId;
            requestTask.phoneNumber = request.phoneNumber;
            requestTask.token = request.token;
            requestTask.mediaExtra = request.mediaExtra;
            requestTask.oaid = request.oaid;
            requestTask.params.put("format", String.valueOf(requestTask.adType));
            requestTask.params.put("aid", requestTask.appId);
            requestTask.params.put("pid", requestTask.placementId);
            requestTask.params.put("ch", requestTask.appChannel);
            requestTask.params.put("uid", requestTask.userId);
            requestTask.params.put("mdid", requestTask.deviceId);
            requestTask.params.put("tel", requestTask.phoneNumber);
            requestTask.params.put("token", requestTask.token);
            requestTask.params.put("oaid", requestTask.oaid);
        }
        requestTask.listener = this;

        // App id and placement id must both be non-empty, and TextUtils.isEmpty treats null as
        // empty. A failed check reports MISS_REQUEST_PARAM without touching the thread pool.
        boolean checked = !TextUtils.isEmpty(requestTask.appId) && !TextUtils.isEmpty(requestTask.placementId) && requestTask.listener != null;
        if (!checked) {
            requestTask.notifyError(ErrorCode.MISS_REQUEST_PARAM);
        } else {
            try {
                // RequestRunnable is an inner class of RequestTask, so it is created through the
                // task and runs against its fields. A refused submission is reported as
                // EXECUTE_REQUEST_ERROR.
                ThreadPool.executor.execute(requestTask.new RequestRunnable());
            } catch (Exception e) {
                requestTask.notifyError(ErrorCode.EXECUTE_REQUEST_ERROR);
            }
        }
    }

    public interface RequestCallback {
        void onSuccess(List<TrackingSession> adList);

        void onError(ErrorCode errorCode);
    }
}
