/*
 * Shows a time-limited award box and links a tap on it to a rewarded video ad. When the video
 * completes or is closed, the box is hidden, the prop type read from the callback's list is
 * granted, and the listener is told. startShow must run before any tap, because the click handler
 * and clearTimer use the ad helper it creates and stores in the shared singleton. The first tap
 * goes through a confirm dialog; later taps start the ad directly.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.util.Log;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.view.TimeLimitAwardView;

import java.util.ArrayList;
import java.util.List;

public class TimeLimitAwardAssist {

    /**
     * Volatile so that another thread, after the unlocked null check in getInstance, sees a fully
     * built instance.
     */
    private static volatile TimeLimitAwardAssist INSTANCE;

    /**
     * Replaced with a new helper on every startShow call; the click listener and clearTimer use
     * whichever helper is current.
     */
    RewardVideoAdHelper adHelper;

    private TimeLimitAwardAssist(){

    }

    public static TimeLimitAwardAssist getInstance(){
        if (INSTANCE == null) {
            synchronized (TimeLimitAwardAssist.class) {
                // Checked again under the lock so two threads that both passed the first check
                // still create only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new TimeLimitAwardAssist();
                }
            }
        }
        return INSTANCE;
    }

    public void startShow(final TimeLimitAwardView awardView, final LimitAwardListener listener){
        awardView.setVisibility(View.VISIBLE);
        // With AWARD_COUNT at 2 the label reads "X2".
        awardView.setCountText("X" + AWARD_COUNT);
        awardView.setOnClickListener(awardViewClickListener);
        awardView.showCountDown();

        adHelper = new RewardVideoAdHelper(awardView.getContext(), Constants.AD_TIME_LIMIT_REWARD);
        adHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View adView, List propTypeList) {
                // Stays 0 when the list is null, empty, or starts with a non-Integer; a list of
                // [3] gives 3.
                int propType = 0;
                if (propTypeList != null && propTypeList.size() > 0 && propTypeList.get(0) instanceof Integer){
                    propType = (int) propTypeList.get(0);
                }
                Log.d("onVideoClosed", "get prop: " + propType);
                if (awardView != null){
                    awardView.hideView();
                    GamePropsCountHelper.getInstance().sendAwardProp(propType, 102);
                    if (listener != null) listener.onFinish();

                }
                //显示一张插屏广告
                InteractionAdHelper.startInteractionAd(ContextUtil.getActivityFromView(awardView), Constants.AD_BACKUP_INTERACTION_AD);
            }

            // Same handling as onVideoFull, except that no interstitial ad follows.
            @Override
            public void onVideoClosed(View adView, List propTypeList) {
                int propType = 0;
                if (propTypeList != null && propTypeList.size() > 0 && propTypeList.get(0) instanceof Integer){
                    propType = (int) propTypeList.get(0);
                }
                Log.d("onVideoClosed", "get prop: " + propType);
                if (awardView != null){
                    awardView.hideView();
                    GamePropsCountHelper.getInstance().sendAwardProp(propType, 102);
                    if (listener != null) listener.onFinish();

                }
            }

            @Override
            public void onVideoFailed(View adView, List propTypeList) {
                Log.d("onVideoFailed", "get prop failed");
                // The box stays visible on failure; only the listener is told.
                if (listener != null) listener.onFailed();
            }
        });
    }

    /**
     * Stops the view's countdown and releases the current ad helper; the field still points at
     * that helper afterwards.
     */
    public void clearTimer(TimeLimitAwardView awardView){
        awardView.clearTimer();
        if (adHelper != null){
            adHelper.onDestroy();
        }
    }

    private static int AWARD_COUNT = 2;

    /**
     * Reads adHelper when tapped, not when built, so it uses the helper from the latest startShow.
     */
    private View.OnClickListener awardViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (view instanceof TimeLimitAwardView){
                final List propList = new ArrayList();
                TimeLimitAwardView awardView = (TimeLimitAwardView) view;
                // The view's current prop type is passed to startRewardAD in this list.
                propList.add(awardView.getCurrentPropType());

                //判断是否是第一次点击。如果是就弹出对话框提示
                boolean dialogShown = PrefUtil.getKeyBoolean("has_showed_time_limit_dialog", false);
                if (dialogShown){
                    if (adHelper != null){
                        adHelper.startRewardAD(view, propList);
                    }

                    StatRecorder.record(StatConst.MATRIX_PATH, "key_click_time_efficient_treasure_box", 1);
                } else {
                    awardView.showConfirmDialog(new TimeLimitAwardView.ConfirmDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            if (adHelper != null){
                                adHelper.startRewardAD(view, propList);
                            }

                            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_time_efficient_treasure_box", 1);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Saved as soon as the dialog is shown, so even a cancelled first tap makes
                    // later taps skip the dialog.
                    PrefUtil.setKey("has_showed_time_limit_dialog", true);
                }


            }
        }
    };

    /**
     * onFinish follows a completed or closed video; onFailed follows a failed one.
     */
    public interface LimitAwardListener{

        void onFinish();

        void onFailed();
    }
}
