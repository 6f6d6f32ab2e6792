/*
 * Presents a loaded ad, taken from a tracking session, through the public NativeAd interface. Its
 * getters read the session's reward config and fall back to empty values when the config is
 * missing. Click and exposure callbacks go to an AdViewBinder. getDownloadStatusController
 * classifies the ad's click action and returns a status handler only for download ads that already
 * have a download task.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.daltedex.ads.naga.DownloadStatusController;
import com.daltedex.ads.naga.Media;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdImpl extends BaseNativeAd implements NativeAd {

    public AdInfo adInfo;

    public AdConfig adConfig;

    public AdViewBinder viewBinder;

    public NativeAdImpl(TrackingSession trackingSession) {
        super(trackingSession);
        // adConfig stays null when the session has no ad info, and then every getter returns its
        // fallback.
        this.adInfo = trackingSession.adInfo;
        AdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            this.adConfig = adInfo.rewardInfo;
        }
        this.viewBinder = new AdViewBinder();
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getCallToAction() {
        AdConfig adConfig = this.adConfig;
        // A missing config yields an empty string, not null, and the other text getters below
        // follow the same rule.
        return adConfig != null ? adConfig.ctaText : "";
    }

    @Override
    public String getDescription() {
        AdConfig adConfig = this.adConfig;
        return adConfig != null ? adConfig.description : "";
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        Context context = NagaAds.appContext;
        String clickUrl = this.adConfig.clickUrl;
        ClickAction expected = ClickAction.DOWNLOAD;
        TrackingSession session = this.session;
        Context appContext = NagaAds.appContext;
        NagaUtils.checkNotNull(appContext);
        AdInfo adInfo = session.adInfo;
        TrackingInfo deepLink = adInfo.rewardInfo.deepLink;
        // only ads whose click resolves to a download get a status controller
        if (expected == (deepLink != null && NagaUtils.resolveLaunchIntent(deepLink.type, deepLink.url, appContext).intent != null ? ClickAction.DEEP_LINK
                : adInfo.rewardInfo.interactionType == 1 ? ClickAction.DOWNLOAD
                : NagaUtils.resolveAdIntent(clickUrl, session, appContext) != null ? ClickAction.LAND_PAGE : ClickAction.NONE)) {
            AbstractDownloader downloader = (AbstractDownloader) NagaUtils.createDownloader(NagaUtils.getDownloaderAgent(this.session.adConfig), context);
            // The downloader is asked for the task key of this click URL; with no existing task
            // there is nothing to report, so null is returned.
            String taskId = downloader.findKeyByUrl(clickUrl);
            if (taskId != null) {
                return new DownloadStatusHandler(taskId, downloader);
            }
        }
        return null;
    }

    @Override
    public String getIcon() {
        AdConfig adConfig = this.adConfig;
        return adConfig != null ? adConfig.icon : "";
    }

    @Override
    public String getImage() {
        AdConfig adConfig = this.adConfig;
        return adConfig != null ? adConfig.image : "";
    }

    @Override
    public List<String> getImages() {
        AdConfig adConfig = this.adConfig;
        List<String> list = adConfig != null ? adConfig.images : null;
        if (list == null) {
            // A fresh empty list is returned when there is no config or no image list, so callers
            // never receive null.
            return new ArrayList<>();
        }
        return list;
    }

    @Override
    public Media getMedia() {
        AdConfig adConfig = this.adConfig;
        // Media is offered only for config type 4 with media info present; every other case
        // returns null.
        if (adConfig == null || adConfig.type != 4 || adConfig.mediaInfo == null) {
            return null;
        }
        return new MediaEventListener(adConfig, this.viewBinder, this.session);
    }

    @Override
    public float getRating() {
        AdConfig adConfig = this.adConfig;
        if (adConfig != null) {
            // A missing config reports a rating of 0.
            return adConfig.rating;
        }
        return 0.0f;
    }

    @Override
    public String getSource() {
        AdConfig adConfig = this.adConfig;
        return adConfig != null ? adConfig.source : "";
    }

    @Override
    public String getTitle() {
        AdConfig adConfig = this.adConfig;
        return adConfig != null ? adConfig.title : "";
    }

    @Override
    public void onClicked(View view) {
        // Each view callback passes the view to the binder with the session; this one also passes
        // the reward config.
        this.viewBinder.bindVideoClick(view, this.session, this.adConfig);
    }

    @Override
    public void onCreativeClicked(View view) {
        this.viewBinder.bindAdView(view, this.session, this.adInfo);
    }

    @Override
    public void onExposed(View view) {
        this.viewBinder.bindClickAreas(view, this.adConfig);
    }
}
