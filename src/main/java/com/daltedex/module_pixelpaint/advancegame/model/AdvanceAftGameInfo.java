/*
 * Tracks one advance game's tool usage and drawing time, plus the result stats received for it,
 * and turns them into a Chinese summary text. Tool counts, the game id and the drawing duration
 * are written through PrefUtil under the key constants on every change, so a later instance reads
 * them back. Result stats, start and end times and the ready flag live only in memory. A caller
 * sets the game id first, records tools with the add methods during play, fills the stats with
 * setupInfo, then reads getResultString; clearGameInfo drops the ready and win flags between
 * rounds.
 */
package com.daltedex.module_pixelpaint.advancegame.model;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;

public class AdvanceAftGameInfo {

    //以gameid记录数据
    public static final String GAMEID = "key_advance_game_id";
    /**
     * Key under which drawDuration is stored as a long; setDrawDuration and setGameId write it,
     * and the constructor reads it with getKeyLong.
     */
    public static final String FINISH = "key_advance_game_finish";

    /**
     * Count keys for the ten tools; each pairs with a num field and an add method, and setGameId
     * zeroes all of them together when the id changes.
     */
    public static final String BOMB = "key_advance_game_bomb";
    public static final String MAGIC_ERASER = "key_advance_game_magic_eraser";
    public static final String PROPT = "key_advance_game_propt";
    public static final String PROTECT = "key_advance_game_protect";
    public static final String BUCKET = "key_advance_game_bucket";
    public static final String SBML = "key_advance_game_smbl";
    public static final String AUTO1 = "key_advance_game_auto1";
    public static final String AUTO2 = "key_advance_game_auto2";
    public static final String AUTO4 = "key_advance_game_auto4";
    public static final String AUTO8 = "key_advance_game_auto8";

    //上一场参赛人数
    public int attendNum;

    //上一场最快用时（当前场）
    public long shortestTime;

    //打败用户百分比
    public float rank;

    //上一场完成的作画数
    public int finishNumbers;

    //上一场是否挑战成功
    public boolean isWin;

    //上一场排名
    public int paiming;

    /**
     * Start and end are kept in memory only and serve getResultString as a fallback when no
     * drawing duration is set.
     */
    public long startTime;
    public long endTime;
    //本场奖励金额（分）
    public int winCash;
    /**
     * 喷枪
     */
    public int bombNum;

    /**
     * 魔法棒
     */
    public int magicEraserNum;

    /**
     * GPS
     */
    public int proptNum;

    /**
     * 涂色保护
     */
    public int protectNum;

    /**
     * 油漆桶
     */
    public int bucketNum;

    /**
     * 无敌喷枪
     */
    public int sbmlNum;

    /**
     * 自动笔刷（1倍速）
     */
    public int auto1Num;

    /**
     * 自动笔刷（2倍）
     */
    public int auto2Num;

    /**
     * 自动笔刷（4倍）
     */
    public int auto4Num;

    /**
     * 自动笔刷（8倍）
     */
    public int auto8Num;

    /**
     * 比赛结果信息是否已就绪
     */
    private boolean mIsReady;
    /**
     * Game id the stored counts belong to, saved under GAMEID so a new instance knows whose counts
     * it reloaded.
     */
    private int mGameId;

    //本场作画用时
    public long drawDuration;


    /**
     * A new instance takes the saved game id and reloads the stored counts and duration for it.
     * Switching to another game id in setGameId zeroes every count and the duration.
     */
    public AdvanceAftGameInfo() {
        mGameId = PrefUtil.getKeyInt(GAMEID, 0);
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
        // Read as a long to match the long written by setDrawDuration.
        drawDuration = PrefUtil.getKeyLong(FINISH, 0L);
    }

    /**
     * Copies the six server stats and sets the ready flag that isReady reports until clearGameInfo
     * runs; winCash is not set here, and shortestTime widens from int to long.
     */
    public void setupInfo(AdvanceResultInfo resultInfo) {
        attendNum = resultInfo.attendNum;
        shortestTime = resultInfo.shortestTime;
        rank = resultInfo.rank;
        finishNumbers = resultInfo.finishNumbers;
        isWin = resultInfo.isWin;
        paiming = resultInfo.paiming;
        mIsReady = true;
    }

    public void setGameId(int id){
        // The same id does nothing, so counts gathered in that game survive re-entry and a fresh
        // instance; a new id resets both the fields and the stored values, so a later constructor
        // call also sees zeros.
        if (mGameId != id){
            mGameId = id;
            PrefUtil.setKey(GAMEID, id);
            bombNum = 0;
            magicEraserNum = 0;
            proptNum = 0;
            protectNum = 0;
            bucketNum = 0;
            sbmlNum = 0;
            auto1Num = 0;
            auto2Num = 0;
            auto4Num = 0;
            auto8Num = 0;
            drawDuration = 0L;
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
    }

    /**
     * Only the ready and win flags are reset; counts, duration and the other stats keep their
     * values until setGameId or setupInfo overwrites them.
     */
    public void clearGameInfo(){
        mIsReady = false;
        isWin = false;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    /**
     * Saved right away so a new instance restores it; a nonzero value here stops getResultString
     * from deriving the duration from start and end.
     */
    public void setDrawDuration(long duration){
        this.drawDuration = duration;
        PrefUtil.setKey(FINISH, this.drawDuration);
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Each add method raises one count by one and saves the new total at once, so usage counted
     * before a restart is kept for the same game id.
     */
    public void addBomb(){
        bombNum+=1;
        PrefUtil.setKey(BOMB, bombNum);
    }

    public void addMagicEraser(){
        magicEraserNum+=1;
        PrefUtil.setKey(MAGIC_ERASER, magicEraserNum);
    }

    public void addPropt(){
        proptNum+=1;
        PrefUtil.setKey(PROPT, proptNum);
    }

    public void addProtect(){
        protectNum+=1;
        PrefUtil.setKey(PROTECT, protectNum);
    }

    public void addBucket(){
        bucketNum+=1;
        PrefUtil.setKey(BUCKET, bucketNum);
    }

    public void addSBML(){
        sbmlNum+=1;
        PrefUtil.setKey(SBML, sbmlNum);
    }

    public void addAuto1(){
        auto1Num+=1;
        PrefUtil.setKey(AUTO1, auto1Num);
    }

    public void addAuto2(){
        auto2Num+=1;
        PrefUtil.setKey(AUTO2, auto2Num);
    }

    public void addAuto4(){
        auto4Num+=1;
        PrefUtil.setKey(AUTO4, auto4Num);
    }

    public void addAuto8(){
        auto8Num+=1;
        PrefUtil.setKey(AUTO8, auto8Num);
    }

    /**
     * Uses the set duration, or end minus start when it is zero, and keeps that derived value in
     * the field without saving it: start 100 and end 190 give 90. Duration and shortestTime go
     * through the same ServerTimeManager formatter.
     */
    public String getResultString(){
        if (drawDuration == 0) {
            drawDuration = endTime - startTime;
        }
        String nowTime = ServerTimeManager.getStringTimeForSeconds(drawDuration);
        String staticALLTime = ServerTimeManager.getStringTimeForSeconds(shortestTime);
        String propString = getDaojuStr();
        StringBuilder stringBuilder = new StringBuilder();
        // The tool block is left out when getDaojuStr returns an empty string; rank appends as a
        // float, so 85.5 prints as 85.5% and 80 prints as 80.0%.
        stringBuilder
                .append("·本场总用时 ")
                .append(nowTime)
                .append("\n·本场参赛人数:")
                .append(attendNum)
                .append("人\n")
                .append(TextUtils.isEmpty(propString) ? "" : "·本场道具使用情况:\n" + propString + "\n")
                .append("·最短用时: ")
                .append(staticALLTime)
                .append("\n·本场您打败了全国")
                .append(rank)
                .append("%用户\n您本场排名：第")
                .append(paiming)
                .append("名");
        return stringBuilder.toString();
    }

    /**
     * Lists each tool with a count above zero as name*count in a fixed order, joined by 、; isOne
     * records that an entry was written, so the separator goes only before later entries. bombNum
     * 2 and bucketNum 1 give 喷枪*2、油漆桶*1, and all-zero counts give an empty string.
     */
    private String getDaojuStr(){
        StringBuilder stringBuilder = new StringBuilder();
        boolean isOne = false;
        if (bombNum > 0){
            stringBuilder.append("喷枪*");
            stringBuilder.append(bombNum);
            isOne = true;
        }
        if(magicEraserNum > 0){
            if (isOne){
                stringBuilder.append("、");
            }
            stringBuilder.append("魔法棒*");
            stringBuilder.append(magicEraserNum);
            isOne = true;
        }
        if(proptNum > 0){
            if (isOne){
                stringBuilder.append("、");
            }
            stringBuilder.append("GPS*");
            stringBuilder.append(proptNum);
            isOne = true;
        }
        if (protectNum > 0){
            if(isOne){
                stringBuilder.append("、");
            }
            stringBuilder.append("涂色保护*");
            stringBuilder.append(protectNum);
            isOne = true;
        }
        if (bucketNum > 0){
            if(isOne){
                stringBuilder.append("、");
            }
            stringBuilder.append("油漆桶*");
            stringBuilder.append(bucketNum);
            isOne = true;
        }
        if (sbmlNum > 0){
            if (isOne) {
                stringBuilder.append("、");
            }
            stringBuilder.append("无敌喷枪*");
            stringBuilder.append(sbmlNum);
            isOne = true;
        }
        if (auto1Num > 0){
            if (isOne){
                stringBuilder.append("、");
            }
            stringBuilder.append("自动画笔(1倍速)*");
            stringBuilder.append(auto1Num);
            isOne = true;
        }
        if (auto2Num > 0){
            if (isOne){
                stringBuilder.append("、");
            }
            stringBuilder.append("自动画笔(2倍速)*");
            stringBuilder.append(auto2Num);
            isOne = true;
        }
        if (auto4Num > 0){
            if (isOne){
                stringBuilder.append("、");
            }
            stringBuilder.append("自动画笔(4倍速)*");
            stringBuilder.append(auto4Num);
            isOne = true;
        }
        // Last entry, so isOne is not updated after it.
        if (auto8Num > 0){
            if (isOne){
                stringBuilder.append("、");
            }
            stringBuilder.append("自动画笔(8倍速)*");
            stringBuilder.append(auto8Num);
        }

        return stringBuilder.toString();
    }

    public int getGameId(){
        return mGameId;
    }
}
