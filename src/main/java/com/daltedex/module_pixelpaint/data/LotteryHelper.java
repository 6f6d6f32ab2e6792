/*
 * Keeps per-day progress for a set of lottery tasks and a persistent exchange count that
 * completing tasks raises and useExchangeCount lowers, all stored through PrefUtil. Progress is
 * saved under a key built from today's date and the task type, and mirrored in per-type in-memory
 * caches that reset when the date changes, so getTaskProgress must run before a cache is
 * incremented (addTaskCount calls it first). getUserHaveExchangeCount and isCompleteAllTask read
 * the same seven tasks. Static methods decide, once per trigger point and only within a day of
 * first startup, whether to show the lottery entry dialog.
 */
package com.daltedex.module_pixelpaint.data;

import android.content.Context;
import android.view.WindowManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.dialog.LotteryAccessDialog;
import com.daltedex.module_pixelpaint.util.DateUtil;

public class LotteryHelper {
    /**
     * Pref key holding the first-startup time in milliseconds, against which needShowDialog
     * measures install age.
     */
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";

    /**
     * Trigger points passed as chance to showDialogIfNecessary; each has its own one-time flag and
     * a tag in getTag.
     */
    public static final int SHOW_LOTTERY_DIALOG_CHANCE_EXIT_DRAW = 1;
    public static final int SHOW_LOTTERY_DIALOG_CHANCE_CLICK_BACK = 2;
    public static final int SHOW_LOTTERY_DIALOG_CHANCE_CLOSE_LOCK = 3;
    public static final int SHOW_LOTTERY_DIALOG_CHANCE_CLICK_TAB_2 = 4;

    /**
     * Tasks tracked per day; TaskTypeNone has no case in addTaskCount, so it never records
     * progress.
     */
    public enum LotteryTaskType {
        TaskTypeNone,
        TaskTypeCheckIn,
        TaskTypePaint,
        TaskTypeUnLockPaint,
        TaskTypeUse4Boom,
        TaskTypeUse3Bucket,
        TaskTypeUse3SuperBoom,
        TaskTypeWatchVideo,
        TaskTypePaint2,
        TaskTypePaint3,
    }

    //设置任务次数
    private final int mBoomTaskCount = 4;
    private final int mBucketTaskCount = 3;
    private final int mSuperBucketTaskCount = 3;
    /**
     * Large enough to act as unlimited: each video view grants one exchange until 9999 views in a
     * day.
     */
    private final int mWtachVideoCount = 9999;
    private final int mWtachVideoCountDefault = 5;
    /**
     * Target shared by check-in, single paint and unlock-paint tasks, and the fallback target in
     * getTaskProgress.
     */
    private final int mOtherTaskCount = 1;
    private final int mPaint2Count = 2;
    private final int mPaint3Count = 4;

    //记录各个任务当前进行到第几次
    private int mCurBoomTask = -1;
    /**
     * In these caches, -1 means not yet read from prefs for mCacheDay; getTaskProgress loads each
     * on first use and resets all of them on a date change.
     */
    private int mCurBucketTask = -1;
    private int mCurSuperBucketTask = -1;
    private int mCurCheckInTask = -1;
    private int mCurPaintOneTask = -1;
    private int mCurUnlockPaintTask = -1;
    private int mCurWatchVideoTask = -1;
    private int mCurPaint2Task = -1;
    private int mCurPaint3Task = -1;
    //缓存进度所属的日期
    private String mCacheDay = null;

    /**
     * -1 means not yet loaded; getExchangeCount fills it from prefs.
     */
    private int iExchangeCount = -1;

    public LotteryTaskType mCurrentTaskType = LotteryTaskType.TaskTypeNone;

    private static LotteryHelper sInstance;

    /**
     * Lazily creates the singleton with double-checked locking and loads the exchange count at
     * once, so addExchangeCount and useExchangeCount start from the stored value rather than from
     * -1.
     */
    public static LotteryHelper get(){
        if(sInstance == null){
            synchronized (ImageDataHelper.class){
                if(sInstance == null){
                    sInstance = new LotteryHelper();
                    sInstance.getExchangeCount();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts from the stored exchange count, adds one per unfinished single-step or multi-step
     * task, and adds every remaining video view. Example: stored 1, check-in not done, videos at 3
     * of 9999, all else done gives 1 + 1 + 9996 = 9998. Use3Bucket and Use4Boom are not counted.
     */
    public int getUserHaveExchangeCount(){
        int count = getExchangeCount();

        int[] arrCheckin = getTaskProgress(LotteryTaskType.TaskTypeCheckIn);
        int[] arrPaint = getTaskProgress(LotteryTaskType.TaskTypePaint);
        int[] arrUnlockpaint = getTaskProgress(LotteryTaskType.TaskTypeUnLockPaint);
        int[] arrPaint2 = getTaskProgress(LotteryTaskType.TaskTypePaint2);
        int[] arrPaint3 = getTaskProgress(LotteryTaskType.TaskTypePaint3);
        int[] arrBoom = getTaskProgress(LotteryTaskType.TaskTypeUse3SuperBoom);
        int[] arrVideo = getTaskProgress(LotteryTaskType.TaskTypeWatchVideo);

        if(arrCheckin[0] < arrCheckin[1]){
            count++;
        }
        if(arrPaint[0] < arrPaint[1]){
            count++;
        }
        if(arrUnlockpaint[0] < arrUnlockpaint[1]){
            count++;
        }
        if(arrPaint2[0] < arrPaint2[1]){
            count++;
        }
        if(arrPaint3[0] < arrPaint3[1]){
            count++;
        }
        if(arrBoom[0] < arrBoom[1]){
            count++;
        }
        if(arrVideo[0] < arrVideo[1]){
            // Videos count per remaining view rather than once, matching addTaskCount, which
            // grants one exchange per view.
            count += (arrVideo[1] - arrVideo[0]);
        }
        return count;
    }

    /**
     * 所有任务都完成
     */
    public boolean isCompleteAllTask(){
        // With the video target at 9999, this returns true only after 9999 views on the same day.
        int[] arrCheckin = getTaskProgress(LotteryTaskType.TaskTypeCheckIn);
        int[] arrPaint = getTaskProgress(LotteryTaskType.TaskTypePaint);
        int[] arrUnlockpaint = getTaskProgress(LotteryTaskType.TaskTypeUnLockPaint);
        int[] arrPaint2 = getTaskProgress(LotteryTaskType.TaskTypePaint2);
        int[] arrPaint3 = getTaskProgress(LotteryTaskType.TaskTypePaint3);
        int[] arrBoom = getTaskProgress(LotteryTaskType.TaskTypeUse3SuperBoom);
        int[] arrVideo = getTaskProgress(LotteryTaskType.TaskTypeWatchVideo);

        if(arrCheckin[0] < arrCheckin[1]){
            return false;
        }
        if(arrPaint[0] < arrPaint[1]){
            return false;
        }
        if(arrUnlockpaint[0] < arrUnlockpaint[1]){
            return false;
        }
        if(arrPaint2[0] < arrPaint2[1]){
            return false;
        }
        if(arrPaint3[0] < arrPaint3[1]){
            return false;
        }
        if(arrBoom[0] < arrBoom[1]){
            return false;
        }
        if(arrVideo[0] < arrVideo[1]){
            return false;
        }

        return true;
    }

    /**
     * Increments the in-memory count and persists it; relies on the count already being loaded,
     * which get() ensures.
     */
    public void addExchangeCount(){
        iExchangeCount++;
        PrefUtil.setKey("have_exchange_count", iExchangeCount);
    }
    /**
     * Spends one exchange if any remain and persists the new value; at zero it returns false and
     * changes nothing.
     */
    public boolean useExchangeCount(){
        if(iExchangeCount > 0){
            iExchangeCount--;
            PrefUtil.setKey("have_exchange_count", iExchangeCount);
            return true;
        }
        return false;
    }
    /**
     * Defaults to 1 when the pref was never written, so a new user starts with one exchange.
     */
    public int getExchangeCount(){
        if(iExchangeCount == -1){
            iExchangeCount = PrefUtil.getKeyInt("have_exchange_count", 1);
        }
        return iExchangeCount;
    }

    /**
     * size 2, index 0 当前进度，index 1 总进度
     */
    public int[] getTaskProgress(LotteryTaskType type){
        // Returns {current, target}. The current value comes from prefs on the first call for a
        // type each day and from the cache afterwards, so pref writes made elsewhere are not seen
        // until the date changes.
        int[] arrResult = new int[2];
        String day = DateUtil.today();
        // On a new date, or on the first call when mCacheDay is null, all caches reset so earlier
        // counts are not reused.
        if (!day.equals(mCacheDay)) {
            mCacheDay = day;
            mCurBoomTask = mCurBucketTask = mCurSuperBucketTask = mCurCheckInTask = -1;
            mCurPaintOneTask = mCurUnlockPaintTask = mCurWatchVideoTask = -1;
            mCurPaint2Task = mCurPaint3Task = -1;
        }
        // The key joins the date with the enum name, so each day's progress starts from the
        // default 0.
        int progress = PrefUtil.getKeyInt("LotteryTaskProgress_" + day + type, 0);
        arrResult[0] = progress;
        switch (type){
            case TaskTypeUse3Bucket: {
                arrResult[1] = mBucketTaskCount;
                if(mCurBucketTask == -1){
                    mCurBucketTask = progress;
                }else{
                    arrResult[0] = mCurBucketTask;
                }
                break;
            }
            case TaskTypeUse4Boom: {
                arrResult[1] = mBoomTaskCount;
                if(mCurBoomTask == -1){
                    mCurBoomTask = progress;
                }else{
                    arrResult[0] = mCurBoomTask;
                }
                break;
            }
            case TaskTypeUse3SuperBoom:{
                arrResult[1] = mSuperBucketTaskCount;
                if(mCurSuperBucketTask == -1){
                    mCurSuperBucketTask = progress;
                }else{
                    arrResult[0] = mCurSuperBucketTask;
                }
                break;
            }
            case TaskTypeWatchVideo:{
                arrResult[1] = mWtachVideoCount;
                if(mCurWatchVideoTask == -1){
                    mCurWatchVideoTask = progress;
                }else{
                    arrResult[0] = mCurWatchVideoTask;
                }
                break;
            }
            case TaskTypeCheckIn:{
                arrResult[1] = mOtherTaskCount;
                if(mCurCheckInTask == -1){
                    mCurCheckInTask = progress;
                }else{
                    arrResult[0] = mCurCheckInTask;
                }
                break;
            }
            case TaskTypePaint:{
                arrResult[1] = mOtherTaskCount;
                if(mCurPaintOneTask == -1){
                    mCurPaintOneTask = progress;
                }else{
                    arrResult[0] = mCurPaintOneTask;
                }
                break;
            }
            case TaskTypeUnLockPaint:{
                arrResult[1] = mOtherTaskCount;
                if(mCurUnlockPaintTask == -1){
                    mCurUnlockPaintTask = progress;
                }else{
                    arrResult[0] = mCurUnlockPaintTask;
                }
                break;
            }
            case TaskTypePaint2: {
                arrResult[1] = mPaint2Count;
                if (mCurPaint2Task == -1) {
                    mCurPaint2Task = progress;
                } else {
                    arrResult[0] = mCurPaint2Task;
                }
                break;
            }
            case TaskTypePaint3: {
                arrResult[1] = mPaint3Count;
                if (mCurPaint3Task == -1) {
                    mCurPaint3Task = progress;
                } else {
                    arrResult[0] = mCurPaint3Task;
                }
                break;
            }
            // TaskTypeNone: target 1, no cache, value always read from prefs.
            default:
                arrResult[1] = mOtherTaskCount;
                break;
        }
        return arrResult;
    }

    /**
     * Records one step of a task for today. Multi-step tasks grant an exchange only on the step
     * that reaches the target: Use3Bucket at 2 of 3 writes 3, the cache becomes 3 and one exchange
     * is added; at 3 nothing changes. Single-step tasks write 1 and grant once.
     */
    public void addTaskCount(LotteryTaskType type){
        // Runs first so the date check happens and this type's cache is loaded before the ++
        // below.
        int[] progress = getTaskProgress(type);
        String strKey = "LotteryTaskProgress_" + DateUtil.today() + type;
        switch (type){
            case TaskTypeUse3Bucket:{
                if(progress[0] < mBucketTaskCount){
                    PrefUtil.setKey(strKey, progress[0] + 1);
                    // Keeps the cache equal to the stored value, which getTaskProgress returns
                    // from now on.
                    mCurBucketTask++;
                    if(progress[0] == mBucketTaskCount-1){
                        addExchangeCount();
                    }
                }
                break;
            }
            case TaskTypeUse4Boom: {
                if (progress[0] < mBoomTaskCount) {
                    PrefUtil.setKey(strKey, progress[0] + 1);
                    mCurBoomTask++;
                    if(progress[0] == mBoomTaskCount-1){
                        addExchangeCount();
                    }
                }
                break;
            }
            case TaskTypeUse3SuperBoom: {
                if (progress[0] < mSuperBucketTaskCount) {
                    PrefUtil.setKey(strKey, progress[0] + 1);
                    mCurSuperBucketTask++;
                    if(progress[0] == mSuperBucketTaskCount-1){
                        addExchangeCount();
                    }
                }
                break;
            }
            case TaskTypeWatchVideo: {
                if (progress[0] < mWtachVideoCount) {
                    PrefUtil.setKey(strKey, progress[0] + 1);
                    mCurWatchVideoTask++;
                    // Unlike other multi-step tasks, every video step grants an exchange.
                    addExchangeCount();
                }
                break;
            }
            case TaskTypeCheckIn:{
                if (progress[0] < mOtherTaskCount) {
                    // Single-step tasks set 1 directly rather than incrementing.
                    PrefUtil.setKey(strKey, 1);
                    mCurCheckInTask = 1;
                    addExchangeCount();
                }
                break;
            }
            case TaskTypePaint:{
                if (progress[0] < mOtherTaskCount) {
                    PrefUtil.setKey(strKey, 1);
                    mCurPaintOneTask = 1;
                    addExchangeCount();
                }
                break;
            }
            case TaskTypeUnLockPaint:
                if(progress[0] < mOtherTaskCount){
                    PrefUtil.setKey(strKey, 1);
                    mCurUnlockPaintTask = 1;
                    addExchangeCount();
                }
                break;
            case TaskTypePaint2:
                if(progress[0] < mPaint2Count){
                    PrefUtil.setKey(strKey, progress[0]+1);
                    mCurPaint2Task++;
                    if(progress[0] == mPaint2Count-1){
                        addExchangeCount();
                    }
                }
                break;
            case TaskTypePaint3:
                if(progress[0] < mPaint3Count){
                    PrefUtil.setKey(strKey, progress[0]+1);
                    mCurPaint3Task++;
                    if(progress[0] == mPaint3Count-1){
                        addExchangeCount();
                    }
                }
                break;
        }
    }

    private static final String KEY_HAVEEXCHANGE_COUNT = "have_exchange_count";
    /**
     * Prefix for per-chance shown flags; chance 2 gives "show_lottery_dialog_chance_type_pre_2".
     */
    private static final String KEY_PRE = "show_lottery_dialog_chance_type_pre_";
    /**
     * Prefix of a per-day counter; appending today's date makes each day start at 0.
     */
    private static final String KEY_TASK_UNLOCK_PAINTCOUNT = "KEY_TASK_UNLOCK_PAINTCOUNT";

    /**
     * Read-modify-write of today's counter, kept apart from TaskTypeUnLockPaint progress.
     */
    public void addUnlockPaintTaskCount(){
        int count = getUnlockPaintTaskCount();
        PrefUtil.setKey(KEY_TASK_UNLOCK_PAINTCOUNT+DateUtil.today(), count+1);
    }
    public int getUnlockPaintTaskCount(){
        int count = PrefUtil.getKeyInt(KEY_TASK_UNLOCK_PAINTCOUNT+DateUtil.today(), 0);
        return count;
    }

    /**
     * Returns whether the dialog was shown. A BadTokenException yields false, but the flag set in
     * needShowDialog remains, so that trigger will not offer the dialog again.
     */
    public static boolean showDialogIfNecessary(Context context, int chance) {
        boolean needShow = false;

        needShow = needShowDialog(chance);
        if (needShow) {
            try {
                showAccessDialog(context, chance);
            } catch (WindowManager.BadTokenException e) {
                needShow = false;
            }
        }

        return needShow;
    }

    /**
     * Checks in order: feature gate, lottery page never entered, chance not yet used. The flag is
     * then set even if the install is too old, so each chance is evaluated only once.
     */
    private static boolean needShowDialog(int chance) {
        if (!PixelPaintExpEntry.canShowLottery()){
            return false;
        }
        boolean enterLottery = PrefUtil.getKeyBoolean("has_enter_lottery_page", false);
        if (enterLottery) return false;
        String key = String.format("%s%s", KEY_PRE, chance);
        boolean hasShownAtThisTime = PrefUtil.getKeyBoolean(key, false);
        if (hasShownAtThisTime) return false;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; with no stored timestamp the default 0
        // makes the gap huge and the result false.
        boolean isRecentInstall = System.currentTimeMillis() - PrefUtil.getKeyLong(FIRST_START_TIME, 0) < 24 * 60 * 60 * 1000;
        PrefUtil.setKey(key, true);

        return isRecentInstall;
    }

    private static void showAccessDialog(Context context, int chance) {
        PrefUtil.setKey("lottery_dialog", false);
        LotteryAccessDialog dialog = new LotteryAccessDialog(context, getTag(chance));
        dialog.show();
    }

    /**
     * Maps a chance constant to the tag given to the dialog; unknown values give an empty string.
     */
    public static String getTag(int chance) {
        if (chance == SHOW_LOTTERY_DIALOG_CHANCE_EXIT_DRAW) {
            return "left_btn_exit_draw";
        } else if (chance == SHOW_LOTTERY_DIALOG_CHANCE_CLICK_BACK) {
            return "click_system_back_btn";
        } else if (chance == SHOW_LOTTERY_DIALOG_CHANCE_CLOSE_LOCK) {
            return "click_close_lock";
        } else if (chance == SHOW_LOTTERY_DIALOG_CHANCE_CLICK_TAB_2) {
            return "click_gushiji_tab";
        }
        return "";
    }
}
