package com.game.matrix_pixelmoney.toolstore.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.game.baseutil.DimenHelper;

/**
 * A row of dots under a paged RecyclerView, one per item; the dot of the item the snap helper
 * rests on is drawn solid.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius = DimenHelper.dp2px(3);
    private final int gap = DimenHelper.dp2px(8);
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(final RecyclerView recyclerView, final PagerSnapHelper snapHelper) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        count = adapter == null ? 0 : adapter.getItemCount();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    count = adapter.getItemCount();
                    invalidate();
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getLayoutManager() == null) {
                    return;
                }
                View snapView = snapHelper.findSnapView(rv.getLayoutManager());
                if (snapView != null) {
                    current = rv.getLayoutManager().getPosition(snapView);
                    invalidate();
                }
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float width = count * radius * 2 + (count - 1) * gap;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
