/*
 * Every public overload ends in show, which picks the application context and then shows the toast
 * on the spot when already on the main thread, or posts it through UiThreadExecutor otherwise.
 */
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;

/**
 * Shows short texts as toasts, from any thread: off the UI thread the toast is posted to it.
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, false);
    }

    public static void showMessage(Context context, String message, int duration) {
        show(context, message, duration, false);
    }

    public static void showMessage(Context context, int resId) {
        // The resource is resolved on the calling thread, before any posting happens.
        show(context, context.getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showMessageInCenter(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, true);
    }

    public static void showMessageInCenter(Context context, String message, int duration) {
        show(context, message, duration, true);
    }

    private static void show(Context context, final String message, final int duration, final boolean center) {
        // A null context drops the message without any notice.
        if (context == null) {
            return;
        }
        // Using the application context keeps the posted task from holding on to an activity, and
        // the context as given is the fallback when it has none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, message, duration);
                if (center) {
                    // Centre gravity with zero offsets replaces the default placement of the
                    // toast.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            UiThreadExecutor.execute(show);
        }
    }
}
