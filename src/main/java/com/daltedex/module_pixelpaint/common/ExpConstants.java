/*
 * Keys used to look up experiment parameters; the key strings such as "is_test" differ from the
 * field names, so any lookup must use the string values.
 */
package com.daltedex.module_pixelpaint.common;

public class ExpConstants {

    /**
     * 摇一摇一元口罩，翻牌开始弹窗广告位：四要素，算比例
     */
    public static final String KEY_CAN_SHOW_DIALOG = "is_test";

    /**
     * 是否具备展示转盘普通视频提现+5次限免提现的资格
     */
    public static final String KEY_CAN_SHOW_LOTTERY = "is_phone";

    /**
     * 关键节点拉激励视频的阈值（高出这个阈值就不拉视频了）
     */
    public static final String KEY_PIXEL_CRITICAL_VIDEO_COUNT = "pixel_critical_video_count";

}
