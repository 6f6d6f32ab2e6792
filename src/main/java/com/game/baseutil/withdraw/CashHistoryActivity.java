package com.game.baseutil.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.ui.StatusBarUtil;

/**
 * Shows the cash detail page with only a back button and a fixed title; it loads no data itself.
 */
public class CashHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CashHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.changeStatusBarWhite(this);
        setContentView(R.layout.withdraw_cash_history);
        findViewById(R.id.func_bar_back).setOnClickListener(this);
        TextView title = findViewById(R.id.func_bar_title);
        title.setText("零钱明细");


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.func_bar_back) {
            finish();
        }

    }


}
