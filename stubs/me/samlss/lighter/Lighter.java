// Stand-in for the Lighter highlight-guide library (me.samlss:lighter), not served here: a plain
// overlay on the activity's content with each step's tip views placed beside the highlighted view.
package me.samlss.lighter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.samlss.lighter.interfaces.OnHighlightedViewClickListener;
import me.samlss.lighter.interfaces.OnLighterBackgroundClickListener;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.Direction;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Lighter {
    private final ViewGroup rootView;
    private final FrameLayout lighterView;
    private final List<List<LighterParameter>> steps = new ArrayList<>();
    private List<LighterParameter> current = new ArrayList<>();
    private boolean autoNext = true;
    private boolean intercept;
    private boolean showing;
    private boolean released;
    private String name;
    private OnLighterViewClickListener clickListener;
    private OnHighlightedViewClickListener highlightedClickListener;
    private OnLighterBackgroundClickListener backgroundClickListener;
    private OnLighterListener lighterListener;
    private int shownSteps;
    private float touchX;
    private float touchY;

    private Lighter(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        lighterView = new FrameLayout(activity);
        lighterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                return false;
            }
        });
        lighterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLighterClick(v);
            }
        });
    }

    public static Lighter with(Activity activity) {
        return new Lighter(activity);
    }

    public Lighter setBackgroundColor(int color) {
        // In this stub the colour fills the whole overlay, the highlighted views included, because
        // no shape is cut out of it; Lighter itself keeps the highlighted area clear of this
        // colour.
        lighterView.setBackgroundColor(color);
        return this;
    }

    public Lighter addHighlight(LighterParameter... parameters) {
        if (parameters != null && parameters.length > 0) {
            steps.add(Arrays.asList(parameters));
        }
        return this;
    }

    public Lighter setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
        return this;
    }

    /** When set, only a click on a highlighted view counts; it goes to that view's listener. */
    public Lighter setIntercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /** Names the guide, for the view's tag. */
    public Lighter setName(String name) {
        this.name = name;
        return this;
    }

    public Lighter setOnClickListener(OnLighterViewClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public Lighter setOnHighlightedViewClickListener(OnHighlightedViewClickListener listener) {
        this.highlightedClickListener = listener;
        return this;
    }

    /** A tap outside the highlighted views goes here instead of the click listener. */
    public Lighter setOnBackgroundClickListener(OnLighterBackgroundClickListener listener) {
        this.backgroundClickListener = listener;
        return this;
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        this.lighterListener = listener;
        return this;
    }

    public void show() {
        if (released) {
            return;
        }
        if (lighterView.getParent() == null) {
            lighterView.setTag(name);
            rootView.addView(lighterView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        next();
    }

    public boolean hasNext() {
        return !released && !steps.isEmpty();
    }

    public void next() {
        if (!hasNext()) {
            dismiss();
            return;
        }
        showing = true;
        lighterView.removeAllViews();
        current = steps.remove(0);
        for (LighterParameter parameter : current) {
            addTipView(parameter);
        }
        if (lighterListener != null) {
            lighterListener.onShow(shownSteps++);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (released) {
            return;
        }
        released = true;
        showing = false;
        rootView.removeView(lighterView);
        lighterView.removeAllViews();
        steps.clear();
        if (lighterListener != null) {
            lighterListener.onDismiss();
        }
    }

    private View highlightedView(LighterParameter parameter) {
        if (parameter.getHighlightedView() == null) {
            parameter.setHighlightedView(rootView.findViewById(parameter.getHighlightedViewId()));
        }
        return parameter.getHighlightedView();
    }

    private Rect highlightedRect(LighterParameter parameter) {
        Rect rect = new Rect();
        View view = highlightedView(parameter);
        if (view != null) {
            int[] viewAt = new int[2];
            int[] rootAt = new int[2];
            view.getLocationInWindow(viewAt);
            rootView.getLocationInWindow(rootAt);
            rect.set(viewAt[0] - rootAt[0], viewAt[1] - rootAt[1],
                    viewAt[0] - rootAt[0] + view.getWidth(), viewAt[1] - rootAt[1] + view.getHeight());
            rect.inset((int) -parameter.getShapeXOffset(), (int) -parameter.getShapeYOffset());
        }
        return rect;
    }

    private void addTipView(LighterParameter parameter) {
        View tip = parameter.getTipView();
        if (tip == null && parameter.getTipLayoutId() != 0) {
            tip = LayoutInflater.from(lighterView.getContext()).inflate(parameter.getTipLayoutId(), lighterView, false);
            parameter.setTipView(tip);
        }
        if (tip == null) {
            return;
        }
        Rect rect = highlightedRect(parameter);
        MarginOffset offset = parameter.getTipViewRelativeMarginOffset() == null
                ? new MarginOffset() : parameter.getTipViewRelativeMarginOffset();
        FrameLayout.LayoutParams params = tip.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) tip.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (parameter.getTipViewRelativeDirection()) {
            case Direction.LEFT:
                params.leftMargin = rect.left - offset.getRightOffset();
                params.topMargin = rect.top + offset.getTopOffset();
                break;
            case Direction.RIGHT:
                params.leftMargin = rect.right + offset.getLeftOffset();
                params.topMargin = rect.top + offset.getTopOffset();
                break;
            case Direction.TOP:
                params.leftMargin = rect.left + offset.getLeftOffset();
                params.topMargin = rect.top - offset.getBottomOffset();
                break;
            default:
                params.leftMargin = rect.left + offset.getLeftOffset();
                params.topMargin = rect.bottom + offset.getTopOffset();
                break;
        }
        params.topMargin += (int) parameter.getTipViewOffset();
        lighterView.addView(tip, params);
    }

    private void onLighterClick(View view) {
        View hit = null;
        for (LighterParameter parameter : current) {
            if (highlightedRect(parameter).contains((int) touchX, (int) touchY)) {
                hit = highlightedView(parameter);
            }
        }
        if (hit != null && highlightedClickListener != null) {
            highlightedClickListener.onClick(hit);
        }
        if (hit == null && backgroundClickListener != null) {
            backgroundClickListener.onClick();
            return;
        }
        if (intercept && hit == null) {
            return;
        }
        if (!intercept && clickListener != null) {
            clickListener.onClick(view);
        }
        if (autoNext) {
            next();
        }
    }
}
