/*
 * Shows a full-screen-width progress bar with milestone nodes, each an icon that is dimmed until
 * progress reaches its threshold, plus a percentage popup that slides along the bar. When a node
 * is reached and its preference key still holds 0, setProgress shows the node's prompt and makes
 * its icon clickable. A click opens a reward dialog, and its double button starts a reward video
 * through RewardVideoAdHelper. When the video closes or completes, claimReward grants the prop,
 * stores a nonzero preference value so the prompt stays hidden, and notifies the refresh callback.
 * The material id from setMaterialId is part of each preference key, so it should be set before
 * setProgress is called.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class NodeProgressBar extends RelativeLayout {
    /**
     * Prefix of the preference key "PROPERTY_REWARD_<materialId>_<type>". The key reads 0 by
     * default, meaning unclaimed, and claimReward stores View.GONE in it once the reward is
     * claimed.
     */
    public static final String PROPERTY = "PROPERTY_REWARD";

    /**
     * Alpha for icons of nodes not yet reached, roughly half of the full 255.
     */
    private static final int ALPHA_VALUE = 122;

    public static final String TAG = "NodeProgressBar";
    /**
     * Progress fractions at which each node counts as reached. Every loop runs over this array's
     * length, so the arrays passed to setStyle need at least this many entries.
     */
    float[] mNodeProgress = new float[]{0.2f, 0.5f, 0.75f};

    /**
     * Prop type per node index. It is shown in the dialog, used in the preference key, and sent as
     * the first element of the ad callback list.
     */
    int[] mNodePropertyType = new int[]{0, 1, 4};

    private int[] mPropertiesResId =
            new int[]{R.drawable.progress_prop_penqiang, R.drawable.progress_prop_mofabang, R.drawable.progress_prop_youqitong};


    Context mContext;

    private ProgressBar mProgressbar;
    private FrameLayout progressLayout;

    private TextView mProgressPopup;

    /**
     * Node icons keyed by node index, filled by initWidget and read by setProgress and
     * claimReward.
     */
    private SparseArray<ImageView> mNodes;

    /**
     * Prompt views keyed by node index; each is visible only while that node's reward is
     * claimable.
     */
    private SparseArray<View> mPrompts;

    private IOnRefreshCallback mRefreshCallback;

    /**
     * Created in the constructor and nulled on detach, after which playInDrawingIncentiveAd does
     * nothing.
     */
    private RewardVideoAdHelper mAdHelper;

    private String mMaterialId;

    public NodeProgressBar(Context context) {
        this(context, null);
    }

    public NodeProgressBar(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public NodeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mNodes = new SparseArray<>();
        mPrompts = new SparseArray<>();
        mAdHelper = new RewardVideoAdHelper(mContext, Constants.AD_IN_DRAW_TOOL_GO_TU);
        initWidget();
    }

    /**
     * Swaps the type and icon arrays and rebuilds the views. The old bar and popup are removed
     * first so they are not stacked under the new ones, and re-putting the same indices replaces
     * the entries in mNodes and mPrompts.
     */
    public void setStyle(int[] nodePropertyType, int[] propertiesResId) {
        mNodePropertyType = nodePropertyType;
        mPropertiesResId = propertiesResId;
        removeView(progressLayout);
        removeView(mProgressPopup);
        initWidget();
    }

    /**
     * 初始化
     */
    private void initWidget() {
        // Clipping is turned off so the popup, which is translated upward, and the node icons can
        // draw outside this layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        progressLayout = (FrameLayout) inflate(mContext, R.layout.view_draw_progress, null);
        mProgressbar = progressLayout.findViewById(R.id.progress_bar_drawing);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressLayout.setLayoutParams(params);
        addView(progressLayout);
        // Width is forced to the screen width after addView, so the pixel offsets computed from
        // widthPixels for the nodes and the popup line up with the bar.
        progressLayout.getLayoutParams().width = DensityUtil.getDisplayMetrics().widthPixels;
        for (int i = 0; i < mNodeProgress.length; i++) {
            LinearLayout nodeLayout = (LinearLayout) inflate(mContext, R.layout.view_draw_progress_node, null);
            // Tags the node layout with its index.
            nodeLayout.setTag(i);

            View promptView = nodeLayout.findViewById(R.id.view_claim_prompt);
            promptView.setVisibility(View.GONE);
            ImageView img = nodeLayout.findViewById(R.id.img_node);
            img.setImageResource(mPropertiesResId[i]);
            // Every node starts dimmed; setProgress raises the alpha to 255 once the node is
            // reached.
            img.setImageAlpha(ALPHA_VALUE);

            // Nodes are spaced evenly rather than at their mNodeProgress fractions. With 3 nodes
            // on a 1080 px screen the gap is 270, so the nodes sit at 270, 540 and 810 px, each
            // shifted left by 15dp.
            int width = DensityUtil.getDisplayMetrics().widthPixels / (mNodeProgress.length + 1);
            nodeLayout.setTranslationX(width * (i + 1) - DensityUtil.dp2px(15));
            nodeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            progressLayout.addView(nodeLayout);

            mNodes.put(i, img);
            mPrompts.put(i, promptView);
        }

        mProgressPopup = (TextView) View.inflate(mContext, R.layout.view_progress_popup, null);
        mProgressPopup.setBackgroundResource(R.drawable.progress_bg_left);
        mProgressPopup.setText(String.format("%1$d%%", 0));
        // The offset is half the node height plus 1.5dp, minus the popup height. This moves the
        // popup so its bottom edge lies 1.5dp below the vertical middle of the node row.
        int dy = mContext.getResources().getDimensionPixelSize(R.dimen.progress_node_height) / 2 + DensityUtil.dp2px(1.5f) - mContext.getResources().getDimensionPixelSize(R.dimen.progress_popup_height);
        mProgressPopup.setTranslationY(dy);
        RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProgressPopup.setLayoutParams(popupParams);
        addView(mProgressPopup);
    }

    /**
     * Receives the node's ImageView from setProgress, so the icon itself becomes the clickable
     * target.
     */
    private void setOnClickProperty(View nodeLayout, int position) {
        TLog.i(NodeProgressBar.class, "nodeLayout = [%s] position  = [%s]", nodeLayout, position);
        nodeLayout.setOnClickListener(new PropertyClickListener(this, position));
    }

    private static class PropertyClickListener implements View.OnClickListener {

        final NodeProgressBar nodeProgressBar;
        final int position;

        PropertyClickListener(NodeProgressBar nodeProgressBar, int position) {
            this.nodeProgressBar = nodeProgressBar;
            this.position = position;
        }

        @Override
        public void onClick(View propertyView) {
            TLog.i(TAG, "propertyView = %s position = [%s]", propertyView, position);
            // Records the threshold fraction of the clicked node, not its index.
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_milestone", nodeProgressBar.mNodeProgress[position]);
            nodeProgressBar.doGotTool(propertyView, position);
        }
    }

    /**
     * Does nothing when the view is null. Otherwise it opens the reward dialog with the node's
     * prop type, the award count for type 103, and a listener that holds the node index.
     */
    final void doGotTool(View view, int position) {
        TLog.i(TAG, "doGotTool position [%d]", position);
        if (view != null) {
            DialogManager.showRewardPropertyDialog2(ContextUtil.getActivityFromView(NodeProgressBar.this),
                    mNodePropertyType[position], GamePropsCountHelper.getInstance().getAwardCount(103),
                    new NodeProgressBar.RewardDialogClickListener(this, position));
        }
    }


    /**
     * Takes progress as a fraction from 0 to 1, and a node is reached when progress >= its
     * threshold. For example, 0.5 lights nodes 0 and 1, but only a reached node whose preference
     * key still reads 0 gets a visible prompt and a click listener.
     */
    public void setProgress(final float progress) {

        if (mNodes != null && mPrompts != null) {
            for (int i = 0; i < mNodeProgress.length; i++) {
                final ImageView node = mNodes.get(i);
                node.setImageAlpha(progress >= mNodeProgress[i] ? 255 : ALPHA_VALUE);
                boolean showPrompt = (progress >= mNodeProgress[i]) && PrefUtil.getKeyInt(String.format("%s_%s_%s", PROPERTY, mMaterialId, mNodePropertyType[i]), 0) == 0;
                mPrompts.get(i).setVisibility((showPrompt ? View.VISIBLE : View.GONE));
                if (showPrompt) {
                    setOnClickProperty(node, i);
                }
            }
        }
        // The fraction is scaled to a whole percentage and truncated, so 0.567 becomes 56 for both
        // the bar and the text.
        mProgressbar.setProgress((int) (progress * 100));
        mProgressPopup.setBackgroundResource(getPopupBackgroundRes(progress));
        mProgressPopup.setText(String.format("%1$d%%", (int) (progress * 100)));
        // The popup's horizontal position is applied in a posted runnable on this view's message
        // queue.
        post(new Runnable() {
            @Override
            public void run() {
                mProgressPopup.setTranslationX(getTranslateX(progress));
            }
        });
    }

    /**
     * The edge threshold is half the popup width as a fraction of the screen. With a 200 px popup
     * on 1080 px it is about 0.093, so progress below that uses the left background, above about
     * 0.907 the right one, and in between the centered one.
     */
    private int getPopupBackgroundRes(float progress) {
        int resId = R.drawable.progress_bg_left;
        int screenWidth = DensityUtil.getDisplayMetrics().widthPixels;
        int popupWidth = mContext.getResources().getDimensionPixelSize(R.dimen.progress_popup_width);
        float position = popupWidth / 2f / screenWidth;
        if (progress < position) {
            resId = R.drawable.progress_bg_left;
        } else if (progress > 1 - position) {
            resId = R.drawable.progress_bg_right;
        } else {
            resId = R.drawable.progress_bg;
        }

        return resId;
    }

    /**
     * Returns the popup's x offset from the progress point. With a 1080 px screen and a 200 px
     * popup, 0.05 gives 54 (left edge at the point), 0.5 gives 540 - 100 = 440 (centered), and
     * 0.95 gives 1026 - 200 = 826 (right edge at the point).
     */
    public int getTranslateX(float progress) {
        int screenWidth = DensityUtil.getDisplayMetrics().widthPixels;
        int popupWidth = mContext.getResources().getDimensionPixelSize(R.dimen.progress_popup_width);
        float position = popupWidth / 2f / screenWidth;

        int dx = (int) (DensityUtil.getDisplayMetrics().widthPixels * progress);
        // near the left edge the popup stays aligned to the progress point
        if (!(progress < position)) {
            if (progress > 1 - position) {
                dx -= mContext.getResources().getDimensionPixelSize(R.dimen.progress_popup_width);
            } else {
                // Subtracting the float half-width makes the compound assignment cast the result
                // back to int, truncating it.
                dx -= mContext.getResources().getDimensionPixelSize(R.dimen.progress_popup_width) / 2f;
            }
        }
        return dx;
    }

    private static class RewardDialogClickListener implements View.OnClickListener {

        final NodeProgressBar nodeProgressBar;
        final int position;

        RewardDialogClickListener(NodeProgressBar nodeProgressBar, int position) {
            this.nodeProgressBar = nodeProgressBar;
            this.position = position;
        }

        @Override
        public void onClick(View vv) {
            TLog.i(NodeProgressBar.class, "vv = %s", vv);
            // Nothing happens, not even stat recording, once the activity from mContext is no
            // longer alive.
            if (ContextUtil.activityIsAlive(nodeProgressBar.mContext)) {
                if (vv != null && vv.getId() == R.id.tv_click_to_claim_double) {

                    // Builds the list [prop type, node index]; claimReward reads index 0 as the
                    // type and index 1 as the node.
                    ArrayList<Object> list = new ArrayList<>();
                    list.add((int) nodeProgressBar.mNodePropertyType[position]);
                    list.add(position);
                    nodeProgressBar.playInDrawingIncentiveAd(vv, list);

                    StatRecorder.record(StatConst.MATRIX_PATH, "key_click_double_button", nodeProgressBar.mNodeProgress[position]);
                }
                // The close button only records a stat; no reward is granted.
                if (vv != null && vv.getId() == R.id.img_click_to_close) {

                    StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_close_reward_dialog", nodeProgressBar.mNodeProgress[position]);
                }
            }
        }
    }


    /**
     * Replaces the helper's callback on every call and then starts the ad with the list. Both a
     * closed and a fully watched video claim the reward, a fully watched one also starts an
     * interaction ad, and a failure only logs.
     */
    final void playInDrawingIncentiveAd(final View view, List<Object> list) {
        TLog.i(NodeProgressBar.class, "playInDrawingIncentiveAd");
        if (mAdHelper != null) {
            mAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View weakView, List callbackList) {
                    TLog.i(NodeProgressBar.class, "onVideoClosed view = [%s]", weakView);
                    if (callbackList != null) {
                        claimReward(callbackList);
                    }
                }

                @Override
                public void onVideoFailed(View weakView, List callbackList) {
                    TLog.w(NodeProgressBar.class, "onVideoFailed view = [%s]", weakView);
                }

                @Override
                public void onVideoFull(View weakView, List callbackList) {
                    TLog.i(NodeProgressBar.class, "onVideoFull view = [%s]", weakView);
                    if (callbackList != null) {
                        claimReward(callbackList);
                        InteractionAdHelper.startInteractionAd(ContextUtil.getActivityFromView(view), Constants.AD_BACKUP_INTERACTION_AD);
                    }
                }
            });
            mAdHelper.startRewardAD(view, list);
        }
    }


    /**
     * Sends the prop type with the value 2. It then stores View.GONE, which is nonzero, under the
     * type's preference key so later setProgress calls no longer show the prompt. When a node
     * index is present, it also hides that node's prompt and removes its click listener.
     */
    private void claimReward(List callbackList) {
        if (callbackList == null) {
            return;
        }
        GamePropsCountHelper.getInstance().sendProp((Integer) callbackList.get(0), 2);
        PrefUtil.setKey(String.format("%s_%s_%s", PROPERTY, mMaterialId, callbackList.get(0)), View.GONE);
        if (mRefreshCallback != null) {
            mRefreshCallback.onRefresh((Integer) callbackList.get(0));
        }
        if (callbackList.size() > 1) {
            mPrompts.get(((Integer) callbackList.get(1))).setVisibility(View.GONE);
            mNodes.get(((Integer) callbackList.get(1))).setOnClickListener(null);
        }

    }

    public void setMaterialId(String materialId) {
        mMaterialId = materialId;
    }

    /**
     * Stores the callback that claimReward calls with the prop type.
     */
    public void setRefreshTools(IOnRefreshCallback refreshProperties) {
        mRefreshCallback = refreshProperties;
    }

    public interface IOnRefreshCallback {
        void onRefresh(int type);
    }


    /**
     * Releases the ad helper when the view leaves the window and nulls it so later ad requests are
     * skipped.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
            mAdHelper = null;
        }
    }

}
