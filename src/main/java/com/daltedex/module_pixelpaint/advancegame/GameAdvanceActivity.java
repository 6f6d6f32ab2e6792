/*
 * Screen host for the advance game. start sends the player straight into drawing when a game is
 * running and no end page is asked for; otherwise it opens this activity, which shows the entry or
 * result fragment over a looping Lottie background. Entry mode also plays background music while
 * the screen is in the foreground.
 */
package com.daltedex.module_pixelpaint.advancegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.advancegame.view.AdvanceGameEntryFragment;
import com.daltedex.module_pixelpaint.advancegame.view.AdvanceResultFragment;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.game.baseutil.pages.PageNavigator;

public class GameAdvanceActivity extends BaseAppCompatActivity {


    public static final int TYPE_ENTRY = 0;
    public static final int TYPE_END_FINISH = 1;
    public static final int TYPE_END_FINISH_TIMEOUT = 2;

    /**
     * A null context is ignored. With endPage false and a game playing, DrawActivity opens on the
     * current game image, and the countdown screen is stacked on top only if the start_<gameId>
     * preference is true for that game. Otherwise this activity opens with the end_page flag.
     */
    public static void start(Context context, boolean endPage) {
        if (context == null) {
            return;
        }
        if (!endPage && AdvanceGameManager.getInstance().isGamePlaying()) {
            DrawActivity.startActivity(context, AdvanceGameManager.getInstance().getPreGameInfo().gameImage, 2);
            if (PrefUtil.getKeyBoolean(AdvanceGameManager.KEY_START_ + AdvanceGameManager.getInstance().getCurrentGameId(), false)){
                GameAdvanceFateCountDownActivity.start(context);
            }
        } else {
            Intent intent = new Intent(context, GameAdvanceActivity.class);
            intent.putExtra("end_page", endPage);
            // Starting from a context that is not an Activity, a Service included, needs NEW_TASK,
            // or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }

    }

    private LottieAnimationView mBgLottie;
    private boolean mIsEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_base);
        // The flag passed by start picks the fragment; a missing extra means entry mode.
        mIsEnd = getIntent().getBooleanExtra("end_page", false);

        if (mIsEnd) {
            PageNavigator.showFragment(getSupportFragmentManager(), R.id.container, new AdvanceResultFragment());
        } else {
            PageNavigator.showFragment(getSupportFragmentManager(), R.id.container, new AdvanceGameEntryFragment());
        }
        mBgLottie = findViewById(R.id.bg);
        LottieAnimUtils.startLottieAnim(mBgLottie, "lottie_animations/base_game_bg", true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsEnd) {
            // Music plays only on the entry page, while onPause stops the same track in both
            // modes.
            SoundManager.getSoundManager(this).playLongBgm(23);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getSoundManager(this).stopLongBgm(23);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the endless Lottie loop started in onCreate.
        mBgLottie.cancelAnimation();
    }

}
