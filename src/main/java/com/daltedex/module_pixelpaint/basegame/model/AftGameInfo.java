/*
 * Holds one game's post-match summary: the item-use counters and draw time are persisted with
 * PrefUtil so they survive re-creation for the same game id, and the server figures are copied in
 * from a BaseResultInfo. The constructor decides whether to restore or reset the stored counters
 * by comparing game ids. Each add method and setDrawDuration updates its field and writes it
 * straight back to the store. getResultString then merges the persisted counts, the durations and
 * the server figures into a multi-line display text, with getDaojuStr supplying the item-use line.
 */
package com.daltedex.module_pixelpaint.basegame.model;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;

public class AftGameInfo {

    private int mGameId;

    /**
     * Has side effects on shared preferences: it either reloads or zeroes all ten counters plus
     * the draw time, then records gameId as the current game.
     */
    public AftGameInfo(int gameId, long gameDuration) {
        mGameId = gameId;
        this.gameDuration = gameDuration;
        // A matching stored id means this game was already in progress, so the saved counts are
        // resumed; any other id wipes the previous game's values. With nothing stored yet the
        // default 0 is compared, so a gameId of 0 takes this branch and reads zeros.
        if (mGameId == PrefUtil.getKeyInt(GAMEID, 0)) {
            bombNum = PrefUtil.getKeyInt(BOMB, 0);
            magicEraserNum = PrefUtil.getKeyInt(MAGIC_ERASER, 0);
            proptNum = PrefUtil.getKeyInt(PROPT, 0);
            protectNum = PrefUtil.getKeyInt(PROTECT, 0);
            bucketNum = PrefUtil.getKeyInt(BUCKET, 0);
            sbmlNum = PrefUtil.getKeyInt(SBML, 0);
            auto1Num = PrefUtil.getKeyInt(AUTO1, 0);
            auto2Num = PrefUtil.getKeyInt(AUTO2, 0);
            auto4Num = PrefUtil.getKeyInt(AUTO4, 0);
            auto8Num = PrefUtil.getKeyInt(AUTO8, 0);

            drawDuration = PrefUtil.getKeyLong(FINISH, 0L);
        } else {
            PrefUtil.setKey(BOMB, 0);
            PrefUtil.setKey(MAGIC_ERASER, 0);
            PrefUtil.setKey(PROPT, 0);
            PrefUtil.setKey(PROTECT, 0);
            PrefUtil.setKey(BUCKET, 0);
            PrefUtil.setKey(SBML, 0);
            PrefUtil.setKey(AUTO1, 0);
            PrefUtil.setKey(AUTO2, 0);
            PrefUtil.setKey(AUTO4, 0);
            PrefUtil.setKey(AUTO8, 0);
            PrefUtil.setKey(FINISH, 0L);
        }
        // Written after either branch so the next construction with the same id takes the restore
        // path.
        PrefUtil.setKey(GAMEID, mGameId);

    }

    /**
     * Preference keys shared by the constructor, the add methods and setDrawDuration; renaming one
     * orphans the value already stored under it.
     */
    public static final String GAMEID = "key_base_game_id";
    public static final String BOMB = "key_base_game_bomb";
    public static final String MAGIC_ERASER = "key_base_game_magic_eraser";
    public static final String PROPT = "key_base_game_propt";
    public static final String PROTECT = "key_base_game_protect";
    public static final String BUCKET = "key_base_game_bucket";
    public static final String SBML = "key_base_game_smbl";
    public static final String AUTO1 = "key_base_game_auto1";
    public static final String AUTO2 = "key_base_game_auto2";
    public static final String AUTO4 = "key_base_game_auto4";
    public static final String AUTO8 = "key_base_game_auto8";
    public static final String FINISH = "key_base_game_finish";

    /**
     * False until setupInfo has run, so isReady tells callers whether the server figures below are
     * filled in.
     */
    private boolean mIsReady;

    /**
     * Server-side results, set only by setupInfo and zero until then.
     */
    public int attendNum;
    public long shortestTime;
    public float rank;
    public int finishNumbers;
    public int challengeCash;
    public int winCash;
    public int gameCash;
    public boolean isWin;

    /**
     * Used both as the fallback for drawDuration and, divided by 60, as the minute count in the
     * result text.
     */
    public long gameDuration = 0L;


    /**
     * Copies the server result fields one by one and then marks the info ready; nextChallengeTs
     * and status are not carried over.
     */
    public void setupInfo(BaseResultInfo baseResultInfo) {
        attendNum = baseResultInfo.attendNum;
        shortestTime = baseResultInfo.shortestTime;
        rank = baseResultInfo.rank;
        finishNumbers = baseResultInfo.finishNumbers;
        challengeCash = baseResultInfo.challengeCash;
        gameCash = baseResultInfo.challengeCash;
        isWin = baseResultInfo.isWin;
        winCash = baseResultInfo.winCash;
        mIsReady = true;
    }

    /**
     * Item-use counters, restored or zeroed in the constructor and raised one at a time by the add
     * methods.
     */
    public int bombNum;
    public int magicEraserNum;
    public int proptNum;
    public int protectNum;
    public int bucketNum;
    public int sbmlNum;
    public int auto1Num;
    public int auto2Num;
    public int auto4Num;
    public int auto8Num;

    public long drawDuration = 0L; //单位：毫秒

    /**
     * Persisted at once so a re-created instance for the same game gets the same draw time back.
     */
    public void setDrawDuration(long drawDuration) {
        this.drawDuration = drawDuration;
        PrefUtil.setKey(FINISH, this.drawDuration);
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Like every add method below, increments first and then stores the new value, so the store
     * always holds the latest count.
     */
    public void addBomb() {
        bombNum++;
        PrefUtil.setKey(BOMB, bombNum);
    }

    public void addMagicEraser() {
        magicEraserNum++;
        PrefUtil.setKey(MAGIC_ERASER, magicEraserNum);
    }

    public void addPropt() {
        proptNum++;
        PrefUtil.setKey(PROPT, proptNum);
    }

    public void addProtect() {
        protectNum++;
        PrefUtil.setKey(PROTECT, protectNum);
    }

    public void addBucket() {
        bucketNum++;
        PrefUtil.setKey(BUCKET, bucketNum);
    }

    public void addSBML() {
        sbmlNum++;
        PrefUtil.setKey(SBML, sbmlNum);
    }

    public void addAuto1() {
        auto1Num++;
        PrefUtil.setKey(AUTO1, auto1Num);
    }

    public void addAuto2() {
        auto2Num++;
        PrefUtil.setKey(AUTO2, auto2Num);
    }

    public void addAuto4() {
        auto4Num++;
        PrefUtil.setKey(AUTO4, auto4Num);
    }

    public void addAuto8() {
        auto8Num++;
        PrefUtil.setKey(AUTO8, auto8Num);
    }


    /**
     * Builds the summary from fields set by the constructor, the add methods and setupInfo; call
     * it after setupInfo or the server figures read as zero.
     */
    public String getResultString() {
        // A zero draw time falls back to the whole game duration; the field itself is overwritten
        // but the stored FINISH value is not.
        if (drawDuration == 0) {
            drawDuration = gameDuration;
        }
        String costTime = ServerTimeManager.getStringTimeForSeconds(drawDuration);
        String shortestTimeStr = ServerTimeManager.getStringTimeForSeconds(shortestTime);

        String dataStr = getDaojuStr();
        // The item line is left out when getDaojuStr returns empty text. Both divisions are
        // integer: gameDuration 300 shows as 5, and challengeCash 1550 shows as 15, dropping the
        // remainder.
        String result = "·本场总用时 " + costTime + "\n" +
                "·本场参赛人数:" + attendNum + "人\n" +
                (TextUtils.isEmpty(dataStr) ? "" : "·本场道具使用情况:\n" + dataStr + "\n") +
                "·最短用时: " + shortestTimeStr + "\n" +
                "·本场您打败了全国" + rank + "%用户\n" + "·共有" + finishNumbers + "名用户在" + gameDuration / 60 + "min内挑战成功! 共同瓜分" + challengeCash / 100 + "元现金";
        return result;

    }

    /**
     * Appends "label*count" for each counter above zero, in a fixed order, and returns empty text
     * when none are positive; for bombNum 2 and bucketNum 1 it gives "喷枪*2、油漆桶*1".
     */
    private String getDaojuStr() {
        // Set after the first entry so the separator goes between entries and never in front of
        // the first.
        boolean next = false;
        StringBuilder result = new StringBuilder();

        if (bombNum > 0) {
            result.append("喷枪*").append(bombNum);
            next = true;
        }


        if (magicEraserNum > 0) {
            if (next)
                result.append("、");
            result.append("魔法棒*").append(magicEraserNum);
            next = true;
        }
        if (proptNum > 0) {
            if (next)
                result.append("、");
            result.append("GPS*").append(proptNum);
            next = true;
        }
        if (protectNum > 0) {
            if (next)
                result.append("、");
            result.append("涂色保护*").append(protectNum);
            next = true;
        }

        if (bucketNum > 0) {
            if (next)
                result.append("、");
            result.append("油漆桶*").append(bucketNum);
            next = true;
        }
        if (sbmlNum > 0) {
            if (next)
                result.append("、");
            result.append("无敌喷枪*").append(sbmlNum);
            next = true;
        }
        if (auto1Num > 0) {
            if (next)
                result.append("、");
            result.append("自动画笔(1倍速)*").append(auto1Num);
            next = true;
        }
        if (auto2Num > 0) {
            if (next)
                result.append("、");
            result.append("自动画笔(2倍速)*").append(auto2Num);
            next = true;
        }
        if (auto4Num > 0) {
            if (next)
                result.append("、");
            result.append("自动画笔(4倍速)*").append(auto4Num);
            next = true;
        }
        if (auto8Num > 0) {
            if (next)
                result.append("、");
            result.append("自动画笔(8倍速)*").append(auto8Num);
            next = true;
        }

        return result.toString();
    }

    public int getGameId() {
        return mGameId;
    }
}
