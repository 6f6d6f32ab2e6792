/*
 * An eager singleton with no state; every call goes straight to the app's resources.
 */
package com.daltedex.smartdialer.attached;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Gives views, drawables and colours of the current skin. The app ships its default skin only,
 * so they come from the app's own resources.
 */
public class SkinManager {
    private static final SkinManager sInst = new SkinManager();

    public static SkinManager getInst() {
        return sInst;
    }

    public View inflate(Context context, int layoutId) {
        // Inflated without a parent, so the root's layout params from the XML are dropped.
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public Drawable getDrawable(int drawableId) {
        // Drawables and colours come from the application context, so they follow app-wide
        // configuration rather than an activity's theme.
        return ContextCompat.getDrawable(BaseUtil.getAppContext(), drawableId);
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(BaseUtil.getAppContext(), colorId);
    }
}
