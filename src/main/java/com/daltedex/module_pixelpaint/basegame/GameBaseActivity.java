/*
 * Hosts the game's entry screen or end screen over a looping Lottie background. The static start
 * method picks the path from the shared BaseGameManager. If no end page is asked for, a game is
 * playing and isBaoming is set, it opens the drawing screen and then the countdown activity.
 * Otherwise it launches this activity with an end_page extra. onCreate reads that extra and adds
 * the entry fragment, or a waiting or result fragment, and background music 23 plays while the
 * entry page is resumed.
 */
package com.daltedex.module_pixelpaint.basegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.basegame.end.ResultFragment;
import com.daltedex.module_pixelpaint.basegame.end.WaitingResultFragment;
import com.daltedex.module_pixelpaint.basegame.entry.BaseGameEntryFragment;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.game.baseutil.pages.PageNavigator;

public class GameBaseActivity extends BaseAppCompatActivity {

    private LottieAnimationView mBgLottie;
    public static final int TYPE_ENTRY = 0;
    public static final int TYPE_END_WAITING = 1;
    public static final int TYPE_END_SUCCESS = 2;
    public static final int TYPE_END_FAILED = 3;

    private boolean mIsEnd;

    /**
     * Opens the end page when the preference "finish_" plus the current game id is true. For
     * example, game id 7 reads "finish_7". It falls back to the entry page when the key is unset.
     */
    public static void start(Context context) {
        start(context, PrefUtil.getKeyBoolean("finish_" + BaseGameManager.getInstance().getCurrentGameId(), false));
    }

    public static void start(Context context, boolean isEndPage) {
        if (context == null) {
            return;
        }

        // Returns with a network error toast before any game state is read when the manager isn't
        // initialized.
        if (!BaseGameManager.getInstance().isInit()) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络错误，请检查网络后重试");
            return;
        }

        if (!isEndPage && BaseGameManager.getInstance().isGamePlaying() && BaseGameManager.getInstance().getPreGameInfo().isBaoming) {
            //如果游戏已经开始，
            DrawActivity.startActivity(context, BaseGameManager.getInstance().getPreGameInfo().gameImage, 1);
            // Started right after the drawing screen from the same context, with no end_page extra
            // involved.
            GameBaseFateCountDownActivity.start(context);
        } else {
            Intent intent = new Intent(context, GameBaseActivity.class);
            intent.putExtra("end_page", isEndPage);
            // Starting from a non-activity context, a service included, needs a new task or
            // startActivity fails.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_base);
        mIsEnd = getIntent().getBooleanExtra("end_page", false);
        if (mIsEnd) {
            // Result readiness is checked once, at creation, so the fragment chosen stays fixed
            // for this activity instance.
            if (!BaseGameManager.getInstance().isGameResultReady()) {
                PageNavigator.addFragment(getSupportFragmentManager(), R.id.container, new WaitingResultFragment());
            } else {
                PageNavigator.addFragment(getSupportFragmentManager(), R.id.container, new ResultFragment());
            }

        } else {
            PageNavigator.addFragment(getSupportFragmentManager(), R.id.container, new BaseGameEntryFragment());
        }
        mBgLottie = findViewById(R.id.bg);
        LottieAnimUtils.startLottieAnim(mBgLottie, "lottie_animations/base_game_bg", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsEnd) {
            // Only the entry page plays this music. The end page stays silent here.
            SoundManager.getSoundManager(this).playLongBgm(23);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopped on every pause, even on the end page, where onResume never started it.
        SoundManager.getSoundManager(this).stopLongBgm(23);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the looping background animation started in onCreate.
        mBgLottie.cancelAnimation();
    }
}
