/*
 * Sets the style of a page's status bar through window flags and system UI visibility. Each method
 * checks an API level and does nothing below it.
 */
package com.daltedex.dialer.base.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles of the app's pages.
 */
public class StatusBarUtil {

    public static boolean changeStatusBarV2(Activity activity) {
        // By default the page is drawn under the status bar.
        return changeStatusBarV2(activity, true);
    }

    /**
     * On 5.0+ makes the status bar transparent; with layoutFullscreen the page draws under it.
     * Returns whether the style was applied.
     */
    public static boolean changeStatusBarV2(Activity activity, boolean layoutFullscreen) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (layoutFullscreen) {
            // LAYOUT_STABLE keeps the content insets the same whether the bars are shown or
            // hidden.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        return true;
    }

    /**
     * White status bar with dark icons (6.0+; before that the bar stays dark to keep icons visible).
     */
    public static void changeStatusBarWhite(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // setSystemUiVisibility replaces all flags, so this drops the layout-fullscreen flags that
        // changeStatusBarV2 sets. Calling that method after this one clears the light-bar flag
        // instead.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
