// Stand-in for the ad-platform SDK's platform: asks the ad server (the stand-in server of the
// "stub.server" property) for ads, builds AD objects from its answer and shows them in a plain image view.
package com.daltedex.ads.platform;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class Platform {
    private final int id;

    protected Platform(int id) {
        this.id = id;
    }

    /** The platform SDK's own ad object behind an AD. */
    protected abstract Object raw(Context context, String placementId, JSONObject ad);

    public Observable<AD> getNativeAd(Context context, String placementId) {
        return getNativeAd(context, placementId, null);
    }

    public Observable<AD> getNativeAd(Context context, String placementId, String extraData) {
        return load(context, placementId, "native", 0, null);
    }

    public Observable<AD> getNativeAd(Context context, String placementId, String extraData, int adType) {
        return load(context, placementId, "native", adType, null);
    }

    public Observable<AD> getNativeExpressAd(Context context, String placementId, String extraData, ADListener listener) {
        return load(context, placementId, "express", 0, listener);
    }

    public Observable<AD> getRewardAd(Context context, String placementId, String userId) {
        return load(context, placementId, "reward", 0, null);
    }

    public void getSplashAd(Context context, ViewGroup container, String placementId, ADListener listener) {
        show(context, container, placementId, "splash", listener);
    }

    public void showBannerAd(Activity activity, ViewGroup container, String placementId, int width, int height, ADListener listener) {
        show(activity, container, placementId, "banner", listener);
    }

    public void showInteractionAd(Activity activity, String placementId, int width, int height, ADListener listener) {
        show(activity, (ViewGroup) activity.findViewById(android.R.id.content), placementId, "interstitial", listener);
    }

    protected Observable<AD> load(final Context context, final String placementId, final String style,
                                  final int type, final ADListener listener) {
        return Observable.fromCallable(new Callable<List<AD>>() {
            @Override
            public List<AD> call() throws Exception {
                String query = "/ad/platform?platform=" + id + "&style=" + style + "&type=" + type
                        + "&placement=" + URLEncoder.encode(String.valueOf(placementId), "UTF-8");
                JSONArray items = new JSONObject(get(query)).getJSONArray("ads");
                List<AD> ads = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    AD ad = new AD(items.getJSONObject(i), raw(context, placementId, items.getJSONObject(i)));
                    ad.listener = listener;
                    ads.add(ad);
                }
                return ads;
            }
        }).flatMap(ads -> Observable.from(ads)).subscribeOn(Schedulers.io());
    }

    /** One ad put into the container: ready, then present; a click tells clicked, then dismissed. */
    private void show(final Context context, final ViewGroup container, String placementId, String style,
                      final ADListener listener) {
        load(context, placementId, style, 0, listener).toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AD>>() {
                    @Override
                    public void onNext(List<AD> ads) {
                        if (ads.isEmpty() || container == null) {
                            listener.onADError("no ad");
                            return;
                        }
                        final AD ad = ads.get(0);
                        final ImageView view = new ImageView(context);
                        Glide.with(context.getApplicationContext()).load(ad.getImageUrl()).into(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.onClicked(v);
                                container.removeView(view);
                                listener.onADDismissed();
                            }
                        });
                        listener.onADReady();
                        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        ad.onExposed(view);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onADError(String.valueOf(e.getMessage()));
                    }
                });
    }

    static String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("stub.server") + path).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            if (connection.getResponseCode() >= 400) {
                throw new IOException(out.toString("UTF-8"));
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
