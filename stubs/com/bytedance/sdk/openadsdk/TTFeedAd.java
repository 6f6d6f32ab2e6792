// Stand-in for the bytedance (toutiao) SDK's feed ad: a plain view and logo.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public class TTFeedAd {
    private final View adView;

    public TTFeedAd(Context context) {
        adView = new View(context);
        adView.setBackgroundColor(Color.DKGRAY);
    }

    public View getAdView() {
        return adView;
    }

    public Bitmap getAdLogo() {
        // Each call makes a fresh 16×16 grey bitmap, not the SDK's logo.
        Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.LTGRAY);
        return logo;
    }
}
