package com.game.matrix_pixelmoney.guide;

import android.view.View;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DimenHelper;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.matrix_pixelmoney.ranking.RankingActivity;

import me.samlss.lighter.a_2;

/**
 * Builds the last two guide overlays: pointing at the ranking entry on the home screen, then at
 * the start button inside the ranking screen.
 */
class RankGuide {
    void showRankEntryGuide(final MainActivity activity) {
        ImageView gesture = new ImageView(activity);
        gesture.setImageResource(R.drawable.guide_gesture_ic);

        me.samlss.lighter.b.a gestureHighlight = new me.samlss.lighter.b.a.a_2().a(activity.findViewById(R.id.rank_entrance))
                .a(new me.samlss.lighter.c.c(DimenHelper.getPixels(R.dimen.dimen_13), DimenHelper.getPixels(R.dimen.dimen_13), DimenHelper.getPixels(R.dimen.dimen_4)))
                .b(gesture)
                .c(3)
                .a(new me.samlss.lighter.b.b(DimenHelper.getPixels(R.dimen.dimen_42), 0, -DimenHelper.getPixels(R.dimen.dimen_30), 0))
                .a();

        // The tip layout is placed with negative margins of dimen_150 and dimen_106 so it appears
        // to the left of and above the entrance.
        me.samlss.lighter.b.a tipsHighlight = new me.samlss.lighter.b.a.a_2().a(activity.findViewById(R.id.rank_entrance))
                .a(new me.samlss.lighter.c.c(DimenHelper.getPixels(R.dimen.dimen_13), DimenHelper.getPixels(R.dimen.dimen_13), DimenHelper.getPixels(R.dimen.dimen_4)))
                .b(R.layout.dlg_guide_to_rank)
                .c(3)
                .a(new me.samlss.lighter.b.b(-DimenHelper.getPixels(R.dimen.dimen_150), 0, -DimenHelper.getPixels(R.dimen.dimen_106), 0))
                .a();

        a_2.a(activity)
                .a(activity.getResources().getColor(R.color.guide_bg_color))
                .a(tipsHighlight, gestureHighlight)
                .b(false)
                .a("stepGuideToRank")
                .a(new me.samlss.lighter.a.d() {
                    @Override
                    public void onClick(View view) {
                        StatRecorder.recordEvent("path_guide", "guide_to_rank_click");
                        RankingActivity.launch(view.getContext());
                    }
                })
                .a();

        StatRecorder.recordEvent("path_guide", "guide_to_rank_show");
    }

    void showRankStartGuide(final RankingActivity activity) {
        ImageView gesture = new ImageView(activity);
        gesture.setImageResource(R.drawable.guide_gesture_ic);

        me.samlss.lighter.b.a gestureHighlight = new me.samlss.lighter.b.a.a_2().a(activity.findViewById(R.id.ranking_start_play))
                .a(new me.samlss.lighter.c.c(DimenHelper.getPixels(R.dimen.dimen_20), DimenHelper.getPixels(R.dimen.dimen_20), 0f))
                .b(gesture)
                .c(3)
                .a(new me.samlss.lighter.b.b(DimenHelper.getPixels(R.dimen.dimen_180), 0, -DimenHelper.getPixels(R.dimen.dimen_54), 0))
                .a();

        a_2.a(activity)
                .a(activity.getResources().getColor(R.color.guide_bg_color))
                .a(gestureHighlight)
                .a(true)
                .a("stepInRank")
                .a(new me.samlss.lighter.a.b() {
                    @Override
                    public void onClick(View view) {
                        activity.findViewById(R.id.ranking_start_play).performClick();
                    }
                })
                .a();
    }
}
