/*
 * Shows a splash ad in a full-screen panel Dialog. It builds the dialog, fills it with a
 * FrameLayout wrapped by a ViewHolder, and asks the holder to show a platform ad or a template ad.
 * The planId variant also installs a Handler on AdJavascriptHandler so that any message dismisses
 * the dialog; the handler is cleared on dismiss. The holder gets a Closeable that dismisses the
 * dialog, so ad views can close it themselves.
 */
package com.daltedex.smartdialer.commercial.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.daltedex.smartdialer.commercial.AdJavascriptHandler;
import com.game.matrix_pixelmoney.R;

import java.io.Closeable;
import java.lang.ref.SoftReference;

class SplashDisplay {
    /**
     * Passed to every ViewHolder this class creates.
     */
    private int tu;

    SplashDisplay(int tu) {
        this.tu = tu;
    }

    public void show(Context context, int platform, String planId, int duration) {
        Dialog dialog = onCreateDialog(context);
        ViewHolder holder = onCreateViewHolder(context, dialog);
        // Platform 1 shows a template ad with a fixed 20-second limit and ignores duration. Any
        // other platform converts duration to milliseconds, e.g. 3 becomes 3000.
        if (platform != 1) {
            holder.showPlatformAd(platform, planId, duration * 1000);
        } else {
            holder.showTemplateAd(planId, 20 * 1000);
        }
        // Replaced on each call of this variant; the dismiss listener below sets it back to null.
        AdJavascriptHandler.mStartupHandler = new Handler(new DialogCallback(dialog));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AdJavascriptHandler.mStartupHandler = null;
            }
        });
        dialog.show();
    }

    /**
     * This variant does not install the startup handler, so messages sent to AdJavascriptHandler
     * do not dismiss this dialog.
     */
    public void show(Context context, int platform, SplashAd data, int duration) {
        Dialog dialog = onCreateDialog(context);
        ViewHolder holder = onCreateViewHolder(context, dialog);
        holder.showPlatformAd(platform, data, duration * 1000);
        dialog.show();
    }

    /**
     * Protected so a subclass can change how the content view and window are set up.
     */
    protected ViewHolder onCreateViewHolder(Context context, Dialog dialog) {
        FrameLayout layout = new FrameLayout(context);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        Window window = dialog.getWindow();
        if (window != null) {
            // Android M and later use the splash_new background; older versions use splash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setBackgroundDrawableResource(R.drawable.splash_new);
            } else {
                window.setBackgroundDrawableResource(R.drawable.splash);
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(com.daltedex.module_ots.R.style.SplashAnimation);
        }

        // If the window is null, the background, size and animation are skipped, but the holder is
        // still built.
        return new ViewHolder(context, tu, layout, new DialogCloseable(dialog));
    }

    protected Dialog onCreateDialog(Context context) {
        return new Dialog(context, android.R.style.Theme_Panel);
    }

    /**
     * Lets the holder close the dialog without a Dialog reference; close does nothing if the
     * dialog is null.
     */
    private static class DialogCloseable implements Closeable {
        private DialogInterface dialog;

        DialogCloseable(DialogInterface dialog) {
            this.dialog = dialog;
        }

        @Override
        public void close() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private static class DialogCallback implements Handler.Callback {
        /**
         * A soft reference, so the statically held handler does not keep the dialog strongly
         * reachable.
         */
        private SoftReference<DialogInterface> reference;

        DialogCallback(DialogInterface dialog) {
            this.reference = new SoftReference<>(dialog);
        }

        @Override
        public boolean handleMessage(Message msg) {
            DialogInterface dialog = reference.get();
            if (dialog != null) {
                dialog.dismiss();
                return true;
            }
            return false;
        }
    }
}
