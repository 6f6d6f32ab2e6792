/*
 * Wraps the WeChat SDK API for one context. The constructor creates the API and registers it with
 * the app id from the base package info. login stores the caller's auth callback in the shared
 * WXShareCallbackManager and then sends an authorization request. handleIntent passes incoming
 * result intents to a handler such as WXBaseActivity.
 */
package com.daltedex.dialer.wechat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiHelpler 
{
	private static final String TAG = "WXApiHelpler";
	private IWXAPI mApi;
	private Context mContext;
	
    /**
     * WXBaseActivity drops any response whose transaction contains this text.
     */
    public static final String SHARE_CONTACT_TAG = "share_contact";

	public WXApiHelpler(Context context){
		mApi = WXAPIFactory.createWXAPI(context, BaseUtil.getBasePackageInfo().weixinAppId);
		mApi.registerApp(BaseUtil.getBasePackageInfo().weixinAppId);
		mContext = context;
	}

	public void login(WXAuthCallback callback){
		TLog.i("LOGIN", "weixin login in");
		Log.i("LOGIN", "weixin login in");
		// The callback is stored before the request is sent so the later response has a receiver;
		// it replaces any earlier auth callback.
		WXShareCallbackManager.getInst().registerAuthCallback(callback);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state string is the fixed prefix followed by this app's package name.
		req.state = String.format("wx_login_%s", BaseUtil.getBasePackageInfo().packageName);
        mApi.sendReq(req);
	}
	
    /**
     * Besides building the transaction string, this records a transaction-to-tag entry in the
     * manager.
     */
    private static String getTransaction(String tag) {
    	return WXShareCallbackManager.getInst().generateTransaction(tag);
    }
	
    public void handleIntent(Intent intent, IWXAPIEventHandler handler){
    	mApi.handleIntent(intent, handler);
    }
}
