/*
 * Wraps Dialog so that show and dismiss go through only when ContextUtil.activityIsAlive reports
 * the constructing context as alive. It also carries an optional name string.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Keep;

import com.daltedex.module_pixelpaint.util.ContextUtil;

@Keep
public class BaseDialog extends Dialog {
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String mName;

    private Context ctx;

    private long startTs = 0L;

    public BaseDialog(Context context) {
        super(context);
        ctx = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        ctx = context;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }


    @Override
    public void show() {
        // When the activity is not alive, the show is silently skipped.
        if (ContextUtil.activityIsAlive(ctx)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // isShowing is also required, so dismissing a dialog that is not showing does nothing.
        if (ContextUtil.activityIsAlive(ctx) && isShowing()) {
            super.dismiss();
        }
    }
}
