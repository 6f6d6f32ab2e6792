/*
 * Static helpers for view trees: visibility checks, flattening, touch wiring, touch-point capture,
 * finding the host Activity, id generation and proportional scaling. getTouchPoints keeps the last
 * down event in static fields shared by every caller, so it expects a gesture's down and up to
 * arrive before the next down. scaleView resizes one view and hands groups to scaleViewGroup,
 * which scales each child in turn.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.daltedex.ads.naga.appprompt.AppPromptOkBtn;
import com.daltedex.ads.naga.core.view.widget.AdLabel;
import com.daltedex.ads.naga.core.view.widget.NagaRoundLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    /**
     * Reset to -1 after each up event, so a -1 in a result means no down event was seen.
     */
    public static Point viewSize = new Point(-1, -1);
    public static Point downPoint = new Point(-1, -1);
    public static Point upPoint = new Point(-1, -1);

    public static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    /**
     * Needs the view shown, its window visible and some part of it on screen. A positive
     * visibleNPixels is an absolute pixel count and overrides the percentage. Example: a 200x100
     * view with a 200x50 visible rect gives 10000*100 >= 50*20000, so 50 percent passes.
     */
    public static boolean isVisibleEnough(View v, int visibleNPixels, int visiblePercent) {
        if (v == null || !v.isShown()) return false;
        if (v.getWindowVisibility() != View.VISIBLE) return false;
        Rect viewRect = new Rect();
        if (!v.getGlobalVisibleRect(viewRect)) return false;
        long visibleArea = (long) viewRect.height() * viewRect.width();
        long totalArea = (long) v.getHeight() * v.getWidth();
        // A zero-size view never counts as visible, which also stops the percentage check from
        // passing on 0 >= 0.
        if (totalArea <= 0) return false;
        if (visibleNPixels > 0) return visibleArea >= visibleNPixels;
        return visibleArea * 100 >= (long) visiblePercent * totalArea;
    }

    /**
     * Returns children before their parent, depth first: a root with leaves A and B yields [A, B,
     * root].
     */
    public static List<View> flattenViews(View rootView) {
        final List<View> viewList = new ArrayList<>();
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            final int N = vg.getChildCount();
            for (int i = 0; i < N; ++i) {
                View c = vg.getChildAt(i);
                viewList.addAll(flattenViews(c));
            }
            viewList.add(rootView);
        } else {
            viewList.add(rootView);
        }
        return viewList;
    }

    public static void removeFromParent(View v) {
        if (v != null && v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup)v.getParent()).removeView(v);
        }
    }

    /**
     * Sets the listener on the root and on every descendant; a null listener clears them all.
     */
    public static void setTouchListenerRecursive(View root, View.OnTouchListener listener) {
        if (root == null) return;
        for (View view : flattenViews(root)) {
            view.setOnTouchListener(listener);
        }
    }

    /**
     * A down event stores the view size and the touch point relative to the view, then returns an
     * empty list. An up event returns width, height, down x, down y, up x and up y, then resets
     * the shared state. Other actions give an empty list, and null input or any exception gives
     * null.
     */
    public static List<Integer> getTouchPoints(View view, MotionEvent event) {
        try {
            if (view == null || event == null) {
                return null;
            }

            int[] location = new int[2];
            List<Integer> result = new ArrayList<>();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    viewSize.x = view.getWidth();
                    viewSize.y = view.getHeight();
                    view.getLocationOnScreen(location);
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // Raw screen coordinates minus the view's screen position give a point inside
                    // the view: raw x 300 on a view at x 100 gives 200.
                    downPoint.x = x - location[0];
                    downPoint.y = y - location[1];
                    break;
                case MotionEvent.ACTION_UP:
                    view.getLocationOnScreen(location);
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    upPoint.x = x - location[0];
                    upPoint.y = y - location[1];
                    result.add(viewSize.x);
                    result.add(viewSize.y);
                    result.add(downPoint.x);
                    result.add(downPoint.y);
                    result.add(upPoint.x);
                    result.add(upPoint.y);
                    viewSize.x = -1;
                    viewSize.y = -1;
                    downPoint.x = -1;
                    downPoint.y = -1;
                    upPoint.x = -1;
                    upPoint.y = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                default:
                    break;
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unwraps each view's context up to ten times looking for an Activity, then moves to the
     * parent. Returns null when no view on the path up has one.
     */
    public static Activity getActivity(View view) {
        while (view != null) {
            Context context = view.getContext();
            int loopCount = 0;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
                loopCount++;
                if (loopCount >= 10) {
                    break;
                }
            }
            ViewParent parent = view.getParent();
            view = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        }

        return null;
    }

    public static int generateViewId() {
        // View.generateViewId exists from API 17, which is what above JELLY_BEAN selects.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return View.generateViewId();
        }

        // Compare-and-set retries until one thread wins, so concurrent callers get distinct ids.
        // The counter wraps to 1 after 0xFFFFFF: a counter at 0xFFFFFF returns that value and
        // stores 1.
        for (;;) {
            final int result = viewIdCounter.get();
            int newValue = result + 1;
            if (newValue > 0xFFFFFF) newValue = 1;
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Scales only the children and, for a round layout, its corner radius, not the group's own
     * size. A ratio of 1 or one that is not positive does nothing.
     */
    public static void scaleViewGroup(ViewGroup viewGroup, float ratio) {
        if (viewGroup == null) return;
        if (ratio <= 0 || ratio == 1f) return;

        int childNum = viewGroup.getChildCount();
        for (int i = 0; i < childNum; i++) {
            View view = viewGroup.getChildAt(i);
            scaleView(view, ratio);
        }
        if (viewGroup instanceof NagaRoundLayout) {
            NagaRoundLayout roundedImageView = (NagaRoundLayout) viewGroup;
            float radius = roundedImageView.getRedius();
            roundedImageView.setRadius(radius * ratio);
        }
    }

    public static void scaleView(View view, float ratio) {
        if (view == null) return;
        if (ratio <= 0 || ratio == 1f) return;

        // AdLabel 不走自适应逻辑，老样子
        if (view instanceof AdLabel) {
            // AdLabel and everything inside it keep their size.
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // Casting truncates, so a 15 px margin at ratio 1.5 becomes 22.
                mlp.bottomMargin = (int) (mlp.bottomMargin * ratio);
                mlp.topMargin = (int) (mlp.topMargin * ratio);
                mlp.leftMargin = (int) (mlp.leftMargin * ratio);
                mlp.rightMargin = (int) (mlp.rightMargin * ratio);
            }
            // Only explicit sizes scale; MATCH_PARENT and WRAP_CONTENT are negative and stay as
            // they are.
            if (lp.height > 0) {
                lp.height = (int) (lp.height * ratio);
            }
            if (lp.width > 0) {
                lp.width = (int) (lp.width * ratio);
            }
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize returns pixels, so the size is set back in pixel units to avoid a second
            // density conversion.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio);
        }

        if (view instanceof AppPromptOkBtn) {
            AppPromptOkBtn appPromptOkBtn = (AppPromptOkBtn) view;
            appPromptOkBtn.scaleText(ratio);
        }

        float paddingLeft = view.getPaddingLeft() * ratio;
        float paddingRight = view.getPaddingRight() * ratio;
        view.setPadding(
                (int) paddingLeft,
                (int) (view.getPaddingTop() * ratio),
                (int) paddingRight,
                (int) (view.getPaddingBottom() * ratio));

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup)view);
            scaleViewGroup(viewGroup, ratio);
        }
    }
}
