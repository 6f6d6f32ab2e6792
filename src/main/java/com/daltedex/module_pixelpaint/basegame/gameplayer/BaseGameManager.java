/*
 * Keeps the state of the current timed painting round in a lazily created singleton. Once an
 * account is logged in, it fetches the round from the server, retrying every 5 seconds, and runs a
 * once-per-second countdown on the Android main thread toward the round's start or end. When the
 * countdown to the start runs out, the same round switches to playing and a second countdown to
 * the end begins. When that one runs out, the result is fetched, pushed to listeners, and init()
 * starts over with the next round. Registered listeners get every tick, sign-up outcome and
 * finished result; screens read snapshots through getPreGameInfo and getTabGameInfo.
 */
package com.daltedex.module_pixelpaint.basegame.gameplayer;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.basegame.GameBaseHintActivity;
import com.daltedex.module_pixelpaint.basegame.model.AftGameInfo;
import com.daltedex.module_pixelpaint.basegame.model.BaseGameInfo;
import com.daltedex.module_pixelpaint.basegame.model.BaseResultInfo;
import com.daltedex.module_pixelpaint.basegame.model.PreGameInfo;
import com.daltedex.module_pixelpaint.basegame.model.TabGameInfo;
import com.daltedex.module_pixelpaint.basegame.util.NetUtil;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.net.SingleImageDownloadManager;
import com.game.matrix_pixelmoney.record.BaseGameFinishedRecord;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class BaseGameManager {
    public static final String TAG = "BaseGameManager";


    /**
     * Listeners in registration order; ticker callbacks iterate this list on the main thread.
     */
    private ArrayList<BaseGameListener> mListeners = new ArrayList<>();

    private static BaseGameManager sInst;


    /**
     * Creates the single instance on first call; the class lock keeps two threads from each
     * building one.
     */
    public synchronized static BaseGameManager getInstance() {
        if (sInst == null) {
            sInst = new BaseGameManager();
        }
        return sInst;
    }

    /**
     * Holds the running countdown subscription; it is cleared when a countdown completes, before
     * the next one is started.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    private int mGameId;
    private int mGameCash;
    /**
     * Round start and end as server-time seconds, compared with currentTimeMillis() / 1000
     * throughout.
     */
    private long mStartTs, mEndTs;
    private String mImageId;
    private boolean mIsGamePlaying;
    private boolean mIsBaoming;
    private int mAttendNum;
    private boolean mIsInit;

    private PreGameInfo mPreGameInfo = new PreGameInfo();
    private TabGameInfo mTabGameInfo = new TabGameInfo();

    /**
     * Without a logged-in account nothing is fetched yet; the login listener runs the first fetch
     * when login succeeds.
     */
    public void init() {
        TLog.i(TAG, "init");
        if (!AccountUtil.isLogged()) {
            AccountUtil.registerListener(mLoginListener);
        } else {
            mFetchBaseGameRunnable.run();
        }
    }

    public void destroy() {
        AccountUtil.unregisterListener(mLoginListener);
    }

    public boolean isInit() {
        return mIsInit;
    }

    /**
     * Adding the same listener twice is ignored; a new listener is handed the current rest time at
     * once so it need not wait for the next tick.
     */
    public void registerListener(BaseGameListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
            listener.onTicker(mRestTime);
        }
    }

    public void unregisterListenr(BaseGameListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public void notifyTimeUpdate(long leftTime) {
        for (BaseGameListener listener : mListeners) {
            listener.onTicker(leftTime);
        }
    }

    /**
     * Codes passed on: -1 when the request failed, 1 when the round is signed up, 0 otherwise.
     */
    public void notifyBaomingResult(int success) {
        for (BaseGameListener listener : mListeners) {
            listener.onBaomingResult(success);
        }
    }

    public void notifyGameResult() {
        for (BaseGameListener listener : mListeners) {
            listener.onGameResultGot(mGameResultInfo);
        }
    }

    public boolean isGamePlaying() {
        return mIsGamePlaying;
    }

    public int getGameAttendNum() {
        return mAttendNum;
    }

    /**
     * Refreshes and returns the same shared object on every call, so callers see later values if
     * they keep it. The duration is in whole minutes by integer division: a round from 1000 to
     * 2800 gives 1800 s, shown as "30".
     */
    public PreGameInfo getPreGameInfo() {
        mPreGameInfo.isBaoming = mIsBaoming;
        mPreGameInfo.gameCash = mGameCash;
        mPreGameInfo.gameImage = mImageId;
        mPreGameInfo.gameDuration = "" + (mEndTs - mStartTs) / 60;
        mPreGameInfo.endTs = mEndTs;
        return mPreGameInfo;
    }

    public TabGameInfo getTabGameInfo() {
        mTabGameInfo.isBaoming = mIsBaoming;
        mTabGameInfo.endTs = mEndTs;
        mTabGameInfo.startTs = mStartTs;
        return mTabGameInfo;
    }

    public int getCurrentGameId() {
        return mGameId;
    }



    /**
     * Once mIsBaoming is true it stays true here, so a later false reply still reports 1; only
     * setupGame can reset it from server data.
     */
    public void gotoBaoming() {
        NetUtil.gotoBaoming(mGameId).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                notifyBaomingResult(-1);
            }

            @Override
            public void onNext(Boolean b) {
                if (b) {
                    mIsBaoming = true;
                }
                notifyBaomingResult(mIsBaoming ? 1 : 0);
            }
        });
    }


    /**
     * Resets mIsInit for the whole request; a failed request or a null body retries after 5000 ms
     * on an IO thread until a round is read, and only then does the countdown start.
     */
    private Runnable mFetchBaseGameRunnable = new Runnable() {
        @Override
        public void run() {
            mIsInit = false;
            NetUtil.getBaseGameInfo().subscribe(new Subscriber<BaseGameInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    BackgroundExecutor.execute(mFetchBaseGameRunnable, 5000, BackgroundExecutor.ThreadType.IO);
                }

                @Override
                public void onNext(BaseGameInfo baseGameInfo) {
                    if (baseGameInfo == null) {
                        BackgroundExecutor.execute(mFetchBaseGameRunnable, 5000, BackgroundExecutor.ThreadType.IO);
                    } else {
                        mIsInit = true;
                        setupGame(baseGameInfo);
                        startTicker();
                    }
                }
            });
        }
    };

    /**
     * A status of 2 is treated as the round already playing, in which case the ticker counts
     * toward the end instead of the start.
     */
    private void setupGame(BaseGameInfo info) {
        TLog.i(TAG, "setupGame : " + info);
        mIsGamePlaying = info.status == 2;
        mGameId = info.challengeId;
        mStartTs = info.startTime;
        mEndTs = info.endTime;
        mIsBaoming = info.isSignUp;
        mImageId = info.paintId;
        mGameCash = info.challengeCash;
        mAttendNum = info.attendNum;
        // The first setup, or a setup of a round already playing, records the result id here;
        // later rounds update it when the countdown reaches the start.
        if (mResultGameId == 0) {
            mResultGameId = mGameId;
        }
        if (mIsGamePlaying) {
            mResultGameId = mGameId;
            // Result holder for the round now playing, sized by the round length in seconds; prop
            // uses and draw time are added to it until the result arrives.
            mGameResultInfo = new AftGameInfo(mGameId, mEndTs - mStartTs);
        }
        downloadImage(info.paintUrl, info.paintId);
    }

    /**
     * Prefetches the round's picture under its paint id; an empty URL or id skips the download,
     * and success or failure is only logged.
     */
    private void downloadImage(String url, String id) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(id)) {
            SingleImageDownloadManager.getInstance().downloadMatierial(url, id, new SingleImageDownloadManager.DownloadCallBack() {
                @Override
                public void onSuccess(String s) {
                    TLog.i(TAG, "download image : " + s + "  success");
                }

                @Override
                public void onError(String s) {
                    TLog.i(TAG, "download image : " + s + "  failed");
                }
            });
        }
    }

    /**
     * Last tick value in seconds, given to listeners as they register.
     */
    private long mRestTime;

    public long getRestTime() {
        return mRestTime;
    }

    /**
     * Counts down to the end when playing, otherwise to the start. One is added so the last tick
     * shows 0: with the start 10 s away, take(11) emits 0..10, mapped to 10 down to 0. If the time
     * passed just 1 s ago, take(0) completes at once and the phase switch still happens; anything
     * older retries init() after 5 s.
     */
    private void startTicker() {
        long curTs = ServerTimeManager.getInst().currentTimeMillis() / 1000;
        int leftidx;
        if (mIsGamePlaying) {
            leftidx = (int) (mEndTs - curTs);
        }else {
            leftidx = (int)(mStartTs - curTs);
        }
        TLog.i(TAG, "left time : " + leftidx);
        leftidx += 1;
        if (leftidx < 0) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 5 * 1000, BackgroundExecutor.ThreadType.IO);

            return;
        }
        final int endTime = leftidx;
        // Ticks are dropped under backpressure and delivered on the main thread, where listener
        // callbacks and state changes run.
        Subscription subscription = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take(leftidx).map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return endTime - aLong - 1;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // The finished subscription is removed before startTicker() may add a new
                        // one, so at most one countdown stays in the composite.
                        mSubscription.clear();
                        // Reaching the end of a playing round fetches its result; reaching the
                        // start flips the same round to playing and starts a second countdown
                        // toward mEndTs.
                        if (mIsGamePlaying) {
                            mFetchBaseGameResultRunnable.run();
                        } else {
                            mIsGamePlaying = true;
                            // From now on the rest time counts toward the end, so a screen that
                            // registers before the next tick gets the playing time.
                            mRestTime = mEndTs - ServerTimeManager.getInst().currentTimeMillis() / 1000;
                            // Records the round that just began, so the result fetch at its end
                            // asks for this id even if mGameId has changed by then.
                            mResultGameId = mGameId;
                            mGameResultInfo = new AftGameInfo(mGameId, mEndTs - mStartTs);
                            startTicker();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mRestTime = aLong;
                        notifyTimeUpdate(aLong);

                        // With 59 s left before a start, the round info is fetched again, and
                        // signed-up users may get the one-minute hint.
                        if (aLong == 59 && !isGamePlaying()) {
                            mRefetchBaseGameRunnable.run();
                            if (mIsBaoming) {
                                checkToShowOneMinuteHint();
                            }
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    /**
     * Unlike the first fetch, it accepts only a reply with status 1 and keeps retrying every 5 s
     * otherwise; it updates the round but starts no countdown, since one is already running.
     */
    private Runnable mRefetchBaseGameRunnable = new Runnable() {
        @Override
        public void run() {
            NetUtil.getBaseGameInfo().subscribe(new Subscriber<BaseGameInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    BackgroundExecutor.execute(mRefetchBaseGameRunnable, 5000, BackgroundExecutor.ThreadType.IO);
                }

                @Override
                public void onNext(BaseGameInfo baseGameInfo) {
                    if (baseGameInfo == null || baseGameInfo.status != 1) { // 正常情况下 这里status应该是1哦
                        BackgroundExecutor.execute(mRefetchBaseGameRunnable, 5000, BackgroundExecutor.ThreadType.IO);
                    } else {
                        setupGame(baseGameInfo);
                    }
                }
            });
        }
    };

    /**
     * Id whose result is fetched when a playing countdown ends; it is kept apart from mGameId.
     */
    private int mResultGameId;

    private AftGameInfo mGameResultInfo;

    public AftGameInfo getLastGameResultInfo() {
        return mGameResultInfo;
    }

    /**
     * Ready only when a holder exists and AftGameInfo reports itself ready; before any round has
     * played the holder is null.
     */
    public boolean isGameResultReady() {
        return mGameResultInfo != null && mGameResultInfo.isReady();
    }

    public static final String KEY_FINISH_ = "finish_";
    /**
     * Does nothing before a round has played. Draw time is now minus the round start in seconds,
     * set before the request whatever its outcome. A false reply or an error shows a toast;
     * success stores the per-round preference key "finish_" plus the id and records the finish.
     */
    public void finishGame() {
        if (mGameResultInfo != null) {
            long curTs = ServerTimeManager.getInst().currentTimeMillis() / 1000;
            mGameResultInfo.setDrawDuration(curTs - mStartTs);

            NetUtil.finishBaseGame(mGameId).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络错误，请重试");
                }

                @Override
                public void onNext(Boolean success) {
                    if (!success) {
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "网络错误，请重试");
                    } else {
                        PrefUtil.setKey(KEY_FINISH_ + mGameId, true);
                        BaseGameFinishedRecord.recordNow();
                    }
                }
            });

        }
    }

    /**
     * Relies on mGameResultInfo set when the round began playing. Null or failed replies retry
     * every 5 s. A result is filled in, pushed to all listeners, and then init() fetches the next
     * round.
     */
    private Runnable mFetchBaseGameResultRunnable = new Runnable() {
        @Override
        public void run() {
            NetUtil.getBaseResultInfo(mResultGameId).subscribe(new Subscriber<BaseResultInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    BackgroundExecutor.execute(mFetchBaseGameResultRunnable, 5000, BackgroundExecutor.ThreadType.IO);
                }

                @Override
                public void onNext(BaseResultInfo info) {
                    if (info == null) {
                        BackgroundExecutor.execute(mFetchBaseGameResultRunnable, 5000, BackgroundExecutor.ThreadType.IO);
                    } else {
                        mGameResultInfo.setupInfo(info);
                        notifyGameResult();
                        init();
                    }
                }
            });
        }
    };

    /**
     * Each successful login triggers a full round fetch; the listener removes itself 5 s later on
     * the UI thread, so repeated logins within that window fetch again.
     */
    private IAccountListener mLoginListener = new IAccountListener() {
        @Override
        public void onLoginSuccess(String phone) {
            mFetchBaseGameRunnable.run();
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AccountUtil.unregisterListener(mLoginListener);
                }
            }, 5 * 1000);
        }
    };

    /**
     * Counts one use of the named prop on the current result holder; unknown ids and calls before
     * any round has played are ignored.
     */
    public void useprops(String propsId) {
        if (mGameResultInfo == null) {
            return;
        }
        switch (propsId) {
            case "key_base_game_bomb":
                mGameResultInfo.addBomb();
                break;
            case "key_base_game_magic_eraser":
                mGameResultInfo.addMagicEraser();
                break;
            case "key_base_game_propt":
                mGameResultInfo.addPropt();
                break;
            case "key_base_game_protect":
                mGameResultInfo.addProtect();
                break;
            case "key_base_game_bucket":
                mGameResultInfo.addBucket();
                break;
            case "key_base_game_smbl":
                mGameResultInfo.addSBML();
                break;
            case "key_base_game_auto1":
                mGameResultInfo.addAuto1();
                break;
            case "key_base_game_auto2":
                mGameResultInfo.addAuto2();
                break;
            case "key_base_game_auto4":
                mGameResultInfo.addAuto4();
                break;
            case "key_base_game_auto8":
                mGameResultInfo.addAuto8();
                break;
        }
    }


    /**
     * The hint activity opens only if every listener agrees; with no listeners registered the flag
     * stays true, so the hint still shows.
     */
    private void checkToShowOneMinuteHint() {
        boolean allInterupt = true;
        for (BaseGameListener listener : mListeners) {
            if (!listener.needShowHintDialog()) {
                allInterupt = false;
                break;
            }
        }
        if(allInterupt) {
            GameBaseHintActivity.start(BaseUtil.getAppContext());
        }
    }
}
