/*
 * Fetches the user's cash history each time it is attached and shows at most four entries after
 * any header items. When the request fails it shows an error placeholder instead, and an empty
 * list shows a no-data placeholder. The response goes through `setHistoryItems`, which rebuilds
 * `historyItems`, then `refreshAdapter`, which merges headers and history into a fresh list for
 * the adapter.
 */
package com.game.baseutil.withdraw.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.holder.ErrorObject;
import com.daltedex.dialer.base.ui.holder.NoDataObject;
import com.game.baseutil.withdraw.WithdrawApi;
import com.game.baseutil.withdraw.model.PropertyDetailCell;
import com.game.baseutil.withdraw.model.PropertyDetailResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class PropertyHistoryRecyclerView extends RecyclerView {
    /**
     * Holds the displayed history rows or exactly one placeholder object, never both.
     */
    private List<Object> historyItems = new ArrayList<>();
    private List<Object> headerItems = new ArrayList<>();
    private PropertyHistoryAdapter adapter;

    /**
     * This constructor sets no layout manager or adapter, so `refreshAdapter` has nothing to push
     * data into.
     */
    public PropertyHistoryRecyclerView(Context context) {
        super(context);
        logRender(context);
    }

    public PropertyHistoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logRender(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new PropertyHistoryAdapter(context);
        setAdapter(adapter);
    }

    public void logRender(Context context) {
        TLog.i("withdraw", "PropertyHistoryRecyclerView render");
    }

    /**
     * Every attach, including re-attach after detaching, starts a new request.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TLog.i("withdraw", "PropertyHistoryRecyclerView onAttachedToWindow");
        loadHistory();
    }

    /**
     * Results are observed on the main thread, so the callbacks below may touch the adapter
     * directly.
     */
    private void loadHistory() {
        NetHandler.createService(WithdrawApi.class).getCashHistory(AccountUtil.getAuthToken(), "cash", 1)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<PropertyDetailResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.i("withdraw", "PropertyHistoryRecyclerView fetchData onError: %s", e.getMessage());
                        e.printStackTrace();
                        setHistoryItems(null);
                    }

                    @Override
                    public void onNext(BaseResponse<PropertyDetailResult> propertyDetailResultBaseResponse) {
                        handleResponse(propertyDetailResultBaseResponse);
                    }

                    public void handleResponse(BaseResponse<PropertyDetailResult> propertyDetailResultBaseResponse) {
                        // Success requires both resultCode 2000 and a non-null result. Anything
                        // else shows a toast and the error placeholder. A successful response
                        // whose `historyList` is null shows the error placeholder without a toast.
                        if (propertyDetailResultBaseResponse != null && propertyDetailResultBaseResponse.resultCode == 2000
                                && propertyDetailResultBaseResponse.result != null) {
                            setHistoryItems(propertyDetailResultBaseResponse.result.historyList);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "请求零钱明细失败，请稍候重试");
                            setHistoryItems(null);
                        }
                    }
                });
    }

    /**
     * null becomes one `ErrorObject` and an empty list one `NoDataObject`. Otherwise at most the
     * first four cells are kept: seven cells yield `subList(0, 4)`, and three cells yield all
     * three.
     */
    private void setHistoryItems(List<PropertyDetailCell> result) {
        if (historyItems != null) {
            historyItems.clear();
        } else {
            historyItems = new ArrayList<>();
        }
        if (result == null) {
            historyItems.add(ErrorObject.newInstance());
        } else if (result.size() == 0) {
            historyItems.add(NoDataObject.newInstance());
        } else {
            historyItems.addAll(result.subList(0, Math.min(4, result.size())));
        }
        refreshAdapter();
    }

    /**
     * Headers always come before history. A new list is built each call, so the adapter never
     * shares the backing lists of this view.
     */
    private void refreshAdapter() {
        List data = new ArrayList<>();
        if (headerItems != null) {
            data.addAll(headerItems);
        }
        if (historyItems != null) {
            data.addAll(historyItems);
        }
        Log.i("ycsss", "data size " + data.size());
        if (adapter != null) {
            adapter.setItems(data);
        }
    }

    /**
     * Fetches again without clearing the current rows, which stay visible until the new result
     * replaces them.
     */
    public void reload() {
        loadHistory();
    }
}
