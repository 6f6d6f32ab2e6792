/*
 * Pairs an event name with an optional message string; the static constants are the known event
 * names a receiver compares against the event field.
 */
package com.daltedex.module_pixelpaint.common;

public class MessageEvent {
    public static final String IMAGE_MAKING_ADD = "IMAGE_MAKING_ADD";
    public static final String REFRESH_IMAGE = "refresh_image";
    public static final String REFRESH_LOTTERYPAGE = "refresh_lotterypage";
    public static final String UPDATE_UNLIMITED_STATE = "update_unlimited_state";  // 更新无限抽奖权益状态
    public static final String IMAGE_CACHE_CHANGED = "IMAGE_CACHE_CHANGED";
    public static final String POLICY_ASK_HAS_GRANTED = "policy_ask_has_showed";
    public static final String HOME_GUIDE_HAS_SHOWED = "home_guide_has_showed";
    public static final String CLOSE_DRAWACTIVITY = "close_drawActivity";
    public static final String UNLOCK_AD_IMAGE = "unlock_ad_image";
    public static final String CLICK_AD_IMAGE = "CLICK_AD_IMAGE";
    public static final String CLICK_SUBS_IMAGE = "CLICK_SUBS_IMAGE";
    public static final String CLICK_NORMAL_IMAGE = "click_normal_image";
    public static final String SHOW_NOTIFY_CLOSE = "show_notify_close";
    public static final String CLICK_CLOSE_NOTIFY = "click_close_notify";
    public static final String AUTO_CLOSE_NOTIFY = "auto_close_notify";
    public final static String TOKEN_UPDATE = "token_update";
    public static final String UPDATE_REMOVE_AD_STATE = "update_remove_ad_state";
    public static final String HOME_ITEMS_LOADED = "HOME_ITEMS_LOADED";
    public static final String HOME_ITEM_FIRST_CLICK = "HOME_ITEM_FIRST_CLICK";
    /**
     * Receivers must match the exact literal, not the constant's name: POLICY_ASK_HAS_GRANTED
     * holds "policy_ask_has_showed", and the values mix upper and lower case.
     */
    public String event;
    public String msg;

    /**
     * Stores both arguments as given without checks, so event or msg may be null; the fields stay
     * public and mutable after construction.
     */
    public MessageEvent(String event, String msg) {
        this.event = event;
        this.msg = msg;
    }
}
