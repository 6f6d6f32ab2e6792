/*
 * Keeps the player's prop counts in preferences, one key per prop type, and works out how many
 * props each kind of award gives. The process-wide singleton from getInstance shares one
 * multiplier, which startDoubleAward and resetAwardMulti switch between 2 and 1. That multiplier
 * is held in memory only and is not written to preferences. Permanent counts go through
 * getPropStorage and savePropStorage. Lottery wins go to a separate temporary count per type,
 * which checkTempProp lists for types 0 to 4.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.bean.GamePropBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 掌握所有道具状态的单例类
 */

public class GamePropsCountHelper {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile GamePropsCountHelper INSTANCE = null;
    /**
     * Award count for any award type not matched in getAwardCount; it is scaled by the multiplier.
     */
    private int DEFAULT_AWARD_COUNT = 2;
    /**
     * Starting count for prop types 0 to 4 before anything is stored; types 5 and 7 to 10 start at
     * 1.
     */
    private static final int INITIAL_PROPERTY_COUNT = 2;
    public static final int TYPE_GENERAL_ADD_PROP = 101;
    public static final int TYPE_TIME_LIMIT_AWARD = 102;
    public static final int TYPE_PROGRESS_DEFAULT = 103;
    public static final int TYPE_PROGRESS_WITH_AD = 104;
    public static final int TYPE_CHECKIN_FIRST_ROUND = 105;
    public static final int TYPE_CHECKIN_SECOND_ROUND = 106;
    public static final int TYPE_CHECKIN_LAST_DAY = 107;
    private int TIME_LIMIT_AWARD_COUNT = 2;
    private int PROGRESS_DEFAULT_AWARD_COUNT = 2;

    private int PROGRESS_AD_AWARD_COUNT = 4;
    private int GENERAL_ADD_PROP_COUNT = 2;
    private int CHECKIN_FIRST_ROUND_COUNT = 2;
    private int CHECKIN_SECOND_ROUND_COUNT = 3;
    private int CHECKIN_LAST_DAY = 1;
    /**
     * 1 normally and 2 after startDoubleAward; only some award types are scaled by it.
     */
    private int mMultiplier = 1;

    /**
     * Retained only in source, so it documents the expected award type values and does nothing
     * when the code runs.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AWARDTYPE {
    }

    private GamePropsCountHelper() {
    }

    /**
     * Locks only while INSTANCE is still null, and checks again inside the lock so two threads
     * cannot each create an instance.
     */
    public static GamePropsCountHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (GamePropsCountHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GamePropsCountHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Read-then-write of the stored count, so one use takes it from 3 to 2; the count is not
     * checked before the write.
     */
    public void useOneProp(int propertyType) {
        //TODO 统计
        int original = getPropStorage(propertyType);
        savePropStorage(propertyType, original - 1);
    }

    /**
     * Adds the award size for awardType to the permanent count; with double award on,
     * TYPE_PROGRESS_WITH_AD adds 4 × 2 = 8.
     */
    public void sendAwardProp(int propertyType, @AWARDTYPE int awardType) {
        int original = getPropStorage(propertyType);
        savePropStorage(propertyType, original + getAwardCount(awardType));
    }

    /**
     * Lottery props go to the temporary count, not the permanent one, and are not scaled by the
     * multiplier.
     */
    public void sendLotteryProp(int propertyType, int awardCount) {
        int original = getTempPropStorage(propertyType);
        saveTempPropStorage(propertyType, original + awardCount);
    }

    /**
     * Adds a caller-given amount with no multiplier, unlike sendAwardProp.
     */
    public void sendProp(int propertyType, int awardCount) {
        int original = getPropStorage(propertyType);
        savePropStorage(propertyType, original + awardCount);
    }

    /**
     * Unknown award types fall back to DEFAULT_AWARD_COUNT × multiplier, for example 2 × 2 = 4
     * during a double award.
     */
    public int getAwardCount(@AWARDTYPE int awardType) {
        int result;
        switch (awardType) {
            case TYPE_TIME_LIMIT_AWARD:
                result = TIME_LIMIT_AWARD_COUNT * mMultiplier;
                break;
            case TYPE_PROGRESS_DEFAULT:
                result = PROGRESS_DEFAULT_AWARD_COUNT * mMultiplier;
                break;
            case TYPE_PROGRESS_WITH_AD:
                result = PROGRESS_AD_AWARD_COUNT * mMultiplier;
                break;
            case TYPE_GENERAL_ADD_PROP:
                result = GENERAL_ADD_PROP_COUNT * mMultiplier;
                break;
            // check-in awards are not affected by the multiplier
            case TYPE_CHECKIN_FIRST_ROUND:
                result = CHECKIN_FIRST_ROUND_COUNT;
                break;
            case TYPE_CHECKIN_SECOND_ROUND:
                result = CHECKIN_SECOND_ROUND_COUNT;
                break;
            case TYPE_CHECKIN_LAST_DAY:
                result = CHECKIN_LAST_DAY;
                break;
            default:
                result = DEFAULT_AWARD_COUNT * mMultiplier;
        }
        return result;
    }

    public void startDoubleAward() {
        mMultiplier = 2;
    }

    public void resetAwardMulti() {
        mMultiplier = 1;
    }

    /**
     * Types without a key here, such as 6 or any value over 10, read as 0.
     */
    public int getPropStorage(int propertyType) {
        switch (propertyType) {
            case 4:
                return PrefUtil.getKeyInt("BUCKET", INITIAL_PROPERTY_COUNT);
            case 1:
                return PrefUtil.getKeyInt("MAGIC_ERASER", INITIAL_PROPERTY_COUNT);
            case 0:
                return PrefUtil.getKeyInt("BOMB", INITIAL_PROPERTY_COUNT);
            case 2:
                return PrefUtil.getKeyInt("PROMPT", INITIAL_PROPERTY_COUNT);
            case 3:
                return PrefUtil.getKeyInt("PROTECT", INITIAL_PROPERTY_COUNT);
            case 5:
                return PrefUtil.getKeyInt("SBML", 1);
            case 7:
                return PrefUtil.getKeyInt("AUTO_PEN_SPEED_ONE", 1);
            case 8:
                return PrefUtil.getKeyInt("AUTO_PEN_SPEED_TWO", 1);
            case 9:
                return PrefUtil.getKeyInt("AUTO_PEN_SPEED_FOUR", 1);
            case 10:
                return PrefUtil.getKeyInt("AUTO_PEN_SPEED_EIGHT", 1);
            default:
                return 0;
        }
    }

    /**
     * Uses the same type-to-key mapping as getPropStorage; types with no key are dropped without
     * any error.
     */
    public void savePropStorage(int propertyType, int count) {
        switch (propertyType) {
            case 4:
                PrefUtil.setKey("BUCKET", count);
                break;
            case 1:
                PrefUtil.setKey("MAGIC_ERASER", count);
                break;
            case 0:
                PrefUtil.setKey("BOMB", count);
                break;
            case 2:
                PrefUtil.setKey("PROMPT", count);
                break;
            case 3:
                PrefUtil.setKey("PROTECT", count);
                break;
            case 5:
                PrefUtil.setKey("SBML", count);
                break;
            case 7:
                PrefUtil.setKey("AUTO_PEN_SPEED_ONE", count);
                break;
            case 8:
                PrefUtil.setKey("AUTO_PEN_SPEED_TWO", count);
                break;
            case 9:
                PrefUtil.setKey("AUTO_PEN_SPEED_FOUR", count);
                break;
            case 10:
                PrefUtil.setKey("AUTO_PEN_SPEED_EIGHT", count);
                break;
            default:
                break;
        }
    }

    /**
     * Only types 0 to 4 are checked, so a temporary count for type 5 is never listed here. Types
     * are added in ascending order, and only those above zero.
     */
    public List<GamePropBean> checkTempProp() {
        ArrayList<GamePropBean> result = new ArrayList<>();
        int count;
        count = getTempPropStorage(0);
        if (count > 0) {
            result.add(new GamePropBean(0, count));
        }

        count = getTempPropStorage(1);
        if (count > 0) {
            result.add(new GamePropBean(1, count));
        }

        count = getTempPropStorage(2);
        if (count > 0) {
            result.add(new GamePropBean(2, count));
        }

        count = getTempPropStorage(3);
        if (count > 0) {
            result.add(new GamePropBean(3, count));
        }

        count = getTempPropStorage(4);
        if (count > 0) {
            result.add(new GamePropBean(4, count));
        }
        return result;
    }

    /**
     * Only types 0 to 5 have temporary keys; any other type is ignored.
     */
    public void saveTempPropStorage(int propertyType, int count) {
        switch (propertyType) {
            case 4:
                PrefUtil.setKey("BUCKET_TEMP", count);
                break;
            case 1:
                PrefUtil.setKey("MAGIC_ERASER_TEMP", count);
                break;
            case 0:
                PrefUtil.setKey("BOMB_TEMP", count);
                break;
            case 2:
                PrefUtil.setKey("PROMPT_TEMP", count);
                break;
            case 3:
                PrefUtil.setKey("PROTECT_TEMP", count);
                break;
            case 5:
                PrefUtil.setKey("SBML_TEMP", count);
                break;
            default:
                break;
        }
    }

    /**
     * Temporary counts default to 0, unlike permanent ones, so a type with no lottery wins is left
     * out of checkTempProp.
     */
    private int getTempPropStorage(int propertyType) {
        switch (propertyType) {
            case 4:
                return PrefUtil.getKeyInt("BUCKET_TEMP", 0);
            case 1:
                return PrefUtil.getKeyInt("MAGIC_ERASER_TEMP", 0);
            case 0:
                return PrefUtil.getKeyInt("BOMB_TEMP", 0);
            case 2:
                return PrefUtil.getKeyInt("PROMPT_TEMP", 0);
            case 3:
                return PrefUtil.getKeyInt("PROTECT_TEMP", 0);
            case 5:
                return PrefUtil.getKeyInt("SBML_TEMP", 0);
            default:
                return 0;
        }
    }

}
