/*
 * Runs a first-use guide that steers the player from the game screen to the tool store and then
 * through two highlights inside it, using the Lighter overlay library. The constructor registers
 * the helper for application-wide activity callbacks, and the owner calls stepGuideToTools to show
 * the first overlay. While the helper is still registered, a resuming ToolStoreActivity makes
 * onActivityResumed show the in-store guide, whose dismissal or click chains to the normal-tools
 * guide. onDestroy dismisses the game-screen overlay and unregisters, which ends the chain.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DimenHelper;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterBackgroundClickListener;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.interfaces.OnHighlightedViewClickListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

class BaseGameGuideHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Preference key set on the first click of the highlighted tool button. Once it is true, a
     * later click unregisters the helper before opening the store, so no in-store guide follows.
     */
    private static final String KEY_HAS_GUIDE_IN_TOOLS = "key_has_guide_in_tools";
    /**
     * Its Application holds the callback registration. It becomes null after onDestroy, which the
     * in-store listeners check before chaining.
     */
    private FragmentActivity mActivity;
    /**
     * Overlay shown on the game screen, kept so that onDestroy can dismiss it.
     */
    private Lighter mLighterInBaseGame;

    BaseGameGuideHelper(FragmentActivity activity) {
        mActivity = activity;
        // From here until onDestroy runs, each resume of a ToolStoreActivity triggers the in-store
        // guide.
        mActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * 引导用户进入道具商店
     */
    void stepGuideToTools(final FragmentActivity activity) {
        // Both highlights target the same R.id.daoju view. One uses a gesture image as its tip and
        // the other a text bubble, each with its own relative direction and offsets.
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.guide_gesture_ic);
        //引导道具
        LighterParameter guide1 = new LighterParameter.Builder()
                .setHighlightedViewId(R.id.daoju)//该引导组件所显示的view
                .setLighterShape(new RectShape(DimenHelper.getDimen(R.dimen.dimen_18), DimenHelper.getDimen(R.dimen.dimen_18), DimenHelper.getDimen(R.dimen.dimen_6)))
                .setTipViewOffset((float) DimenHelper.getDimen(R.dimen.dimen_18))
                .setShapeXOffset(DimenHelper.getDimen(R.dimen.dimen_10)).setShapeYOffset(DimenHelper.getDimen(R.dimen.dimen_2))
                .setTipView(imageView)
                .setTipViewRelativeDirection(3)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getDimen(R.dimen.dimen_178), 0, -DimenHelper.getDimen(R.dimen.dimen_44), 0))
                .build();

        TextView textView = new TextView(activity);
        textView.setText(activity.getResources().getText(R.string.guide_to_tools_content));
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(activity.getResources().getDrawable(R.drawable.guide_to_tools_tv_bg));
        textView.setPadding(DimenHelper.getDimen(R.dimen.dimen_44), 0, DimenHelper.getDimen(R.dimen.dimen_42), 0);
        textView.setLayoutParams(new FrameLayout.LayoutParams(DimenHelper.getDimen(R.dimen.dimen_300), DimenHelper.getDimen(R.dimen.dimen_67)));
        LighterParameter guide2 = new LighterParameter.Builder()
                .setHighlightedViewId(R.id.daoju)//该引导组件所显示的view
                .setLighterShape(new RectShape(DimenHelper.getDimen(R.dimen.dimen_18), DimenHelper.getDimen(R.dimen.dimen_18), DimenHelper.getDimen(R.dimen.dimen_6)))
                .setTipViewOffset((float) DimenHelper.getDimen(R.dimen.dimen_18))
                .setShapeXOffset(DimenHelper.getDimen(R.dimen.dimen_10)).setShapeYOffset(DimenHelper.getDimen(R.dimen.dimen_2))
                .setTipView(textView)
                .setTipViewRelativeDirection(2)
                .setTipViewRelativeOffset(new MarginOffset(-DimenHelper.getDimen(R.dimen.dimen_36), 0, 0, DimenHelper.getDimen(R.dimen.dimen_14)))
                .build();

        mLighterInBaseGame = Lighter.with(activity);
        // Background colour 0 is fully transparent, so the game screen stays unshaded here, unlike
        // the in-store guides, which use R.color.guide_bg_color.
        mLighterInBaseGame.setBackgroundColor(0)
                .addHighlight(guide2, guide1)
                .setAutoNext(true)
                .setIntercept(false)
                .setName("stepGuideToTools")
                .setOnBackgroundClickListener(new OnLighterBackgroundClickListener() {
                    @Override
                    public void onClick() {
                        // A background tap dismisses the overlay and unregisters the helper, so no
                        // in-store guide follows.
                        mLighterInBaseGame.dismiss();
                        onDestroy();
                    }
                })
                .setOnHighlightedViewClickListener(new OnHighlightedViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        //防止重复引导
                        if (PrefUtil.getKeyBoolean(KEY_HAS_GUIDE_IN_TOOLS, false)) {
                            onDestroy();
                        } else {
                            PrefUtil.setKey(KEY_HAS_GUIDE_IN_TOOLS, true);
                        }
                        // On a first click the flag has just been set and the helper is still
                        // registered, so the store's resume shows stepGuideInTools.
                        ToolStoreActivity.startToolStore(activity);
                        StatRecorder.recordEvent("path_guide", "guide_to_tools_click");
                    }
                })
                .show();
    }

    /**
     * Highlights R.id.my_tools_wrapper over a shaded background and records a show event when it
     * appears. Both the dismiss listener and the highlighted-view click lead to
     * stepGuideNormalTools and then onDestroy.
     */
    private void stepGuideInTools(final ToolStoreActivity activity) {
        TextView textView = new TextView(activity);
        textView.setText("上方是当前可使用的道具");
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(activity.getResources().getDrawable(R.drawable.guide_to_tools_tv_bg));
        textView.setPadding(DimenHelper.getDimen(R.dimen.dimen_44), 0, DimenHelper.getDimen(R.dimen.dimen_42), 0);
        textView.setLayoutParams(new FrameLayout.LayoutParams(DimenHelper.getDimen(R.dimen.dimen_300), DimenHelper.getDimen(R.dimen.dimen_44)));

        LighterParameter guide1 = new LighterParameter.Builder()
                .setHighlightedViewId(R.id.my_tools_wrapper)
                .setLighterShape(new RectShape(DimenHelper.getDimen(R.dimen.dimen_18), DimenHelper.getDimen(R.dimen.dimen_18), DimenHelper.getDimen(R.dimen.dimen_6)))
                .setTipViewOffset((float) DimenHelper.getDimen(R.dimen.dimen_8))
                .setShapeXOffset(DimenHelper.getDimen(R.dimen.dimen_16)).setShapeYOffset(DimenHelper.getDimen(R.dimen.dimen_6))
                .setTipView(textView)
                .setTipViewRelativeDirection(3)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getDimen(R.dimen.dimen_20), 0, DimenHelper.getDimen(R.dimen.dimen_12), 0))
                .build();

        final Lighter lighter = Lighter.with(activity);
        lighter.setBackgroundColor(activity.getResources().getColor(R.color.guide_bg_color))
                .addHighlight(new LighterParameter[]{guide1})
                .setName("stepGuideInTools")
                .setIntercept(false)
                .setOnBackgroundClickListener(new OnLighterBackgroundClickListener() {
                    @Override
                    public void onClick() {
                        // Only calls dismiss. Reaching stepGuideNormalTools is left to the
                        // listeners below.
                        lighter.dismiss();
                    }
                })
                .setOnLighterListener(new OnLighterListener() {
                    @Override
                    public void onShow(int priority) {
                        StatRecorder.recordEvent("path_guide", "guide_in_my_tools_show");
                    }

                    @Override
                    public void onDismiss() {
                        // mActivity is null once onDestroy has run. Whichever listener chains
                        // first therefore blocks the other, so stepGuideNormalTools is reached at
                        // most once per helper, even if several store resumes created overlays.
                        if (null != mActivity) {
                            stepGuideNormalTools(activity);
                            onDestroy();
                        }
                    }
                })
                .setOnHighlightedViewClickListener(new OnHighlightedViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mActivity) {
                            stepGuideNormalTools(activity);
                            onDestroy();
                        }
                    }
                })
                .show();
    }

    /**
     * 引导更多道具可以免费领取
     */
    private void stepGuideNormalTools(final ToolStoreActivity activity) {
        // Highlights R.id.normal_tools_wrapper with a negative tip offset and records the show
        // event right after show. It registers no dismiss listener, so the chain ends here.
        TextView textView = new TextView(activity);
        textView.setText("更多道具可观看视频免费获得");
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(activity.getResources().getDrawable(R.drawable.guide_to_tools_tv_bg));
        textView.setPadding(DimenHelper.getDimen(R.dimen.dimen_44), 0, DimenHelper.getDimen(R.dimen.dimen_42), 0);
        textView.setLayoutParams(new FrameLayout.LayoutParams(DimenHelper.getDimen(R.dimen.dimen_300), DimenHelper.getDimen(R.dimen.dimen_44)));

        LighterParameter guide1 = new LighterParameter.Builder()
                .setHighlightedViewId(R.id.normal_tools_wrapper)
                .setLighterShape(new RectShape(DimenHelper.getDimen(R.dimen.dimen_18), DimenHelper.getDimen(R.dimen.dimen_18), DimenHelper.getDimen(R.dimen.dimen_6)))
                .setTipViewOffset((float) -DimenHelper.getDimen(R.dimen.dimen_4))
                .setShapeXOffset(DimenHelper.getDimen(R.dimen.dimen_18)).setShapeYOffset(DimenHelper.getDimen(R.dimen.dimen_10))
                .setTipView(textView)
                .setTipViewRelativeDirection(3)
                .setTipViewRelativeOffset(new MarginOffset(DimenHelper.getDimen(R.dimen.dimen_30), 0, DimenHelper.getDimen(R.dimen.dimen_12), 0))
                .build();

        final Lighter lighter = Lighter.with(activity);
        lighter.setBackgroundColor(activity.getResources().getColor(R.color.guide_bg_color))
                .addHighlight(new LighterParameter[]{guide1})
                .setIntercept(false)
                .setName("stepGuideNormalTools")
                .setOnBackgroundClickListener(new OnLighterBackgroundClickListener() {
                    @Override
                    public void onClick() {
                        lighter.dismiss();
                    }
                })
                .show();
        StatRecorder.recordEvent("path_guide", "guide_in_normal_tools_show");
    }

    /**
     * Each part is guarded by a null check and then nulled, so repeated calls, such as from
     * several listeners, do nothing after the first.
     */
    void onDestroy() {
        if (null != mLighterInBaseGame) {
            if (mLighterInBaseGame.isShowing()) {
                mLighterInBaseGame.dismiss();
            }
            mLighterInBaseGame = null;
        }
        if (null != mActivity) {
            // Unregistering stops onActivityResumed from starting the in-store guide again.
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            mActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // ignore
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // ignore
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only ToolStoreActivity resumes matter. While the helper is registered, each one builds
        // and shows a new in-store overlay.
        if (activity instanceof ToolStoreActivity) {
            stepGuideInTools((ToolStoreActivity) activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // ignore
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // ignore
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // ignore
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // ignore
    }
}
