/*
 * Builds a vertical dialog in code: a message and two buttons, close and continue, each with its
 * own listener that holds this dialog. Two callbacks wrap the video view the dialog was opened
 * over, and getViewCallback returns the holder callback to code outside the dialog.
 */
package com.daltedex.ads.naga.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;

/**
 * Asks whether a rewarded video should really be closed before its reward is earned: closing
 * tells the video view it was dismissed, continuing resumes the video.
 */
public class CloseDialog extends Dialog {
    /** Holds the video view that this dialog was opened over. */
    public interface ViewCallback {
    }

    public final ViewCallback viewCallback;
    public final ViewCallback closeListener;

    public CloseDialog(Context context, VideoAdView adView) {
        super(context);
        viewCallback = new AdViewHolderCallback(adView);
        closeListener = new VideoCloseHandler(adView);
        // Not cancelable, so the back key and taps outside the dialog do not cancel it.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // The padding is 16 dp converted to whole pixels for this device, for example 48 px at
        // density 3.
        int pad = NagaUtils.dipToPixelsRounded(16, context);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText(R.string.__naga__close_video_msg);
        root.addView(message);
        Button close = new Button(context);
        close.setText(R.string.__naga__close);
        close.setOnClickListener(new DismissClickListener(this));
        root.addView(close);
        Button resume = new Button(context);
        resume.setText(R.string.__naga__continue_play);
        resume.setOnClickListener(new DismissClickListener2(this));
        root.addView(resume);
        setContentView(root);
    }

    public static ViewCallback getViewCallback(CloseDialog dialog) {
        return dialog.viewCallback;
    }
}
