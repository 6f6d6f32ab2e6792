/*
 * Keeps a table of named experiment switches and numeric settings, each with a built-in default,
 * and lets the server override them through preferences. The private constructor fills the
 * in-memory map with defaults; updateExperimentResult or forceUpdateExperimentResult later posts
 * the list of experiment names to the server on a background thread and writes each returned value
 * to preferences under prefKey plus the name. Every reader goes through getResult, which prefers
 * the stored preference and falls back to the map default, so callers see defaults until a fetch
 * succeeds. The static helpers wrap getResult into yes/no checks or integers with their own
 * fallbacks.
 */
package com.daltedex.smartdialer;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.ThreadExecutor;
import com.daltedex.dialer.base.baseutil.thread.ThreadUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.assist.WhiteListController;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton store of experiment results; the map holds defaults, preferences hold server or
 * locally set values, and getResult merges the two per key.
 */
public class Controller {
    private static final String TAG = Controller.class.getSimpleName();
    public static final String VALUE_SHOW = "show";
    public static final String VALUE_CLOSED = "closed";
    public static final String VALUE_DISABLE = "disable";
    public static final String VALUE_ENABLE = "enable";
    public static final String VALUE_LINK = "link";
    public static final String C2P_CONVERT_C2C_DISABLE = "disable";
    public static final String C2P_CONVERT_C2C_ENABLE = "enable";
    public static final String FREE_CALL_NEW_GUIDE_SHOW = "show";
    public static final String FREE_CALL_NEW_GUIDE_NOT_SHOW = "not_show";
    public static final int DEBUG_SERVER_HTTP_PORT = 40009;
    public static final String KEY_OTS_HOME_WEB = "showcaller_ots_feed";
    public static final String KEY_QUICK_EXIT_ET = "key_quick_exit_et";
    public static final String KEY_LOCK_INSERTAD_COUNT = "lock_insertad_count";

    /**
     * Prefix for every preference key this class reads or writes, so experiment
     * "splash_count_time" is stored as "touchlife_controller_experiment_splash_count_time" and
     * cannot clash with other preferences.
     */
    private static final String prefKey = "touchlife_controller_experiment_";

    /**
     * Holder idiom: the JVM creates sInst only when getInst first touches SingletonHolder, and
     * class initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final Controller sInst = new Controller();
    }

    public static Controller getInst() {
        return Controller.SingletonHolder.sInst;
    }


    public static final String EXPERIMENT_DESKTOP_STUFF = "desktop_stuff";

    public static final String EXPERIMENT_NORMAL_PHONE_AD = "normal_phone_ad";
    public static final String EXPERIMENT_NORMAL_PHONE_INCOMMING_AD = "normal_phone_incomming_ad";

    public static final String EXPERIMENT_STARTUP_AD = "startup_ad";
    public static final String EXPERIMENT_PREFETCH_AD = "prefetch_ad";
    public static final String EXPERIMENT_PREFETCH_BACKUP_AD_NUMBER = "prefetch_backup_ad_number";
    public static final String EXPERIMENT_SYSTEM_NORMAL_PHONE_AD = "system_normal_phone_ad";
    public static final String EXPERIMENT_SPLASH_COUNT_TIME = "splash_count_time";
    public static final String EXPERIMENT_SMARTDIALER_AD = "smartdialer_ad";

    public static final String EXPERIMENT_FREE_CALL_AD = "free_call_ad";
    public static final String EXPERIMENT_FREE_CALL_NEW_GUIDE = "free_call_new_guide";
    public static final String EXPERIMENT_OPEN_DIALER_AD = "open_dialer_ad";

    public static final String EXPERIMENT_BIND_FAMILY = "show_bind_family_number_button";
    public static final String EXPERIMENT_FAMILY_REWARD_TIP = "family_number_reward_tip";

    public static final String EXPERIMENT_NORMALPHONE_INCOMING_HANGUP = "normal_phone_incoming_hangup";
    public static final String EXPERIMENT_NORMALPHONE_HANGUP = "normal_phone_hangup";
    public static final String EXPERIMENT_NORMALPHONE_INCOMING_MISSED = "normal_phone_incoming_missed";

    public static final String EXPERIMENT_OTS_LOCKSCREEN_AD = "ots_lockscreen_ad";

    public static final String EXPERIMENT_PROFIT_CENTER_TAB = "profit_center_tab";
    public static final String EXPERIMENT_PROFIT_CENTER_ICON = "profit_center_icon";

    public static final String EXPERIMENT_LIVING_TAB = "dianping_open";
    public static final String EXPERIMENT_LIVING_TAB_TITLE = "dianping_title";
    public static final String EXPERIMENT_LIVING_RED_PACKET_INTERVAL = "dianping_hongbao_interval";

    public static final String EXPERIMENT_SSP_APP_ID_BAIDU = "change_baidu_sid";

    public static final String EXPERIMENT_PARTICIPATE_LOOOP = "experiment_looop_enable";

    public static final String EXPERIMENT_PARTICIPATE_C2PCONVERTC2C = "c2p_convert_c2c_enable";

    public static final String EXPERIMENT_MULTI_CALL = "multi_call";
    public static final String EXPERIMENT_NOT_MULTI_CALL = "no_multi_call";

    public static final String EXPERIMENT_UPLOAD_SMS_EVENT = "usage_upload_sms";

    public static final String EXPERIMENT_SWITCH_ZHUAWAWA = "experiment_switch_zhuawawa";//抓娃娃开关

    public static final String EXPERIMENT_SWITCH_LIVING = "experiment_switch_living";//本地生活开关

    public static final String EXPERIMENT_OPEN_LOCKSCREEN_PUSH_NEWS = "open_lockscreen_push";
    public static final String EXPERIMENT_HANGUP_PUSH_NEWS = "hangup_push";
    public static final String EXPERIMENT_LOCKSCREEN_BRAND_AD = "lockscreen_brand_ad";
    public static final String EXPERIMENT_NEWS_REDPACKET_TO_DETAIL = "news_redpacket_to_detail";
    public static final String EXPERIMENT_ACTIVE_SCREEN = "lockscreen_active_screen";
    public static final String EXPERIMENT_PAGE_START_INDEX_WHITE_LIST = "page_start_index_white_list";
    public static final String EXPERIMENT_PAGE_START_INDEX = "page_start_index";

    public static final String EXPERIMENT_FEEDS_HOME_SHOW = "news_feeds_home_show";
    public static final String EXPERIMENT_FEEDS_FLOAT_OTS_SHOW = "news_feeds_float_ots_show";
    public static final String EXPERIMENT_FEEDS_BACKGROUND_HOME_SHOW = "news_feeds_background_home_show";
    public static final String EXPERIMENT_CALLERSHOW_CONFLICT_CHANNEL = "callershow_conflict_channel";

    public static final String EXPERIMENT_WHEEL_NOTIFICATION_SHOW = "matrix_wheel_notification_show";

    public static final String EXPERIMENT_DROP_OUT_OTS_SHOW = "drop_out_ots_ad_show";
    public static final String EXPERIMENT_BACK_OUT_OTS_SHOW = "back_out_ots_ad_show";
    public static final String EXPERIMENT_HOME_OTS_AD_SHOW = "home_ots_ad_show";
    public static final String EXPERIMENT_WIFI_OTS_AD_SHOW = "wifi_ots_ad_show";
    public static final String EXPERIMENT_HANGUP_OTS_AD_SHOW = "hangup_ots_ad_show";
    public static final String EXPERIMENT_LOCKSCREEN_OTS_AD_SHOW = "lockscreen_ots_ad_show";
    public static final String EXPERIMENT_HOMETOWN_ANTI_CHEAT = "hometown_anti_cheat";
    public static final String EXPERIMENT_FORTUNE_DURATION = "fortune_hometown_duration";
    public static final String EXPERIMENT_FORTUNE_ACTIVATE = "fortune_reactivate";
    public static final String EXPERIMENT_HOMETOWN_FANCY_TYPE = "dzp_ad_type";
    public static final String EXPERIMENT_FORTUNE_AD_TYPE = "fortune_wheel_ad_type";
    public static final String EXPERIMENT_OTS_LOCKSCREEN_AD_TYPE = "callershow_lockscreen_ots_ad_type";
    public static final String EXPERIMENT_OTS_WIFI_CONNECTED_AD_TYPE = "callershow_wifi_ots_ad_type";
    public static final String EXPERIMENT_OTS_HOME_KEY_AD_TYPE = "callershow_home_ots_ad_type";
    public static final String EXPERIMENT_FATE_HANGUPOTS_AD_TYPE = "callershow_hangup_ots_ad_type";
    public static final String EXPERIMENT_OTS_DROP_OUT_AD_TYPE = "callershow_drop_out_ots_ad_type";
    public static final String EXPERIMENT_CALLERSHOW_LOCAL_PUSH_GATE = "callershow_local_push_gate";
    public static final String EXPERIMENT_OTS_BACK_OUT_AD_TYPE = "callershow_back_out_ots_ad_type";
    public static final String EXPERIMENT_SPLASH_OTS_TIME = "splash_ots_count_down_config";
    public static final String EXPERIMENT_CALLERSHOW_TTREWARD_TIME = "callershow_set_reward_video_time";
    public static final String EXPERIMENT_CALLERSHOW_QIEPING_INTERVAL_NEW = "drop_out_app_qieping_interval_new";
    public static final String EXPERIMENT_FATE_HANGUP_DURATION = "hangup_ots_duration";
    public static final String EXPERIMENT_FATE_HANGUPOTS_INTERVAL = "fate_hangupots_interval";
    public static final String EXPERIMENT_OTS_BEHAVIOR_RECORD_STATE = "ots_behavior_record_state";

    public static final String KEY_MATRIX_AD_TAB_UNLOCK = "key_matrix_tab_unlock";
    public static final String KEY_CALLERSHOW_LOCKSCREEN_WINDOW = "callershow_lockscreen_window";
    public static final String KEY_CALLERSHOW_WIFI_WINDOW = "callershow_wifi_window";
    public static final String KEY_CALLERSHOW_HANGUP_WINDOW = "callershow_hangup_window";
    public static final String KEY_BEAUTY_UNLOCK_EFFECTIVE_DURATION = "beauty_unlock_effective_duration";
    public static final String KEY_IBATTER_LOCKSCREEN_SHOW = "ibatter_lockscreen_show";

    public static final String KEY_DEFAULT_OTS_AD_NATIVE_ED_LIMIT_COUNT = "default_ots_ad_native_ed_limit_count";
    public static final String KEY_DEFAULT_OTS_AD_SPLASH_ED_LIMIT_COUNT = "default_ots_ad_splash_ed_limit_count";
    public static final String KEY_DEFAULT_OTS_AD_NATIVE_COUNT = "default_ots_ad_native_count";
    public static final String KEY_DEFAULT_OTS_AD_SPLASH_COUNT = "default_ots_ad_splash_count";

    public static final String KEY_LOCKSCREEN_SOURCE = "lockscreen_sorce";

    public static final String KEY_WAKEUP_HOME_DURATION = "wakeup_home_duration";
    public static final String KEY_WAKEUP_SCREENOFF_DURATION = "wakeup_screenoff_duration";

    public static final String KEY_FULLTIME_VIDEO_COUNT = "fulltime_video_count";

    public static final String KEY_TAB_IS_DAVINCI = "tab_is_davinci";

    public static final String KEY_EXPERIMENT_PIXEL_PAINT = "is_test";
    public static final String KEY_EXPERIMENT_PIXEL_PAINT_LOTTERY = "is_phone";
    public static final String KEY_PIXEL_CRITICAL_VIDEO_COUNT = "pixel_critical_video_count";

    /**
     * Names in this set are never sent to the server and never overwritten from its response, so
     * their value comes only from the registered default, setValue, or (for the page start index
     * white list) setWhiteListResult. It is built with an anonymous subclass whose initializer
     * block adds the entries.
     */
    private static final HashSet<String> Ignore_Key_Set = new HashSet<String>() {
        {
            add(EXPERIMENT_PAGE_START_INDEX_WHITE_LIST);
            add(EXPERIMENT_SWITCH_ZHUAWAWA);
            add(EXPERIMENT_OPEN_LOCKSCREEN_PUSH_NEWS);
            add(EXPERIMENT_HANGUP_PUSH_NEWS);
            add(EXPERIMENT_LOCKSCREEN_BRAND_AD);
            add(EXPERIMENT_NEWS_REDPACKET_TO_DETAIL);
            add(EXPERIMENT_SWITCH_LIVING);
            add(EXPERIMENT_FEEDS_FLOAT_OTS_SHOW);
            add(EXPERIMENT_FEEDS_BACKGROUND_HOME_SHOW);
            add(EXPERIMENT_HOMETOWN_FANCY_TYPE);
        }
    };

    /*
     * format is:
     * {
     *     "desktop_stuff" :  "closed"
     * }
     */
    private HashMap<String, String> mExp;
    /**
     * Minimum gap between throttled fetches, in seconds to match the seconds-based timestamps: 2 *
     * 3600 = 7200 seconds, that is two hours.
     */
    private long interval = 2 * 3600;

    /**
     * Registers a default for every experiment name; the key set built here is also the list of
     * names sent to the server, so a name must be registered here to be fetched at all.
     */
    private Controller(){
        mExp = new HashMap<String, String>();
        registeExperiment(EXPERIMENT_DESKTOP_STUFF, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_NORMAL_PHONE_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_NORMAL_PHONE_INCOMMING_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_STARTUP_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_PREFETCH_AD, "prefetch_ad");
        registeExperiment(EXPERIMENT_PREFETCH_BACKUP_AD_NUMBER, "0");
        registeExperiment(EXPERIMENT_SYSTEM_NORMAL_PHONE_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_SMARTDIALER_AD, "not_show_ad");
        registeExperiment(EXPERIMENT_FREE_CALL_AD, "show_ad");
        registeExperiment(EXPERIMENT_FREE_CALL_NEW_GUIDE, FREE_CALL_NEW_GUIDE_NOT_SHOW);
        registeExperiment(EXPERIMENT_OPEN_DIALER_AD, "not_open");
        registeExperiment(EXPERIMENT_BIND_FAMILY, VALUE_SHOW);
        registeExperiment(EXPERIMENT_FAMILY_REWARD_TIP, "normal");

        // Install type defaults to 1 when the preference is absent, so the hangup experiments
        // default to closed unless another install type was stored; any other value makes them
        // default to show.
        if (PrefUtil.getKeyInt("install_type", 1) == 1) {
            registeExperiment(EXPERIMENT_NORMALPHONE_INCOMING_HANGUP, VALUE_CLOSED);
            registeExperiment(EXPERIMENT_NORMALPHONE_HANGUP, VALUE_CLOSED);
        } else {
            registeExperiment(EXPERIMENT_NORMALPHONE_INCOMING_HANGUP, VALUE_SHOW);
            registeExperiment(EXPERIMENT_NORMALPHONE_HANGUP, VALUE_SHOW);
        }
        registeExperiment(EXPERIMENT_OTS_LOCKSCREEN_AD, VALUE_CLOSED);

        registeExperiment(EXPERIMENT_NORMALPHONE_INCOMING_MISSED, VALUE_CLOSED);

        registeExperiment(EXPERIMENT_PROFIT_CENTER_TAB, VALUE_SHOW);
        registeExperiment(EXPERIMENT_PROFIT_CENTER_ICON, "not_show");
        registeExperiment(KEY_TAB_IS_DAVINCI, VALUE_SHOW);

        registeExperiment(EXPERIMENT_LIVING_TAB, VALUE_CLOSED);
        // Empty defaults mean getResult returns an empty string until the server or setValue
        // supplies text.
        registeExperiment(EXPERIMENT_LIVING_TAB_TITLE, "");
        registeExperiment(EXPERIMENT_LIVING_RED_PACKET_INTERVAL, "1000");

        registeExperiment(EXPERIMENT_SSP_APP_ID_BAIDU, "");

        registeExperiment(EXPERIMENT_PARTICIPATE_LOOOP, VALUE_ENABLE);
        registeExperiment(EXPERIMENT_PARTICIPATE_C2PCONVERTC2C, VALUE_ENABLE);

        // The default here is the "no_multi_call" name itself, so callers comparing against
        // EXPERIMENT_NOT_MULTI_CALL see the off state by default.
        registeExperiment(EXPERIMENT_MULTI_CALL, EXPERIMENT_NOT_MULTI_CALL);

        registeExperiment(EXPERIMENT_SWITCH_ZHUAWAWA, VALUE_SHOW);
        registeExperiment(EXPERIMENT_SWITCH_LIVING, VALUE_CLOSED);

        registeExperiment(EXPERIMENT_OPEN_LOCKSCREEN_PUSH_NEWS, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_HANGUP_PUSH_NEWS, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_ACTIVE_SCREEN, VALUE_CLOSED);

        registeExperiment(EXPERIMENT_LOCKSCREEN_BRAND_AD, VALUE_CLOSED);

        registeExperiment(EXPERIMENT_NEWS_REDPACKET_TO_DETAIL, VALUE_CLOSED);


        registeExperiment(EXPERIMENT_PAGE_START_INDEX_WHITE_LIST, VALUE_CLOSED);

        // Stored as text like all values here; numeric readers must parse it, as the int getters
        // below do.
        registeExperiment(EXPERIMENT_PAGE_START_INDEX, "2");

        registeExperiment(EXPERIMENT_FEEDS_HOME_SHOW, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_FEEDS_FLOAT_OTS_SHOW, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_CALLERSHOW_CONFLICT_CHANNEL, "666666");
        registeExperiment(EXPERIMENT_FEEDS_BACKGROUND_HOME_SHOW, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_UPLOAD_SMS_EVENT, VALUE_CLOSED);
        registeExperiment(EXPERIMENT_WHEEL_NOTIFICATION_SHOW, VALUE_CLOSED);

        registeExperiment(EXPERIMENT_DROP_OUT_OTS_SHOW, VALUE_SHOW);
        registeExperiment(EXPERIMENT_BACK_OUT_OTS_SHOW, VALUE_SHOW);
        registeExperiment(EXPERIMENT_HOME_OTS_AD_SHOW, VALUE_SHOW);
        registeExperiment(EXPERIMENT_LOCKSCREEN_OTS_AD_SHOW, VALUE_SHOW);
        registeExperiment(EXPERIMENT_HANGUP_OTS_AD_SHOW, VALUE_SHOW);
        registeExperiment(EXPERIMENT_WIFI_OTS_AD_SHOW, VALUE_SHOW);

        registeExperiment(EXPERIMENT_HOMETOWN_ANTI_CHEAT, "-1");
        registeExperiment(EXPERIMENT_FORTUNE_DURATION, "15");
        registeExperiment(EXPERIMENT_FORTUNE_ACTIVATE, "180");
        registeExperiment(EXPERIMENT_HOMETOWN_FANCY_TYPE, "native");
        registeExperiment(EXPERIMENT_FORTUNE_AD_TYPE, "native");
        registeExperiment(EXPERIMENT_OTS_LOCKSCREEN_AD_TYPE, "native");
        registeExperiment(EXPERIMENT_OTS_WIFI_CONNECTED_AD_TYPE, "kaiping");
        registeExperiment(EXPERIMENT_OTS_HOME_KEY_AD_TYPE, "native");
        registeExperiment(EXPERIMENT_FATE_HANGUPOTS_AD_TYPE, "kaiping");
        registeExperiment(EXPERIMENT_OTS_DROP_OUT_AD_TYPE, "kaiping");
        registeExperiment(EXPERIMENT_CALLERSHOW_LOCAL_PUSH_GATE,"enable");
        registeExperiment(EXPERIMENT_OTS_BACK_OUT_AD_TYPE, "kaiping");
        registeExperiment(EXPERIMENT_SPLASH_COUNT_TIME, "3");
        registeExperiment(EXPERIMENT_SPLASH_OTS_TIME, "2");
        registeExperiment(EXPERIMENT_CALLERSHOW_TTREWARD_TIME, "2");
        registeExperiment(EXPERIMENT_CALLERSHOW_QIEPING_INTERVAL_NEW, "30");
        registeExperiment(EXPERIMENT_FATE_HANGUPOTS_INTERVAL,"20");
        registeExperiment(EXPERIMENT_FATE_HANGUP_DURATION,"30");
        registeExperiment(EXPERIMENT_OTS_BEHAVIOR_RECORD_STATE,"disable");

        registeExperiment(KEY_MATRIX_AD_TAB_UNLOCK,VALUE_SHOW);
        registeExperiment(KEY_BEAUTY_UNLOCK_EFFECTIVE_DURATION,"2");

        registeExperiment(KEY_DEFAULT_OTS_AD_NATIVE_COUNT, "10");
        registeExperiment(KEY_DEFAULT_OTS_AD_SPLASH_COUNT, "10");
        registeExperiment(KEY_DEFAULT_OTS_AD_NATIVE_ED_LIMIT_COUNT, "30");
        registeExperiment(KEY_DEFAULT_OTS_AD_SPLASH_ED_LIMIT_COUNT, "30");

        registeExperiment(KEY_LOCKSCREEN_SOURCE, "native");

        registeExperiment(KEY_WAKEUP_HOME_DURATION, "30");
        registeExperiment(KEY_WAKEUP_SCREENOFF_DURATION, "900");

        registeExperiment(KEY_FULLTIME_VIDEO_COUNT, "2");
        registeExperiment(KEY_QUICK_EXIT_ET, "show");

        registeExperiment(KEY_LOCK_INSERTAD_COUNT, "3");

        registeExperiment(KEY_IBATTER_LOCKSCREEN_SHOW, "show");


        registeExperiment(KEY_EXPERIMENT_PIXEL_PAINT, "show");
        registeExperiment(KEY_EXPERIMENT_PIXEL_PAINT_LOTTERY, "closed");
        registeExperiment(KEY_PIXEL_CRITICAL_VIDEO_COUNT, "1000");
    }

    /**
     * A later call for the same key replaces the earlier default, since HashMap.put overwrites.
     */
    private void registeExperiment(String key, String defaultValue) {
        mExp.put(key, defaultValue);
    }

    /**
     * Throttled refresh: only starts a fetch when at least interval seconds have passed since the
     * last recorded attempt, then runs the server query and the white-list check on a non-UI
     * thread.
     */
    public void updateExperimentResult() {
        // Seconds since the epoch, the same unit as interval and the stored timestamp.
        long now = System.currentTimeMillis() / 1000;
        long lastTime = PrefUtil.getKeyLong("last_up_experiment_time", 0);
        // With no stored time the default 0 lets the first call through. Example: last at 10000,
        // now 16000 gives 17200 > 16000, so it returns; from now 17200 onward it proceeds.
        if (lastTime + interval > now) {
            return;
        }
        // The timestamp is saved before the background work, so a fetch that later fails still
        // blocks new attempts for the full interval, and two quick calls cannot both start a fetch
        // on this thread.
        PrefUtil.setKey("last_up_experiment_time", now);
        ThreadUtil.runInNonUIThread(new Runnable() {
            @Override
            public void run() {
                // The server fetch runs before the white-list check; the white-list key is in
                // Ignore_Key_Set, so the fetch never overwrites what setWhiteListResult writes.
                Controller.getInst().upDateAllExperiment();
                Controller.getInst().setWhiteListResult();
            }
        });
    }

    /**
     * Decides the page start index white-list value locally instead of from the server: show when
     * WhiteListController.query reports membership, closed otherwise, written to both the map and
     * preferences.
     */
    public void setWhiteListResult() {
        boolean inWhiteList = WhiteListController.query(EXPERIMENT_PAGE_START_INDEX_WHITE_LIST);
        TLog.i("StartIndex", "isInWhiteList : " + inWhiteList);
        String result = inWhiteList ? VALUE_SHOW : VALUE_CLOSED;
        mExp.put(EXPERIMENT_PAGE_START_INDEX_WHITE_LIST, result);
        // Writing the preference too matters because getResult reads the preference first;
        // updating only the map would be hidden by an older stored value.
        PrefUtil.setKey(prefKey + EXPERIMENT_PAGE_START_INDEX_WHITE_LIST, result);
    }

    /**
     * Local override for any key: writing both map and preference makes getResult return the new
     * value at once and keep it across restarts, until a later server fetch writes that key again
     * (unless it is in Ignore_Key_Set).
     */
    public void setValue(String key, String value) {
        this.mExp.put(key, value);
        PrefUtil.setKey(prefKey + key, value);
    }

    /**
     * Fetches now regardless of the throttle, but still records the time so the next
     * updateExperimentResult waits a full interval. Unlike the throttled path it does not run
     * setWhiteListResult.
     */
    public void forceUpdateExperimentResult() {
        TLog.i(TAG, "forceUpdateExperimentResult :");
        PrefUtil.setKey("last_up_experiment_time", System.currentTimeMillis() / 1000);
        ThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Controller.getInst().upDateAllExperiment();
            }
        });
    }

    /**
     * Builds the query body, posts it up to two times, and on the first response with error code
     * "2000" stores every returned value for registered, non-ignored names in preferences. Values
     * go only to preferences, not to mExp, so the map keeps its defaults as fallbacks.
     */
    private void upDateAllExperiment() {
        TLog.i(TAG, "upDateAllExperiment :");
        // The auth token is appended as a query parameter while the experiment list travels in the
        // POST body.
        String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/experiment_query" + "?_token=" + WebSearchLocalAssistant.getAuthToken();
        JSONObject json = new JSONObject();
        try {
            json.put("app_name", Constants.MATRIX_APP_NAME);
            json.put("app_version", String.valueOf(TPApplication.getCurVersionCode()));
            JSONArray names = new JSONArray();
            // The request lists every registered name except those in Ignore_Key_Set, so the
            // server only answers for names this class will store.
            for (String name : mExp.keySet()) {
                if(!Ignore_Key_Set.contains(name)) {
                    names.put(name);
                }
            }
            json.put("experiment_names", names);
        } catch (Exception e) {
            TLog.i(TAG, "generate_json_error : " + e.toString());
        }

        String jsonString = json.toString();
        if(TextUtils.isEmpty(jsonString)) {
            return;
        }

        // i takes the values 1 and 2, so there are at most two attempts; the loop ends early only
        // through the break after a successful parse.
        for(int i = 1; i < 3; ++i) {
            try {
                String response = NetHandler.postRequest(url, jsonString);
                TLog.i("Controller_response", response);
                // A null response skips parsing and falls through to the next attempt.
                if(response != null) {
                    try {
                        JSONObject response_json = new JSONObject(response);
                        // A missing "result" object or "error_code" throws JSONException, which is
                        // caught below and logged; any code other than "2000" also leads to a
                        // retry.
                        if(response_json.getJSONObject("result").getString("error_code").equals("2000")) {
                            // experiments_results is read as a string and then parsed again into
                            // an object mapping experiment names to values.
                            String data = response_json.getJSONObject("result").getString("experiments_results");
                            JSONObject json_results = new JSONObject(data);
                            // Iterates registered names rather than the response keys, so unknown
                            // names sent back by the server are ignored.
                            for(String key : mExp.keySet()) {
                                if(Ignore_Key_Set.contains(key)) {
                                    continue;
                                }
                                try {
                                    // A name absent from the response throws JSONException; that
                                    // name keeps its previous stored value or default and the loop
                                    // moves to the next name.
                                    String value = json_results.getString(key);
                                    PrefUtil.setKey(prefKey + key, value);
                                } catch (JSONException e) {
                                    continue;
                                }
                            }
                            break;
                        }
                    } catch (JSONException e) {
                        TLog.printStackTrace(e);
                    }
                }
            }catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * The stored preference wins when present; otherwise the registered default is used. A name
     * never registered has no map entry, so null is passed as the fallback.
     */
    public String getResult(String expName) {
        return PrefUtil.getKeyString(prefKey + expName, mExp.get(expName));
    }

    /**
     * An empty or null name counts as showable; otherwise only the exact value "show" returns
     * true, so values such as "closed", "not_show" or "show_ad" all return false.
     */
    public static boolean canShow(String expName) {
        if(TextUtils.isEmpty(expName)) {
            return true;
        }
        return VALUE_SHOW.equals(getInst().getResult(expName));
    }

    /**
     * Parses the stored or default text; any parse failure, including a null result, returns 3,
     * which matches the registered default "3".
     */
    public static int getSplashCountTime() {
        try {
            return Integer.parseInt(getInst().getResult(EXPERIMENT_SPLASH_COUNT_TIME));
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * Any parse failure returns 3, while the registered default text is "2", so the fallback only
     * applies when the value cannot be parsed.
     */
    public static int getOTSSplashCountTime() {
        try {
            return Integer.parseInt(getInst().getResult(EXPERIMENT_SPLASH_OTS_TIME));
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * Falls back to 2 seconds' worth of the setting when the value is missing or not a number.
     */
    public static int getCallerShowTTRewardTime() {
        try {
            return Integer.parseInt(getInst().getResult(EXPERIMENT_CALLERSHOW_TTREWARD_TIME));
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Falls back to 30 on parse failure, the same as the registered default.
     */
    public static int getCallerShowQiepingInterval() {
        try {
            return Integer.parseInt(getInst().getResult(EXPERIMENT_CALLERSHOW_QIEPING_INTERVAL_NEW));
        } catch (Exception e) {
            return 30;
        }
    }

    /**
     * Raw string lookup with the same preference-then-default order as getResult, for callers that
     * need non-boolean, non-integer values.
     */
    public static String getCallerControllerValue(String key) {
        return getInst().getResult(key);
    }

    /**
     * Same parse-with-fallback pattern; 30 matches the registered default for this key.
     */
    public static int getDefaultOtsAdNativeEdLimitCount() {
        try {
            return Integer.parseInt(getInst().getResult(KEY_DEFAULT_OTS_AD_NATIVE_ED_LIMIT_COUNT));
        } catch (Exception e) {
            return 30;
        }
    }

    /**
     * Reads the splash limit key; 30 is returned on parse failure.
     */
    public static int getDefaultOtsAdOTSEdLimitCount() {
        try {
            return Integer.parseInt(getInst().getResult(KEY_DEFAULT_OTS_AD_SPLASH_ED_LIMIT_COUNT));
        } catch (Exception e) {
            return 30;
        }
    }

    /**
     * Falls back to 10, matching the registered default, when parsing fails.
     */
    public static int getDefaultOtsAdNativeCount() {
        try {
            return Integer.parseInt(getInst().getResult(KEY_DEFAULT_OTS_AD_NATIVE_COUNT));
        } catch (Exception e) {
            return 10;
        }
    }

    /**
     * Reads the splash count key; 10 is returned on parse failure.
     */
    public static int getDefaultOtsAdOTSCount() {
        try {
            return Integer.parseInt(getInst().getResult(KEY_DEFAULT_OTS_AD_SPLASH_COUNT));
        } catch (Exception e) {
            return 10;
        }
    }

    /**
     * True only for the exact value "enable"; the registered default "disable" and any other text
     * give false.
     */
    public static boolean isOtsBehaviorRecordEnable() {
        return VALUE_ENABLE.equals(getInst().getResult(EXPERIMENT_OTS_BEHAVIOR_RECORD_STATE));
    }

    /**
     * An empty or null key returns 0. Otherwise the value is parsed with Integer.valueOf and
     * nothing is caught, so non-numeric text or a null result throws NumberFormatException to the
     * caller.
     */
    public static int getIntResult(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        return Integer.valueOf(getInst().getResult(key));
    }

    /**
     * Reads KEY_PIXEL_CRITICAL_VIDEO_COUNT whatever key is passed in; a parse failure returns 20,
     * while the registered default text is "1000".
     */
    public static int getCriticalVideoCount(String key) {
        try {
            return Integer.parseInt(getInst().getResult(KEY_PIXEL_CRITICAL_VIDEO_COUNT));
        } catch (Exception e) {
            return 20;
        }
    }

    /**
     * Returns false on every call; it reads no experiment value.
     */
    public static boolean canUploadSecretData() {
        return false;
    }

}
