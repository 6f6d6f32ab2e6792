/*
 * Extends CashHomeActivity so that, shortly after creation, it offers a dialog about enabling a
 * floating ball. Agreeing opens the system overlay-permission screen for this package with request
 * code 1102. When that screen returns on API 23 or later and drawing over other apps is allowed, a
 * broadcast asks for the float ball to be shown. Both the agree and the deny choice are recorded
 * as statistics events.
 */
package com.game.matrix_pixelmoney.withdraw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.common.Constants;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.withdraw.CashHomeActivity;
import com.game.matrix_pixelmoney.floatwindow.FloatOpenDialogFragment;
import com.game.matrix_pixelmoney.floatwindow.FloatWindowManager;

public class MyCashActivity extends CashHomeActivity {

    /**
     * If the settings screen cannot be opened, the catch shows a toast and calls
     * setFloatOpen(true) on FloatWindowManager instead.
     */
    private DialogOnClickListener floatBallListener = new DialogOnClickListener() {
        @Override
        public void onLeftClick() {
            StatRecorder.recordEvent("path_ball", "user_agree_open_float_ball_setting_page");
            try {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), 1102);
            } catch (Exception e) {
                ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "请务必在系统设置开启悬浮窗权限");
                FloatWindowManager.getInstance().setFloatOpen(true);
            }
        }

        @Override
        public void onRightClick() {
            StatRecorder.recordEvent("path_ball", "user_deny_open_float_ball_setting_page");
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyCashActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is added from a delayed task on the UI thread, with a delay argument of 100,
        // rather than directly in onCreate.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        }, 100);
    }

    private void initViews() {
        FloatOpenDialogFragment dialog = FloatOpenDialogFragment.newInstance(floatBallListener);
        dialog.setCancelable(true);
        // commitAllowingStateLoss keeps the add from throwing if the activity state was already
        // saved before the delayed task ran.
        getSupportFragmentManager().beginTransaction().add(dialog, "float_guide").commitAllowingStateLoss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1102) {
            // Settings.canDrawOverlays exists only from API 23, so on older versions the result is
            // ignored.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean allow = Settings.canDrawOverlays(this);
                TLog.i("float", "float: allow: %s", allow);
                if (allow) {
                    StatRecorder.recordEvent("path_ball", "user_open_float_ball_permission");
                    sendBroadcast(new Intent(Constants.ACTION_CALL_FLOAT_BALL_SHOW));
                }
            }
        }
    }

}
