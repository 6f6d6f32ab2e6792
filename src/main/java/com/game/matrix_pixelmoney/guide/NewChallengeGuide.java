/*
 * Builds the Lighter overlays for the new-challenge part of the guide. The entry overlay on the
 * main screen either starts a login or opens NewChallengeActivity. The begin and finish overlays
 * inside that activity forward a tap on the highlighted area to the real button. GuideManager
 * decides when each one runs; the only manager state touched here is step, set to 3 when a login
 * is started.
 */
package com.game.matrix_pixelmoney.guide;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DimenHelper;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.matrix_pixelmoney.newchallenge.NewChallengeActivity;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnHighlightedViewClickListener;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.Direction;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

class NewChallengeGuide {
    /**
     * Used only to write step back; nothing is read from it.
     */
    private GuideManager guideManager;

    NewChallengeGuide(GuideManager manager) {
        this.guideManager = manager;
    }

    /**
     * Two highlights target the same mid_container view with the same rounded rectangle, one
     * carrying the text tip and the other the gesture image. Both go into one addHighlight call,
     * so they belong to the same overlay.
     */
    void showEntryGuide(final MainActivity activity) {
        ImageView gesture = new ImageView(activity);
        gesture.setImageResource(R.drawable.guide_gesture_ic);

        LighterParameter gestureHighlight = new LighterParameter.Builder().setHighlightedViewId(R.id.mid_container)
                .setLighterShape(new RectShape(DimenHelper.getPixels(R.dimen.dimen_18), DimenHelper.getPixels(R.dimen.dimen_18), DimenHelper.getPixels(R.dimen.dimen_4)))
                .setTipView(gesture)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getPixels(R.dimen.dimen_190), 0, -DimenHelper.getPixels(R.dimen.dimen_44), 0))
                .build();

        TextView tips = new TextView(activity);
        tips.setText("点击进入活动即可领取新人福利");
        tips.setTextColor(activity.getResources().getColor(R.color.white));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

        LighterParameter tipsHighlight = new LighterParameter.Builder().setHighlightedViewId(R.id.mid_container)
                .setLighterShape(new RectShape(DimenHelper.getPixels(R.dimen.dimen_18), DimenHelper.getPixels(R.dimen.dimen_18), DimenHelper.getPixels(R.dimen.dimen_4)))
                .setShapeXOffset(DimenHelper.getPixels(R.dimen.dimen_10)).setShapeYOffset(0f)
                .setTipView(tips)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getPixels(R.dimen.dimen_22), 0, DimenHelper.getPixels(R.dimen.dimen_20), 0))
                .build();

        Lighter.with(activity)
                .setBackgroundColor(activity.getResources().getColor(R.color.guide_bg_color))
                .addHighlight(tipsHighlight, gestureHighlight)
                .setAutoNext(false)
                .setName("stepGuideToNewChallenge")
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a login, step is set to 3 so that GuideManager checks the login
                        // result on the next MainActivity resume. With a login, step stays 2,
                        // which is what GuideManager waits for when NewChallengeActivity resumes.
                        if (!AccountUtil.isLogged()) {
                            AccountUtil.login(BaseUtil.getAppContext(), "new_guide");
                            guideManager.step = 3;
                        } else {
                            NewChallengeActivity.launch(view.getContext());
                        }
                    }
                })
                .show();

        // Recorded once per call after show() returns, whether or not the overlay is clicked
        // later.
        StatRecorder.recordEvent("path_guide", "guide_to_new_challenge_show");
    }

    /**
     * Returns false without showing anything when begin_btn is missing. GuideManager ignores this
     * result and has already set step to 4.
     */
    boolean showBeginGuide(final NewChallengeActivity activity) {
        View begin = activity.findViewById(R.id.begin_btn);
        if (begin == null) {
            return false;
        }

        ImageView gesture = new ImageView(activity);
        gesture.setImageResource(R.drawable.guide_gesture_ic);

        LighterParameter gestureHighlight = new LighterParameter.Builder().setHighlightedView(begin)
                .setLighterShape(new RectShape(DimenHelper.getPixels(R.dimen.dimen_20), DimenHelper.getPixels(R.dimen.dimen_20), 0f))
                .setTipView(gesture)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getPixels(R.dimen.dimen_180), 0, -DimenHelper.getPixels(R.dimen.dimen_40), 0))
                .build();

        // Uses a transparent background with setIntercept(true). A tap on the highlighted area
        // reaches the real button only through the listener below.
        Lighter.with(activity)
                .setBackgroundColor(Color.TRANSPARENT)
                .addHighlight(gestureHighlight)
                .setIntercept(true)
                .setName("stepInNewChallenge")
                .setOnHighlightedViewClickListener(new OnHighlightedViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatRecorder.recordEvent("path_guide", "guide_in_new_challenge_click");
                        // Looks the button up again at click time and skips the click if it is no
                        // longer in the layout.
                        View beginButton = activity.findViewById(R.id.begin_btn);
                        if (beginButton != null) {
                            beginButton.performClick();
                        }
                    }
                })
                .show();
        return true;
    }

    /**
     * Same layout as the begin overlay but on finish_btn. GuideManager moves to step 5 only when
     * this returns true, so a missing button leaves step 4 for a later resume to retry.
     */
    boolean showFinishGuide(final NewChallengeActivity activity) {
        View finish = activity.findViewById(R.id.finish_btn);
        if (finish == null) {
            return false;
        }

        ImageView gesture = new ImageView(activity);
        gesture.setImageResource(R.drawable.guide_gesture_ic);

        LighterParameter gestureHighlight = new LighterParameter.Builder().setHighlightedView(activity.findViewById(R.id.finish_btn))
                .setLighterShape(new RectShape(DimenHelper.getPixels(R.dimen.dimen_20), DimenHelper.getPixels(R.dimen.dimen_20), 0f))
                .setTipView(gesture)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getPixels(R.dimen.dimen_180), 0, -DimenHelper.getPixels(R.dimen.dimen_40), 0))
                .build();

        Lighter.with(activity)
                .setBackgroundColor(Color.TRANSPARENT)
                .addHighlight(gestureHighlight)
                .setIntercept(true)
                .setName("stepFinishNewChallenge")
                .setOnHighlightedViewClickListener(new OnHighlightedViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatRecorder.recordEvent("path_guide", "guide_finish_new_challenge_click");
                        activity.findViewById(R.id.finish_btn).performClick();
                    }
                })
                .show();
        return true;
    }
}
