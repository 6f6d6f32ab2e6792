// Stand-in for the Lighter library (me.samlss:lighter): one highlighted view with its tip view.
package me.samlss.lighter.parameter;

import android.view.View;

import me.samlss.lighter.shape.LighterShape;

public class LighterParameter {
    private int highlightedViewId;
    private View highlightedView;
    private int tipLayoutId;
    private View tipView;
    private LighterShape lighterShape;
    private float shapeXOffset;
    private float shapeYOffset;
    private float tipViewOffset;
    private int tipViewRelativeDirection;
    private MarginOffset tipViewRelativeMarginOffset;

    private LighterParameter() {
    }

    public int getHighlightedViewId() {
        return highlightedViewId;
    }

    public View getHighlightedView() {
        return highlightedView;
    }

    public void setHighlightedView(View highlightedView) {
        this.highlightedView = highlightedView;
    }

    public int getTipLayoutId() {
        return tipLayoutId;
    }

    public View getTipView() {
        return tipView;
    }

    public void setTipView(View tipView) {
        this.tipView = tipView;
    }

    public LighterShape getLighterShape() {
        return lighterShape;
    }

    public float getShapeXOffset() {
        return shapeXOffset;
    }

    public float getShapeYOffset() {
        return shapeYOffset;
    }

    public float getTipViewOffset() {
        return tipViewOffset;
    }

    public int getTipViewRelativeDirection() {
        return tipViewRelativeDirection;
    }

    public MarginOffset getTipViewRelativeMarginOffset() {
        return tipViewRelativeMarginOffset;
    }

    public static class Builder {
        private final LighterParameter parameter = new LighterParameter();

        public Builder setHighlightedViewId(int id) {
            parameter.highlightedViewId = id;
            return this;
        }

        public Builder setHighlightedView(View view) {
            parameter.highlightedView = view;
            return this;
        }

        public Builder setTipLayoutId(int layoutId) {
            parameter.tipLayoutId = layoutId;
            return this;
        }

        public Builder setTipView(View view) {
            parameter.tipView = view;
            return this;
        }

        public Builder setLighterShape(LighterShape shape) {
            parameter.lighterShape = shape;
            return this;
        }

        public Builder setShapeXOffset(float offset) {
            parameter.shapeXOffset = offset;
            return this;
        }

        public Builder setShapeYOffset(float offset) {
            parameter.shapeYOffset = offset;
            return this;
        }

        /** Moves the tip view down (up when negative) from its place beside the highlight. */
        public Builder setTipViewOffset(float offset) {
            parameter.tipViewOffset = offset;
            return this;
        }

        public Builder setTipViewRelativeDirection(int direction) {
            parameter.tipViewRelativeDirection = direction;
            return this;
        }

        public Builder setTipViewRelativeOffset(MarginOffset offset) {
            parameter.tipViewRelativeMarginOffset = offset;
            return this;
        }

        public LighterParameter build() {
            return parameter;
        }
    }
}
