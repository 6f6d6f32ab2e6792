/*
 * Shows a prompt telling the user an app, named by config.appName, is not installed yet, using the
 * second prompt layout. AppPromptView calls getLayoutId and initViews, and this subclass fills the
 * text and scales itself by the secondary screen-width ratio.
 */
package com.daltedex.ads.naga.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltedex.ads.naga.R;

@SuppressLint({"ViewConstructor"})
public class AppPromptTwo extends AppPromptView {
    public AppPromptTwo(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // The base initViews runs before the text lookup, so the layout already holds the
        // R.id.text view.
        super.initViews();
        ((TextView) findViewById(R.id.text)).setText(getResources().getString(R.string.__naga__x_not_install_yet, this.config.appName));
        ViewUtils.scaleView((View) this, NagaUtils.getScreenWidthRatioSecondary(getContext()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.__naga__app_prompt_2;
    }
}
