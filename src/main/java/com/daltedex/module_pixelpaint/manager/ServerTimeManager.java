/*
 * Fetches a seconds timestamp from the server, retrying every second until one is accepted, then
 * advances a local copy once per second and passes it to registered tick listeners. The first
 * accepted answer also calls the init callback and starts BaseGameManager and AdvanceGameManager.
 * Until then currentTimeMillis returns 0, so code reading the time should wait for initSuccess or
 * a tick.
 */
package com.daltedex.module_pixelpaint.manager;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.net.service.TimeService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * Server时间管理器
 */

public class ServerTimeManager {
    private static ServerTimeManager sInst;
    /**
     * Server time in seconds, set from the server and then increased by the ticker.
     */
    private long mServerTime = 0;
    /**
     * Number of failed attempts; it is never reset, so it also counts failures from earlier init
     * calls.
     */
    private int mInitCount;
    private boolean mIsInit;
    private ServerTimeInitListener mCallback;

    private ArrayList<ServerTimeTickerListener> mServerTimeTickerListeners = new ArrayList<>();

    public interface ServerTimeTickerListener {
        void onTicker(long serverTime);
    }

    public interface ServerTimeInitListener {
        void initSuccess();

        void onInitWaiting();
    }

    public static synchronized ServerTimeManager getInst() {
        if (sInst == null) {
            sInst = new ServerTimeManager();
        }
        return sInst;
    }

    /**
     * Replaces any earlier callback and starts a query; each accepted query starts its own
     * one-second ticker.
     */
    public void init(ServerTimeInitListener callback) {
        mCallback = callback;
        queryServerTime();
    }

    /**
     * contains uses equals, so registering the same listener twice has no effect.
     */
    public synchronized void registerListener(ServerTimeTickerListener listener) {
        if (!mServerTimeTickerListeners.contains(listener)) {
            mServerTimeTickerListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(ServerTimeTickerListener listener) {
        if (mServerTimeTickerListeners.contains(listener)) {
            mServerTimeTickerListeners.remove(listener);
        }
    }

    private void queryServerTime() {
        mQueryTime.run();
    }

    /**
     * No observeOn is applied, so onNext and onError, and the callbacks they make, are not moved
     * to any particular thread.
     */
    private Runnable mQueryTime = new Runnable() {
        @Override
        public void run() {
            NetHandler.createService(TimeService.class).queryServierTime()
                    .subscribeOn(BackgroundExecutor.io())
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Retry rule: each failure adds one and a new query runs after 1000
                            // ms. onInitWaiting fires only once the count passes 2, so the first
                            // two failures are silent and the third and every later one report
                            // waiting.
                            mInitCount += 1;
                            if (null != mCallback && mInitCount > 2) {
                                mCallback.onInitWaiting();
                            }
                            BackgroundExecutor.execute(mQueryTime, 1000, BackgroundExecutor.ThreadType.IO);
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // Success needs result code 2000 and a timestamp that Integer.valueOf
                            // accepts; a null or non-numeric value, or one above 2147483647,
                            // throws NumberFormatException and takes the same retry path.
                            if (baseResponse.resultCode == 2000) {
                                String time = baseResponse.timestamp;
                                try {
                                    mServerTime = Integer.valueOf(time);
                                    // The ticker starts before the callback and the game managers
                                    // run, so time is already advancing when they begin.
                                    startTicker();
                                    if (null != mCallback) {
                                        mCallback.initSuccess();
                                    }

                                    BaseGameManager.getInstance().init();
                                    AdvanceGameManager.getInstance().init();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    mInitCount += 1;
                                    if (null != mCallback && mInitCount > 2) {
                                        mCallback.onInitWaiting();
                                    }
                                    BackgroundExecutor.execute(mQueryTime, 1000, BackgroundExecutor.ThreadType.IO);
                                }
                            } else {
                                mInitCount += 1;
                                if (null != mCallback && mInitCount > 2) {
                                    mCallback.onInitWaiting();
                                }
                                BackgroundExecutor.execute(mQueryTime, 1000, BackgroundExecutor.ThreadType.IO);
                            }
                        }
                    });
        }
    };

    private void startTicker() {
        // The first tick fires at once, so the stored time gains one second right after startup.
        // The subscription is not kept, so nothing here stops it.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                mServerTime++;
                // Listeners are called on the interval's thread from a copy taken under the same
                // lock that guards registering and unregistering.
                ArrayList<ServerTimeTickerListener> listeners;
                synchronized (ServerTimeManager.this) {
                    // Copying under the lock lets listeners register or unregister during onTicker
                    // without disturbing this loop.
                    listeners = new ArrayList<>(mServerTimeTickerListeners);
                }
                for (ServerTimeTickerListener listener : listeners) {
                    listener.onTicker(mServerTime);
                }
            }
        });
    }

    // 实际使用,返回当前时间戳
    public long currentTimeMillis() {
        // Seconds to milliseconds: a stored 1000 gives 1000000, and 0 before the first accepted
        // query.
        return mServerTime * 1000;
    }

    // TIMER
    public static String getStringTimeForSeconds(long second) {
        // Minutes are not limited to 59: 125 gives "02:05" and 3725 gives "62:05".
        long minute = second / 60;
        String begin_m = minute >= 10 ? String.valueOf(minute) : '0' + String.valueOf(minute);
        second = second % 60;
        String begin_s = second >= 10 ? String.valueOf(second) : '0' + String.valueOf(second);
        String show = String.format("%s:%s", begin_m, begin_s);
        return show;
    }

    public static String getStringTimeLeft(long second) {
        // Hours, minutes within the hour and seconds, each padded to two digits: 3725 gives
        // "01:02:05"; 100 hours or more print three hour digits.
        long hour = second / 3600;
        String begin_h = hour >= 10 ? String.valueOf(hour) : '0' + String.valueOf(hour);
        long minute = second % 3600 / 60;
        String begin_m = minute >= 10 ? String.valueOf(minute) : '0' + String.valueOf(minute);
        second = second % 60;
        String begin_s = second >= 10 ? String.valueOf(second) : '0' + String.valueOf(second);
        String show = String.format("%s:%s:%s", begin_h, begin_m, begin_s);
        return show;
    }

}
