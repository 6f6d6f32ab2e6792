/*
 * Base FrameLayout for an ad card: it inflates a layout, fills the title, description, icon and
 * call-to-action views from the slot's AdInfo, and wires click listeners according to clickMode.
 * Callers configure it with the chained setters, and setAdSlot must run before render because
 * render reads adInfo. Subclasses supply the media area through setupMainContainer. Status goes to
 * the DownloadListener2 through onError, checkValidity and notifyDisplayed.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.ads.naga.R;

public abstract class BaseAdView extends FrameLayout {

    public Context context;
    /**
     * 0 makes the whole inflated layout clickable; 2 makes the description, icon and title
     * clickable. The call-to-action button is wired separately in render.
     */
    public int clickMode;
    public int layoutType;
    public DownloadListener2 listener;
    public TrackingSession slot;
    public AdInfo adInfo;
    /**
     * Set when an error is reported, or when checkValidity finds no usable download action.
     */
    public boolean dismissed;
    /**
     * Created in render only when the ad has a download action, and released in
     * onDetachedFromWindow.
     */
    public AppDownloadHandler clickHandler;

    public View.OnClickListener clickListener = new SkipClickListener(this);

    public BaseAdView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseAdView setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public BaseAdView setListener(DownloadListener2 listener) {
        this.listener = listener;
        return this;
    }

    public BaseAdView setAdSlot(TrackingSession slot) {
        this.slot = slot;
        // The slot must be non-null, since its adInfo is read directly here.
        this.adInfo = slot.adInfo;
        return this;
    }

    /**
     * Must run after setClickMode and setAdSlot, because it reads both to bind text, images and
     * listeners.
     */
    public BaseAdView render(int layout) {
        this.layoutType = layout;
        int realLayout = getLayout();
        // A zero layout id means nothing is inflated and no listeners are set.
        if (realLayout == 0) {
            return this;
        }
        // With a root given, inflate attaches the layout to this view and returns this view, so
        // the lookups below search the whole card.
        View viewContainer = LayoutInflater.from(context).inflate(realLayout, this);

        if (clickMode == 0) {
            viewContainer.setOnClickListener(clickListener);
        }
        FrameLayout clContainer = viewContainer.findViewById(R.id.mainContainerFl);
        // Lets the subclass fill the media area before the text views are bound.
        setupMainContainer(clContainer);

        TextView descview = viewContainer.findViewById(R.id.descTv);
        descview.setText(adInfo.rewardInfo.description);
        if (clickMode == 2) {
            descview.setOnClickListener(clickListener);
        }

        ImageView appIconIv = viewContainer.findViewById(R.id.appIconIv);
        appIconIv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (clickMode == 2) {
            appIconIv.setOnClickListener(clickListener);
        }
        // The icon is loaded asynchronously from iconUrl through the binder.
        ViewBinder appIconBinder = NagaUtils.createViewHelper(context);
        appIconBinder.title = adInfo.rewardInfo.iconUrl;
        appIconBinder.bindView(appIconIv);

        TextView titleTv = viewContainer.findViewById(R.id.titleTv);
        if (clickMode == 2) {
            titleTv.setOnClickListener(clickListener);
        }
        titleTv.setText(adInfo.rewardInfo.title);

        ProgressButton skipBt = viewContainer.findViewById(R.id.cta);
        skipBt.setText(adInfo.rewardInfo.ctaText);

        // action types 1..3 with a url are handled by the download handler
        if (adInfo.rewardInfo.actionType <= 0 || adInfo.rewardInfo.actionType > 3 || TextUtils.isEmpty(adInfo.rewardInfo.url)) {
            skipBt.setOnClickListener(clickListener);
        } else {
            // The handler drives the button's progress display for this slot's download.
            clickHandler = new AppDownloadHandler(context, skipBt, slot);
            skipBt.setOnClickListener(new SecondaryClickListener(this));
        }
        return this;
    }


    public void onError(String msg) {
        dismissed = true;
        if (listener != null) {
            listener.onError(msg);
        }
    }

    public abstract void setupMainContainer(FrameLayout container);

    public void checkValidity() {
        // Applies the same rule as render: without an action type from 1 to 3 and a URL the ad is
        // flagged dismissed, though onStart is still reported.
        if (adInfo.rewardInfo.actionType <= 0 || adInfo.rewardInfo.actionType > 3
                || TextUtils.isEmpty(adInfo.rewardInfo.url)) {
            dismissed = true;
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyDisplayed() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    private int getLayout() {
        // Both branches return the same layout resource.
        if (layoutType != 1) {
            return R.layout.__naga__ne_t0;
        }
        return R.layout.__naga__ne_t0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the handler from the downloader for this URL and ad id, so download updates
        // stop reaching a detached view.
        if (clickHandler != null && clickHandler.downloader != null) {
            ((AbstractDownloader) clickHandler.downloader).removeAppDownloadListener(clickHandler.adInfo.rewardInfo.url, clickHandler.adData.id, clickHandler);
        }
    }

    /**
     * Static accessor for the click handler, which is null unless render created one.
     */
    public static AppDownloadHandler getClickHandler(BaseAdView baseAdView) {
        return baseAdView.clickHandler;
    }
}
