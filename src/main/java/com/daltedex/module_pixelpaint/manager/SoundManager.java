/*
 * Plays the game's short sound effects and long background tracks from one shared instance
 * obtained through getSoundManager. Short effects are loaded once into a SoundPool in the
 * constructor and looked up by the int constants through soundMap. Each long track has its own
 * lazily created MediaPlayer field, which playLongBgm creates or resumes and stopLongBgm pauses.
 * Two of those tracks first ask SoundDownloadManager for a cached file and fall back to a bundled
 * resource. Both play methods read the KEY_MUSIC preference that switchMusic writes, while
 * stopping ignores it.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;

import java.util.HashMap;

public class SoundManager {

    /**
     * Holds every short effect; it is built in the constructor even when no context is given.
     */
    SoundPool pool;
    MediaPlayer homeBgmPlayer = null;
    MediaPlayer drawBgmPlayer = null;
    MediaPlayer drawGuidePlayer = null;//引导页配音

    //money 背景音乐
    MediaPlayer moneyHomeBgmPlayer = null;
    MediaPlayer moneyDrawBgmPlayer = null;
    MediaPlayer moneyPreparePlayer = null;

    /**
     * Maps effect constants to the sound ids returned by SoundPool.load. Only constants loaded in
     * the constructor have entries, so track-only constants such as HOME_BGM, PAINT_BGM or
     * MONEY_HOME_BG never appear here.
     */
    HashMap<Integer, Integer> soundMap = new HashMap<>();

    /**
     * Lazily created shared instance returned by getSoundManager.
     */
    private static SoundManager soundManager;

    private static final String TAG = "sound";

    /**
     * All constants share one number space. playShort looks them up in soundMap, while playLongBgm
     * and stopLongBgm switch on HOME_BGM, PAINT_BGM, DRAW_GUIDE_DUBBING, MONEY_HOME_BG,
     * MONEY_PLAY_BG and MONEY_PREPARE_BG.
     */
    public static final int HOME_BGM = 0;//主页背景音
    public static final int PAINT_BGM = 1;//游戏背景音
    public static final int THROUGH = 2;//游戏中间涂色音效
    public static final int RIGHT_1 = 3;//涂色较快1
    public static final int ITEM_BOMB = 4;
    public static final int ITEM_HINT = 5;
    public static final int ITEM_MAGICERASER = 6;
    public static final int ITEM_SHIELD = 7;
    public static final int PAINT_CHOOSE_COLOR = 8;
    public static final int PAINT_CHOOSE_ERASER = 9;
    public static final int PAINT_COLOR = 10;
    public static final int RIGHT_2 = 11;
    public static final int RIGHT_3 = 12;
    public static final int RIGHT_4 = 13;
    public static final int NORMAL_CLICK = 14;
    public static final int SPECIAL_CLICK = 15;
    public static final int SHARE_SAVE = 16;
    public static final int SHARE_SHARE = 17;
    public static final int HOME_CHOOSE = 18;
    public static final int HOME_SCROLL = 19;
    public static final int DRAW_GUIDE_DUBBING = 20;

    //money
    public static final int MONEY_HOME_BG = 21;
    public static final int MONEY_PLAY_BG = 22;
    public static final int MONEY_PREPARE_BG = 23;
    public static final int MONEY_COUNT_DOWN = 24;
    public static final int MONEY_BUTTON_PRESS = 25;
    public static final int MONEY_GAME_SUCCESS = 26;
    public static final int MONEY_GAME_FAILED = 27;

    /**
     * Preference key for the music switch. It is read with a default of true, so music plays until
     * switchMusic(false) stores false.
     */
    public static final String KEY_MUSIC = "music_key";


    /**
     * Package-private, so callers outside the package go through getSoundManager. The pool is
     * built before the null check, so it exists even without a context; in that case loading is
     * skipped and soundMap stays empty.
     */
    SoundManager(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // Caps the number of effect streams sounding at once at 20.
            builder.setMaxStreams(20);
            //添加音效池
            pool = builder.build();
        } else {
            // Older API levels use the legacy constructor with the same 20-stream cap.
            pool = new SoundPool(20, AudioManager.STREAM_VOICE_CALL, 5);
        }
        if (context == null) {
            return;
        }
        // SoundPool.load works asynchronously, so the returned ids are stored at once, and an
        // effect played before its load completes may not sound.
        soundMap.put(THROUGH, pool.load(context, R.raw.paint_through, 1));
        soundMap.put(RIGHT_1, pool.load(context, R.raw.paint_colour1, 1));
        soundMap.put(RIGHT_2, pool.load(context, R.raw.paint_colour2, 1));
        soundMap.put(RIGHT_3, pool.load(context, R.raw.paint_colour3, 1));
        soundMap.put(RIGHT_4, pool.load(context, R.raw.paint_colour4, 1));
        soundMap.put(ITEM_BOMB, pool.load(context, R.raw.item_bomb, 1));
        soundMap.put(ITEM_HINT, pool.load(context, R.raw.item_hint, 1));
        soundMap.put(ITEM_MAGICERASER, pool.load(context, R.raw.item_magiceraser, 1));
        soundMap.put(ITEM_SHIELD, pool.load(context, R.raw.item_shield, 1));
        soundMap.put(PAINT_CHOOSE_COLOR, pool.load(context, R.raw.paint_choosecolor, 1));
        soundMap.put(PAINT_CHOOSE_ERASER, pool.load(context, R.raw.paint_chooseeraser, 1));
        soundMap.put(PAINT_COLOR, pool.load(context, R.raw.paint_colour, 1));

        soundMap.put(NORMAL_CLICK, pool.load(context, R.raw.common_click, 1));
        soundMap.put(SPECIAL_CLICK, pool.load(context, R.raw.special_click, 1));
        soundMap.put(HOME_CHOOSE, pool.load(context, R.raw.home_choosepic, 1));
        soundMap.put(HOME_SCROLL, pool.load(context, R.raw.home_scroll, 1));
        soundMap.put(SHARE_SAVE, pool.load(context, R.raw.share_save, 1));
        soundMap.put(SHARE_SHARE, pool.load(context, R.raw.share_share, 1));
        soundMap.put(DRAW_GUIDE_DUBBING, pool.load(context, R.raw.guide_page_dubbing, 1));
        soundMap.put(MONEY_COUNT_DOWN, pool.load(context, R.raw.minute_count_down, 1));

        //money
        soundMap.put(MONEY_BUTTON_PRESS, pool.load(context, R.raw.money_button_press, 1));
        soundMap.put(MONEY_GAME_SUCCESS, pool.load(context, R.raw.money_game_success, 1));
        soundMap.put(MONEY_GAME_FAILED, pool.load(context, R.raw.money_game_failed, 1));
    }

    /**
     * Returns without sound when KEY_MUSIC is false. The id must be one loaded in the constructor,
     * because the Integer taken from soundMap is unboxed into play's int argument.
     */
    public void playShort(int msuicId) {
        boolean musicKey = PrefUtil.getKeyBoolean(KEY_MUSIC,true);
        if(!musicKey) return;

        //msuic id:音效id leftVolume:左声道音量 rightVolume:右声道音量 priority:优先级 loop:循环  0 不循环  -1 循环 rate:播放速度  1 正常速度
        pool.play(soundMap.get(msuicId), 0.8f, 0.8f, 1, 0, 1);
    }

    /**
     * Each case follows one pattern. A track that is already playing is left alone. A null player
     * is created, given its volume and looping, and started. Otherwise the paused player is
     * resumed with start. When MediaPlayer.create returns null, the case ends and the next call
     * tries again. Ids without a case are ignored.
     */
    public void playLongBgm(int extra) {
        boolean musicKey = PrefUtil.getKeyBoolean(KEY_MUSIC,true);
        if(!musicKey) return;

        switch (extra) {
            case HOME_BGM:
                if (homeBgmPlayer != null && homeBgmPlayer.isPlaying()) {
                    break;
                }
                if(homeBgmPlayer == null){
                    homeBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.home_bgm);
                    if(homeBgmPlayer == null) break;
                    // The home track plays at half volume, while the other tracks here use full
                    // volume.
                    homeBgmPlayer.setVolume(0.5f, 0.5f);
                    homeBgmPlayer.setLooping(true);
                    homeBgmPlayer.start();
                }else {
                    homeBgmPlayer.start();
                }
                break;
            case PAINT_BGM:
                if (drawBgmPlayer != null && drawBgmPlayer.isPlaying()) {
                    break;
                }
                // The cached download is checked only when this player is first created. The class
                // never nulls this field, so a file that finishes downloading later is not picked
                // up by this instance.
                if(drawBgmPlayer == null) {
                    // The name must match the last path segment that SoundDownloadManager saves
                    // the file under.
                    Uri soundUri = SoundDownloadManager.getSoundUri("paint_bgm2.ogg");
                    if (soundUri != null) {
                        TLog.i(TAG, "find local uri: %s", soundUri);
                        drawBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), soundUri);
                    } else {
                        TLog.i(TAG, "not find local: %s", "paint_bgm2.ogg");
                        // Without the cached file, the bundled money_home_page_bg resource is used
                        // instead.
                        drawBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.money_home_page_bg);
                    }

                    if (drawBgmPlayer == null) break;
                    drawBgmPlayer.setVolume(1.0f, 1.0f);
                    drawBgmPlayer.setLooping(true);
                    drawBgmPlayer.start();
                }else{
                    drawBgmPlayer.start();
                }
                break;
            case DRAW_GUIDE_DUBBING:
                if(drawGuidePlayer != null && drawGuidePlayer.isPlaying()){
                    break;
                }
                if(drawGuidePlayer == null){
                    drawGuidePlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.guide_page_dubbing);
                    if(drawGuidePlayer == null) break;
                    drawGuidePlayer.setVolume(1.0f,1.0f);
                    // The guide voice plays once without looping. After it ends, isPlaying is
                    // false, so a later call reaches start on the same player.
                    drawGuidePlayer.setLooping(false);
                    drawGuidePlayer.start();
                }else{
                    drawGuidePlayer.start();
                }
                break;

            case MONEY_HOME_BG:
                if (moneyHomeBgmPlayer != null && moneyHomeBgmPlayer.isPlaying()) {
                    break;
                }
                if(moneyHomeBgmPlayer == null){
                    moneyHomeBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.money_home_page_bg);
                    if(moneyHomeBgmPlayer == null) break;
                    moneyHomeBgmPlayer.setVolume(1.0f, 1.0f);
                    moneyHomeBgmPlayer.setLooping(true);
                    moneyHomeBgmPlayer.start();
                }else {
                    moneyHomeBgmPlayer.start();
                }
                break;

            case MONEY_PLAY_BG:
                if (moneyDrawBgmPlayer != null && moneyDrawBgmPlayer.isPlaying()) {
                    break;
                }
                if(moneyDrawBgmPlayer == null) {
                    moneyDrawBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.money_game_bg);
                    if (moneyDrawBgmPlayer == null) break;
                    moneyDrawBgmPlayer.setVolume(1.0f, 1.0f);
                    moneyDrawBgmPlayer.setLooping(true);
                    moneyDrawBgmPlayer.start();
                }else{
                    moneyDrawBgmPlayer.start();
                }
                break;

            case MONEY_PREPARE_BG:
                if(moneyPreparePlayer != null && moneyPreparePlayer.isPlaying()){
                    break;
                }
                if(moneyPreparePlayer == null){
                    // Same lookup as PAINT_BGM: the cached money_prepare_bg.ogg is used if
                    // present, otherwise the bundled money_home_page_bg.
                    Uri soundUri = SoundDownloadManager.getSoundUri("money_prepare_bg.ogg");
                    if (soundUri != null) {
                        TLog.i(TAG, "find local uri: %s", soundUri);
                        moneyPreparePlayer = MediaPlayer.create(BaseUtil.getAppContext(), soundUri);
                    } else {
                        TLog.i(TAG, "not find local: %s", "money_prepare_bg.ogg");
                        moneyPreparePlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.money_home_page_bg);
                    }
                    if(moneyPreparePlayer == null) break;
                    moneyPreparePlayer.setVolume(1.0f, 1.0f);
                    moneyPreparePlayer.setLooping(true);
                    moneyPreparePlayer.start();
                }else{
                    moneyPreparePlayer.start();
                }
                break;

        }
    }

    /**
     * Pausing keeps each player and its position, so playLongBgm resumes where the track left off.
     * Only the guide voice is stopped, released and set to null, so its next play builds a fresh
     * player from the beginning. Ids without a case are ignored.
     */
    public void stopLongBgm(int extra) {
        switch (extra) {
            case HOME_BGM:
                if (homeBgmPlayer != null) {
                    homeBgmPlayer.pause();
                }
                break;

            case PAINT_BGM:
                if (drawBgmPlayer != null) {
                    drawBgmPlayer.pause();
                }
                break;
            case DRAW_GUIDE_DUBBING:
                if(drawGuidePlayer != null){
                    drawGuidePlayer.stop();
                    drawGuidePlayer.release();
                    drawGuidePlayer = null;
                }
                // stopping the guide voice also pauses the money home music
                if(moneyHomeBgmPlayer != null){
                    moneyHomeBgmPlayer.pause();
                }
                break;

            case MONEY_PLAY_BG:
                if(moneyDrawBgmPlayer != null){
                    moneyDrawBgmPlayer.pause();
                }
                break;
            case MONEY_HOME_BG:
                if(moneyHomeBgmPlayer != null){
                    moneyHomeBgmPlayer.pause();
                }
                break;
            case MONEY_PREPARE_BG:
                if(moneyPreparePlayer != null){
                    moneyPreparePlayer.pause();
                }
                break;
        }
    }

    /**
     * On the first call, creates the instance with the application context, or with BaseUtil's app
     * context when given null, so the instance keeps no caller context. Later calls ignore the
     * argument.
     */
    public static SoundManager getSoundManager(Context context) {
        if (soundManager == null) {
            soundManager = new SoundManager(context == null ? BaseUtil.getAppContext() : context.getApplicationContext());
        }
        return soundManager;
    }

    /**
     * The preference is written before playLongBgm because playLongBgm returns early while
     * KEY_MUSIC is false. Only the money home track is started or paused here.
     */
    public void switchMusic(boolean flag){
        if(flag){
            PrefUtil.setKey(KEY_MUSIC,true);
            playLongBgm(MONEY_HOME_BG);
        }else{
            PrefUtil.setKey(KEY_MUSIC,false);
            stopLongBgm(MONEY_HOME_BG);
        }
    }

}
