/*
 * Card for the advanced game. It registers with AdvanceGameManager for ticker callbacks and with
 * RxBus for DataNotifyEvent, and onDestroyView undoes both registrations. A data event with
 * positive cash stores the entry permit in preferences and may open the hint screen once.
 * enterGame later reads that permit and a per-game finished flag to choose between a toast and
 * starting GameAdvanceActivity. Each ticker stores the end time in a field and posts refreshTask,
 * which writes either the countdown or an in-progress label into timeView.
 */
package com.game.matrix_pixelmoney.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.advancegame.GameAdvanceActivity;
import com.daltedex.module_pixelpaint.advancegame.GameAdvanceHintActivity;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvancedGameListener;
import com.daltedex.module_pixelpaint.advancegame.util.NetUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.game.matrix_pixelmoney.index.model.DataNotifyEvent;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AdvancePracticeFragment extends AbsIndexFragment implements AdvancedGameListener {
    private TextView timeView;
    private CompositeSubscription subscriptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent is null here, so layout params on the root element of the layout file are not
        // applied.
        return inflater.inflate(R.layout.advance_practice_frag, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeView = (TextView) view.findViewById(R.id.time);
        // From here on the manager may call onAdvanceTicker, which reaches timeView, so timeView
        // is looked up first.
        AdvanceGameManager.getInstance().registerListener(this);
        subscriptions = new CompositeSubscription();
        // Each DataNotifyEvent on the bus reaches handleEvent. The subscription is kept in the
        // composite so onDestroyView can drop it.
        subscriptions.add(RxBus.getIns().toObservable(DataNotifyEvent.class)
                                            .subscribeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber() {
                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                }

                                                @Override
                                                public void onNext(Object o) {
                                                    handleEvent((DataNotifyEvent) o);
                                                }

                                                public void handleEvent(DataNotifyEvent event) {
                                                    if (event.result != null) {
                                                        // Example: cash 0 leaves preferences untouched. Any
                                                        // positive cash sets the permit, and this class
                                                        // never clears it, so one qualifying event is
                                                        // enough.
                                                        if (event.result.userInfo.cash > 0) {
                                                            PrefUtil.setKey("key_advance_entry_permit", true);
                                                            // The wizard flag defaults to true and is flipped to
                                                            // false before starting the hint screen, so the hint
                                                            // opens at most once. Until the base game is fetched
                                                            // the hint would end in a network toast, so the flag
                                                            // waits for the repeated event or a later refresh.
                                                            if (PrefUtil.getKeyBoolean(
                                                                    "key_advance_entry_wizard", true)
                                                                    && BaseGameManager.getInstance().isInit()
                                                            ) {
                                                                PrefUtil.setKey("key_advance_entry_wizard", false);
                                                                GameAdvanceHintActivity.start(BaseUtil.getAppContext(), 1);
                                                            }
                                                        }
                                                    }
                                                }
                                            }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated. Without it the manager would keep ticking
        // into a fragment whose views are gone.
        AdvanceGameManager.getInstance().unregisterListener(this);
        subscriptions.clear();
    }

    @Override
    void enterGame() {
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        if (!PrefUtil.getKeyBoolean("key_advance_entry_permit", false)) {
            ToastUtil.showMessageInCenter(getContext(), "您还未取得资格，赶紧去赚1分钱吧");
        } else if (!NetUtil.isDebug && AdvanceGameManager.getInstance().isGamePlaying()
                && PrefUtil.getKeyBoolean(
                "finish_" + AdvanceGameManager.getInstance().getCurrentGameId(), false)) {
            // 已完成本场比赛
            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "您已完成本场比赛，请等待其他人完成后方可进入！");
        } else {
            GameAdvanceActivity.start(BaseUtil.getAppContext(), false);
        }
    }

    @Override
    public void onAdvanceTicker(long endTime) {
        // Stored so that refreshTask, which runs later through UiThreadExecutor, reads the latest
        // end time.
        this.endTime = endTime;
        UiThreadExecutor.execute(refreshTask);
    }

    @Override
    public boolean needShowAdvanceHintDialog() {
        return true;
    }

    private long endTime;

    /**
     * Game state is read when the task runs, not when the tick arrived, and endTime is shown only
     * while no game is playing.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (AdvanceGameManager.getInstance().isGamePlaying()) {
                timeView.setText("比赛进行中");
            } else {
                timeView.setText(ServerTimeManager.getStringTimeLeft(endTime));
            }
        }
    };
}
