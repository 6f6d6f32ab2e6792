/*
 * Shows the HintDialog fragment inside the shared activity_base layout over the looping Lottie
 * background. start refuses to launch, showing a network error toast, until BaseGameManager is
 * initialized. Unlike the countdown activity, this one stays alive when stopped.
 */
package com.daltedex.module_pixelpaint.basegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.entry.HintDialog;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.game.baseutil.pages.PageNavigator;

public class GameBaseHintActivity extends BaseAppCompatActivity {

    private LottieAnimationView mBgLottie;

    public static void start(Context context) {
        if (!BaseGameManager.getInstance().isInit()) {
            ToastUtil.showMessage(context, "网络错误，请检查网络后重试");
            return;
        }
        Intent intent = new Intent(context, GameBaseHintActivity.class);
        // Required when started from a non-activity context, a service included.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_base);
        mBgLottie = findViewById(R.id.bg);
        LottieAnimUtils.startLottieAnim(mBgLottie, "lottie_animations/base_game_bg", true);
        // HintDialog is added through PageNavigator into the container like a regular fragment,
        // after the background animation starts.
        PageNavigator.addFragment(getSupportFragmentManager(), R.id.container, new HintDialog());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the looping background animation begun in onCreate so it stops once the activity
        // is destroyed.
        mBgLottie.cancelAnimation();
    }
}
