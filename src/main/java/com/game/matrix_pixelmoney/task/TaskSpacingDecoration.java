/*
 * Item decoration that adds dp-based gaps around RecyclerView children. The grid layout puts a top
 * gap on the first row and splits the column gap between the two sides. The linear layout puts a
 * leading gap before the first item and a trailing gap after every item.
 */
package com.game.matrix_pixelmoney.task;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.game.baseutil.DimenHelper;

public class TaskSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Every value here is in dp and converted to pixels with DimenHelper.dpToPx. Only spacing can
     * be set, through the constructor; the others keep these initial values.
     */
    private int spacing = 16;
    private int spanCount = 2;
    private int orientation = LinearLayoutManager.VERTICAL;
    private boolean useGrid = false;
    private int edgeSpacing = 10;

    public TaskSpacingDecoration() {

    }

    public TaskSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 2 columns, positions 0 and 1 form the first row and get the top gap. Even positions
        // get a right gap of edgeSpacing / 2 = 5 dp, odd positions a left gap of 5 dp, and every
        // item a 10 dp bottom gap.
        if (useGrid) {
            if (parent.getChildLayoutPosition(view) / spanCount == 0) {
                outRect.top = DimenHelper.dpToPx(spacing);
            }

            if ((parent.getChildLayoutPosition(view) % spanCount) == 0) {
                outRect.right = DimenHelper.dpToPx(edgeSpacing / 2);
            } else {
                outRect.left = DimenHelper.dpToPx(edgeSpacing / 2);
            }

            outRect.bottom = DimenHelper.dpToPx(edgeSpacing);
        } else {
            // In a vertical list, the first item gets `spacing` above it and every item gets 10 dp
            // below it. A horizontal list uses the left and right sides in the same way.
            if (orientation == LinearLayoutManager.VERTICAL) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DimenHelper.dpToPx(spacing);
                }
                outRect.bottom = DimenHelper.dpToPx(edgeSpacing);
            } else {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = DimenHelper.dpToPx(spacing);
                }
                outRect.right = DimenHelper.dpToPx(edgeSpacing);
            }
        }
    }
}
