/*
 * Shows the lottery rules in a centered dialog that can't be cancelled. Its only exit is the close
 * view, which is wired to CloseClickListener's rule-dialog path.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.Util;

public class LotteryRuleDialog extends Dialog
{
    private ImageView close;

    public LotteryRuleDialog(Context context)
    {
        this(context, 0);
    }

    public LotteryRuleDialog(Context context, int code)
    {
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Height is fixed at 420 dp, while the width follows the display.
        windowParams.height = Util.dip2px(getContext(), 420);
        // Integer math multiplies first, so a 1080 px wide display gives 1080*7/9 = 840 px.
        windowParams.width = d.getWidth() * 7 / 9;
        getWindow().setAttributes(windowParams);
    }

    private void initDialog(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_rule, null);
        setContentView(view);
        // Back presses and outside touches are ignored, so the close view is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        close = view.findViewById(R.id.close);
        close.setOnClickListener(new CloseClickListener(this));
    }
}
