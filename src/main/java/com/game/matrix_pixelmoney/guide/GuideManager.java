/*
 * Walks a first-run user through a chain of guide dialogs and overlays spread over several
 * activities. It does this by listening to the lifecycle of every activity and advancing the
 * integer step each time the expected activity resumes. The persisted guide state decides whether
 * anything happens: only state 0 wires things up, and dismissing or finishing writes 2 or 3 so
 * later launches skip the guide. Dialog listeners, NewChallengeGuide (which writes step directly)
 * and RxBus data events also move step forward. release removes the callbacks, the subscription
 * and the helpers once the guide ends.
 */
package com.game.matrix_pixelmoney.guide;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.advancegame.GameAdvanceHintActivity;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.withdraw.GuideCashHomeActivity;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.matrix_pixelmoney.index.model.DataNotifyEvent;
import com.game.matrix_pixelmoney.newchallenge.NewChallengeActivity;
import com.game.matrix_pixelmoney.ranking.RankingActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class GuideManager implements Application.ActivityLifecycleCallbacks {
    private MainActivity mainActivity;
    private NewChallengeGuide newChallengeGuide;
    private CashGuideHelper cashGuide;
    private RankGuide rankGuide;
    private CompositeSubscription subscriptions;

    /**
     * Set only by onLoggedIn; dispatchPendingGuide does nothing until it is true.
     */
    private boolean resumed;
    /**
     * Null until the first DataNotifyEvent with a result arrives; while null, dispatchPendingGuide
     * takes neither branch and step stays where it is.
     */
    private Boolean allowEnterNewChallenge;
    /**
     * Read from preferences when the object is built. 0 and 1 keep the guide active, 2 is written
     * on dismissal and 3 on completion, and the constructor turns any nonzero value into 2.
     */
    private int guideState = PrefUtil.getKeyInt("key_new_guide_state_20200330", 0);
    /**
     * Package-private so NewChallengeGuide can set it to 3 when it starts a login. Values used: 0
     * start, 1 home dialog, 2 entry overlay, 3 waiting for login, 4 begin overlay, 5 finish
     * overlay shown, 6 cancel dialog, 7 cash home guide, 8 in-cash guide, 10 rank entry, 11 rank
     * start.
     */
    int step;

    /**
     * The home dialog's bottom button moves from step 1 to 2 and shows the new-challenge entry
     * overlay on the main activity.
     */
    private DialogOnClickListener homeDialogListener = new DialogOnClickListener() {
        @Override
        public void onBottomClick() {
            // 展示新人挑战引导
            step = 2;
            newChallengeGuide.showEntryGuide(mainActivity);
        }
    };

    /**
     * The first two buttons log a reason and end the guide for good; the third continues straight
     * to the cash guide at step 7.
     */
    private DialogOnClickListener cancelDialogListener = new DialogOnClickListener() {
        @Override
        public void onMidButtonOneClick() {
            TLog.i("guide", "操作麻烦");
            dismissGuide();
        }

        @Override
        public void onMidButtonTwoClick() {
            TLog.i("guide", "不感兴趣");
            dismissGuide();
        }

        @Override
        public void onMidButtonThreeClick() {
            TLog.i("guide", "继续");
            step = 7;
            cashGuide.showCashHomeGuide(mainActivity);
        }
    };

    /**
     * When the guide already ran, this returns before registering anything, so mainActivity and
     * the helpers stay null and release does nothing. Registering on the Application lets the
     * manager see the lifecycle of every activity, not only MainActivity.
     */
    public GuideManager(MainActivity activity) {
        if (guideState != 0) {
            guideState = 2;
            return;
        }
        mainActivity = activity;
        step = 0;
        mainActivity.getApplication().registerActivityLifecycleCallbacks(this);

        newChallengeGuide = new NewChallengeGuide(this);
        cashGuide = new CashGuideHelper();
        rankGuide = new RankGuide();
        subscribeDataNotify();
    }

    private boolean isGuideActive() {
        // 新人引导未展示，或者正在展示
        return guideState == 0 || guideState == 1;
    }

    /**
     * Guarded on mainActivity, so a second call, or a call on a manager that never registered,
     * does nothing. tryShowFloatGuide runs before mainActivity is cleared because it needs that
     * reference.
     */
    public void release() {
        if (mainActivity != null) {
            mainActivity.tryShowFloatGuide();

            mainActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            mainActivity = null;
            if (subscriptions != null) {
                subscriptions.clear();
                subscriptions = null;
            }

            newChallengeGuide = null;
            cashGuide = null;
            rankGuide = null;
        }
    }

    /**
     * Each branch checks which activity resumed and the current step, then sets the next step
     * before showing its UI, so a repeated resume at the same step does not show it twice.
     * Example: the user taps the entry overlay while logged in, so step is 2. NewChallengeActivity
     * then resumes, step becomes 4 and the begin overlay appears.
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        TLog.i("guide", "onActivityResumed [%s]", activity.getClass().getSimpleName());
        if(!isGuideActive()) {
            return;
        }

        if (activity instanceof MainActivity) {
            // 新人引导第一步
            if (step == 0) {
                step = 1;
                showHomeGuide();
                // Persisting 1 at once keeps the guide active on later launches too, since
                // isGuideActive accepts 1.
                PrefUtil.setKey("key_new_guide_state_20200330", 1);
                guideState = 1;

            // 新人挑战登录完成
            } else if (step == 3) {
                if (AccountUtil.isLogged()) {
                    onLoggedIn();
                } else {
                    step = 2;
                    newChallengeGuide.showEntryGuide((MainActivity) activity);
                }

            } else if (step == 4) {
                step = 6;
                GuideCancelDialogFragment dialogFragment = GuideCancelDialogFragment.create(cancelDialogListener);
                ((MainActivity)activity).getSupportFragmentManager().beginTransaction().add(dialogFragment, "new_guide")
                        .commitAllowingStateLoss();

            } else if (step == 5) {
                step = 7;
                cashGuide.showCashHomeGuide((MainActivity) activity);

            // 从提现首页返回
            } else if (step == 8) {
                step = 10;
                rankGuide.showRankEntryGuide((MainActivity) activity);
            }

        } else if (activity instanceof NewChallengeActivity) {
            if (step == 2) {
                step = 4;
                newChallengeGuide.showBeginGuide((NewChallengeActivity) activity);

            } else if (step == 4) {
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (newChallengeGuide.showFinishGuide((NewChallengeActivity) activity)) {
                            step = 5;
                        } else {
                            TLog.i("guide", "not find finish btn");
                        }
                    }
                }, 5L);
            }

        } else if (activity instanceof GuideCashHomeActivity) {
            if (step == 7) {
                step = 8;
                cashGuide.showInCashGuide((GuideCashHomeActivity) activity);
            }
        } else if (activity instanceof RankingActivity) {
            if (step == 10) {
                step = 11;
                rankGuide.showRankStartGuide((RankingActivity) activity);

                // Marks the guide done right after the last overlay is shown. This unregisters the
                // callbacks, so no further step runs.
                completeGuide();
            }
        }
    }

    private void showHomeGuide() {
        GuideHomeDialogFragment dialogFragment = GuideHomeDialogFragment.create(homeDialogListener);
        mainActivity.getSupportFragmentManager().beginTransaction().add(dialogFragment, "guide_begin")
                .commitAllowingStateLoss();
    }

    /**
     * Differs from completeGuide only in the persisted value, 2 instead of 3; both release the
     * manager.
     */
    private void dismissGuide() {
        PrefUtil.setKey("key_new_guide_state_20200330", 2);
        guideState = 2;
        release();
    }

    private void completeGuide() {
        PrefUtil.setKey("key_new_guide_state_20200330", 3);
        guideState = 3;
        release();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Runs for each activity created while the callbacks are registered, which is only while a
     * guide is in progress. It closes GameAdvanceHintActivity at once so that screen does not open
     * during the guide.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if(activity instanceof GameAdvanceHintActivity) {
            TLog.i("guide", "now in guide, do not start GameAdvanceHintActivity");
            activity.finish();
        }
    }

    private void onLoggedIn() {
        resumed = true;
        dispatchPendingGuide();
    }

    /**
     * Picks the next guide once login has finished: TRUE goes to the entry overlay at step 2,
     * FALSE to the cash guide at step 7. Example: MainActivity resumes at step 3 after a login
     * while the flag is still null, so nothing shows. When an event later brings false, this runs
     * again and sets step 7.
     */
    private void dispatchPendingGuide() {
        TLog.i("guide", "mResume: %s, mAllow: %s", resumed,
                allowEnterNewChallenge);
        if (resumed) {
            if (allowEnterNewChallenge == Boolean.TRUE) {
                // 展示新人挑战引导
                step = 2;
                newChallengeGuide.showEntryGuide(mainActivity);
            } else if (allowEnterNewChallenge == Boolean.FALSE) {
                // 展示提现引导
                step = 7;
                cashGuide.showCashHomeGuide(mainActivity);
            }
        }
    }

    private void subscribeDataNotify() {
        subscriptions = new CompositeSubscription();
        subscriptions.add(
                RxBus.getIns().toObservable(DataNotifyEvent.class)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataNotifyEvent>() {
                                    @Override
                                    public void onNext(DataNotifyEvent dataNotifyEvent) {
                                        onDataNotify(dataNotifyEvent);
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                    }

                                    public void onDataNotify(DataNotifyEvent event) {
                                        if (event.result != null) {
                                            TLog.i("guide",
                                                    "newchallenge allow: %s, mAllow: %s",
                                                    event.result.allowEnterNewChallenge,
                                                    allowEnterNewChallenge);

                                            // Skips events that repeat the value already held, so
                                            // each change is dispatched once. While the field is
                                            // still null, neither early return applies, so the
                                            // first event with a result always reaches
                                            // dispatchPendingGuide.
                                            if (event.result.allowEnterNewChallenge &&
                                                    allowEnterNewChallenge == Boolean.TRUE) {
                                                return;
                                            }
                                            if (!event.result.allowEnterNewChallenge &&
                                                    allowEnterNewChallenge == Boolean.FALSE) {
                                                return;
                                            }

                                            allowEnterNewChallenge =
                                                    event.result.allowEnterNewChallenge;
                                            dispatchPendingGuide();
                                        }
                                    }
                                }
                        ));
    }
}
