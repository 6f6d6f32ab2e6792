/*
 * Shows a prompt telling the user an app, named by config.appName, is not installed yet, using the
 * third prompt layout. AppPromptView drives setup by calling getLayoutId and initViews, and this
 * class only supplies the layout and fills in the text. After the text is set, the whole view is
 * scaled by the secondary screen-width ratio.
 */
package com.daltedex.ads.naga.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltedex.ads.naga.R;

@SuppressLint({"ViewConstructor"})
public class AppPromptThree extends AppPromptView {

    public AppPromptThree(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // The base setup must run first so the layout is already inflated and findViewById can
        // locate R.id.text.
        super.initViews();
        ((TextView) findViewById(R.id.text)).setText(getResources().getString(R.string.__naga__x_not_install_yet, this.config.appName));
        // Scaling happens after the text is set, so the sized content is scaled as a whole.
        ViewUtils.scaleView((View) this, NagaUtils.getScreenWidthRatioSecondary(getContext()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.__naga__app_prompt_3;
    }
}
