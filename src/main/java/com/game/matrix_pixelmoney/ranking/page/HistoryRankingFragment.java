/*
 * Pages the history ranking into a RecyclerView that has a sticky-header decoration. onViewCreated
 * wires the adapter and a scroll listener, then requests page 1. loadPage fetches from
 * HistoryRankRepository and delivers the results on the main thread, replacing the adapter's rows
 * for page 1 or appending them for later pages. The loading flag and the page counter are shared
 * between the scroll listener and the request callbacks, so the listener starts a request only
 * when none is pending. Every subscription goes into one CompositeSubscription, which is cleared
 * when the view is destroyed.
 */
package com.game.matrix_pixelmoney.ranking.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.R;
import com.game.matrix_pixelmoney.ranking.list.BaseRankItem;
import com.game.matrix_pixelmoney.ranking.list.HistoryRankRepository;
import com.game.matrix_pixelmoney.ranking.view.StickyHeaderDecoration;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class HistoryRankingFragment extends Fragment {

    private HistoryRankingAdapter adapter;

    private boolean loading = false;
    /**
     * The last page that loaded successfully; the next request asks for page + 1.
     */
    private int     page    = 1;

    private HistoryRankRepository repository    = new HistoryRankRepository();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking_current, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new HistoryRankingAdapter();
        RecyclerView recycler = view.findViewById(R.id.recyclerview);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.addItemDecoration(new StickyHeaderDecoration(adapter));
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling settles, and against the row before the last visible
                // one. If that row is a load-more row (type 3) and nothing is loading, the next
                // page is fetched. For example, a last visible position of 20 with a load-more row
                // at 19 starts a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastPosition != RecyclerView.NO_POSITION && lastPosition > 0) {
                        int lastVisibleType = adapter.getItemViewType(lastPosition - 1);
                        TLog.i("HistoryRankingFragment", "lastVisibleType : " + lastVisibleType);
                        if (lastVisibleType == 3 && !loading) {
                            loadNextPage();
                        }
                    }
                }
            }
        });
        loadPage(1);
    }

    private void loadNextPage() {
        loadPage(page + 1);
    }

    private void loadPage(final int pageNum) {
        // The page is recorded only when the request succeeds, so loadNextPage after a failure asks
        // for the failed page again.
        loading = true;
        Subscription subscription = repository.fetchHistoryRanks(pageNum)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BaseRankItem>>() {
                    @Override
                    public void call(List<BaseRankItem> rankItems) {
                        // Page 1 replaces the list. Later pages go through appendItems, which
                        // first trims trailing load-more or tail rows.
                        if (pageNum == 1) {
                            adapter.setItems(rankItems);
                        } else {
                            adapter.appendItems(rankItems);
                        }
                        page = pageNum;
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Resetting the flag lets the next settled scroll over the load-more row
                        // try the request again.
                        loading = false;
                        TLog.i("HistoryRankingFragment", "load history info error : " + throwable.getMessage());
                        TLog.printStackTrace(throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes pending requests so their callbacks no longer reach the adapter of a
        // destroyed view. Unlike unsubscribe, it leaves the composite usable if the view is
        // created again.
        subscriptions.clear();
    }
}
