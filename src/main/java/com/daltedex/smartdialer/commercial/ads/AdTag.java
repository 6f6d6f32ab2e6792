/*
 * Only a TextView gets a label: platforms 107 and 118 get labels naming their platform, and any
 * other number gets the plain label. Other view types are left unchanged.
 */
package com.daltedex.smartdialer.commercial.ads;

import android.view.View;
import android.widget.TextView;

/**
 * The small "ad" label on an ad, naming the platform that served it.
 */
public class AdTag {
    private final View view;

    public AdTag(View view) {
        this.view = view;
    }

    public void setPlatform(int platform) {
        if (view instanceof TextView) {
            ((TextView) view).setText(platform == 107 ? "广告 · 穿山甲" : platform == 118 ? "广告 · naga" : "广告");
        }
    }
}
