/*
 * Holds app-wide constants: preference key names, asset and storage paths, event and action
 * strings, and AD_ placement ids that are all offsets from a prefix read from manifest metadata.
 * Several fields are computed in the static initializer from BaseUtil's app context, and that
 * context is dereferenced directly. The class must therefore first be loaded only after that
 * context is set, or class initialization throws. Values computed this way are fixed for the life
 * of the process. mInfoFlowAdMap is a shared ConcurrentHashMap, so it can be used across threads
 * and rejects null keys and values.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Constants {

    public static final String APP_NAME = "daltedex.pixelmoney.android.matrix";
    public static final String APP_GROUP = "game.pixelmoney";

    public static final boolean ENABLE_BASEUTIL_DEBUG_MODE = false;
    public static final String EMPTY_STR = "";
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    /**
     * These four templates hold one %s placeholder and must be formatted before use as a key;
     * formatting SHOW_NOTIFICATION_DATE with "x" yields "x_SHOW_NOTIFICATION_DATE".
     */
    public static final String SHOW_NOTIFICATION_DATE = "%s_SHOW_NOTIFICATION_DATE";
    public static final String OPEN_APP = "%s_OPEN_APP";
    public static final String WAKE_COUNT = "%s_WAKE_COUNT";
    public static final String LOTTERY = "%s_LOTTERY";
    public static final String FOREGROUND_ACTIVE = "FOREGROUND_ACTIVE";
    public static final String KEY_CASH_AMOUNT = "key_user_cash_amount";
    public static final String KEY_USER_SELF_CURRENT_RANK = "key_user_self_current_rank";
    public static final String KEY_HAS_ENTER_LOTTERY = "has_enter_lottery_page";

    /**
     * Read once at class load from manifest metadata; every AD_ id below adds a fixed offset to
     * it, so with a prefix of 1000, AD_DRAW_FINISH_TU is 1005 and AD_SIGN_TU is 1151.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());

    public static final int AD_FILTER_REWARD_VIDEO_TU = MATRIX_TU_PREFIX+1;//画前频次限制(视频广告奖励)
    public static final int AD_REWARD_PROPERTY_TU = MATRIX_TU_PREFIX+2;//翻牌包含广告的道具
    public static final int AD_DRAW_FINISH_TU = MATRIX_TU_PREFIX+5;//满屏
    public static final int AD_TIME_LIMIT_REWARD = MATRIX_TU_PREFIX + 20;// 限时奖励
    public static final int AD_DOUBLE_AWARD_TU = MATRIX_TU_PREFIX + 21; //翻牌限时x2奖励
    public static final int AD_IN_DRAW_TU_2 = MATRIX_TU_PREFIX + 22; //翻牌过程中购买道具
    /**
     * Offset 400 is also used by AD_IMPORT_ALBUM_TU, so both constants hold the same id and cannot
     * be told apart by value.
     */
    public static final int AD_IN_DRAW_TOOL_GO_TU = MATRIX_TU_PREFIX + 400; //翻牌工具用完跳转tu
    public static final int AD_SBML = MATRIX_TU_PREFIX + 23; //限时奖励
    public static final int AD_HOMELIST_3_TIME_CLICK = MATRIX_TU_PREFIX + 27; //第三次点击

    public static final int AD_INFOFLOW_TU = MATRIX_TU_PREFIX+29;//信息流广告
    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX+30;
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX+31;
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 80; //转盘激励视频提现

    public static final int AD_SHARE_DRAW_TU = MATRIX_TU_PREFIX+32; //创作中心发现页-激励视频分享奖励
    public static final int AD_FILTER_UNLOCK_STORY_LINE_MATERIAL_TU = MATRIX_TU_PREFIX+33;
    public static final int AD_DRAWDETAILS_EXIT_STORYLINE = MATRIX_TU_PREFIX+34;
    public static final int AD_DRAW_BOTTOM_BANNER_TU = MATRIX_TU_PREFIX+35;//banner广告
    public static final int AD_SWITCH_INFO_FLOW_TU = MATRIX_TU_PREFIX + 93;
    public static final int AD_BACKUP_INTERACTION_AD = MATRIX_TU_PREFIX+37;//插屏广告(后备方案)
    public static final int AD_DRAW_BOTTOM_BANNER_NATIVE_TU = MATRIX_TU_PREFIX+41;//banner广告模板
    public static final int AD_SHAKE_BUTT_REWARD_TU = MATRIX_TU_PREFIX + 81; // 摇一摇一元口罩，翻牌开始弹窗广告位：四要素，算比例
    public static final int AD_SHAKE_BUTT_REWARD_NEW_TU = MATRIX_TU_PREFIX + 95;
    public static final int AD_SHAKE_BUTT_REWARD_NEW_TU_EZ = MATRIX_TU_PREFIX + 437;

    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;
    public static final int AD_HOME_NAGA_ICON_TU = MATRIX_TU_PREFIX + 86;
    public static final int AD_DRAW_NAGA_ICON_TU = MATRIX_TU_PREFIX + 79;
    public static final int AD_HOME_LIST_TU = MATRIX_TU_PREFIX + 811;

    public static final int AD_LOTTERY_PAN_TU = MATRIX_TU_PREFIX + 70;

    public static final int AD_AUTO_DRAW_TU = MATRIX_TU_PREFIX + 87;

    public static final int AD_SIGN_TU = MATRIX_TU_PREFIX+151; //签到弹窗
    public static final int AD_RE_SIGN_TU = MATRIX_TU_PREFIX+159; //补签弹窗
    public static final int AD_IMPORT_ALBUM_TU = MATRIX_TU_PREFIX+400;

    //基础赛
    public static final int AD_BASIC_GAME_SIGN_UP = MATRIX_TU_PREFIX+152; //报名点击
    /**
     * The store tool ids run from offset 153 to 163 except 159, which AD_RE_SIGN_TU takes; a new
     * store id must avoid every offset already in use.
     */
    public static final int AD_TOOL_STORE_BOMB = MATRIX_TU_PREFIX+153; //商店-工具香蕉
    public static final int AD_TOOL_STORE_BUCKET = MATRIX_TU_PREFIX+154; //商店-工具水桶
    public static final int AD_TOOL_STORE_SBML = MATRIX_TU_PREFIX+155; //商店-工具铅笔
    public static final int AD_TOOL_STORE_SPEED_ONE = MATRIX_TU_PREFIX+156; //商店-手动模式速度x1
    public static final int AD_TOOL_STORE_SPEED_TWO = MATRIX_TU_PREFIX+157; //商店-手动模式速度x2
    public static final int AD_TOOL_STORE_SPEED_FOUR = MATRIX_TU_PREFIX+158; //商店-手动模式速度x4
    public static final int AD_TOOL_STORE_SPEED_EIGHT = MATRIX_TU_PREFIX+160; //道具商店，放慢手动×8
    public static final int AD_TOOL_STORE_PROTECT = MATRIX_TU_PREFIX+161; //道具商店，保护卡
    public static final int AD_TOOL_STORE_MAGIC_ERASER = MATRIX_TU_PREFIX+162; //魔法橡皮擦
    public static final int AD_TOOL_STORE_PROMPT = MATRIX_TU_PREFIX+163; //涂色助手

    public static final int AD_JOKER = MATRIX_TU_PREFIX+333; //王炸重抽(备用)

    /**
     * The result-page ids run from 431 to 436, and 437 is already taken by
     * AD_SHAKE_BUTT_REWARD_NEW_TU_EZ, so the next free offset in this range is 438.
     */
    public static final int AD_NC_CANCEL_TU = MATRIX_TU_PREFIX + 431; // 新版挑战-取消结果页面广告
    public static final int AD_NC_COM_BACK_HOME_TU = MATRIX_TU_PREFIX + 432; // 新版挑战-比赛完成返回首页
    public static final int AD_BASIC_MATCH_CANCEL_TU = MATRIX_TU_PREFIX + 433; // 基础赛-取消结果页面广告
    public static final int AD_BASIC_MATCH_COM_BACK_HOME_TU = MATRIX_TU_PREFIX + 434; // 基础赛-比赛完成返回首页
    public static final int AD_RANK_RESULT_BACK_HOME_TU = MATRIX_TU_PREFIX + 435; // 排位赛-结果页面返回首页
    public static final int AD_WITHDRAW_DONE_BACK_TU = MATRIX_TU_PREFIX + 436; // 提现成功返回首页
    //扭蛋
    public static final int AD_GASHAPON_REWARD_DRAW = MATRIX_TU_PREFIX + 900; // 扭蛋机抽取激励广告
    /**
     * Consecutive with the draw id at offset 900; both gashapon ids stay well above the other
     * offsets, the largest of which is 811.
     */
    public static final int AD_GASHAPON_REWARD_DOUBLE = MATRIX_TU_PREFIX + 901; // 扭蛋机奖励翻倍激励广告

    /**
     * These paths are relative and all sit under the "materials" directory named by MATERIALS_DIR;
     * only BASE_PATH below is absolute.
     */
    public static final String VERSION_PATH = "materials/material_version.json";
    public static final String DATA_PATH = "materials/data.zip";
    public static final String MATERIALS_DIR = "materials";
    public static final String INIT_JSON_PATH = "materials/material_data_source.json";
    public static final String TABIMAGE_SDCARDPATH = "materials/data/tab_icons/";
    /**
     * Built once at class load and ends with a separator, so callers append a relative name
     * directly. If getExternalFilesDir returns null because shared storage is unavailable,
     * concatenation produces the text "null" followed by the materials segment rather than
     * throwing.
     */
    public static final String BASE_PATH = BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials" + File.separator;
    public static final String CHECKIN_INFO = "checkin_info";
    public static final String GUIDE_DETAILS = "GUIDE_DETAILS_190816";
    public static final String GUIDE_HOME = "GUIDE_HOME";
    /**
     * The trailing && false makes MOCK false in every build; isDebugMode() is still called during
     * class load.
     */
    public static final boolean MOCK = BaseUtil.isDebugMode() && false; //mock相关开关

    public static final String KEY_FIRST_START = "KEY_FIRST_START";
    public static final String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";
    /**
     * Loads the rule page from the APK's bundled assets through the android_asset file scheme,
     * which a WebView understands.
     */
    public static final String RULE_URL = "file:///android_asset/rule.html";
    /**
     * Both links are resolved from string resources once at class load, so a locale change later
     * in the same process does not update them.
     */
    public static final String PRIVACY_POLICY_URL = BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);;
    public static final String USER_AGREEMENT_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);;
    public static final String KEY_SHOW_NOTIFY_CLOSE = "KEY_SHOW_NOTIFY_CLOSE";
    public static final String KEY_SHOW_NOTIFY = "KEY_SHOW_NOTIFY";
    public static final String KEY_NOTICE = "KEY_NOTICE";//通知渠道禁用提示
    public static final String KEY_CLICK_NOTICE_CLOSE = "KEY_CLICK_NOTICE_CLOSE";
    public static final String FIRST_OEPN_STATUS = "FIRST_OPEN_STATUS";
    public static final String FIRST_SHOW_WUDIPENQIANG = "FIRST_SHOW_WUDIPENQIANG";
    public static final String KEY_TODAY_COMPLATE_PAINT = "KEY_TODAY_COMPLATE_PAINT";
    public static final String KEY_CLOSE_START_TIME = "KEY_CLOSE_START_TIME";
    public static final String ALARM_PUSH_ACTION_2 = "pixel.draw.coloring.number.unicorn.art.ACTION_2";
    /**
     * The product 7*24*60*60*1000 is 604,800,000 milliseconds (one week); it is computed in int
     * arithmetic and fits below the int maximum before widening to long.
     */
    public static final long SHOW_RATE_INTERVAL = 7 * 24 * 60 * 60 * 1000;

    /**
     * Image type codes; 3 marks an ad item and 4 a banner item.
     */
    public static final int IMAGE_TYPE_AD = 3;
    public static final int IMAGE_TYPE_BANNER = 4;

    /**
     * Unlock modes 0, 1 and 2 stand for free, unlocked by watching an ad, and unlocked by
     * subscription.
     */
    public static final int IMAGE_UNLOCK_TYPE_NORMAL = 0;
    public static final int IMAGE_UNLOCK_TYPE_AD = 1;
    public static final int IMAGE_UNLOCK_TYPE_SUBSCRIBE = 2;

    //每日新展示触发签到弹窗的总数量
    public static final int SHOW_SIGN_MAX_COUNT = 7;
    //每日新展示已触发签到弹窗的计数
    public static final String KEY_SHOW_SIGN_DIALOG_COUNT = "key_show_sign_dialog_count";
    //每日新展示签到弹窗记录上次触发签到弹窗的时间
    public static final String KEY_SHOW_SIGN_DIALOG_LAST_TIME = "key_show_sign_dialog_last_time";


    public static final String KEY_ADVANCE_ENTRY_PERMIT = "key_advance_entry_permit";
    public static final String KEY_ADVANCE_ENTRY_WIZARD = "key_advance_entry_wizard";

    //用于存储信息流广告
    public static final Map<String, Object> mInfoFlowAdMap = new ConcurrentHashMap<>();

    /**
     * Derived from the host package name at class load; for a package "a.b" this yields
     * "a.b.action.call.float", so each app gets its own action string.
     */
    public static final String ACTION_CALL_FLOAT_BALL_SHOW = BaseUtil.getBasePackageInfo().packageName + ".action.call.float";
}
