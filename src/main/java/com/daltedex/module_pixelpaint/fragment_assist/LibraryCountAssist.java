/*
 * Keeps one process-wide count of normal gallery pictures that were opened and returned from, and
 * uses it to decide when a full-screen ad may show. Callers add one per return with
 * recordClickNormalImageCount, ask shouldShowFullScreenAd, and set the count back to zero with
 * resetClickNormalImageCount.
 */
package com.daltedex.module_pixelpaint.fragment_assist;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;

/**
 * 图库fragment辅助类
 * 目前主要用来控制点击计数和广告弹出时机
 */

public class LibraryCountAssist {
    private static volatile LibraryCountAssist INSTANCE;
    /**
     * 点击普通绘画后跳转到info界面并返回的计数
     */
    private int clickNormalImageCount = 0;
    // 3次的时候弹出,可调整
    private static final int CLICK_NORMAL_IMAGE_SHOW_AD_LIMIT = 3;

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads from
     * both constructing, and the volatile field makes the finished instance visible to other
     * threads.
     */
    public static LibraryCountAssist getInstance() {
        if (INSTANCE == null) {
            synchronized (LibraryCountAssist.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LibraryCountAssist();
                }
            }
        }
        return INSTANCE;
    }

    private LibraryCountAssist(){}

    /**
     * 获取当前计数
     * @return clickNormalImageCount
     */
    public int getCurrentClickNormalImageCount() {
        return this.clickNormalImageCount;
    }

    /**
     * 记录普通点击图库的统计
     */
    public void recordClickNormalImageCount() {
        this.clickNormalImageCount += 1;
    }

    /**
     * 重置计数,普通点击后的退出需要调用reset
     */
    public void resetClickNormalImageCount() {
        this.clickNormalImageCount = 0;
    }

    /**
     * 返回是否弹出后台插页广告
     * @return 是否弹出广告
     */
    public boolean shouldShowFullScreenAd() {
        // Both conditions must hold: for example a count of 3 meets the limit, but the result is
        // still false if PixelPaintExpEntry.shouldShowAd() says no. The count keeps rising past
        // the limit until it is reset.
        return this.clickNormalImageCount >= CLICK_NORMAL_IMAGE_SHOW_AD_LIMIT
                && PixelPaintExpEntry.shouldShowAd();
    }

}
