/*
 * The getters give texts, image URLs, rating and logo, getMedia and getDownloadStatusController
 * expose the video and the download, and the app calls onExposed, onClicked or onCreativeClicked
 * with the view involved.
 */
package com.daltedex.ads.naga;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * A native ad's assets, for the app to lay out; the app reports exposure and clicks back.
 */
public interface NativeAd {
    String getTitle();

    String getDescription();

    String getIcon();

    String getImage();

    List<String> getImages();

    String getCallToAction();

    String getSource();

    float getRating();

    Bitmap getAdLogo();

    Media getMedia();

    DownloadStatusController getDownloadStatusController();

    void onExposed(View view);

    void onClicked(View view);

    void onCreativeClicked(View view);
}
