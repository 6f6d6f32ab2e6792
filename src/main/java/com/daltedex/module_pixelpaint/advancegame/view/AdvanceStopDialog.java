/*
 * A single timer subscription drives the whole dialog: three one-second ticks update the digit
 * view through AdvanceStartDialog.showCount, and the stream's completion dismisses the dialog.
 * There is no server call and no callback, so the countdown alone decides when it closes. A sound
 * and a usage event fire once, when the view is built.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.game.baseutil.ScreenSizeUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Shown when the player comes back to an advance game after leaving the drawing screen: the
 * canvas stays covered for a 3-2-1 countdown while the game clock keeps running, the advance
 * counterpart of the base game's countdown screen. It closes itself when the countdown ends.
 */
public class AdvanceStopDialog extends DialogFragment {

    /**
     * Assigned before the first buildCountDown; every later digit is drawn into it.
     */
    private TextView mCountDownTv;
    /**
     * Holds only the countdown timer.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Takes no arguments and keeps no state; each call gives a fresh dialog.
     */
    public static AdvanceStopDialog instance() {
        return new AdvanceStopDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Transparent window background (colour 0), so only the layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The penalty cannot be skipped with back or an outside tap.
        setCancelable(false);
        // Reuses the start dialog's countdown layout; only the hint text differs.
        View root = inflater.inflate(R.layout.pp_fix_dialog_advance_countdown, container, false);
        mCountDownTv = root.findViewById(R.id.count_down);
        TextView hint = root.findViewById(R.id.hint_text_1);
        hint.setText(R.string.pp_fix_advance_stop_hint);
        buildCountDown(3);
        // "3" is drawn before the first tick; ticks at 1s, 2s and 3s show 2, 1 and then close.
        mSubscription.add(Observable.interval(1, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Runs on the main thread after the third tick because of observeOn. State
                        // loss is allowed because the host may already have saved its state by
                        // then.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long tick) {
                        // Ticks 0, 1 and 2 give 2, 1 and 0. The 0 draws nothing, so "1" stays
                        // visible until the dismiss.
                        buildCountDown(2 - tick);
                    }
                }));
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(24);
        UsageUtil.recordAdvanceGame("key_advance_game_stop_show",
                "game_id", AdvanceGameManager.getInstance().getCurrentGameId());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart, once the window exists, so the dialog spans the full screen instead of
        // wrapping its content.
        getDialog().getWindow().setLayout(ScreenSizeUtil.getScreenInfo().widthPixels, ScreenSizeUtil.getScreenInfo().heightPixels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so a late tick never touches released views.
        mSubscription.clear();
    }

    private void buildCountDown(long time) {
        // Delegates to the start dialog's static helper, so both countdowns draw identical digits.
        AdvanceStartDialog.showCount(mCountDownTv, time);
    }
}
