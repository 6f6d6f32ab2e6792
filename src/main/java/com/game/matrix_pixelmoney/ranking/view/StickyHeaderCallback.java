/*
 * Positions are adapter positions. The decoration asks for a row's header position, inflates the
 * layout from getHeaderLayoutId and fills it with bindHeaderData.
 */
package com.game.matrix_pixelmoney.ranking.view;

import android.view.View;

/**
 * What StickyHeaderDecoration asks of a list's adapter: which rows are headers, the header of a
 * row, and how to build and fill a header view.
 */
public interface StickyHeaderCallback {
    int getHeaderPositionForItem(int itemPosition);

    int getHeaderLayoutId(int headerPosition);

    void bindHeaderData(View header, int headerPosition);

    boolean isHeader(int itemPosition);
}
