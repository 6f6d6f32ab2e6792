/*
 * Shows the countdown fragment over the looping Lottie background after checking that
 * BaseGameManager is initialized. The activity finishes itself as soon as it stops, so it does not
 * stay in the back stack once the user leaves it, and a later start creates a fresh instance.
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
import com.daltedex.module_pixelpaint.basegame.entry.BaseGameFateCountdownFragment;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.game.baseutil.pages.PageNavigator;

public class GameBaseFateCountDownActivity extends BaseAppCompatActivity {

    private LottieAnimationView mBgLottie;

    public static void start(Context context) {
        if (!BaseGameManager.getInstance().isInit()) {
            // The toast uses the caller's context here, while GameBaseActivity.start uses the app
            // context.
            ToastUtil.showMessage(context, "网络错误，请检查网络后重试");
            return;
        }
        Intent intent = new Intent(context, GameBaseFateCountDownActivity.class);
        // A non-activity context, a service included, needs a new task flag for startActivity to
        // succeed.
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
        // The countdown fragment is added after the background animation has started, into the
        // same container layout the other game activities use.
        PageNavigator.addFragment(getSupportFragmentManager(), R.id.container, new BaseGameFateCountdownFragment());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop also ends the activity when another screen fully covers it, not only
        // when the user presses back.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the looping background animation so it does not keep running after the activity
        // is destroyed.
        mBgLottie.cancelAnimation();
    }
}
