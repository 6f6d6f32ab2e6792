/*
 * Two independent Rx subscriptions, one for the join request and one for the timer, share the
 * flags mJoinDone and mCountDownDone. A successful join and the finished countdown can arrive in
 * either order, and whichever comes second dismisses the dialog. Both subscriptions live in one
 * CompositeSubscription that is cleared when the view is destroyed, so neither callback runs
 * against released views. showCount is static so the stop dialog can draw the same digits.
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
import com.daltedex.module_pixelpaint.advancegame.gameplayer.GameStartDialogCallback;
import com.daltedex.module_pixelpaint.advancegame.util.NetUtil;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.game.baseutil.ScreenSizeUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Start of an advance game inside the drawing screen: joins the current challenge on the server
 * and reports the outcome to the callback, while a 3-2-1 countdown with the rules covers the
 * canvas. The dialog closes once both the countdown and the join are done, or at once when the
 * join fails.
 */
public class AdvanceStartDialog extends DialogFragment {

    /**
     * Held in a field, like AdvanceExitDialog's progress, so a recreated fragment has none.
     */
    private GameStartDialogCallback mCallback;
    /**
     * Digit view; showCount sets both its background drawable and its text.
     */
    private TextView mCountDownTv;
    /**
     * Set when the three-tick timer completes; notifyResult reads it to decide whether a
     * successful join may close the dialog.
     */
    private boolean mCountDownDone;
    /**
     * Set by notifyResult before the callback runs; the countdown's completion reads it to decide
     * whether to close.
     */
    private boolean mJoinDone;
    /**
     * Holds the join request and the timer together, so one clear() in onDestroyView cancels both.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Factory in place of a constructor argument. The callback is set directly on the new instance
     * and is not stored in the fragment arguments.
     */
    public static AdvanceStartDialog instance(GameStartDialogCallback callback) {
        AdvanceStartDialog dialog = new AdvanceStartDialog();
        dialog.mCallback = callback;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Colour 0 is fully transparent ARGB, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The countdown cannot be skipped with back or an outside tap.
        setCancelable(false);
        View root = inflater.inflate(R.layout.pp_fix_dialog_advance_countdown, container, false);
        // The view must be assigned before buildCountDown and before any tick arrives, which is
        // why the lookup comes first.
        mCountDownTv = root.findViewById(R.id.count_down);
        TextView hint = root.findViewById(R.id.hint_text_1);
        hint.setText(R.string.pp_fix_advance_start_rule);
        buildCountDown(3);
        startCountDown();
        // The join runs in parallel with the countdown; neither waits for the other to start.
        joinGame();
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(24);
        UsageUtil.recordAdvanceGame("key_advance_game_start_show",
                "game_id", AdvanceGameManager.getInstance().getCurrentGameId());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ScreenSizeUtil.getScreenInfo().widthPixels, ScreenSizeUtil.getScreenInfo().heightPixels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer and any pending join, so no callback touches released views or reaches
        // mCallback after the view is gone.
        mSubscription.clear();
    }

    private void joinGame() {
        mSubscription.add(NetUtil.gotoAdvanceGame(AdvanceGameManager.getInstance().getCurrentGameId())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A network error counts as a failed join: it goes through notifyResult
                        // and closes the dialog at once.
                        notifyResult(false);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // A null emission is treated as failure rather than unboxed, which would
                        // throw.
                        notifyResult(success != null && success);
                    }
                }));
    }

    private void notifyResult(boolean success) {
        // Marked first, so a countdown that completes later sees the join as finished.
        mJoinDone = true;
        UsageUtil.recordAdvanceGame("key_advance_game_start_result", "success", success);
        if (mCallback != null) {
            mCallback.onGameResult(success);
        }
        // A failed join ends the host, so the countdown is not left running over it.
        if (!success || mCountDownDone) {
            // If the join succeeded but the countdown is still running, nothing closes here; the
            // timer's onCompleted closes it later. dismissAllowingStateLoss avoids an exception if
            // the host has already saved its state.
            dismissAllowingStateLoss();
        }
    }

    /**
     * The interval emits on a background scheduler, and observeOn moves the ticks to the main
     * thread before they touch views. onBackpressureDrop discards ticks rather than failing if
     * they pile up.
     */
    private void startCountDown() {
        // "3" is drawn before the first tick; ticks at 1s, 2s and 3s show 2, 1 and then end the
        // countdown.
        mSubscription.add(Observable.interval(1, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Marked before checking mJoinDone, so a join that finishes later
                        // dismisses through notifyResult.
                        mCountDownDone = true;
                        if (mJoinDone) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long tick) {
                        // Ticks 0, 1 and 2 give 2, 1 and 0. The 0 draws nothing, and take(3) then
                        // completes the stream.
                        buildCountDown(2 - tick);
                    }
                }));
    }

    private void buildCountDown(long time) {
        showCount(mCountDownTv, time);
    }

    /** Shows the 3-2-1 countdown's number; the stop dialog shares it. */
    static void showCount(TextView countDown, long time) {
        // Only 1, 2 and 3 have drawables; any other value leaves the background as it was.
        if (time == 3) {
            countDown.setBackgroundResource(R.drawable.advance_fake_countdown_3);
        } else if (time == 2) {
            countDown.setBackgroundResource(R.drawable.advance_fake_countdown_2);
        } else if (time == 1) {
            countDown.setBackgroundResource(R.drawable.advance_fake_countdown_1);
        }
        // Zero and negatives keep the last text, so the final tick leaves "1" on screen until the
        // dialog closes.
        if (time > 0) {
            countDown.setText(String.valueOf(time));
        }
    }
}
