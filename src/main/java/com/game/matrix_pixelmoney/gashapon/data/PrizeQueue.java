/*
 * Keeps a local queue of prizes fetched ahead with a three-draw request, so rolls can take them
 * one at a time. refill sends the request on an IO thread and delivers the prize list on the main
 * thread, replacing whatever is pending; a failure only sets a flag. Callers poll and check
 * isEmpty together with hasFailed to tell waiting apart from finished.
 */
package com.game.matrix_pixelmoney.gashapon.data;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrizeQueue {
    private Queue<PrizeItem> pending = new LinkedList<>();
    /**
     * Once set, nothing here clears this flag, not even a later successful refill.
     */
    private boolean failed;

    public void refill() {
        // Returns at once; the queue is unchanged until the result arrives, so isEmpty right after
        // refill still reports the old contents.
        GashaponDataHelper.drawGashapon(true)
                .flatMap(new Func1<DrawInfo, Observable<List<PrizeItem>>>() {
                    @Override public Observable<List<PrizeItem>> call(DrawInfo drawInfo) {
                        return Observable.just(drawInfo.getPrizes());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PrizeItem>>() {
                    @Override public void call(List<PrizeItem> prizeItems) {
                        replace(prizeItems);
                    }

                    private void replace(List<PrizeItem> prizeItems) {
                        // Clearing first drops any prizes left over from an earlier refill instead
                        // of keeping them.
                        pending.clear();
                        pending.addAll(prizeItems);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // the queue stays empty and is done, so the roll can end
                        failed = true;
                    }
                });
    }

    public boolean isEmpty() {
        return pending.isEmpty();
    }

    public boolean hasFailed() {
        return failed;
    }

    /**
     * Returns null when nothing is pending, as Queue.poll does.
     */
    public PrizeItem poll() {
        return pending.poll();
    }
}
