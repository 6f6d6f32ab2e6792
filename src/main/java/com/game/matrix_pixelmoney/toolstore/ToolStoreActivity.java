/*
 * Shows a tool store screen: a four-column grid of owned prop counts, an extreme-tool view, four
 * auto-tool views and a horizontally paged list of normal tools. Owned counts are built off the
 * main thread and diffed into the grid on the main thread, and every prop grant calls loadTools
 * again to refresh them. Tapping a tool opens the got dialog once its progress equals its maximum;
 * otherwise it plays a reward video, and closing that video either opens the dialog or advances
 * progress through applyTool. A prop type from the launch intent opens an extra got dialog after
 * each load until it is claimed.
 */
package com.game.matrix_pixelmoney.toolstore;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.game.matrix_pixelmoney.toolstore.widget.AutoToolItemView;
import com.game.matrix_pixelmoney.toolstore.widget.ExtremeToolView;
import com.game.matrix_pixelmoney.toolstore.widget.owned.OwnedToolsAdapter;
import com.game.matrix_pixelmoney.toolstore.widget.owned.data.ToolModelFactory;
import com.game.matrix_pixelmoney.toolstore.widget.owned.model.ToolModel;
import com.game.matrix_pixelmoney.toolstore.widget.tool.Tool;
import com.game.matrix_pixelmoney.toolstore.widget.tool.ToolActionListener;
import com.game.matrix_pixelmoney.toolstore.widget.tool.ToolAdapter;
import com.game.matrix_pixelmoney.toolstore.widget.tool.ToolHelper;
import com.game.matrix_pixelmoney.toolstore.widget.view.CircleIndicator;
import com.game.matrix_pixelmoney.toolstore.widget.view.SpaceItemDecoration;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subscriptions.CompositeSubscription;

public class ToolStoreActivity extends BaseAppCompatActivity implements ToolActionListener {

    private RecyclerView ownedToolsRecycler;
    private OwnedToolsAdapter ownedToolsAdapter;

    private ExtremeToolView extremeToolView;
    private AutoToolItemView autoToolOne;
    private AutoToolItemView autoToolTwo;
    private AutoToolItemView autoToolFour;
    private AutoToolItemView autoToolEight;

    private RecyclerView normalToolsRecycler;
    private ToolAdapter normalToolsAdapter;
    private PagerSnapHelper pagerSnapHelper;

    /**
     * Null while no reward video is pending. onItemClick creates it for the tapped tool's ad type,
     * and every video outcome and onDestroy release it.
     */
    private RewardVideoAdHelper rewardVideoAdHelper;

    /**
     * Prop type from the intent, where -1 means none. While it is set, each completed load reopens
     * the extra got dialog, and only claiming that dialog resets it.
     */
    private int selectedPropId = -1;

    /**
     * Holds the load subscriptions. onDestroy clears them, which unsubscribes them so late results
     * are dropped.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.changeStatusBarV2(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_store);

        ownedToolsRecycler = (RecyclerView) findViewById(R.id.owned_tools_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        ownedToolsRecycler.setLayoutManager(gridLayoutManager);
        ownedToolsRecycler.addItemDecoration(new SpaceItemDecoration(4));
        ownedToolsAdapter = new OwnedToolsAdapter();
        ownedToolsRecycler.setAdapter(ownedToolsAdapter);

        extremeToolView = (ExtremeToolView) findViewById(R.id.extreme_tool_view);
        autoToolOne = (AutoToolItemView) findViewById(R.id.auto_tool_one);
        autoToolTwo = (AutoToolItemView) findViewById(R.id.auto_tool_two);
        autoToolFour = (AutoToolItemView) findViewById(R.id.auto_tool_four);
        autoToolEight = (AutoToolItemView) findViewById(R.id.auto_tool_eight);

        normalToolsRecycler = (RecyclerView) findViewById(R.id.normal_tools_rv);
        normalToolsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // bindNormalTools attaches the indicator to this same snap helper, so the helper must
        // exist before that call.
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(normalToolsRecycler);
        normalToolsAdapter = new ToolAdapter();
        normalToolsAdapter.setListener(this);
        normalToolsRecycler.setAdapter(normalToolsAdapter);

        // startToolStore always writes this extra, passing -1 from the one-argument overload.
        selectedPropId = getIntent().getIntExtra("KEY_EXTRA_PROP", -1);

        // loadTools only schedules work, so the bind calls below run first and any extra dialog
        // waits for the models to arrive.
        loadTools();
        bindExtremeTool();
        bindAutoTools();
        bindNormalTools();

        StatRecorder.recordEvent("path_props", "tool_page_display");
    }

    private void loadTools() {
        // defer postpones createToolModels until subscription, so it runs on the
        // BackgroundExecutor.postui() scheduler. Results arrive on the main thread, where the
        // adapter is changed.
        Subscription subscription = Observable.defer(new Func0<Observable<List<ToolModel>>>() {
            @Override
            public Observable<List<ToolModel>> call() {
                return loadToolModels();
            }

            private Observable<List<ToolModel>> loadToolModels() {
                List<ToolModel> toolModelList = ToolModelFactory.createToolModels();
                return Observable.just(toolModelList);
            }
        }).subscribeOn(BackgroundExecutor.postui()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                applyToolModels((List<ToolModel>) o);
            }

            private void applyToolModels(final List<ToolModel> models) {
                TLog.i(TAG, "load tool model size %d", models.size());
                // The old list is read before setModels so the diff compares previous and new
                // contents. Example: old [type 2 count 1] and new [type 2 count 3] count as the
                // same item with changed contents, so only position 0 is rebound.
                final List<ToolModel> oldModels = ownedToolsAdapter.getModels();
                ownedToolsAdapter.setModels(models);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return oldModels.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return models.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        ToolModel oldModel = oldModels.get(oldItemPosition);
                        ToolModel newModel = models.get(newItemPosition);
                        // Identity is the type, and contents compare only counts, so a change to
                        // any other field alone rebinds nothing.
                        return oldModel.getType() == newModel.getType();
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        ToolModel oldModel = oldModels.get(oldItemPosition);
                        ToolModel newModel = models.get(newItemPosition);
                        return oldModel.getCount() == newModel.getCount();
                    }
                }, true);
                diffResult.dispatchUpdatesTo(ownedToolsAdapter);
                // Runs after every successful load, including reloads from applyTool, until the
                // intent prop is claimed.
                if (selectedPropId != -1) {
                    showExtraToolGotDialog(Tool.createByType(selectedPropId));
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                logLoadError(throwable);
            }

            private void logLoadError(Throwable throwable) {
                TLog.e(TAG, "load tools error : %s", throwable.getMessage());
                TLog.printStackTrace(throwable);
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * On claim it grants one prop of the captured tool's type, not of the dialog's argument. It
     * clears selectedPropId before reloading, since that reload would otherwise reopen this
     * dialog.
     */
    private void showExtraToolGotDialog(final Tool tool) {
        ToolGotDialogFragment dialogFragment = ToolGotDialogFragment.newInstance(tool);
        dialogFragment.setListener(new ToolGotDialogFragment.ToolGotListener() {
            @Override
            public void onToolGot(Tool gotTool) {
                StatRecorder.recordEvent("path_props", "tool_page_match_reward_got_clk");
                GamePropsCountHelper.getInstance().sendProp(tool.getType(), 1);
                selectedPropId = -1;
                loadTools();
            }
        });
        // commitAllowingStateLoss lets the dialog be added from the async load callback even after
        // state was saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "ExtraToolGotDialogFragment").commitAllowingStateLoss();
        StatRecorder.recordEvent("path_props", "tool_page_match_reward_dlg_display");
    }

    private void bindExtremeTool() {
        Tool tool = ToolHelper.createDefaultTool();
        extremeToolView.bind(tool, this);
    }

    private void bindAutoTools() {
        autoToolOne.bind(ToolHelper.createToolByType(1), this);
        autoToolTwo.bind(ToolHelper.createToolByType(2), this);
        autoToolFour.bind(ToolHelper.createToolByType(4), this);
        autoToolEight.bind(ToolHelper.createToolByType(8), this);
    }

    private void bindNormalTools() {
        List<Tool> toolList = ToolHelper.getAllTools();
        normalToolsAdapter.setTools(toolList);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.circle_indicator);
        // The indicator follows the same recycler and snap helper as the paged list.
        indicator.attachTo(normalToolsRecycler, pagerSnapHelper);
    }

    public static void startToolStore(Context context) {
        startToolStore(context, -1);
    }

    /**
     * A null context is ignored. Service and Application contexts have no activity task, so
     * FLAG_ACTIVITY_NEW_TASK is added for them; other contexts start without it.
     */
    public static void startToolStore(Context context, int propType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ToolStoreActivity.class);
        intent.putExtra("KEY_EXTRA_PROP", propType);
        if (context instanceof Service || context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void onBackIconClick(View view) {
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        onBackPressed();
    }

    /**
     * findFirstVisibleItemPosition gives -1 for an empty list and 0 at the start, and both leave
     * the list in place; from position 3 it scrolls to 2.
     */
    public void onLeftArrowClk(View view) {
        StatRecorder.recordEvent("path_props", "tool_page_left_arrow_clk");
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        LinearLayoutManager layoutManager = (LinearLayoutManager) normalToolsRecycler.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        if (firstItem > 0) {
            normalToolsRecycler.smoothScrollToPosition(firstItem - 1);
        }
    }

    /**
     * With 5 tools, a first visible item of 2 scrolls to 3, but 4 stays because 4 is not below 5 -
     * 1. An empty list gives -1 < -1, so nothing scrolls.
     */
    public void onRightArrowClk(View view) {
        StatRecorder.recordEvent("path_props", "tool_page_right_arrow_clk");
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        LinearLayoutManager layoutManager = (LinearLayoutManager) normalToolsRecycler.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        if (firstItem < normalToolsAdapter.getItemCount() - 1) {
            normalToolsRecycler.smoothScrollToPosition(firstItem + 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
        releaseRewardAd();
    }

    /**
     * The title is the first space-separated word of the tool title plus a fixed suffix, so "Magic
     * Pen" gives "Magic" and the suffix. Any exception, such as one from a null title, is logged
     * and leaves the title empty, and the page still opens.
     */
    @Override
    public void onActionClick(Tool tool) {
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        String title = "";
        try {
            title = tool.getTitle().split(" ")[0] + "\u6548\u679c\u6f14\u793a";
        } catch (Exception e) {
            TLog.e(TAG, "pares tool name error : " + e.getMessage());
            TLog.printStackTrace(e);
        }
        PixelPaintExpEntry.launchWebActivity(tool.getVideoUrl(), title);
        StatRecorder.record("path_props", "tool_page_help_clk", tool.getVideoUrl());
    }

    /**
     * Example with maxCount 2: progress 0 becomes 1, then 2. At 2 the next tap opens the dialog,
     * and claiming it lands here in the else branch, which resets progress to 0 and grants one
     * prop. A tool with maxCount 1 always takes the grant branch.
     */
    private void applyTool(Tool tool) {
        int maxCount = tool.getMaxCount();
        int progress = tool.getProgress();
        int toolGotCount = 0;
        boolean needConsume = false;
        // Multi-step tools advance their progress; otherwise progress resets and the prop is granted.
        if (maxCount > 1 && progress < maxCount) {
            toolGotCount = progress + 1;
        } else {
            needConsume = true;
        }
        tool.setProgress(toolGotCount);
        if (needConsume) {
            GamePropsCountHelper.getInstance().sendProp(tool.getType(), 1);
        }
        // Only type 5 and types 7 to 10 rebind a view to show the new progress; normal-list items
        // are not refreshed here.
        switch (tool.getType()) {
            case 5:
                extremeToolView.bind(tool, this);
                break;
            case 7:
                autoToolOne.bind(tool, this);
                break;
            case 8:
                autoToolTwo.bind(tool, this);
                break;
            case 9:
                autoToolFour.bind(tool, this);
                break;
            case 10:
                autoToolEight.bind(tool, this);
                break;
        }
        // Reloads the owned counts so the grid shows any prop just granted.
        loadTools();
    }

    /**
     * The listener applies the tool the dialog passes back, which shadows the captured one.
     */
    private void showToolGotDialog(final Tool tool) {
        ToolGotDialogFragment dialogFragment = ToolGotDialogFragment.newInstance(tool);
        dialogFragment.setListener(new ToolGotDialogFragment.ToolGotListener() {
            @Override
            public void onToolGot(Tool tool) {
                applyTool(tool);
            }
        });
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "ToolGotDialogFragment").commitAllowingStateLoss();
    }

    /**
     * A tool at its maximum opens the got dialog with no ad; otherwise a reward video plays. The
     * helper and its callback are made only when none exists, so while one is alive a tap reuses
     * it, and the callback still refers to the tool of the tap that created it.
     */
    @Override
    public void onItemClick(View view, final Tool tool) {
        recordToolPlay(tool);
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        if (tool.getProgress() == tool.getMaxCount()) {
            showToolGotDialog(tool);
        } else {
            if (rewardVideoAdHelper == null) {
                rewardVideoAdHelper = new RewardVideoAdHelper(this, tool.getAdType());
                rewardVideoAdHelper.setCallback(new IVideoRewardCallback() {
                    @Override
                    public void onVideoClosed(View view, List rewardList) {
                        // After the video, a single-step tool opens the dialog and a multi-step
                        // tool advances through applyTool.
                        if (tool.getMaxCount() == 1) {
                            showToolGotDialog(tool);
                        } else {
                            applyTool(tool);
                        }
                        // Closed, failed and full outcomes all release the helper, so the next tap
                        // builds a new one with that tool's ad type.
                        releaseRewardAd();
                    }

                    @Override
                    public void onVideoFailed(View view, List rewardList) {
                        releaseRewardAd();
                    }

                    @Override
                    public void onVideoFull(View view, List rewardList) {
                        releaseRewardAd();
                    }
                });
            }
            rewardVideoAdHelper.startRewardAD(view, null);
        }
    }

    /**
     * Types 0 to 4 use the tool title as the event name, while 5 and 7 to 10 record a fixed event
     * with the current progress; other types record nothing.
     */
    private void recordToolPlay(Tool tool) {
        switch (tool.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                StatRecorder.recordEvent("path_props", tool.getTitle());
                break;
            case 5:
                StatRecorder.record("path_props", "sbml_play_clk", tool.getProgress());
                break;
            case 7:
                StatRecorder.record("path_props", "auto_pen_1_play_clk", tool.getProgress());
                break;
            case 8:
                StatRecorder.record("path_props", "auto_pen_2_play_clk", tool.getProgress());
                break;
            case 9:
                StatRecorder.record("path_props", "auto_pen_4_play_clk", tool.getProgress());
                break;
            case 10:
                StatRecorder.record("path_props", "auto_pen_8_play_clk", tool.getProgress());
                break;
        }
    }

    /**
     * The null check lets onDestroy call this after a video callback has already released the
     * helper.
     */
    private void releaseRewardAd() {
        if (rewardVideoAdHelper != null) {
            rewardVideoAdHelper.onDestroy();
            rewardVideoAdHelper = null;
        }
    }

}
