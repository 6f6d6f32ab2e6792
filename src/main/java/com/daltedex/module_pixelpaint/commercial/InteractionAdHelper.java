/*
 * Alternates between two ad formats on successive calls. One call opens the info-flow ad, the next
 * launches InteractionActivity with the given tu, and so on, with a static flag holding whose turn
 * it is. A call returns early, without flipping the flag, when the experiment entry turns ads off
 * or the activity is not alive.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.handler.AdControlServerManager;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.Arrays;

public class InteractionAdHelper {
    /**
     * Shared by the whole process and not persisted, so after launch the first shown ad is the
     * info-flow one.
     */
    private static boolean showInteraction;

    public static void prefetchInteractionAd(int tu) {
        AdControlServerManager.getInstance().startCacheData(Arrays.asList(tu), null);
    }

    public static void startInteractionAd(Activity activity, int tu) {
        if(!PixelPaintExpEntry.shouldShowAd()){
            return;
        }

        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        if (showInteraction) {
            //直接展示插屏
            Intent intent = new Intent(activity, InteractionActivity.class);
            intent.putExtra("extra_ad_tu", tu);
            activity.startActivity(intent);
            showInteraction = false;
            StatRecorder.record(StatConst.MATRIX_PATH, "ad_should_show_interaction", tu);
        } else {
            //展示信息流
            InfoFlowAdHelper.startInfoFlowAd(activity, Constants.AD_INFOFLOW_TU);

            showInteraction = true;
            StatRecorder.record(StatConst.MATRIX_PATH, "ad_should_show_interaction", Constants.AD_INFOFLOW_TU);
        }
    }


}
