/*
 * Shows the result of a ranking drawing attempt and sets up the buttons for what the player can do
 * next. start packs the material id, the progress and the story-line flag into an Intent, and
 * onCreate reads them back. onCreate fills the hint image, the text and two buttons through
 * refreshResultView, and when progress has reached 1 it submits the finished painting on an IO
 * thread with retries. The listener classes RankResultActivity$3 to $7 read drawProgress or call
 * showAdThenGoHome on this activity. onDestroy releases the ad helper and any pending
 * subscription.
 */
package com.game.matrix_pixelmoney.ranking.rankhint;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.game.matrix_pixelmoney.commercial.AdHintChecker;
import com.game.matrix_pixelmoney.ranking.list.RankRepository;
import com.game.matrix_pixelmoney.ranking.api.SignResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RankResultActivity extends BaseAppCompatActivity
{

    /**
     * These extra keys are shared by start and onCreate, so both sides must use the same names.
     */
    private static final String KEY_MATERIAL_ID = "KEY_MATERIAL_ID";
    private static final String KEY_DRAW_PROGRESS = "KEY_DRAW_PROGRESS";
    private static final String KEY_IS_STORY_LINE = "KEY_IS_STORY_LINE";

    private ImageView hintImage;
    private TextView hintText;
    private ImageView topButton;
    private ImageView bottomButton;

    private FullScreenVideoAdHelper fullScreenAdHelper;
    private String materialId;
    private boolean isStoryLine;
    /**
     * Package-private so that RankResultActivity$3 can read it. A value of 1 or more means the
     * drawing is complete.
     */
    float drawProgress;
    /**
     * Holds the submit request so that onDestroy can unsubscribe it if the activity goes away
     * first.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static void start(Context context, String materialId, float progress, boolean isStoryLine) {
        Intent intent =new Intent(context, RankResultActivity.class);
        intent.putExtra(KEY_MATERIAL_ID, materialId);
        intent.putExtra(KEY_DRAW_PROGRESS, progress);
        intent.putExtra(KEY_IS_STORY_LINE, isStoryLine);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so callers that pass an application or a service get the flag
        // added.
        if (context instanceof Application || context instanceof Service) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ranking_result_layout);
        hintImage = findViewById(R.id.result_hint_iv);
        hintText = findViewById(R.id.result_hint_tv);
        topButton = findViewById(R.id.top_btn);
        bottomButton = findViewById(R.id.bottom_btn);
        // Defaults to 0 when the extra is missing, which shows the unfinished layout.
        drawProgress = getIntent().getFloatExtra(KEY_DRAW_PROGRESS, 0);
        materialId = getIntent().getStringExtra(KEY_MATERIAL_ID);
        isStoryLine = getIntent().getBooleanExtra(KEY_IS_STORY_LINE, false);
        TLog.i(TAG, "progress %.2f isStoreLine %b", drawProgress, isStoryLine);
        refreshResultView(drawProgress);
        // Only finished drawings are reported to the repository. An unfinished one just shows the
        // result screen.
        if (drawProgress >= 1f) {
            // retry(3) resubscribes up to three more times on error before the error action logs
            // it. No observeOn is applied here, and both callbacks only log.
            Subscription subscription = RankRepository.submitPaintFinish(materialId).subscribeOn(Schedulers.io()).retry(3).subscribe(new Action1<SignResponse>() {
                @Override
                public void call(SignResponse response) {
                    TLog.i(TAG, "mark level done: %s with %b",materialId, response.isRes());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    TLog.i(TAG, "mark level done error : " + throwable.getMessage());
                    TLog.printStackTrace(throwable);
                }
            });
            subscriptions.add(subscription);
        }
        // The gashapon entrance is wired for both outcomes, and its listener picks the statistics
        // event from drawProgress.
        findViewById(R.id.gashapon_entrance).setOnClickListener(new RankResultActivity$3(this));

    }

    private void refreshResultView(float drawProgress) {
        // For example, a progress of 1.0 or more counts as done, while 0.45 is not done and shows
        // 45 in the hint text.
        boolean isDone = drawProgress >= 1f;
        if (isDone) {
            StatRecorder.recordEvent("path_ranking", "rank_done_page_display");
        } else {
            StatRecorder.recordEvent("path_ranking", "rank_fail_page_display");
        }
        hintImage.setImageResource(isDone ? R.drawable.ranking_result_done_hint : R.drawable.ranking_result_error_hint);
        if (isDone) {
            hintText.setText("当前完成作品数+1");
        } else {
            // The int cast truncates, so 0.999 prints 99, and %% puts a literal percent sign after
            // the number.
            hintText.setText(String.format(Locale.CHINA, "当前作品只完成%d%%\n继续完成才能打榜成功哦", (int) (this.drawProgress * 100)));
        }

        // When done, the top button opens the tool store and the bottom one goes home through the
        // ad. When not done, the top button finishes this screen and the bottom one also goes
        // through the ad.
        if (isDone) {
            topButton.setImageResource(R.drawable.ranking_goto_tool);
            topButton.setOnClickListener(new RankResultActivity$4(this));
        } else {
            topButton.setImageResource(R.drawable.ranking_continue_btn);
            topButton.setOnClickListener(new RankResultActivity$5(this));
        }
        if (isDone) {
            bottomButton.setImageResource(R.drawable.ranking_goto_home);
            bottomButton.setOnClickListener(new RankResultActivity$6(this));
        } else {
            bottomButton.setImageResource(R.drawable.ranking_no_thanks);
            bottomButton.setOnClickListener(new RankResultActivity$7(this));
        }
    }

    /**
     * Creates a new ad helper on each call and stores it in the field that onDestroy releases. The
     * ad starts only after AdHintChecker reports that its hint was displayed.
     */
    final void showAdThenGoHome() {
        fullScreenAdHelper = new FullScreenVideoAdHelper(this, Constants.AD_RANK_RESULT_BACK_HOME_TU);
        fullScreenAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List params) {
                closeDrawAndFinish();
            }

            @Override
            public void onVideoFull(View view, List params) {
                closeDrawAndFinish();
            }

            @Override
            public void onVideoFailed(View view, List params) {

            }
        });
        // showAdThenGoHome returns at once, and the rest of the flow runs from these callbacks.
        AdHintChecker.showHintIfNeeded(fullScreenAdHelper.getTu(), this, new AdHintChecker.HintDisplayedListener() {
            @Override
            public void onHintDisplayed() {
                fullScreenAdHelper.startShowAD(null, null);
            }
        });
    }

    /**
     * Posts a close_drawActivity message on the default EventBus for any subscriber, then finishes
     * this screen.
     */
    private void closeDrawAndFinish() {
        EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
        finish();
        BaseUtil.getExtraInfo("event_start_tab_activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null when no ad flow was started, so the helper is released only if
        // showAdThenGoHome ran.
        if (fullScreenAdHelper != null) {
            fullScreenAdHelper.onDestroy();
            fullScreenAdHelper = null;
        }
        // clear unsubscribes the pending submit but leaves the composite usable.
        subscriptions.clear();
    }

}
