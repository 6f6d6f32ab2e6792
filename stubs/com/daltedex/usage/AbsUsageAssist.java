// Stand-in for the maker's usage-statistics SDK (com.daltedex.usage), not served here: the
// host's hooks that UsageRecorder reads.
package com.daltedex.usage;

import android.content.Context;

import java.util.List;

public abstract class AbsUsageAssist {
    protected abstract Context getContext();

    protected abstract String getToken();

    protected abstract boolean isDebugMode();

    protected abstract void onTokenInvalid();

    /** The stand-in server of the run (system property "stub.server"), or none. */
    protected String getServerAddress() {
        return System.getProperty("stub.server", "");
    }

    protected int getHttpPort() {
        return 80;
    }

    protected abstract List getProxyAddress();

    protected abstract boolean canUploadInfo(int type);

    protected abstract String getForCorrectTimeUrl();

    protected abstract int getInfoInterval(int type);

    protected abstract boolean getLocation();

    protected abstract void onStrategyUpdate(boolean isTokenValid);

    protected abstract int getUrlConnectTimeout();

    protected abstract int getUrlReadTimeout();
}
