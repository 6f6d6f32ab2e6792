/*
 * Shows the ranking screen, where a radio group switches between a current-ranking fragment and a
 * history-ranking fragment. The current page is fetched from RankRepository in the background and
 * cached in rankingInfo. onCreate forces a first load, attaches the tab listener, shows the rule
 * dialog if the rules were never acknowledged, and starts a ten-second timer that reloads once the
 * server clock passes noon after the last fetch. showRankingInfo fills the header and content and
 * may show a top-reward dialog that closes itself after three seconds. Every Rx subscription goes
 * into one CompositeSubscription, which is released in onDestroy.
 */
package com.game.matrix_pixelmoney.ranking;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.game.matrix_pixelmoney.ranking.list.RankPageData;
import com.game.matrix_pixelmoney.ranking.list.RankRepository;
import com.game.matrix_pixelmoney.ranking.page.CurrentRankingFragment;
import com.game.matrix_pixelmoney.ranking.page.HistoryRankingFragment;
import com.game.matrix_pixelmoney.ranking.rewardinfo.SelfRewardInfoDialog;
import com.game.matrix_pixelmoney.ranking.rewardinfo.TopRewardDialog;
import com.game.matrix_pixelmoney.ranking.rule.RuleDialogFragment;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class RankingActivity extends BaseAppCompatActivity {

    private RadioGroup radioGroup;
    private RadioButton currentRadioButton;
    private RadioButton historyRadioButton;
    private TextView updateTimeView;
    /**
     * Cached current-ranking page: null until a fetch delivers a page, and set back to null by a
     * forced reload.
     */
    private RankPageData rankingInfo;
    /**
     * Collects each subscription started here so onDestroy can cancel them all at once. In RxJava,
     * anything added after unsubscribe is unsubscribed immediately.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RankRepository repository = new RankRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.changeStatusBarV2(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_randing_layout);

        radioGroup = findViewById(R.id.radio_group);
        currentRadioButton = findViewById(R.id.ranking_current_rb);
        historyRadioButton = findViewById(R.id.ranking_history_rb);
        updateTimeView = findViewById(R.id.update_time_tv);

        // A forced load, so every launch fetches a fresh page instead of relying on leftover
        // state.
        loadRankingInfo(true);

        radioGroup.setOnCheckedChangeListener(new RankingActivity$1(this));

        // defer reads the preference only at subscription time, on the BackgroundExecutor
        // scheduler; the result arrives on the main thread, where the dialog can be added. A
        // missing key counts as false, so a first visit shows the rules.
        Subscription subscription = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(PrefUtil.getKeyBoolean("PREF_KEY_RULE_KNOWN", false));
            }
        }).subscribeOn(BackgroundExecutor.postui())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Boolean>() {
              @Override
              public void call(Boolean ruleKnown) {
                  if(!ruleKnown) {
                      showRuleDialog();
                  }
              }
          }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  TLog.e(TAG, "check auto guide error : " + throwable.getMessage());
                  TLog.printStackTrace(throwable);
              }
          });
        subscriptions.add(subscription);
        startNoonRefreshTimer();

        StatRecorder.recordEvent("path_ranking", "ranking_page_display");
    }

    private void startNoonRefreshTimer() {
        // The first tick comes after 10 seconds and the rest every 10 seconds. Most ticks are
        // dropped by the filter below.
        Subscription subscription = Observable.interval(10, 10, TimeUnit.SECONDS)
                                              .filter(new Func1<Long, Boolean>() {
                                                  @Override
                                                  public Boolean call(Long tick) {
                                                      // Only the current tab is refreshed; while the
                                                      // history tab is selected, every tick is dropped.
                                                      if(radioGroup.getCheckedRadioButtonId() != R.id.ranking_current_rb) return false;

                                                      // A missing key gives 0, the epoch, so today's noon
                                                      // counts as after the last check and the first tick
                                                      // after noon reloads.
                                                      long lastCheckTimeInMillis = PrefUtil.getKeyLong("KEY_LAST_CHECK_RANK_TIME", 0L);
                                                      Calendar lastCheckTime = Calendar.getInstance();
                                                      lastCheckTime.setTimeInMillis(lastCheckTimeInMillis);

                                                      long currentTimeInMills = ServerTimeManager.getInst().currentTimeMillis();
                                                      Calendar currentTime = Calendar.getInstance();
                                                      currentTime.setTimeInMillis(currentTimeInMills);

                                                      // Noon of the server time's day, in the device's
                                                      // default time zone. Milliseconds are not cleared,
                                                      // so they carry over from the server time.
                                                      Calendar noonTime = Calendar.getInstance();
                                                      noonTime.setTimeInMillis(currentTimeInMills);
                                                      noonTime.set(Calendar.HOUR_OF_DAY, 12);
                                                      noonTime.set(Calendar.MINUTE, 0);
                                                      noonTime.set(Calendar.SECOND, 0);

                                                      // For example, a last fetch at 11:58 and a server
                                                      // time of 12:00:05 put noon between them, so the
                                                      // tick passes. Once the reload stores a time after
                                                      // noon, the check fails until the next day's noon.
                                                      // If the fetch fails, the stored time is not updated
                                                      // and later ticks keep retrying.
                                                      if(currentTime.after(noonTime) && noonTime.after(lastCheckTime)) {
                                                          return true;
                                                      }

                                                      return false;
                                                  }
                                              })
                                              .subscribe(new Action1<Long>() {
                                                  @Override
                                                  public void call(Long tick) {
                                                      TLog.i(TAG, "time walk through 12 o'clock");
                                                      loadRankingInfo(true);
                                                  }
                                              }, new Action1<Throwable>() {
                                                  @Override
                                                  public void call(Throwable throwable) {

                                                  }
                                              });

        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Stops pending fetches, the noon timer and the dialog auto-close, so their callbacks no
        // longer reach this activity's views or fragment manager.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Called from the tab listener; it fetches only when no page is cached.
     */
    final void showCurrentRanking() {
        loadRankingInfo(false);
    }

    private void loadRankingInfo(boolean forceRefresh) {
        // Recorded on every call, including cache hits and noon reloads.
        StatRecorder.recordEvent("path_ranking", "ranking_sub_current_display");

        if(forceRefresh) {
            rankingInfo = null;
        }
        if (rankingInfo == null) {
            // Without a forced refresh, this branch runs only when nothing is cached yet.
            Subscription subscription = repository.fetchCurrentRank()
                .doOnNext(new Action1<RankPageData>() {
                    @Override
                    public void call(RankPageData pageData) {
                        // The check time is saved only when a page is emitted, before it is handed
                        // to the main thread, so the noon timer's comparison uses the time of the
                        // last successful fetch.
                        PrefUtil.setKey("KEY_LAST_CHECK_RANK_TIME", ServerTimeManager.getInst().currentTimeMillis());
                    }
                })
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RankPageData>() {
                               @Override
                               public void call(RankPageData pageData) {
                                   // If fetches overlap, the page delivered last replaces the
                                   // cache.
                                   rankingInfo = pageData;
                                   showRankingInfo(rankingInfo);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   TLog.e(TAG, "load rank info error : " + throwable.getMessage());
                                   TLog.printStackTrace(throwable);
                               }
                           });
            subscriptions.add(subscription);
        } else {
            showRankingInfo(rankingInfo);
        }
    }

    private void showRankingInfo(RankPageData pageData) {
        // The history tab stays disabled until the current page reports that it is finished.
        historyRadioButton.setEnabled(pageData.isFinished());

        CurrentRankingFragment fragment = CurrentRankingFragment.newInstance(pageData.getItems());
        updateTimeView.setText(String.format(Locale.CHINA, "榜单更新时间：%s", pageData.getUpdateTime()));
        // commitAllowingStateLoss lets the replace go ahead even after state is saved, at the risk
        // of the change being lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();

        // The page's update-time string doubles as a preference key, defaulting to true, so the
        // reward dialog is offered once for each distinct update time.
        boolean showTopRewardDialog = PrefUtil.getKeyBoolean(pageData.getUpdateTime(), true);
        boolean shouldShowReward = PrefUtil.getKeyBoolean("PREF_KEY_RULE_KNOWN", false);
        // Both must hold. While the rules are unacknowledged the key stays untouched, so onKnown
        // in showRuleDialog can show the reward later by calling this method again.
        if(showTopRewardDialog && shouldShowReward) { // show reward info
            // The flag is cleared before the reward is checked, so a page with a null reward also
            // uses up its one showing.
            PrefUtil.setKey(pageData.getUpdateTime(), false);
            if(pageData.getReward() != null) {
                TopRewardDialog dialog = TopRewardDialog.newInstance(pageData.getReward());
                getSupportFragmentManager().beginTransaction().add(dialog, "TopRewardDialog").commitAllowingStateLoss();

                // Auto-dismiss after three seconds; the dialog is removed only if it is still
                // found by its tag and is still added.
                Subscription subscription = Observable.timer(3, TimeUnit.SECONDS)
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long aLong) {
                                   Fragment topRewardDialog = getSupportFragmentManager().findFragmentByTag("TopRewardDialog");
                                   if(topRewardDialog != null && topRewardDialog.isAdded()) {
                                       getSupportFragmentManager().beginTransaction().remove(topRewardDialog).commitAllowingStateLoss();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {

                               }
                           });
                subscriptions.add(subscription);
            }
        }
    }

    final void showHistoryRanking() {
        // A new HistoryRankingFragment is created on each selection; no history data is cached
        // here.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new HistoryRankingFragment()).commitAllowingStateLoss();
        StatRecorder.recordEvent("path_ranking", "ranking_sub_history_display");
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, RankingActivity.class);
        // Contexts outside an activity need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Application || context instanceof Service) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void onBackIconClick(View view) {
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        onBackPressed();
    }

    public void onSelfRankingClick(View view) {
        StatRecorder.recordEvent("path_ranking", "ranking_self_info_clk");
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        SelfRewardInfoDialog dialog = new SelfRewardInfoDialog();
        // A new dialog instance is added on each click.
        getSupportFragmentManager().beginTransaction().add(dialog, "SelfRewardInfoDialog").commitAllowingStateLoss();
    }

    public void onStartPlayClick(View view) {
        StatRecorder.recordEvent("path_ranking", "ranking_page_join_clk");
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        BaseUtil.getExtraInfo("event_start_tab_activity");
    }

    public void onRuleBtnClk(View view) {
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        showRuleDialog();
    }

    /**
     * Each call adds a new dialog. Acknowledging it stores the flag and redraws any cached page,
     * which lets a pending top-reward dialog appear.
     */
    private void showRuleDialog() {
        RuleDialogFragment fragment = new RuleDialogFragment();
        fragment.setListener(new RuleDialogFragment.OnKnownListener() {
            @Override
            public void onKnown() {
                PrefUtil.setKey("PREF_KEY_RULE_KNOWN", true);
                // When the rules are acknowledged before the first fetch finishes, nothing is
                // redrawn here; the fetch's own showRankingInfo will then find the flag set.
                if(rankingInfo != null) {
                    showRankingInfo(rankingInfo);
                }
            }
        });
        getSupportFragmentManager().beginTransaction().add(fragment, "RuleDialogFragment").commitAllowingStateLoss();
    }
}
