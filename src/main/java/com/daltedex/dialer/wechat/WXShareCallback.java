/*
 * Reports a WeChat share's outcome: failure with an error code and message, or success.
 */
package com.daltedex.dialer.wechat;

public interface WXShareCallback {
	void onShareFail(int errCode, String message);
	void onShareSucceed();
}
