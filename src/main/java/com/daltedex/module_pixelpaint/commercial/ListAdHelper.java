/*
 * Lazily created singleton that owns one presenter for one tu, queues the ads it renders and hands
 * them out one at a time. The presenter calls renderAd with new ads, which are appended to the
 * queue and sent to every registered callback. getCache pops the oldest ad and asks for more once
 * the queue is empty. init must run before fetchIfNeeded, click, expose or getCache, since the
 * presenter is null until then.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;

import java.util.ArrayList;
import java.util.List;

public class ListAdHelper implements ADListener,IAdView {
	private String tag = "ListAdHelper";

	private static volatile ListAdHelper instance = null;
	private CommercialAdPresenter mAdPresenter;
	private Context mContext;
	private List<IAdCallback> mADListeners = new ArrayList<>();
	private List<AD> ads = new ArrayList<>();

	private List<AD> caches = new ArrayList<>();

	private volatile boolean isInit = false;
	private volatile boolean isFull = false;
	private volatile boolean isFetching = false;

	public static ListAdHelper getInstance() {

		if (instance == null) {
			synchronized (ListAdHelper.class) {
				if (instance == null) {
					instance = new ListAdHelper();
				}
			}
		}
		return instance;

	}


	/**
	 * 初始化
	 */
	public void init(Context context,final int tu){

		// Only the first call takes effect; later calls with another tu or context are ignored.
		if (!isInit) {
			SSPStat.getInst().addInVariableTu(tu);
			mContext = context;
			mAdPresenter = new CommercialAdPresenter(context, tu,this, 1);

			isInit=true;

			/** 启动缓存 **/
			fetchIfNeeded();

		}

	}


	/**
	 * 获取广告
	 */
	public void fetchIfNeeded() {
		mAdPresenter.fetchIfNeeded();
	}



	public void setCallback(IAdCallback callback){
		if (mADListeners != null) {

			// Nothing is removed or de-duplicated, so a callback added twice receives each batch
			// twice.
			mADListeners.add(callback);

		}


	}

	@Override
	public void renderAd(List<AD> ad) {

		if (ad != null && ad.size() > 0) {
			caches.addAll(ad);

			Log.d(tag,"ads size"+caches.size());

			for (IAdCallback l : mADListeners) {

				// Each callback gets its own copy of the whole queue, not just the new batch: with
				// 2 queued and 1 arriving, every callback sees 3 ads.
				l.onADFetchSuccess(new ArrayList<>(caches));

				Log.d(tag,"onADFetchSuccess");

			}
		}

	}

	/**
	 * 点击
	 */
	public void click(View view, AD ad) {
		mAdPresenter.onNativeClicked(view, ad);
	}

	/**
	 * 展现
	 */
	public void expose(View view, AD ad){
		mAdPresenter.onNativeExposed(view, ad);
	}


	public AD getCache() {

		AD item = null;

		if (caches.size() >= 1) {

			item = caches.get(0);

			caches.remove(0);

		}

		// Checked after removal, so taking the last ad (1 to 0) triggers a fetch, as does a call
		// on an empty queue, which returns null.
		if (caches.size() < 1) {
			fetchIfNeeded();
		}

		return item;

	}

	@Override
	public void onADReady() {
		Log.d(tag,"onADReady");

	}

	@Override
	public void onADDismissed() {

	}

	@Override
	public void onADError(String msg) {

	}

	@Override
	public void onADPresent() {


	}

	@Override
	public void onADClicked() {
		Log.d(tag,"onADClicked");

	}

	@Override
	public void onADTimeOver() {


	}



	public interface IAdCallback {

		public void onADFetchFail();

		public void onADFetchSuccess(List<AD> ad);



	}






}
