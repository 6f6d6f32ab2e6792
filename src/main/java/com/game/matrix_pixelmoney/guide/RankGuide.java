/*
 * Shows the two ranking overlays of the guide. The first, on the main screen, highlights
 * rank_entrance and opens RankingActivity when tapped. The second, inside RankingActivity,
 * highlights ranking_start_play and forwards a tap to that button. The class keeps no state;
 * GuideManager calls the first method at step 8 and the second at step 10, then marks the guide
 * complete.
 */
package com.game.matrix_pixelmoney.guide;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DimenHelper;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.matrix_pixelmoney.ranking.RankingActivity;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnHighlightedViewClickListener;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.Direction;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

class RankGuide {
    /**
     * Like the new-challenge entry overlay, this pairs a gesture image with a tip on one view.
     * Here the tip is inflated from dlg_guide_to_rank and placed with negative offsets.
     */
    void showRankEntryGuide(final MainActivity activity) {
        ImageView gesture = new ImageView(activity);
        gesture.setImageResource(R.drawable.guide_gesture_ic);

        LighterParameter gestureHighlight = new LighterParameter.Builder().setHighlightedView(activity.findViewById(R.id.rank_entrance))
                .setLighterShape(new RectShape(DimenHelper.getPixels(R.dimen.dimen_13), DimenHelper.getPixels(R.dimen.dimen_13), DimenHelper.getPixels(R.dimen.dimen_4)))
                .setTipView(gesture)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getPixels(R.dimen.dimen_42), 0, -DimenHelper.getPixels(R.dimen.dimen_30), 0))
                .build();

        LighterParameter tipsHighlight = new LighterParameter.Builder().setHighlightedView(activity.findViewById(R.id.rank_entrance))
                .setLighterShape(new RectShape(DimenHelper.getPixels(R.dimen.dimen_13), DimenHelper.getPixels(R.dimen.dimen_13), DimenHelper.getPixels(R.dimen.dimen_4)))
                .setTipLayoutId(R.layout.dlg_guide_to_rank)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(-DimenHelper.getPixels(R.dimen.dimen_150), 0, -DimenHelper.getPixels(R.dimen.dimen_106), 0))
                .build();

        Lighter.with(activity)
                .setBackgroundColor(activity.getResources().getColor(R.color.guide_bg_color))
                .addHighlight(tipsHighlight, gestureHighlight)
                .setAutoNext(false)
                .setName("stepGuideToRank")
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatRecorder.recordEvent("path_guide", "guide_to_rank_click");
                        RankingActivity.launch(view.getContext());
                    }
                })
                .show();

        // Counts each display of the overlay, apart from the click event recorded in the listener.
        StatRecorder.recordEvent("path_guide", "guide_to_rank_show");
    }

    /**
     * Called just before completeGuide releases the manager, so this is the last overlay the guide
     * shows. setIntercept(true) is set, and a click on the highlighted area is forwarded to
     * ranking_start_play by the listener below; nothing else reacts to that click.
     */
    void showRankStartGuide(final RankingActivity activity) {
        ImageView gesture = new ImageView(activity);
        gesture.setImageResource(R.drawable.guide_gesture_ic);

        LighterParameter gestureHighlight = new LighterParameter.Builder().setHighlightedView(activity.findViewById(R.id.ranking_start_play))
                .setLighterShape(new RectShape(DimenHelper.getPixels(R.dimen.dimen_20), DimenHelper.getPixels(R.dimen.dimen_20), 0f))
                .setTipView(gesture)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getPixels(R.dimen.dimen_180), 0, -DimenHelper.getPixels(R.dimen.dimen_54), 0))
                .build();

        Lighter.with(activity)
                .setBackgroundColor(activity.getResources().getColor(R.color.guide_bg_color))
                .addHighlight(gestureHighlight)
                .setIntercept(true)
                .setName("stepInRank")
                .setOnHighlightedViewClickListener(new OnHighlightedViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.findViewById(R.id.ranking_start_play).performClick();
                    }
                })
                .show();
    }
}
