/*
 * Tracks one server-scheduled advance game and drives its countdown. init fetches the game info at
 * once when an account is logged in, or after the next login. A successful fetch goes through
 * setupGame, which copies the fields into this singleton and starts the image download, and then
 * the ticker is hooked into ServerTimeManager. Each tick recomputes the rest time against the
 * start or end timestamp, flips the playing flag, triggers refetches and the one-minute hint, and
 * pushes the value to every registered AdvancedGameListener. The getters copy the current fields
 * into long-lived info objects, so all callers share those instances.
 */
package com.daltedex.module_pixelpaint.advancegame.gameplayer;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.module_pixelpaint.advancegame.GameAdvanceHintActivity;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceAftGameInfo;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceGameInfo;
import com.daltedex.module_pixelpaint.advancegame.model.AdvancePreGameInfo;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceTabGameInfo;
import com.daltedex.module_pixelpaint.advancegame.util.NetUtil;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.net.SingleImageDownloadManager;

import java.util.ArrayList;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class AdvanceGameManager {
    public static final String TAG = "AdvanceGameManager";
    public static final String KEY_START_ = "start_";
    public static final String KEY_FINISH_ = "finish_";

    private static AdvanceGameManager sInst;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized AdvanceGameManager getInstance() {
        if (sInst == null) {
            sInst = new AdvanceGameManager();
        }
        return sInst;
    }

    private AdvancePreGameInfo mPreGameInfo = new AdvancePreGameInfo();
    private AdvanceAftGameInfo mGameResultInfo = new AdvanceAftGameInfo();
    private AdvanceTabGameInfo mTabGameInfo = new AdvanceTabGameInfo();
    /**
     * This plain ArrayList is iterated by notifyTimeUpdate and checkToShowOneMinuteHint. A
     * listener must not register or unregister from inside its callbacks, or the for-each loop
     * throws ConcurrentModificationException.
     */
    private ArrayList<AdvancedGameListener> mListeners = new ArrayList<>();
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Ids of games whose image download setupGame has started; the ticker refetches in the last
     * minute only for ids missing here.
     */
    private ArrayList<Integer> mGameIdList = new ArrayList<>();
    /**
     * Ids for which the one-minute hint was already considered, so the check runs once per game.
     */
    private ArrayList<Integer> mOneMinuteGameIdList = new ArrayList<>();

    /**
     * A fetch that keeps retrying: an error or a null result schedules it again after 5000 ms on
     * the IO executor. A valid result is applied and then hooks the ticker into ServerTimeManager.
     */
    private Runnable mFetchAdvanceGameRunnable = new Runnable() {
        @Override
        public void run() {
            NetUtil.getAdvanceGameInfo()
                    .subscribe(new Subscriber<AdvanceGameInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // 失败
                            BackgroundExecutor.execute(mFetchAdvanceGameRunnable, 5000, BackgroundExecutor.ThreadType.IO);
                        }

                        @Override
                        public void onNext(AdvanceGameInfo gameInfo) {
                            if (gameInfo == null) {
                                // 数据异常，过 5s 后再试
                                BackgroundExecutor.execute(mFetchAdvanceGameRunnable, 5000, BackgroundExecutor.ThreadType.IO);
                            } else {
                                setupGame(gameInfo);
                                // 数据不异常
                                ServerTimeManager.getInst().registerListener(serverTimeTickerListener);
                            }
                        }
                    });
        }
    };

    /**
     * Used by init when nobody is logged in: the first login runs the fetch, and the listener
     * removes itself 5000 ms later on the UI thread.
     */
    private IAccountListener mLoginListener = new IAccountListener() {
        @Override
        public void onLoginSuccess(String userId) {
            mFetchAdvanceGameRunnable.run();
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AccountUtil.unregisterListener(mLoginListener);
                }
            }, 5000);
        }
    };

    public void registerListener(AdvancedGameListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
            // A new listener gets the current rest time right away instead of waiting for the next
            // tick.
            listener.onAdvanceTicker(mRestTime);
        }
    }

    public void unregisterListener(AdvancedGameListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public void notifyTimeUpdate(long time) {
        for (AdvancedGameListener listener : mListeners) {
            listener.onAdvanceTicker(time);
        }
    }

    public AdvancePreGameInfo getPreGameInfo() {
        // Refreshes the shared info object from the latest setupGame values on each call; every
        // caller gets the same instance.
        mPreGameInfo.gameCash = mGameCash;
        mPreGameInfo.gameImage = mImageId;
        mPreGameInfo.startTs = mStartTs;
        return mPreGameInfo;
    }

    public AdvanceTabGameInfo getTabGameInfo() {
        mTabGameInfo.startTs = mStartTs;
        return mTabGameInfo;
    }

    public AdvanceAftGameInfo getAftGameInfo() {
        return mGameResultInfo;
    }

    public long getRestTime() {
        return mRestTime;
    }

    /**
     * Counts one use of the named prop on the result info; unknown names are ignored.
     */
    public void useprops(String propsName) {
        if (null == mGameResultInfo) {
            return;
        }

        switch (propsName) {
            case "key_advance_game_bomb":
                mGameResultInfo.addBomb();
                break;
            case "key_advance_game_magic_eraser":
                mGameResultInfo.addMagicEraser();
                break;
            case "key_advance_game_propt":
                mGameResultInfo.addPropt();
                break;
            case "key_advance_game_protect":
                mGameResultInfo.addProtect();
                break;
            case "key_advance_game_bucket":
                mGameResultInfo.addBucket();
                break;
            case "key_advance_game_smbl":
                mGameResultInfo.addSBML();
                break;
            case "key_advance_game_auto1":
                mGameResultInfo.addAuto1();
                break;
            case "key_advance_game_auto2":
                mGameResultInfo.addAuto2();
                break;
            case "key_advance_game_auto4":
                mGameResultInfo.addAuto4();
                break;
            case "key_advance_game_auto8":
                mGameResultInfo.addAuto8();
                break;
        }
    }

    private void checkToShowOneMinuteHint() {
        // The hint needs every listener to agree; with no listeners registered it is shown.
        boolean needShowDialog = true;

        for (AdvancedGameListener listener : mListeners) {
            if (!listener.needShowAdvanceHintDialog()) {
                needShowDialog = false;
                break;
            }
        }

        if (needShowDialog) {
            GameAdvanceHintActivity.start(BaseUtil.getAppContext(), GameAdvanceHintActivity.STYLE_ENTRY);
        }
    }

    private ServerTimeManager.ServerTimeTickerListener serverTimeTickerListener = new ServerTimeManager.ServerTimeTickerListener() {
        @Override
        public void onTicker(long timeMillis) {
            // Before the game, rest time counts down to mStartTs. For example, with mStartTs 1000
            // and mEndTs 1300, a tick of 970 gives 30, which is below 60, so the one-minute branch
            // runs. A tick of 1000 gives 0 and, being before 1300, switches to playing with rest
            // 300.
            if (!mIsGamePlaying) {
                mRestTime = mStartTs - timeMillis;
                if (mRestTime <= 0 && timeMillis < mEndTs) {
                    // 开始了
                    mIsGamePlaying = true;
                    // From now on the rest time counts toward the end, so a screen that registers
                    // before the next tick gets the playing time.
                    mRestTime = mEndTs - timeMillis;
                    // Refetches from the server to confirm the start.
                    mFetchAdvanceGameRunnable.run();
                } else if (mRestTime <= 0) {
                    // The game has already ended; check every fifth tick for the next one.
                    if (mRestTime % 5 == 0) {
                        // Reached only when the remainder is 0. Java keeps the sign, so -10 % 5 is
                        // 0 and -7 % 5 is -2.
                        fetchAdvanceGameOnce();
                    }
                } else if (mRestTime < 60) {
                    // Refetches while the image for this game id has not yet been queued for
                    // download.
                    if (!mGameIdList.contains(mGameId)) {
                        fetchAdvanceGameOnce();
                    }

                    // The id is recorded first, so the hint check runs once per game even when it
                    // decides not to show.
                    if (!mOneMinuteGameIdList.contains(mGameId)) {
                        mOneMinuteGameIdList.add(mGameId);
                        checkToShowOneMinuteHint();
                    }
                }
            } else {
                // While playing, rest time counts down to mEndTs.
                mRestTime = mEndTs - timeMillis;
                // Once rest reaches 0, the full fetch runs on every tick for as long as
                // mIsGamePlaying stays true.
                if (mRestTime <= 0) {
                    // 结束了
                    // 获取最新的数据
                    mFetchAdvanceGameRunnable.run();
                } else {
                    if (mRestTime % 5 == 0) {
                        fetchAdvanceGameOnce();
                    }
                }
            }

            // Listeners get the value each tick from whichever branch ran; it is zero or negative
            // once the end has passed.
            notifyTimeUpdate(mRestTime);

        }
    };

    public int getCurrentGameId() {
        return mGameId;
    }

    private int mGameId;

    public boolean isGamePlaying() {
        return mIsGamePlaying;
    }

    private boolean mIsGamePlaying;
    private String mImageId;
    private int mAttendNum;

    public int getGameAttendNum() {
        return mAttendNum;
    }

    private int mGameCash;
    private long mStartTs;
    private long mEndTs;
    private long mRestTime;

    public void init() {
        TLog.i(TAG, "init");
        if (AccountUtil.isLogged()) {
            mFetchAdvanceGameRunnable.run();
        } else {
            AccountUtil.registerListener(mLoginListener);
        }
    }

    /**
     * One-shot fetch: errors are only logged, with no retry, and it does not register the ticker
     * listener.
     */
    private void fetchAdvanceGameOnce() {
        TLog.i(TAG, "fetchAdvanceGameOnce");
        NetUtil.getAdvanceGameInfo()
                .subscribe(new Subscriber<AdvanceGameInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AdvanceGameInfo gameInfo) {
                        setupGame(gameInfo);
                    }
                });
    }

    private void setupGame(AdvanceGameInfo gameInfo) {
        TLog.i(TAG, "setupGame : " + gameInfo + "");
        // Status 2 from the server marks a running game.
        mIsGamePlaying = gameInfo.status == 2;
        mGameId = gameInfo.challengeId;
        mStartTs = gameInfo.startTime;
        mEndTs = gameInfo.endTime;
        mImageId = gameInfo.paintId;
        mGameCash = gameInfo.winCash;
        mAttendNum = gameInfo.attendNum;
        // startTime and endTime are compared with server time in seconds.
        long ct = ServerTimeManager.getInst().currentTimeMillis() / 1000;
        // Server time inside [start, end] forces the playing state even if the status said
        // otherwise.
        if (ct >= mStartTs && ct <= mEndTs && !mIsGamePlaying) {
            mIsGamePlaying = true;
        } else if (ct < mStartTs && mStartTs - ct <= 60 && TextUtils.isEmpty(gameInfo.paintId)) {
            // Reached when the start is at most 60 s away and the paint id is still empty. It
            // refetches at once and skips the rest, so no result reset or download happens yet.
            // For example, ct 940 and start 1000 give 60 and trigger it.
            fetchAdvanceGameOnce();
            return;
        }
        if (mIsGamePlaying) {
            // The result info is reset and reseeded on each setup that sees a playing game.
            mGameResultInfo.clearGameInfo();
            mGameResultInfo.winCash = gameInfo.winCash;
            mGameResultInfo.attendNum = mAttendNum;
            mGameResultInfo.startTime = mStartTs;
            mGameResultInfo.endTime = mEndTs;
            mGameResultInfo.setGameId(mGameId);
        }
        // The download needs both the url and the id. Without them the id is not recorded, so the
        // one-minute refetch in the ticker keeps firing.
        if (TextUtils.isEmpty(gameInfo.paintUrl) || TextUtils.isEmpty(gameInfo.paintId)) {
            return;
        }
        if (!mGameIdList.contains(mGameId)) {
            mGameIdList.add(mGameId);
        }
        // Download results are only logged, and a failure does not remove the id from mGameIdList.
        SingleImageDownloadManager.getInstance().downloadMatierial(gameInfo.paintUrl, gameInfo.paintId, new SingleImageDownloadManager.DownloadCallBack() {
            @Override
            public void onSuccess(String result) {
                TLog.i(TAG, "download image : " + result + "  success");
            }

            @Override
            public void onError(String msg) {
                TLog.i(TAG, "download image : " + msg + "  failed");
            }
        });
    }

}
