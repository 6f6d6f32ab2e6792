/*
 * Receives tool row taps: the subtitle link through onActionClick, the progress text through
 * onItemClick.
 */
package com.game.matrix_pixelmoney.toolstore.widget.tool;

import android.view.View;

public interface ToolActionListener {
    void onActionClick(Tool tool);
    void onItemClick(View view, Tool tool);
}
