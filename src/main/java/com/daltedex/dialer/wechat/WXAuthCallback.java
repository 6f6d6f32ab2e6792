/*
 * Receives the authorization code from a WeChat login response.
 */
package com.daltedex.dialer.wechat;

public interface WXAuthCallback {
	void onAuth(String code);
}
