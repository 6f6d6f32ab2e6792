/*
 * Shows a full-screen, swipeable popup that teaches the drawing gestures, with one looping
 * animation, caption and dot indicator per page. showDialog builds the pages, wires the pager and
 * dots, and posts the popup so it shows once the canvas view can take it. The isShow flag blocks a
 * second popup while one is open; the dismiss listener stops the music, clears the lists and
 * resets the flag, so the guide can be shown again. The constructor sets a stored "guide played"
 * flag on the activity's first layout pass if it is not already set.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.NewChallengeDrawActivity;
import com.daltedex.module_pixelpaint.adapter.GuideDialogPagerAdapter;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DrawActGuideHelperExp {

    /**
     * This list and the three below are created fresh by init each time the popup opens.
     */
    ArrayList<View> imageArrayList;

    ArrayList<VideoView> videoViewArrayList;

    ArrayList<TextView> nameList;

    PopupWindow popupWindow;

    /**
     * True from init until the popup is dismissed; showDialog returns early while it is set.
     */
    boolean isShow = false;

    Activity context;

    int lastPos = 0;

    ArrayList<LottieAnimationView> animList;

    /**
     * The layout listener removes itself on its first call, so the preference is written only
     * once, after the first global layout.
     */
    public DrawActGuideHelperExp(final Activity c) {
        this.context = c;
        if (!PrefUtil.getKeyBoolean("has_played_guide", false)) {
            c.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    c.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    PrefUtil.setKey("has_played_guide", true);
                }
            });
        }
    }

    public void init() {
        isShow = true;
        videoViewArrayList = new ArrayList<>();
        imageArrayList = new ArrayList<>();
        animList = new ArrayList<>();
        nameList = new ArrayList<>();
        lastPos = 0;
    }

    public void clear() {
        videoViewArrayList = null;
        imageArrayList = null;
        lastPos = 0;
    }

    public void showDialog() {
        if (context instanceof NewChallengeDrawActivity) {
            StatRecorder.recordEvent("path_newready", "new_challenge_draw_guide_dialog_show");
        }
        StatRecorder.record(StatConst.MATRIX_PATH, "key_draw_guide_step_show", 1);
        // Returns before anything is inflated when there is no activity or it is finishing, since
        // a popup cannot be attached to a finishing window.
        if (context == null || context.isFinishing()) {
            return;
        }
        if (isShow) return;
        init();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.guide_popup_view, null);
        ViewPager pager = (ViewPager) contentView.findViewById(R.id.guide_viewpager);
        final LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.circle_point_layout);
        // jsonPaths, imagesPaths and guideTexts are parallel arrays read with the same index i, so
        // each must have at least imagesPaths.length entries.
        String[] jsonPaths = {
                "draw_guide_exp/zoom/data.json",
                "draw_guide_exp/click/data.json",
                "draw_guide_exp/drag/data.json",
        };
        String[] imagesPaths = {
                "draw_guide_exp/zoom/images",
                "draw_guide_exp/click/images",
                "draw_guide_exp/drag/images"
        };
        String[] guideTexts = {
                "双指按住缩放，调整画面",
                "单指点击，给色块上色",
                "按住屏幕滑动，可连续上色",
        };
        List list = new ArrayList<>();
        // Builds one page per entry, three in all: animation, caption, indicator dot and close
        // button.
        for (int i = 0; i < imagesPaths.length; i++) {
            String jsonPath = jsonPaths[i];
            String imagesPath = imagesPaths[i];
            View itemView = inflater.inflate(R.layout.guide_popup_detail_exp, null);

            LottieAnimationView anim = (LottieAnimationView) itemView.findViewById(R.id.guide_anim);
            anim.setAnimation(jsonPath);
            anim.setImageAssetsFolder(imagesPath);
            // Each animation loops, so a page keeps playing until the popup is dismissed.
            anim.loop(true);
            animList.add(anim);

            TextView tv = (TextView) itemView.findViewById(R.id.guide_page_name);
            tv.setText(guideTexts[i]);
            nameList.add(tv);

            list.add(itemView);
            //导航view上的点
            View point = new View(context);
            point.setBackgroundResource(R.drawable.circle_point_selector);
            // Dots start disabled and the selector drawable shows the disabled look; only the dot
            // for the current page is enabled.
            point.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 10.0F), Util.dip2px(context, 10.0F));
            params.rightMargin = Util.dip2px(context, 12.0F);
            mLinearLayout.addView(point, params);

            // Every page gets its own close listener, so the guide can be closed from any step.
            itemView.findViewById(R.id.close_dialog).setOnClickListener(new DrawActGuideHelperExp$2(this));

        }
        GuideDialogPagerAdapter guideAdapter = new GuideDialogPagerAdapter(list);
        pager.setAdapter(guideAdapter);
        // A limit of 4 is more than the three pages, so every page stays attached and keeps its
        // animation view.
        pager.setOffscreenPageLimit(4);
        // The pager opens on page 0 without calling onPageSelected, so the first dot and animation
        // are turned on here.
        mLinearLayout.getChildAt(0).setEnabled(true);
        playAnim(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Index of the dot that is enabled now, so the next selection can disable it.
            int mNum = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The statistic is 1-based: selecting position 1 records step 2, matching the 1
                // recorded when the guide opens.
                StatRecorder.record(StatConst.MATRIX_PATH, "key_draw_guide_step_show", (position + 1));
                mLinearLayout.getChildAt(mNum).setEnabled(false);
                mLinearLayout.getChildAt(position).setEnabled(true);
                mNum = position;
                playAnim(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Full screen and focusable, so the popup takes all touches while the guide is open.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // Posting to the canvas view runs the show after the current layout work, when the view
        // should have a window token to attach to.
        context.findViewById(R.id.activity_canvas).post(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation((View) context.findViewById(R.id.activity_canvas), Gravity.NO_GRAVITY, 0, 0);
                    SoundManager.getSoundManager(context).playLongBgm(20);
                } catch (WindowManager.BadTokenException ex) {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {

                    }
                }
            }
        });
        // Every dismiss, from the close button, colseDialog or otherwise, runs this reset, which
        // makes showDialog usable again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SoundManager.getSoundManager(context).stopLongBgm(20);
                clear();
                isShow = false;
            }
        });
    }

    /**
     * Dismisses the popup if one was created; the dismiss listener then does the cleanup, and any
     * exception is printed instead of thrown.
     */
    public void colseDialog() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放该位置的动画
     *
     * @param newPos 新的位置
     */
    private void playAnim(int newPos) {
        // newPos must be a valid index into animList, which holds one animation per page in page
        // order.
        animList.get(newPos).playAnimation();
    }

}
