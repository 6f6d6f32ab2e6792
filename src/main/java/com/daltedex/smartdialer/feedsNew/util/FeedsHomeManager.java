/*
 * Gates how often a feeds home page may be opened, and records each opening. RefreshConfig copies
 * three limits from a remote config into preferences in the background. The private checks read
 * those limits together with the stored open history: a minimum gap in hours since the last open,
 * and a maximum number of opens per calendar day. Each check also logs a stat event prefixed with
 * the caller's key. CheckTimeCounts loads the day record into mLastDay and mCount, and
 * recordOpenStatus saves whatever those fields hold, so the check must run before the save.
 */
package com.daltedex.smartdialer.feedsNew.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.assist.NativeConfig;
import com.daltedex.smartdialer.bean.ConfgBean;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedsHomeManager {
    public static String TAG = "FeedsHomeManager";
    private static String EVENT = "feeds_home_call_config";
    public static String ALLOW_SHOW = "feeds_home_allow_show";
    private static String INTERVAL = "feeds_home_interval";
    private static String COUNTS = "feeds_home_counts";
    public static String BACK = "feeds_home_back";
    private static String LAST_TIME = "feeds_home_last_time";
    /**
     * Fallback for the BACK preference, which is set only from the remote config.
     */
    public static int Default_back = 3;
    private static String Last_DAY_FORMAT = "feeds_home_last_day_format";

    /**
     * Defaults used when no config was stored: a gap of 6 hours between opens and 2 opens per day.
     */
    private static int Default_interval = 6;
    private static int Default_counts = 2;

    /**
     * In-memory copy of the stored day record. It is filled by CheckTimeCounts and then
     * incremented and persisted by recordOpenStatus.
     */
    private String mLastDay = "";
    private String mToday = "";
    private int mCount = 0;
    private boolean mIsAllowTriggerBG = true;
    /**
     * Separates the day string from the count in the stored record "yyyy-MM-dd:::count".
     */
    private static String mSplit = ":::";
    private static String LAUNCHER_FORMART = "launcher";
    private static String OtherHomeKeyTAG = "other";
    private static String LocalHomeKeyTAG = "local";


    /**
     * Volatile, so double-checked locking in getInst never publishes a half-built instance to
     * another thread.
     */
    private static volatile FeedsHomeManager sInst;
    public static FeedsHomeManager getInst() {
        if (sInst == null) {
            synchronized (FeedsHomeManager.class) {
                if (sInst == null) {
                    sInst = new FeedsHomeManager();
                }
            }
        }
        return sInst;
    }

    /**
     * Runs on the network thread type. It parses the fetched JSON into ConfgBean and stores
     * interval, counts and back. Any parse failure or null result is caught and only logged, so
     * the previously stored values stay in effect.
     */
    public void RefreshConfig(){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String response = NativeConfig.fetcherConfig(EVENT);
                TLog.i(TAG, "FeedsHome Config Reponse : " + response);
                try {
                    ConfgBean cb = gson.fromJson(response, ConfgBean.class);
                    if(cb != null) {
                        PrefUtil.setKey(INTERVAL, cb.getResult().getTime_Interval());
                        PrefUtil.setKey(COUNTS, cb.getResult().getTime_counts());
                        PrefUtil.setKey(BACK, cb.getResult().getTime_back());
                    }
                }
                catch (Exception e){
                    TLog.i(TAG, "RefreshConfig error : " + e.toString());
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    /**
     * Converts the stored hours to milliseconds, so 6 becomes 21,600,000 ms. With no recorded last
     * open, LastTime is 0, so the very first check passes. The gap must be strictly greater than
     * the interval.
     */
    private boolean CheckTimeInterval(final String key){
            long LastTime = PrefUtil.getKeyLong(LAST_TIME, 0);
            int switchInterval = PrefUtil.getKeyInt(INTERVAL, Default_interval) * 60 * 60 * 1000;
            if(System.currentTimeMillis() - LastTime > switchInterval){
                TLog.i(TAG, "Interval is Ok");
                StatRecorder.recordEvent("path_feeds_home", key + "_time_interval_true");
                return true;
            }
        TLog.i(TAG, "Interval not ok");
        StatRecorder.recordEvent("path_feeds_home", key + "_time_interval_false");
        return false;
    }

    /**
     * Passes when nothing is stored yet, or when the stored day differs from today (the count is
     * reset to 0). On the same day it passes only while the count is below the limit. With a limit
     * of 2, a stored count of 1 passes and a count of 2 fails. A record that cannot be split or
     * parsed fails. Nothing is written here.
     */
    private boolean CheckTimeCounts(final String key){
        mToday = getPresentTime();
        int counts = PrefUtil.getKeyInt(COUNTS, Default_counts);
        String LastDayFormat = PrefUtil.getKeyString(Last_DAY_FORMAT, "");
        boolean result = true;

        TLog.i(TAG, "LastDayFormat : " + LastDayFormat + " Today : " + mToday);
        if (TextUtils.isEmpty(LastDayFormat)){
            mLastDay = mToday;
            mCount = 0;
            TLog.i(TAG, "init DayFormat");
            StatRecorder.recordEvent("path_feeds_home", key + "_time_counts_true");
            return true;
        }

        try{
            mLastDay = LastDayFormat.split(mSplit)[0];
            mCount = Integer.valueOf(LastDayFormat.split(mSplit)[1]);
            // Days are compared as formatted strings, so any date other than today counts as a new
            // day, not only a later one.
            if(!mToday.equals(mLastDay)) {
                mLastDay = mToday;
                mCount = 0;
                TLog.i(TAG, "Set New Day");
            }
            else if(mCount < counts) {
                TLog.i(TAG, "Satisfy Couuts");
            }
            else{
                result = false;
            }
        }
        catch (Exception e){
            result = false;
            TLog.i(TAG, "Parse day error : " + e.toString());
        }

        TLog.i(TAG, "CheckTimeCounts mLastDay : " + mLastDay + " mCount : " + mCount + " result : " + result);
        StatRecorder.recordEvent("path_feeds_home", key + "_time_counts_" + result);
        return result;
    }
    /**
     * Builds a new formatter on each call and uses the default time zone, so "today" follows the
     * device clock and zone.
     */
    private String getPresentTime(){
        Date date = new Date(); // 获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String today = formatter.format(date);
        return today;
    }

    /**
     * Local on/off switch for showing the page. It is true when the preference was never set.
     */
    private boolean getLocalSwitch(final String key){
        boolean show = PrefUtil.getKeyBoolean(ALLOW_SHOW, true);
        StatRecorder.recordEvent("path_feeds_home", key + "_switch_status_" + show);
        TLog.i(TAG, "getLocalSwitch : " + show);
        return show;
    }

    /**
     * Asks Controller whether the "news_feeds_home_show" entry allows showing, and logs the answer
     * as a stat.
     */
    public boolean isControlerOpen(){
        boolean open = Controller.canShow("news_feeds_home_show");
        TLog.i(TAG, "isControlerOpen : " + open);
        StatRecorder.recordEvent("path_feeds_home", "control_status_" + open);
        return open;
    }

    public boolean isBackGroundControlerOpen(){
        boolean open = Controller.canShow("news_feeds_background_home_show");
        TLog.i(TAG, "isBackGroundControlerOpen : " + open);
        StatRecorder.recordEvent("path_feeds_home", "request_backgroud_controller");
        StatRecorder.recordEvent("path_feeds_home", "background_control_status_" + open);
        return open;
    }

    /**
     * Returns the package of the top activity in the most recent task, or an empty string when no
     * task is returned or the lookup throws.
     */
    private String getForegroundPackage(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = null;
        try {
            info = am.getRunningTasks(1);
            if (info != null && info.size() > 0) {
                ComponentName cn = info.get(0).topActivity;
                TLog.i(TAG, "getForegroundPackage : " + cn.getPackageName());

                return cn.getPackageName();
            }
        }
        catch (Exception e){
            TLog.i(TAG, "get RunningTask error :  " + e.toString());
        }
        return "";
    }

    /**
     * Treats any foreground package whose name contains "launcher" as the home screen. The match
     * is case-sensitive.
     */
    public boolean getLauncherForeground(Context context){
        String PName = getForegroundPackage(context);
        if(!TextUtils.isEmpty(PName))
            return PName.contains(LAUNCHER_FORMART);
        return false;
    }

    public void setAllowTriggerBG(Boolean var){
        mIsAllowTriggerBG = var;
    }

    private boolean isAllowTriggerBG(){
        TLog.i(TAG, "mIsAllowTriggerBG " + mIsAllowTriggerBG);
        return mIsAllowTriggerBG;
    }

    /**
     * Reads the "app_status" flag from essential preferences and defaults to false when it is
     * unset.
     */
    public boolean isDialerForeground(Context context){
        boolean dialfor =  PrefEssentialUtil.getKeyBoolean("app_status", false);
        TLog.i(TAG, "isDialerForeground " + dialfor);
        StatRecorder.recordEvent("path_feeds_home", "dialer_foreground_" + dialfor);
        return dialfor;
    }

    public void OpenFeedsHomeActivity(Context context){
    }

    public void OpenFeedsHomeBackground(Context context){
    }

    /**
     * Stamps the current time for the interval check and saves the incremented count. For example,
     * mLastDay D with mCount 1 is saved as "D:::2".
     */
    public void recordOpenStatus(){
        PrefUtil.setKey(LAST_TIME, System.currentTimeMillis());
        mCount++;
        PrefUtil.setKey(Last_DAY_FORMAT , mLastDay + mSplit + mCount);
        TLog.i(TAG, "Save DayFormat " + mLastDay + mSplit + mCount);
        StatRecorder.recordEvent("path_feeds_home", "save_open_record");
    }
}
