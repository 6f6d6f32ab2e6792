/*
 * Drives a three-stage spotlight guide with the Lighter library. showCashHomeGuide highlights the
 * cash entrance in MainActivity, and a click opens GuideCashHomeActivity. showInCashGuide
 * highlights the withdraw container there and, through either its button or the overlay, hands off
 * to showBackGuide. showBackGuide points at the back control and finishes the activity on click.
 * The only state is guideShown, which limits the first stage to once per helper instance; each
 * stage records a path_guide stat event.
 */
package com.game.matrix_pixelmoney.guide;

import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DimenHelper;
import com.game.baseutil.withdraw.GuideCashHomeActivity;
import com.game.matrix_pixelmoney.MainActivity;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.Direction;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.CircleShape;
import me.samlss.lighter.shape.RectShape;

class CashGuideHelper {

    /**
     * Set before the overlay is built, so even if building fails this instance does not retry the
     * home guide.
     */
    private boolean guideShown = false;

    void showCashHomeGuide(MainActivity activity) {
        // Second and later calls log, print a stack trace for diagnosis and return without showing
        // anything.
        if (guideShown) {
            Log.i("guide", "has show guide to cash, return");
            new Exception("testycs").printStackTrace();
            return;
        }
        guideShown = true;

        ImageView guideGestureView = new ImageView(activity);
        guideGestureView.setImageResource(R.drawable.guide_gesture_ic);

        // Both steps highlight the same cash_home_entrance view with the same rectangle shape.
        // They differ only in the tip (the gesture image here, the dlg_guide_to_cash layout in the
        // next step) and its offset.
        LighterParameter cashGuideGestureStep = new LighterParameter.Builder()
                .setHighlightedView(activity.findViewById(R.id.cash_home_entrance))
                .setLighterShape(new RectShape(DimenHelper.getDimen(R.dimen.dimen_13), DimenHelper.getDimen(R.dimen.dimen_13),
                        DimenHelper.getDimen(R.dimen.dimen_4)))
                .setTipView(guideGestureView)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getDimen(R.dimen.dimen_15), 0,
                        -DimenHelper.getDimen(R.dimen.dimen_28), 0)).build();

        LighterParameter cashGuideContentStep = new LighterParameter.Builder()
                .setHighlightedView(activity.findViewById(R.id.cash_home_entrance))
                .setLighterShape(new RectShape(DimenHelper.getDimen(R.dimen.dimen_13), DimenHelper.getDimen(R.dimen.dimen_13),
                        DimenHelper.getDimen(R.dimen.dimen_4)))
                .setTipLayoutId(R.layout.dlg_guide_to_cash)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getDimen(R.dimen.dimen_180), 0,
                        -DimenHelper.getDimen(R.dimen.dimen_125), 0))
                .build();

        // Steps are added content first, then gesture. Any click on the overlay opens
        // GuideCashHomeActivity via start3.
        Lighter.with(activity)
                .setBackgroundColor(activity.getResources().getColor(R.color.guide_bg_color))
                .addHighlight(cashGuideContentStep, cashGuideGestureStep)
                .setAutoNext(false)
                .setName("stepGuideToCash")
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        GuideCashHomeActivity.start3(view.getContext());
                    }
                }).show();

        // Recorded right after show() is called, so it counts each display attempt, not each
        // click.
        StatRecorder.recordEvent("path_guide", "guide_to_cash_show");
    }

    void showInCashGuide(GuideCashHomeActivity activity) {
        // Created first so that both the tip button's listener and the overlay listener can
        // dismiss this same instance.
        final Lighter lighter = Lighter.with(activity);
        // Inflated without a parent, so it is attached only when Lighter places it as the tip
        // view.
        View guideInCashDlg = LayoutInflater.from(activity).inflate(R.layout.dlg_guide_in_cash, null);
        // The button goes through InCashClickListener, which dismisses the lighter and calls
        // showBackGuide; this is the same effect as the overlay click below.
        guideInCashDlg.findViewById(R.id.btn).setOnClickListener(new InCashClickListener(this,
                lighter, activity));

        LighterParameter cashGuideContentStep = new LighterParameter.Builder()
                .setHighlightedView(activity.findViewById(R.id.withdraw_coin_container))
                .setLighterShape(new RectShape(DimenHelper.getDimen(R.dimen.dimen_10), DimenHelper.getDimen(R.dimen.dimen_10),
                        DimenHelper.getDimen(R.dimen.dimen_4)))
                .setTipView(guideInCashDlg)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getDimen(R.dimen.dimen_60), 0,
                        DimenHelper.getDimen(R.dimen.dimen_20), 0))
                .build();

        // Configures the Lighter created above rather than a new one, so dismiss() in either
        // listener closes this overlay.
        lighter.setBackgroundColor(activity.getResources().getColor(R.color.guide_bg_color))
                .addHighlight(cashGuideContentStep)
                .setAutoNext(false)
                .setName("stepInCash")
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        lighter.dismiss();
                        showBackGuide(activity);
                    }
                }).show();

        StatRecorder.recordEvent("path_guide", "guide_in_cash_show");
    }

    /**
     * Reached from either exit of the in-cash stage. It highlights the view with id R.id.back
     * using a circle, and any click on the overlay records guide_exit_cash_click and finishes the
     * activity.
     */
    final void showBackGuide(GuideCashHomeActivity activity) {
        ImageView guideGestureView = new ImageView(activity);
        guideGestureView.setImageResource(R.drawable.guide_gesture_ic);

        LighterParameter backGuideGestureStep = new LighterParameter.Builder()
                .setHighlightedViewId(R.id.back)
                .setLighterShape(new CircleShape(10.0F))
                .setTipView(guideGestureView)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getDimen(R.dimen.dimen_28), 0,
                        -DimenHelper.getDimen(R.dimen.dimen_20), 0)).build();

        // Text tip built in code: white, 15sp and centered, with a fixed width of dimen_188 and
        // wrap-content height so long text wraps onto more lines.
        TextView guideTextView = new TextView(activity);
        guideTextView.setText("回到首页参与其他挑战赚取更多奖励");
        guideTextView.setTextColor(activity.getResources().getColor(R.color.white));
        guideTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenHelper.getDimen(R.dimen.dimen_188)
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        guideTextView.setGravity(Gravity.CENTER);
        guideTextView.setLayoutParams(layoutParams);

        LighterParameter guideTextViewStep = new LighterParameter.Builder()
                .setHighlightedViewId(R.id.back)
                .setLighterShape(new CircleShape(10.0F))
                .setTipView(guideTextView)
                .setTipViewRelativeDirection(Direction.BOTTOM)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getDimen(R.dimen.dimen_88), 0,
                        DimenHelper.getDimen(R.dimen.dimen_20), 0)).build();

        // The text step is added before the gesture step, and both point at the same back view.
        // Unlike the earlier stages, this chain does not call setAutoNext.
        Lighter.with(activity)
                .setBackgroundColor(activity.getResources().getColor(R.color.guide_bg_color))
                .addHighlight(guideTextViewStep, backGuideGestureStep)
                .setName("stepBack")
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatRecorder.recordEvent("path_guide", "guide_exit_cash_click");
                        activity.finish();
                    }
                }).show();
    }
}
