/*
 * Callback contract through which the shared auto-draw countdown reports each tick's formatted
 * time and its end.
 */
package com.daltedex.module_pixelpaint.view.auto_draw;

public interface AutoDrawCountDownListener {
    void onTick(String countDown);
    void onFinish();
}
