/*
 * Each onDrawOver finds the header for the first visible child and builds a new view for it
 * through the callback: it inflates, binds, measures and lays out that view, then draws it over
 * the list. Nothing is cached, so the header is rebuilt on every draw.
 */
package com.game.matrix_pixelmoney.ranking.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the header of the topmost visible row pinned to the top of the list; the next header
 * pushes it up as it scrolls in.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderCallback callback;

    public StickyHeaderDecoration(StickyHeaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topPosition = parent.getChildAdapterPosition(topChild);
        // A child that is being removed during an animation reports NO_POSITION; nothing is drawn
        // then.
        if (topPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = callback.getHeaderPositionForItem(topPosition);
        View header = createHeader(parent, headerPosition);

        int offset = 0;
        View nextChild = parent.getChildAt(1);
        if (nextChild != null) {
            int nextPosition = parent.getChildAdapterPosition(nextChild);
            // Only a header in the second slot pushes the pinned one up. Example: header height 48
            // and next child top 30 give offset -18, so the pinned header slides 18 px up; at a
            // top of 48 or more the offset stays 0.
            if (nextPosition != RecyclerView.NO_POSITION && callback.isHeader(nextPosition)
                    && nextChild.getTop() < header.getHeight()) {
                offset = nextChild.getTop() - header.getHeight();
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }

    private View createHeader(RecyclerView parent, int headerPosition) {
        View header = LayoutInflater.from(parent.getContext())
                .inflate(callback.getHeaderLayoutId(headerPosition), parent, false);
        callback.bindHeaderData(header, headerPosition);

        // Width is forced to the list's width. Height comes from the header's own layout height
        // against an unbounded spec, so wrap_content measures to its content.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED),
                parent.getPaddingTop() + parent.getPaddingBottom(), params.height);
        header.measure(widthSpec, heightSpec);
        // Laid out at 0,0 so that the canvas translation alone positions it.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
