/*
 * Wraps the web error page layout in a frame, routing taps on the reload view to the first
 * listener and taps on the network-setting view to the second. The skin path inflates through
 * SkinManager with the activity, while the other path uses a LayoutInflater from the application
 * context.
 */
package com.daltedex.smartdialer.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.utils.LayoutParaUtil;
import com.game.matrix_pixelmoney.R;

public class WebErrorWidget extends FrameLayout {
    public WebErrorWidget(Activity ac, OnClickListener listener1, OnClickListener listener2, boolean useSkin) {
        super(ac);
        LayoutInflater inflater = (LayoutInflater) ModelManager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        if (useSkin) {
            view = SkinManager.getInst().inflate(ac, R.layout.web_error_page);
        } else {
            view = inflater.inflate(R.layout.web_error_page, null, false);
        }
        // Inflating without a parent drops the root's layout params, so full-size params are set
        // here before the view is added.
        view.setLayoutParams(LayoutParaUtil.fullPara());
        View reloadView = view.findViewById(R.id.reloadPage);
        View errorView = view.findViewById(R.id.network_setting);
        reloadView.setOnClickListener(listener1);
        errorView.setOnClickListener(listener2);
        addView(view);
    }
}
