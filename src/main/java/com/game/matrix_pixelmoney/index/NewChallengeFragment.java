/*
 * Index page tile for the new-player challenge, driven by an int status stored under
 * key_new_challenge_status. onResume reloads the status and redraws. DataNotifyEvents from the
 * RxBus subscription made in onViewCreated may switch it to 1 or 4, store it and redraw.
 * initJoinPoints maps the status onto the root alpha and the lock and hint views, then notifies
 * statusListener. enterGame launches NewChallengeActivity only at status 1 and shows a toast for
 * statuses 2 to 4.
 */
package com.game.matrix_pixelmoney.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.index.model.DataNotifyEvent;
import com.game.matrix_pixelmoney.newchallenge.NewChallengeActivity;
import com.game.matrix_pixelmoney.newchallenge.NewChallengeCallback;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

//新人闯关
public class NewChallengeFragment extends AbsIndexFragment {

    /**
     * Holds the bus subscription; a new one is made for each view and cleared in onDestroyView.
     */
    private CompositeSubscription subscriptions;
    //    是否满足参加新人闯关的条件
//    0.未获取 1.刚达到或未参加 2.已完成 3.放弃 4.过期
    private int status = 0;
    private ImageView lockIcon;
    private TextView hintText;
    /**
     * Set through newInstance, and set again by the index pager when the system recreated the
     * fragment.
     */
    NewChallengeCallback statusListener;

    public static NewChallengeFragment newInstance(NewChallengeCallback callback) {
        NewChallengeFragment fragment = new NewChallengeFragment();
        // Kept in a plain field rather than the arguments bundle, so it is lost when the system
        // recreates the fragment.
        fragment.statusListener = callback;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_challenge_frag, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lockIcon = view.findViewById(R.id.lock);
        hintText = view.findViewById(R.id.hint_tv);

        subscriptions = new CompositeSubscription();
        Subscription subscription = RxBus.getIns().toObservable(DataNotifyEvent.class)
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
                        // Casts each bus item to DataNotifyEvent, the type asked of the bus.
                        onDataNotify((DataNotifyEvent) o);
                    }

                    public void onDataNotify(DataNotifyEvent event) {
                        // Events without a result leave the status untouched.
                        if (event.result != null) {
                            TLog.i("pixelmoney", "newchallenge allow: %s", event.result.allowEnterNewChallenge);
                            // Worked cases: an allow while already at 1 changes nothing, and a
                            // refusal at 2, 3 or 4 keeps that state. An allow at 0, 2, 3 or 4 sets
                            // 1, so an allow reopens even a finished challenge. A refusal at 0 or
                            // 1 sets 4.
                            if (event.result.allowEnterNewChallenge && status == 1) {
                                return;
                            }
                            if (!event.result.allowEnterNewChallenge && status > 1) {
                                return;
                            }
                            TLog.i("pixelmoney", "newchallenge refresh status");

                            if (event.result.allowEnterNewChallenge) {
                                status = 1;
                            } else {
                                status = 4;
                            }
                            // Stored so that the next onResume reads the same value back.
                            PrefUtil.setKey("key_new_challenge_status", status);
                            initJoinPoints();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onResume() {
        // Reloads the stored status on every resume, defaulting to 1, so a device with no stored
        // key shows the tile open.
        super.onResume();
//        从持久化信息中获取一下当前活动的状态
        status = PrefUtil.getKeyInt("key_new_challenge_status", 1);
//        根据状态码来进行状态显示
        initJoinPoints();
    }

    @Override
    boolean isReady() {
        // True for every status except 1, including 0 before any value is known.
        return status != 1;
    }

    @Override
    void enterGame() {
        // Status 0, or any value outside 1 to 4, does nothing.
        if (status == 1) {
            NewChallengeActivity.launch(getContext());
        } else if (status == 2) {
            ToastUtil.showMessageInCenter(getContext(), "您已经完成该项比赛");
        } else if (status == 3) {
            ToastUtil.showMessageInCenter(getContext(), "您已经放弃了该项比赛，无法再参加");
        } else if (status == 4) {
            ToastUtil.showMessageInCenter(getContext(), "比赛结束了");
        }

    }

    private void initJoinPoints() {
        // Statuses 2, 3 and 4 share one look: half-transparent, with the lock and hint shown.
        // Status 0 leaves the views as they are.
        if (status == 1) {
            rootView.setAlpha(1f);
            lockIcon.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        } else if (status == 2) {
            rootView.setAlpha(0.5f);
            lockIcon.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            rootView.setAlpha(0.5f);
            lockIcon.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        } else if (status == 4) {
            rootView.setAlpha(0.5f);
            lockIcon.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        }
        // Called on every redraw with the fixed value 5, whatever the status.
        if (statusListener != null) {
            statusListener.onChallengeResult(5);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the held subscription, so bus events stop reaching views of a
        // destroyed layout.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

}
