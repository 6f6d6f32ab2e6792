package com.daltedex.ads.naga.view;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad request: sends the params to the ad server off the main thread, parses the answer and
 * posts the sessions, or the error, to the requester's callback on the main thread.
 */
public class RequestTask extends AdTask implements LoadListenerAdapter.Delegate {
    public static final String AD_URL = "https://ws2.adservice.example/adx/ads";

    public final Context context;
    public int adType;
    public String appId;
    public String placementId;
    public String placementItemIds;
    public String userId;
    public String appChannel;
    public String deviceId;
    public String phoneNumber;
    public String token;
    public String mediaExtra;
    public String oaid;
    public final Map<String, String> params = new HashMap<>();
    public AdRequester listener;

    public RequestTask(Context context) {
        this.context = context;
        this.session = TrackingSession.newSession();
        this.session.params = params;
        this.loadListener = new LoadListenerAdapter(this);
    }

    public void notifyError(final ErrorCode errorCode) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && listener.callback != null) {
                    listener.callback.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void onAdsLoaded(List<TrackingSession> sessions) {
        if (sessions.isEmpty()) {
            notifyError(ErrorCode.NO_USABLE_AD);
        } else if (listener != null && listener.callback != null) {
            listener.callback.onSuccess(sessions);
        }
    }

    public class RequestRunnable implements Runnable {
        @Override
        public void run() {
            Map<String, String> query = new HashMap<>(NagaUtils.getCommonParams(context));
            query.putAll(params);
            // The session keeps the request fields, for the reward request and the event reports.
            for (Map.Entry<String, String> param : params.entrySet()) {
                session.putExtra(param.getKey(), param.getValue());
            }
            if (placementItemIds != null) {
                query.put("items", placementItemIds);
            }
            if (mediaExtra != null) {
                query.put("extra", mediaExtra);
            }
            String text;
            try {
                text = NagaUtils.fetchText(NagaUtils.appendUrlParams(AD_URL, query));
            } catch (Throwable e) {
                notifyError(ErrorCode.NETWORK_ERROR);
                return;
            }
            AdItemInfo result = new AdItemInfo();
            try {
                JSONObject rsp = new JSONObject(text);
                result.code = rsp.optInt("code", 200);
                result.message = rsp.optString("msg");
                if (result.code != 200) {
                    notifyError(ErrorCode.SERVER_ERROR);
                    return;
                }
                result.data = new AdResponseParser(session).parse(text);
            } catch (Throwable e) {
                notifyError(ErrorCode.PARSE_ERROR);
                return;
            }
            if (result.data.adList == null || result.data.adList.isEmpty()) {
                notifyError(ErrorCode.NO_USABLE_RESPONSE);
                return;
            }
            MainThread.post(new AdLoadedNotifier(RequestTask.this, result));
        }
    }
}
