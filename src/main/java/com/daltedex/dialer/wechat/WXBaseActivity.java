/*
 * Handles WeChat SDK results without any UI, dispatching the launching intent through WXApiHelpler
 * to itself and finishing at once. onResp ignores contact-share responses and passes login
 * responses' codes to WXShareCallbackManager. All other responses become an ACTION_WEIXIN_SHARE
 * broadcast with a success flag and the transaction as the tag.
 */
package com.daltedex.dialer.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXBaseActivity extends Activity implements IWXAPIEventHandler {

	public static final String TAG = "WXEntryActivity";
	private WXApiHelpler mWXhelpler;

    public static final String ACTION_WEIXIN_SHARE = "action_weixin_share";
    public static final String EXTRA_WEIXIN_SHARE_TAG = "extra_weixin_share_tag";
    public static final String EXTRA_WEIXIN_SHARE_SUCCESS = "extra_weixin_share_success";
	public static final String WEIXIN_SYNCING_NOTIFICATION_CLICK = "weixin_syncing_notification_click";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "WXEntryActivity onCreate in");
		getIntent().getBooleanExtra(WEIXIN_SYNCING_NOTIFICATION_CLICK, false);
		// onNewIntent uses this helper, so it relies on onCreate having set it first.
		mWXhelpler = new WXApiHelpler(this);
		mWXhelpler.handleIntent(getIntent(), this);
		// Finishes right after dispatch, so onResp runs while the activity is already finishing.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWXhelpler.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
		Log.i(TAG, String.format("onReq arg0=[%s]", arg0));

	}

	@Override
	public void onResp(BaseResp arg0) {
		TLog.i(TAG, "onResp arg0=[%s]", arg0);
		Log.i(TAG, String.format("onResp arg0=[%s]", arg0));
		if(arg0 == null)
			return;
		
		TLog.i(TAG, "onResp arg0.transaction=[%s]", arg0.transaction);
		Log.i(TAG, String.format("onResp arg0.transaction=[%s], " +
				"arg0.errCode=[%s]", arg0.transaction, arg0.errCode));

		// Returns before both the auth and broadcast paths, so a contact-share result produces no
		// callback and no broadcast.
		if (!TextUtils.isEmpty(arg0.transaction) && arg0.transaction.contains(WXApiHelpler.SHARE_CONTACT_TAG)) {
			return;
		}

        if (arg0 instanceof SendAuth.Resp) {
        	SendAuth.Resp resp = (SendAuth.Resp) arg0;
        	TLog.i(TAG, "onResp arg0.transaction=[%s] arg0.code=[%s]", arg0.transaction, resp.code);
			Log.i(TAG, String.format("onResp arg0.transaction=[%s] arg0.code=[%s]",
					arg0.transaction, resp.code));

        	// The code is forwarded whatever the response's errCode is.
        	WXShareCallbackManager.getInst().onAuthSucceed(resp.code);
        	return;
        }
        
        Intent intent = new Intent();
        TLog.i(TAG, "onResp arg0.errCode=[%s]", arg0.errCode);
        // Failures are broadcast even when the transaction is empty, with that empty value as the
        // tag.
        if (arg0.errCode != BaseResp.ErrCode.ERR_OK) {
            intent.setAction(ACTION_WEIXIN_SHARE);
            intent.putExtra(EXTRA_WEIXIN_SHARE_SUCCESS, false);
            intent.putExtra(EXTRA_WEIXIN_SHARE_TAG, arg0.transaction);
            this.sendBroadcast(intent);
        } else {
        	// A success with no transaction has no tag to report, so it returns without a
        	// broadcast.
        	if (TextUtils.isEmpty(arg0.transaction)) {
        		return;
        	}
        	
            intent.setAction(ACTION_WEIXIN_SHARE);
            intent.putExtra(EXTRA_WEIXIN_SHARE_SUCCESS, true);
            intent.putExtra(EXTRA_WEIXIN_SHARE_TAG, arg0.transaction);
            this.sendBroadcast(intent);
        }		
        
        TLog.i(TAG, "WEIXIN response %s", String.valueOf(arg0.errCode));
	}
}
