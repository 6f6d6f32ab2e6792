/*
 * Shows the withdrawal result page: it hosts AlipayResultFragment, broadcasts that cash has
 * changed and records a page-show event. Leaving goes through onBackPressed, which shows
 * WithdrawHappyDialog. When that dialog finishes, a full-screen video ad plays, and the activity
 * finishes when the ad is closed, fails or reaches onVideoFull.
 */
package com.game.matrix_pixelmoney.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.game.baseutil.pages.PageNavigator;
import com.game.baseutil.withdraw.WithdrawConstants;
import com.game.baseutil.withdraw.view.AlipayResultFragment;

import java.util.List;

public class WithdrawResultActivity extends BaseFragmentActivity {

    /**
     * True from the first back press until an ad callback finishes the activity; it blocks a
     * second dialog from starting in the meantime.
     */
    private boolean exiting = false;

    private FullScreenVideoAdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarWhite(this);
        setContentView(R.layout.withdraw_activity_layout);

        TextView titleText = findViewById(R.id.func_bar_title);
        titleText.setText("零钱提现");
        // The toolbar back button takes the same path as the system back key.
        findViewById(R.id.func_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        PageNavigator.showFragment(getSupportFragmentManager(), R.id.container, new AlipayResultFragment());
        sendBroadcast(new Intent(WithdrawConstants.CASH_CHANGED_ACTION));
        StatRecorder.recordEvent("path_payment", "withdraw_submit_success_page_show");
        // Created up front so it is ready when the user leaves, and released in onDestroy.
        adHelper = new FullScreenVideoAdHelper(this, Constants.AD_WITHDRAW_DONE_BACK_TU);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone does not close the screen; only the
        // ad callbacks below call finish.
        if (exiting) {
            return;
        }
        exiting = true;
        WithdrawHappyDialog dialog = new WithdrawHappyDialog();
        dialog.setCallback(new WithdrawHappyDialog.HappyDialogCallback() {
            @Override
            public void onFinish() {
                showExitAd();
            }
        });
        dialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(dialog, "WithdrawHappyDialog").commitAllowingStateLoss();
    }

    private void showExitAd() {
        // Each of the three ad outcomes clears exiting and finishes the activity, so back is not
        // left disabled after the ad ends.
        adHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List list) {
                exiting = false;
                finish();
            }

            @Override
            public void onVideoFailed(View view, List list) {
                // A failed ad still lets the user leave the screen.
                exiting = false;
                finish();
            }

            @Override
            public void onVideoFull(View view, List list) {
                exiting = false;
                finish();
            }
        });
        adHelper.startShowAD(null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.onDestroy();
            adHelper = null;
        }
    }
}
