/*
 * Full-screen page hosting AdvanceGameFateCountdownFragment on the shared Lottie background; it
 * closes itself as soon as it stops being visible.
 */
package com.daltedex.module_pixelpaint.advancegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.advancegame.view.AdvanceGameFateCountdownFragment;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.game.baseutil.pages.PageNavigator;

public class GameAdvanceFateCountDownActivity extends BaseAppCompatActivity {

    /**
     * Refuses to open until BaseGameManager is initialised and shows a network-error toast
     * instead. A non-Activity context gets NEW_TASK so startActivity does not throw. The context
     * must not be null, because it is used with no check.
     */
    public static void start(Context context) {
        if (!BaseGameManager.getInstance().isInit()) {
            ToastUtil.showMessage(context, "网络错误，请检查网络后重试");
            return;
        }

        Intent intent = new Intent(context, GameAdvanceFateCountDownActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private LottieAnimationView mBgLottie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_base);
        mBgLottie = findViewById(R.id.bg);
        LottieAnimUtils.startLottieAnim(mBgLottie, "lottie_animations/base_game_bg", true);
        PageNavigator.showFragment(getSupportFragmentManager(), R.id.container, new AdvanceGameFateCountdownFragment());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop keeps the page off the back stack once the user leaves it or another
        // screen covers it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBgLottie.cancelAnimation();
    }
}
