/*
 * Static helpers for the app: its launcher label, a fast-click guard that inverts
 * ClickUtils.isFastClick, and clearing views that the input method manager still holds after an
 * activity closes.
 */
package com.daltedex.dialer.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.inputmethod.InputMethodManager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.lang.reflect.Field;

public class AppUtils {

    /**
     * The app's label as the launcher shows it.
     */
    public static String getApplicationName() {
        Context context = BaseUtil.getAppContext();
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, and String.valueOf turns it into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static boolean isNotFastClick() {
        return !ClickUtils.isFastClick();
    }

    /**
     * The input method manager keeps the last focused views; those that belong to the closing
     * activity are cleared so the activity can be collected.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        // The service is looked up through the given context; a null context or a missing service
        // leaves everything unchanged.
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // These are hidden InputMethodManager fields, and each is handled separately, so one that
        // is missing does not stop the others from being cleared.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                // Needed because the fields are not public.
                field.setAccessible(true);
                Object view = field.get(imm);
                // A view is cleared only when its context is exactly the given one, so views
                // belonging to other activities stay referenced.
                if (view instanceof android.view.View
                        && ((android.view.View) view).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // the field is absent or hidden on this platform version
            }
        }
    }
}
