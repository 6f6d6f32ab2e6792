/*
 * Holds public static final String fields that name paths and keys, grouped by screen or feature
 * with blank lines and section comments, plus one path looked up at runtime. Every field except
 * MATRIX_PATH is a string literal. The compiler copies those literal values into any class that
 * reads them, so reading them neither loads nor initializes StatConst. MATRIX_PATH is the only
 * value produced by a call, and reading it is what runs class initialization.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

/**
 * Because the literal fields are compile-time constants, a changed value reaches other classes
 * only when those classes are recompiled; a stale build keeps the old text.
 */
public class StatConst {
    /**
     * This is not a constant expression, so it is computed once, during class initialization, from
     * whatever context BaseUtil.getAppContext returns at that moment, and it is never recomputed.
     * If the call throws, initialization fails with ExceptionInInitializerError, and later reads
     * of this field give NoClassDefFoundError.
     */
    public static final String MATRIX_PATH = ManifestMetaInfoUtil.getStatPath(BaseUtil.getAppContext());

    /**
     * Every PATH_ value starts with path_, and all of them except PATH_NEW_CHALLENGE repeat the
     * field name in lower case.
     */
    public static final String PATH_SET = "path_set";
    public static final String PATH_SIGN = "path_sign";
    public static final String PATH_TASK = "path_task";
    public static final String PATH_GUIDE = "path_guide";
    public static final String PATH_ADVANCE = "path_advance";
    /**
     * The value is path_newready rather than a lower-case copy of the name, so searching for the
     * stored text will not turn up this field's name.
     */
    public static final String PATH_NEW_CHALLENGE = "path_newready";
    public static final String PATH_PAINTMONEY_BASIC = "path_paintmoney_basic";
    public static final String PATH_BALL = "path_ball";

    /**
     * The two guide step keys share key_draw_guide_step_ and differ only in the last word, show or
     * jump.
     */
    public static final String KEY_DRAW_GUIDE_STEP_SHOW ="key_draw_guide_step_show";
    public static final String KEY_DRAW_GUIDE_STEP_JUMP ="key_draw_guide_step_jump";

    public static final String KEY_CLICK_FREE_MATERIAL =  "key_click_free_material";
    public static final String KEY_CLICK_GUIDE_MATERIAL =  "key_click_guide_material";
    public static final String KEY_CLICK_ADVANCED_MATERIAL =  "key_click_advanced_material";
    public static final String KEY_CLICK_UNLOCK_MATERIAL =  "key_click_unlock_material";
    /**
     * Neither the name nor the value carries the KEY_ or key_ prefix that the four material keys
     * above use, so a match on key_click_ misses it.
     */
    public static final String CLICK_STORY_LINE_MATERIAL = "click_story_line_material";

    public static final String KEY_SBML_COLOR_PROPORTION = "key_sbml_color_proportion";
    public static final String KEY_SBML_TOUCH_TIME = "key_sbml_touch_time";

    public static final String KEY_SHOW_MORE_CLICK ="key_show_more_click";
    public static final String KEY_SELECT_CATEGORY_TAB ="key_select_category_tab";

    public static final String KEY_PAINT_ARRIVE_AT_MILESTONE ="key_paint_arrive_at_milestone";
    public static final String KEY_CLICK_MILESTONE = "key_click_milestone";

    public static final String KEY_CLICK_PROPERTY = "key_click_property";
    /**
     * key_click_prop is a prefix of key_click_property, so a startsWith test for KEY_CLICK_PROP
     * also matches KEY_CLICK_PROPERTY; only equals tells the two apart.
     */
    public static final String KEY_CLICK_PROP = "key_click_prop";
    public static final String KEY_CLICK_ITEM = "key_click_item";
    public static final String KEY_CLICK_PUT_IN_POCKET = "key_click_put_in_pocket";
    public static final String KEY_OPEN_DRAW_ACTIVITY = "key_open_draw_activity";
    public static final String KEY_OPEN_UNLOCK_DIALOG = "key_open_unlock_dialog";
    /**
     * The name drops KEY_ but the value keeps key_. The two constants after it follow the same
     * split.
     */
    public static final String OPEN_UNLOCK_STORY_LINE_MATERIAL_DIALOG = "key_open_unlock_story_line_material_dialog";
    public static final String CLICK_CLOSE_ON_UNLOCK_DIALOG = "key_click_close_on_unlock_dialog";
    public static final String CLICK_UNLOCK_STORY_LINE_MATERIAL = "key_click_unlock_story_line_material";
    public static final String KEY_CLICK_TO_ACTIVATE_ERASER = "key_click_to_activate_eraser";
    public static final String KEY_CLICK_BALLOON = "key_click_balloon";
    public static final String KEY_GUIDE_LINE_ARRIVE = "key_guide_line_arrive";
    public static final String KEY_COMPLETE_PAINTING = "key_complete_painting";

    public static final String KEY_CLICK_TOMORROW_KNOW = "key_click_tomorrow_know";
    public static final String KEY_CLICK_DOUBLE_BUTTON = "key_click_double_button";
    public static final String KEY_CLICK_TO_CLOSE_REWARD_DIALOG = "key_click_to_close_reward_dialog";
    public static final String KEY_SHOW_TOMORROW_DIALOG = "key_show_tomorrow_dialog";
    public static final String KEY_CLICK_CLAIM_PROPERTY = "key_click_claim_property";
    public static final String KEY_CLICK_GREETING_BUTTON = "key_click_greeting_button";
    public static final String KEY_CLICK_NOTICE_CLOSE= "key_click_notice_close";
    /**
     * Five treasure box keys: a show and a click for the box, a show for its dialog, and dialog
     * clicks told apart by the final close or confirm segment.
     */
    public static final String KEY_SHOW_TIME_EFFICIENT_TREASURE_BOX= "key_show_time_efficient_treasure_box";
    public static final String KEY_CLICK_TIME_EFFICIENT_TREASURE_BOX= "key_click_time_efficient_treasure_box";
    public static final String KEY_CLICK_TIME_EFFICIENT_TREASURE_BOX_DIALOG_CLOSE= "key_click_time_efficient_treasure_box_dialog_close";
    public static final String KEY_CLICK_TIME_EFFICIENT_TREASURE_BOX_DIALOG_CONFIRM= "key_click_time_efficient_treasure_box_dialog_confirm";
    public static final String KEY_SHOW_TIME_EFFICIENT_TREASURE_BOX_DIALOG= "key_show_time_efficient_treasure_box_dialog";

    public static final String KEY_CLICK_TO_SAVE_PAINTING = "key_click_to_save_painting";
    public static final String KEY_SHOW_SCROLL_GUIDE = "key_show_scroll_guide";
    public static final String KEY_SCROLL_GUIDE_CLICK = "key_scroll_guide_click";
    public static final String KEY_SHOW_PROP_TOAST = "key_show_prop_toast";
    /**
     * key_show_notice and key_notification_show further down are different values, so a check on
     * one will not match the other.
     */
    public static final String KEY_SHOW_NOTICE = "key_show_notice";

    // 基础运营位
    public static final String KEY_BASE_GAME_START = "key_base_game_start";
    /**
     * Base game values all start key_base_game_. Result keys continue with result_ and one more
     * segment, and stop keys continue with stop_ and then show, cancel or confirm.
     */
    public static final String KEY_BASE_GAME_RESULT_DAOJU_CLICK = "key_base_game_result_daoju_click";
    public static final String KEY_BASE_GAME_RESULT_FAILED = "key_base_game_result_failed";
    public static final String KEY_BASE_GAME_RESULT_HINT_CLICK = "key_base_game_result_hint_click";
    public static final String KEY_BASE_GAME_RESULT_HOME_CLICK = "key_base_game_result_home_click";
    public static final String KEY_BASE_GAME_RESULT_SUCCESS = "key_base_game_result_success";
    public static final String KEY_BASE_GAME_RESULT_WAITING = "key_base_game_result_waiting";
    public static final String KEY_BASE_GAME_STOP_SHOW = "key_base_game_stop_show";
    public static final String KEY_BASE_GAME_STOP_CANCEL = "key_base_game_stop_cancel";
    public static final String KEY_BASE_GAME_STOP_CONFIRM = "key_base_game_stop_confirm";

    /**
     * Each KEY_ADVANCE_ field from here through the stop group holds the same text as the
     * KEY_BASE_ field with the same suffix; for example, KEY_ADVANCE_GAME_START and
     * KEY_BASE_GAME_START are both key_base_game_start. As equal literals they are interned to one
     * String object and equals between them is true. A switch cannot use both as case labels,
     * because the compiler rejects duplicate labels.
     */
    public static final String KEY_ADVANCE_GAME_START = "key_base_game_start";
    public static final String KEY_ADVANCE_GAME_RESULT_DAOJU_CLICK = "key_base_game_result_daoju_click";
    public static final String KEY_ADVANCE_GAME_RESULT_FAILED = "key_base_game_result_failed";
    public static final String KEY_ADVANCE_GAME_RESULT_HINT_CLICK = "key_base_game_result_hint_click";
    public static final String KEY_ADVANCE_GAME_RESULT_HOME_CLICK = "key_base_game_result_home_click";
    public static final String KEY_ADVANCE_GAME_RESULT_SUCCESS = "key_base_game_result_success";
    public static final String KEY_ADVANCE_GAME_STOP_SHOW = "key_base_game_stop_show";
    public static final String KEY_ADVANCE_GAME_STOP_CANCEL = "key_base_game_stop_cancel";
    public static final String KEY_ADVANCE_GAME_STOP_CONFIRM = "key_base_game_stop_confirm";
    /**
     * The exit keys have no KEY_BASE_ counterpart, yet their values still begin key_base_game_.
     */
    public static final String KEY_ADVANCE_GAME_EXIT_SHOW = "key_base_game_exit_show";
    public static final String KEY_ADVANCE_GAME_EXIT_CANCEL = "key_base_game_exit_cancel";
    public static final String KEY_ADVANCE_GAME_EXIT_CONFIRM = "key_base_game_exit_confirm";

    /**
     * Like the exit keys, this value uses the key_base_game_result_ prefix and has no KEY_BASE_
     * counterpart.
     */
    public static final String KEY_ADVANCE_GAME_RESULT_NO_NET = "key_base_game_result_no_net";//进入结果页的时候没有网络

    //等待界面
    public static final String KEY_WAITING_SHORT_SHOW = "waiting_short_show"; //因为网络原因等待时间过短而进入结果页
    /**
     * In the waiting group, names start with KEY_ but values start with waiting_ and carry no key_
     * prefix. KEY_COUNT_DOWN_SHOW and the baoming keys below show the same split.
     */
    public static final String KEY_WAITING_BACK_CLICK = "waiting_back_click";  //点击返回键
    public static final String KEY_WAITING_DURATION = "waiting_duration";//等待时长
    public static final String KEY_WAITING_DAOJU_CLICK = "waiting_daoju_click";//点击结束、道具
    public static final String KEY_WAITING_RESHEN_CLICK = "waiting_reshen_click"; //点击重审
    public static final String KEY_WAITING_HOME_CLICK = "waiting_home_click"; //点击返回大厅

    public static final String KEY_COUNT_DOWN_SHOW = "count_down_show";//显示计时开始按钮

    //报名界面
    public static final String KEY_BAOMING_SHOW = "baoming_show";//报名显示
    public static final String KEY_BAOMING_CLICK = "baoming_click";//报名点击
    public static final String KEY_BAOMING_DIALOG_SUCCESS_SHOW = "baoming_dialog_success_show";//成功弹窗显示
    public static final String KEY_BAOMING_DIALOG_FAILED_SHOW = "baoming_dialog_failed_show";//失败弹窗显示
    public static final String KEY_BAOMING_DIALOG_CANCEL_CLICK = "baoming_dialog_cancel_click";//取消弹窗点击

    public static final String KEY_REQUEST_MSG = "key_request_msg";
    public static final String KEY_RESPONSE_MSG = "key_response_msg";

    /**
     * The value is the plain game_id, with no key_ prefix and no trailing show or click segment.
     */
    public static final String KEY_BASIC_GAMEID = "game_id";

    public static final String KEY_CONSUME_PROPERTY = "key_consume_property"; //使用道具

    //后退弹窗
    public static final String KEY_BACKCONFIRMDIALOG_SHOW = "key_backconfirmdialog_show";//弹窗显示
    public static final String KEY_BACKCONFIRMDIALOG_OKCLICK = "key_backconfirmdialog_okclick";//弹窗确定退出

    //////////////////////////////////////////////////////////////////////////////////////////////
    //道具振动推广
    public static final String KEY_TASK_NOTIFICATION_SHOW = "key_task_notification_show";//key_task_notification_show
    /**
     * These values put key_task_ before notification_, which keeps them distinct from
     * KEY_NOTIFICATION_SHOW and KEY_NOTIFICATION_CLICK further down.
     */
    public static final String KEY_TASK_NOTIFICATION_CLICK = "key_task_notification_click";//key_task_notification_click

    //道具振动完成弹窗
    public static final String KEY_TASK_PROPCOMPLETE_DIALOG_SHOW = "key_task_propcomplete_dialog_show";//key_task_propcomplete_dialog_show
    public static final String KEY_TASK_PROPCOMPLETE_DIALOG_CJCLICK = "key_task_propcomplete_dialog_cjclick";//key_task_propcomplete_dialog_cjclick
    public static final String KEY_TASK_PROPCOMPLETE_DIALOG_CONTIUNECLICK = "key_task_propcomplete_dialog_continueclick";//key_task_propcomplete_dialog_continueclick

    //作画完成弹窗
    public static final String KEY_TASK_CompletePaint_DIALOG_SHOW = "key_task_completepaint_dialog_show"; //key_task_completepaint_dialog_show
    public static final String KEY_TASK_CompletePaint_DIALOG_CJCLICK = "key_task_completepaint_dialog_cjlick";//key_task_completepaint_dialog_cjlick

    //作画解锁中弹窗
    public static final String KEY_TASK_UNLOCKPAINT_DIALOG_SHOW = "key_task_unlockpaint_dialog_show";//key_task_unlockpaint_dialog_show
    /**
     * All three values start key_task_unlockpaint_dialog_. A startsWith test on key_task_unlock
     * would also match the unlockcompletepaint group below, because only the shorter stem is
     * shared.
     */
    public static final String KEY_TASK_UNLOCKPAINT_DIALOG_UNLOCKCLICK = "key_task_unlockpaint_dialog_unlockclick";//key_task_unlockpaint_dialog_unlockclick
    public static final String KEY_TASK_UNLOCKPAINT_DIALOG_CLOSE = "key_task_unlockpaint_dialog_close";//key_task_unlockpaint_dialog_close

    //作画未完成弹窗
    public static final String KEY_TASK_UNFINISHPAINT_DIALOG_SHOW = "key_task_unfinishpaint_dialog_show";//key_task_unfinishpaint_dialog_show
    public static final String KEY_TASK_UNFINISHPAINT_DIALOG_FQCLICK = "key_task_unfinishpaint_dialog_fqclick";//key_task_unfinishpaint_dialog_fqclick
    public static final String KEY_TASK_UNFINISHPAINT_DIALOG_HYFCLICK = "key_task_unfinishpaint_dialog_hyfclick";//key_task_unfinishpaint_dialog_hyfclick
    public static final String KEY_TASK_UNFINISHPAINT_DIALOG_CLOSE = "key_task_unfinishpaint_dialog_close";//key_task_unfinishpaint_dialog_close

    //作画解锁弹窗
    public static final String KEY_TASK_UNLOCKCOMPLETEPAINT_DIALOG_SHOW = "key_task_unlockcompletepaint_dialog_show";//key_task_unlockcompletepaint_dialog_show
    public static final String KEY_TASK_UNLOCKCOMPLETEPAINT_DIALOG_CJCLICK = "key_task_unlockcompletepaint_dialog_cjclick";//key_task_unlockcompletepaint_dialog_cjclick
    public static final String KEY_TASK_UNLOCKCOMPLETEPAINT_DIALOG_ClOSE = "key_task_unlockcompletepaint_dialog_close";//key_task_unlockcompletepaint_dialog_close


    /**
     * click_story_line_tab is a prefix of click_story_line_tab_bubble, so only equals separates
     * CLICK_STORY_LINE_TAB from CLICK_STORY_LINE_TAB_BUBBLE.
     */
    public static final String CLICK_STORY_LINE_TAB = "click_story_line_tab";//点击剧情线
    public static final String CLICK_STORY_LINE_SHOW_BUBBLE = "click_story_line_show_bubble";//点击剧情线气泡
    public static final String CLICK_STORY_LINE_TAB_BUBBLE = "click_story_line_tab_bubble";//点击page tab气泡

    /**
     * None of these values has a key_ prefix. Each import source, takephoto or selectphoto, has a
     * plain value, an _edit value and a _setpixel value, and the plain value is a prefix of the
     * other two.
     */
    public static final String TAB_USER_IMPORT = "tab_user_import";//首页点击
    public static final String TAB_MY_WORK = "tab_my_work";//首页点击
    public static final String USER_IMPORT_TAKEPHOTO = "user_import_takephoto";//拍照点击
    public static final String USER_IMPORT_SELECTPHOTO = "user_import_selectphoto";//从相册导入
    public static final String USER_IMPORT_TAKEPHOTO_EDIT = "user_import_takephoto_edit";//拍照二次编辑点击
    public static final String USER_IMPORT_SELECTPHOTO_EDIT = "user_import_selectphoto_edit";//从相册导入二次编辑
    public static final String USER_IMPORT_TAKEPHOTO_SETPIXEL = "user_import_takephoto_setpixel";//拍照完成
    public static final String USER_IMPORT_SELECTPHOTO_SETPIXEL = "user_import_selectphoto_setpixel";//相册选图完成

    public static final String LOTTERY_ACTIVITY_SHOW = "lottery_activity_show";//colorstory转盘活动按钮曝光
    public static final String LOTTERY_ACTIVITY_HASEXCHANGED_CLICK = "lottery_activity_hasexchange_click";//colorstory已兑换点击
    /**
     * The stored value is lottery_activity_exchange with no _click ending, and the field above
     * stores hasexchange where its name says HASEXCHANGED. Searches for either must use the stored
     * spelling.
     */
    public static final String LOTTERY_ACTIVITY_EXCHANGE_CLICK = "lottery_activity_exchange";//colorstory即将兑换点击
    public static final String LOTTERY_ACTIVITY_CHECKIN = "lottery_activity_checkin";//colorstory转盘活动签到
    public static final String LOTTERY_ACTIVITY_DRAW = "lottery_activity_draw";//colorstory转盘活动抽奖
    public static final String LOTTERY_ACTIVITY_VIDEO_COMPLETE = "lottery_activity_video_complete";//colorstory转盘活动视频抽奖1+1
    public static final String LOTTERY_ACTIVITY_VIDEO_ACQUIRE = "lottery_activity_video_acquire";//colorstory转盘活动视频抽奖获得机会
    public static final String LOTTERY_ACTIVITY_WORK_COMPLETE = "lottery_activity_work_complete";//colorstory转盘活动作品抽奖1+1
    public static final String LOTTERY_ACTIVITY_WORK_ACQUIRE = "lottery_activity_work_acquire";//colorstory转盘活动作品抽奖1+1获得机会
    public static final String LOTTERY_ACTIVITY_RULE = "lottery_activity_rule";//colorstory转盘活动活动规则

    public static final String LOTTERY_DIALOG_SHOW = "lottery_dialog_show";//colorstory新获得奖励弹窗
    public static final String LOTTERY_DIALOG_CLOSE = "lottery_dialog_close";//colorstory新获得奖励弹窗关闭
    public static final String LOTTERY_DIALOG_VIP = "lottery_dialog_vip";//colorstory新获得奖励弹窗体验贴纸vip
    public static final String LOTTERY_DIALOG_NORMAL = "lottery_dialog_normal";//colorstory新获得奖励弹窗点击

    public static final String LOTTERY_HOME_ACCESS_CLICK = "lottery_home_access_click";//colorstory首页获得机会弹窗
    public static final String LOTTERY_LUCKPAN_SHOW_VIDEO = "lottery_luckpan_show_video";//colorstory抽卡弹窗播放视频
    public static final String LOTTERY_GET_PRIZE_SUCCESS = "lottery_get_prize_success";//colorstory奖励领取成功曝光
    public static final String LOTTERY_EX_POST_CLICK = "lottery_ex_post_click";//colorstory兑换后跳转
    public static final String LOTTERY_DRAW_ACCESS = "lottery_draw_access";//colorstory抽奖获得机会

    /**
     * The three access dialog values share lottery_access_dialog_ and differ only in the final
     * close, click or show.
     */
    public static final String LOTTERY_ACCESS_DIALOG_CLOSE = "lottery_access_dialog_close"; //game通用弹窗关闭
    public static final String LOTTERY_ACCESS_DIALOG_CLICK = "lottery_access_dialog_click"; //game通用弹窗点击
    public static final String LOTTERY_ACCESS_DIALOG_SHOW = "lottery_access_dialog_show";

    public static final String POLICY_ASK_DIALOG_SHOW="policy_ask_dialog_show";
    public static final String POLICY_ASK_DIALOG_ACCEPT="policy_ask_dialog_accept";

    /**
     * Both values start click_home_fragment_. HOME_FRAGMENT_SHOW further down stores
     * home_fragment_show without click_, so it shares no prefix with these.
     */
    public static final String CLICK_HOME_FRAGMENT_LOTTERY_BANNER = "click_home_fragment_lottery_banner";
    public static final String CLICK_HOME_FRAGMENT_CHECKIN = "click_home_fragment_checkin";

    public static final String SHOW_SUPER_BOMB_BALLOON = "show_super_bomb_balloon";

    public static final String PAINT_DETAILS_BACK_CLICK = "paint_details_back_click";

    /**
     * paint_finish_ also starts PAINT_FINISH_BACK_HOME, PAINT_FINISH_SAVE_CLICK and
     * PAINT_FINISH_REPAINT_CLICK further down, so that one prefix finds all five finish keys
     * across both groups.
     */
    public static final String PAINT_FINISH_BACK_CLICK = "paint_finish_back_click";
    public static final String PAINT_FINISH_PLAY_CLICK = "paint_finish_play_click";

    public static final String PAINT_DETAILS_PLAY_TIME = "paint_details_play_time";
    public static final String PAINT_DETAILS_LONGPRESS = "paint_details_longpress"; //长按画笔次数
    public static final String PAINT_EXIT_PROGRESS = "paint_exit_progress";

    public static final String MY_WORK_TOTALTIME = "my_work_totaltime";
    public static final String MY_WORK_TOTALCOUNT = "my_work_totalcount";


    //我的作品
    public static final String MY_WORK_COMPLETE = "my_work_complete";//进入我的作品
    /**
     * Preview values shorten PREVIEW to pre, giving my_work_item_pre_ plus an action.
     * my_work_item_pre_del is a prefix of the del confirm value, just as the reset value is a
     * prefix of the reset confirm value.
     */
    public static final String MY_WORK_ITEM_PREVIEW_DEL = "my_work_item_pre_del"; // 预览删除
    public static final String MY_WORK_ITEM_PREVIEW_CONTINUE = "my_work_item_pre_continue"; //预览继续
    public static final String MY_WORK_ITEM_PREVIEW_PLAY = "my_work_item_pre_play"; //预览播放
    public static final String MY_WORK_ITEM_PREVIEW_ALERT = "my_work_item_pre_alert";
    public static final String MY_WORK_ITEM_PREVIEW_SAVEPHOTO = "my_work_item_pre_savephoto";
    public static final String MY_WORK_COMPLETE_SAVEPHOTO = "my_work_complete_savephoto";
    public static final String MY_WORK_ITEM_PREVIEW_RESET = "my_work_item_pre_reset";
    public static final String MY_WORK_ITEM_PREVIEW_RESET_CONFIRM = "my_work_item_pre_reset_confirm";
    public static final String MY_WORK_ITEM_PREVIEW_del_CONFIRM = "my_work_item_pre_del_confirm";
    /**
     * This value uses my_work_preview_, so it falls outside the my_work_item_pre_ prefix of the
     * preview actions above.
     */
    public static final String MY_WORK_PREVIEW_CLOSE_CLICK = "my_work_preview_close_click";

    /**
     * This value, the three auto draw keys after it, CLOSE_AUTO_DRAW_DIALOG and
     * AUTO_DRAW_THREE_MINUTES all contain auto_draw, but it sits after show_, click_, close_ or at
     * the start, so no single prefix selects them all.
     */
    public static final String SHOW_AUTO_DRAW_GUIDE = "show_auto_draw_guide";

    public static final String CLICK_AUTO_DRAW_ICON = "click_auto_draw_icon";
    public static final String SHOW_AUTO_DRAW_DIALOG = "show_auto_draw_dialog";
    public static final String CLICK_AUTO_DRAW_AD_BUTTON = "click_auto_draw_ad_button";

    public static final String CLICK_CHAPTER_CONTENT = "click_chapter_content";
    public static final String OPEN_PAGE_CHAPTER = "open_page_chapter";
    public static final String PAINT_OPEN_IMAGE_ID = "paint_open_image_id";

    /**
     * Impression and click values come in pairs with matching numeric suffixes.
     * key_notification_click, the value of KEY_NOTIFICATION_CLICK below, is a prefix of both click
     * values here.
     */
    public static final String KEY_NOTIFICATION_IMPRESSION_17 = "key_notification_impression_17"; // 17点推广
    public static final String KEY_NOTIFICATION_IMPRESSION_12 = "key_notification_impression_12"; // 12点推广
    public static final String KEY_NOTIFICATION_CLICK_17 = "key_notification_click_17"; // 17点推广
    public static final String KEY_NOTIFICATION_CLICK_12 = "key_notification_click_12"; // 12点推广

    public static final String KEY_NOTIFICATION_SHOW = "key_notification_show";
    public static final String KEY_NOTIFICATION_CLICK = "key_notification_click";

    /**
     * Check-in dialog values share checkin_dialog_, and the two lottery ones extend
     * checkin_dialog_click_lottery_. The entrance values use checkin_entrance_ instead, and
     * checkin_entrance_click is not a prefix of checkin_entrance_hide_click.
     */
    public static final String HOME_FRAGMENT_SHOW = "home_fragment_show";
    public static final String CHECKIN_DIALOG_SHOW = "checkin_dialog_show";
    public static final String CHECKIN_DIALOG_GET_PRIZE_CLICK = "checkin_dialog_get_prize_click";
    public static final String CHECKIN_DIALOG_NO_PRIZE_CLICK = "checkin_dialog_no_prize_click";
    public static final String CHECKIN_DIALOG_ITEM_CLICK = "checkin_dialog_item_click";
    public static final String CHECKIN_DIALOG_CLOSE_CLICK = "checkin_dialog_close_click";
    public static final String CHECKIN_DIALOG_CLICK_LOTTERY_BUTTON = "checkin_dialog_click_lottery_button";
    public static final String CHECKIN_DIALOG_CLICK_LOTTERY_ITEM = "checkin_dialog_click_lottery_item";
    public static final String CHECKIN_ENTRANCE_CLICK = "checkin_entrance_click";
    public static final String CHECKIN_ENTRANCE_HIDE_CLICK = "checkin_entrance_hide_click";

    public static final String AD_CLICK_FULL_SCREEN_INFOFLOW = "ad_click_full_screen_infoflow";
    public static final String AD_SHOW_FULL_SCREEN_INFOFLOW = "ad_show_full_screen_infoflow";
    /**
     * The two close values share ad_close_full_screen_029_ and differ only in the final default or
     * countdown.
     */
    public static final String AD_CLOSE_FULL_SCREEN_029_DEFAULT = "ad_close_full_screen_029_default";
    public static final String AD_CLOSE_FULL_SCREEN_029_COUNTDOWN = "ad_close_full_screen_029_countdown";
    public static final String AD_SHOULD_SHOW_INTERACTION = "ad_should_show_interaction";

    public static final String PAINT_FINISH_BACK_HOME = "paint_finish_back_home";
    public static final String PAINT_FINISH_SAVE_CLICK = "paint_finish_save_click";
    public static final String PAINT_FINISH_REPAINT_CLICK = "paint_finish_repaint_click";
    /**
     * click_shake_butt is a prefix of click_shake_butt_confirm, and show_shake_butt is a prefix of
     * show_shake_butt_dialog, so each pair needs equals to tell its members apart.
     */
    public static final String CLICK_SHAKE_BUTT  = "click_shake_butt";
    public static final String CLICK_SHAKE_BUTT_CONFIRM = "click_shake_butt_confirm";
    public static final String SHOW_SHAKE_BUTT = "show_shake_butt";
    public static final String SHOW_SHAKE_BUTT_DIALOG = "show_shake_butt_dialog";

    /**
     * The prop guide dialog and the more-prop dialog each keep their own prefix,
     * prop_guide_dialog_ and more_prop_dialog_, followed by show, a click name or close_click.
     */
    public static final String PROP_GUIDE_DIALOG_SHOW = "prop_guide_dialog_show";
    public static final String PROP_GUIDE_DIALOG_USE_CLICK = "prop_guide_dialog_use_click";
    public static final String PROP_GUIDE_DIALOG_CLOSE_CLICK = "prop_guide_dialog_close_click";

    public static final String MORE_PROP_DIALOG_SHOW = "more_prop_dialog_show";
    public static final String MORE_PROP_DIALOG_DOUBLE_BTN_CLICK = "more_prop_dialog_double_btn_click";
    public static final String MORE_PROP_DIALOG_GET_BTN_CLICK = "more_prop_dialog_get_btn_click";
    public static final String MORE_PROP_DIALOG_CLOSE_CLICK = "more_prop_dialog_close_click";

    public static final String PAINT_DETAILS_GUIDE_3_CLICK = "paint_details_guide_3_click";

    /**
     * The three doublebuff values share paint_details_doublebuff_ and end in click, openconfirm or
     * 180append.
     */
    public static final String PAINT_DETAILS_DOUBLEBUFF_CLICK = "paint_details_doublebuff_click";
    public static final String PAINT_DETAILS_DOUBLEBUFF_OPENCONFIRM = "paint_details_doublebuff_openconfirm";
    public static final String PAINT_DETAILS_DOUBLEBUFF_180APPEND = "paint_details_doublebuff_180append";
    public static final String PAINT_DETAILS_PEN_CLICK = "paint_details_pen_click";

    public static final String AUTO_DRAW_THREE_MINUTES = "auto_draw_three_minutes";

    // 关闭闯关卡正解引导
    public static final String HOME_UNLOCK_ITEM_CLOSE_CLICK = "home_unlock_item_close_click";

    public static final String CLOSE_AUTO_DRAW_DIALOG = "close_auto_draw_dialog";

    /**
     * home_ is the only prefix this value shares with both home_fragment_show and
     * home_unlock_item_close_click.
     */
    public static final String HOME_USER_LOOKITEM = "home_user_lookitem";

    /**
     * The value starts with confirm_, not lottery_, so it falls outside every lottery_ prefix
     * above.
     */
    public static final String CONFIRM_LOTTERY_PRIZE_IN_DRAW_CLICK = "confirm_lottery_prize_in_draw_click";
}
