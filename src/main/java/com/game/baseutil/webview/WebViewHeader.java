/*
 * Header bar that inflates its layout into itself. It exposes the title, back and close views as
 * public fields for the owning screen to wire up.
 */
package com.game.baseutil.webview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;

public class WebViewHeader extends RelativeLayout {

    public TextView titleView;
    public View backView;
    public View closeView;

    public WebViewHeader(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(getResources().getColor(R.color.white));
        inflate(context, R.layout.base_webview_header_layout, this);
        // findViewById returns null for any id missing from the layout, which leaves that field
        // null.
        titleView = (TextView) findViewById(R.id.title);
        backView = findViewById(R.id.funcbar_back);
        closeView = findViewById(R.id.funcbar_back_close);
    }
}
