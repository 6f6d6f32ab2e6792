/*
 * Plain mutable holder whose fields stay false, null and zero until set.
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * Proxy setting for activation requests; used only when isEnableLooop is set.
 */
public class LooopRequestConfig {
    public boolean isEnableLooop;
    public String looopProxyIp;
    public int looopProxyPort;
}
