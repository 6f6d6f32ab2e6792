/*
 * Supplies the usage library with the app context, auth token and debug flag, plus fixed network
 * and upload settings, through AbsUsageAssist hooks; an instance can be passed to
 * StatRecorder.initialize. Server address and port defer to the base class, and both callbacks do
 * nothing.
 */
package com.daltedex.dialer.base.stat;

import android.content.Context;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.usage.AbsUsageAssist;

import java.util.ArrayList;
import java.util.List;

public class UsageAssist extends AbsUsageAssist {
    @Override
    protected Context getContext() {
        return BaseUtil.getAppContext();
    }

    @Override
    protected String getToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    protected boolean isDebugMode() {
        return BaseUtil.isDebugMode();
    }

    @Override
    protected void onTokenInvalid() {
    }

    @Override
    protected String getServerAddress() {
        return super.getServerAddress();
    }

    @Override
    protected int getHttpPort() {
        return super.getHttpPort();
    }

    @Override
    protected List getProxyAddress() {
        // A new empty list on every call, so no proxy is offered.
        return new ArrayList();
    }

    @Override
    protected boolean canUploadInfo(int type) {
        // Returns false for every type.
        return false;
    }

    @Override
    protected String getForCorrectTimeUrl() {
        return "http://www.timesource.example/";
    }

    @Override
    protected int getInfoInterval(int type) {
        // Types 3, 4 and 5 get 7; any other type gets -1.
        switch (type) {
            case 3:
            case 4:
            case 5:
                return 7;
            default:
                return -1;
        }
    }

    @Override
    protected boolean getLocation() {
        return true;
    }

    @Override
    protected void onStrategyUpdate(boolean isTokenValid) {
    }

    @Override
    protected int getUrlConnectTimeout() {
        // The connect and read timeouts both return 15000.
        return 15000;
    }

    @Override
    protected int getUrlReadTimeout() {
        return 15000;
    }

}
