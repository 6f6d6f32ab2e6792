/*
 * Adds a round timer and a result protocol to DrawActivity. onCreate fixes a deadline on the
 * server clock, and a runnable on the main thread checks it every second until the round is
 * answered. Finishing the picture, confirming exit and timing out all go through finishWithEvent,
 * which sets RESULT_OK with the event and closes the screen. The answered flag stops a second
 * outcome from being offered once one has been chosen. startForResult launches the screen from a
 * fragment with the image id, the new-challenge game type and the round number.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.game.baseutil.DialogOnClickListener;
import com.game.matrix_pixelmoney.newchallenge.NewChallengeExitConfirmDialogFragment;
import com.game.matrix_pixelmoney.newchallenge.NewChallengeFinishFirstDrawDialogFragment;
import com.game.matrix_pixelmoney.newchallenge.NewChallengeTimeoutDialogFragment;

/**
 * The new-user challenge's drawing screen: one round of the challenge. It answers the index page
 * with an "extra_event": 1 when the picture is finished (after the first round's dialog), 2 when
 * the user gives up, 3 when the round's time limit has passed (after the timeout dialog).
 */
public class NewChallengeDrawActivity extends DrawActivity {
    public static final String EXTRA_ROUND = "extra_round";
    public static final String EXTRA_EVENT = "extra_event";
    static final int EVENT_FINISHED = 1;
    static final int EVENT_GIVE_UP = 2;
    static final int EVENT_TIMEOUT = 3;
    /** The time that a round may take from its opening, on the server clock. */
    public static final long TIME_LIMIT_MILLIS = 3 * 60 * 1000;

    /**
     * Set once an outcome is chosen or its dialog is shown; both the timer and onFinishDraw stop
     * when it is set.
     */
    private boolean answered = false;
    private long deadline;
    /**
     * Uses the main looper, so the check and its dialog run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (answered || isFinishing()) {
                return;
            }
            // Not yet due, so it checks again a second later; the dialog can therefore appear up
            // to about a second after the deadline.
            if (ServerTimeManager.getInst().currentTimeMillis() < deadline) {
                handler.postDelayed(this, 1000);
                return;
            }
            answered = true;
            NewChallengeTimeoutDialogFragment dialog = NewChallengeTimeoutDialogFragment.newInstance(new DialogOnClickListener() {
                @Override
                public void onBottomClick() {
                    finishWithEvent(EVENT_TIMEOUT);
                }
            });
            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved, where commit would throw.
            getSupportFragmentManager().beginTransaction().add(dialog, "NewChallengeTimeoutDialogFragment").commitAllowingStateLoss();
        }
    };

    public static void startForResult(Fragment fragment, String resourceId, int round, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), NewChallengeDrawActivity.class);
        intent.putExtra(IMAGE_ID, resourceId);
        intent.putExtra(GAME, TYPE_GAME_NEW_CHALLENGE);
        intent.putExtra(EXTRA_ROUND, round);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; for example, a server time of T gives a deadline of T +
        // 180,000 ms.
        deadline = ServerTimeManager.getInst().currentTimeMillis() + TIME_LIMIT_MILLIS;
        handler.postDelayed(timeout, 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }

    @Override
    public void onFinishDraw(float progress) {
        if (answered) {
            return;
        }
        // A missing round counts as round 1 and gets the dialog; later rounds finish at once.
        if (getIntent().getIntExtra(EXTRA_ROUND, 1) == 1) {
            answered = true;
            getSupportFragmentManager().beginTransaction().add(NewChallengeFinishFirstDrawDialogFragment.newInstance(new DialogOnClickListener() {
                @Override
                public void onBottomClick() {
                    finishWithEvent(EVENT_FINISHED);
                }
            }), "NewChallengeFinishFirstDrawDialogFragment").commitAllowingStateLoss();
        } else {
            finishWithEvent(EVENT_FINISHED);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onLeftTopBackClick() {
        confirmExit();
    }

    private void confirmExit() {
        // For example, mProgress of 0.456 gives 45 and a negative value gives 0; the result is
        // passed to the dialog.
        int progress = (int) (Math.max(0, mProgress) * 100);
        NewChallengeExitConfirmDialogFragment dialog = NewChallengeExitConfirmDialogFragment.newInstance(progress);
        dialog.setListener(new DialogOnClickListener() {
            @Override
            public void onLeftClick() {
                // Only the left button's click is handled here, ending the round as given up.
                finishWithEvent(EVENT_GIVE_UP);
            }
        });
        getSupportFragmentManager().beginTransaction().add(dialog, "NewChallengeExitConfirmDialogFragment").commitAllowingStateLoss();
    }

    void finishWithEvent(int event) {
        // Marks the round as answered, so a pending timeout check returns without showing its
        // dialog.
        answered = true;
        Intent data = new Intent();
        data.putExtra(EXTRA_EVENT, event);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
