/*
 * Process-wide singleton, created lazily by the holder class, that keeps share callbacks keyed by
 * tag, a map from generated transaction strings back to tags, and one login auth callback.
 * onAuthSucceed passes the code to whichever auth callback was registered last.
 */
package com.daltedex.dialer.wechat;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;

import java.util.HashMap;

public class WXShareCallbackManager {
	private static class SingletonHolder {
		private static final WXShareCallbackManager INSTANCE = new WXShareCallbackManager();
	}

	public static WXShareCallbackManager getInst() {
		return SingletonHolder.INSTANCE;
	}

	public static final String TAG = "WXShareCallbackManager";

	private HashMap<String, String> mTransactionTagMap = new HashMap<String, String>();
	private HashMap<String, WXShareCallback> mMap = new HashMap<String, WXShareCallback>();

	private WXAuthCallback mAuthCallback;

	public String generateTransaction(String tag) {
		// For tag share_contact at millis 12345 this gives share_contact12345, which still
		// contains the tag; two calls in the same millisecond with the same tag yield the same
		// key.
		String transaction = getTransaction(tag);
		TLog.e(TAG, "generate transaction %s tag %s", transaction, tag);
		mTransactionTagMap.put(transaction, tag);
		return transaction;
	}

	/**
	 * Rejects a null callback or an empty tag; registering an existing tag replaces its callback.
	 */
	public boolean registerCallback(String tag, WXShareCallback callback) {
		if (null == callback || TextUtils.isEmpty(tag)) {
			return false;
		}

		mMap.put(tag, callback);
		return true;
	}

	public boolean unregisterCallback(String tag) {
		return mMap.remove(tag) != null;
	}

	private static String getTransaction(String tag) {
		return tag == null ? String.valueOf(System.currentTimeMillis()) : tag + System.currentTimeMillis();
	}

	/**
	 * A single slot, so a new registration replaces the previous callback; the result is always
	 * true.
	 */
	public boolean registerAuthCallback(WXAuthCallback callback){
		mAuthCallback = callback;
		return true;
	}

	public void unregisterAuthCallback(){
		mAuthCallback = null;
	}

	/**
	 * Does nothing when no callback is set, and does not clear the callback after use.
	 */
	public void onAuthSucceed(String code){
		if(mAuthCallback != null)
			mAuthCallback.onAuth(code);
	}
}
