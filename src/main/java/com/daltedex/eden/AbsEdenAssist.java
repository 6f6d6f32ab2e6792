/*
 * Lists what activation needs from the host app: identity, channel and recommend values, network
 * options and a sink for activity events. Only the server address and the port have defaults here;
 * the port follows useHttps, giving 443 for HTTPS and 80 otherwise.
 */
package com.daltedex.eden;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * App-specific settings and hooks that activation asks the host for.
 */
public abstract class AbsEdenAssist {
    private static final String SERVER_ADDRESS = "ws2.activate-service.example";

    protected abstract String getAppName();

    protected abstract Context getContext();

    protected abstract String getCurrentIdentifier();

    protected abstract boolean useHttps();

    protected abstract boolean isDebugMode();

    protected abstract void saveActive(String eventName, Map values);

    protected abstract String getRecommendChannelCode();

    protected abstract String getRecommendToken();

    protected abstract String getChannelCode();

    protected abstract void onInputError();

    /**
     * An overridable default; EdenActive builds its activation URL from this value and
     * getHttpPort.
     */
    protected String getServerAddress() {
        return SERVER_ADDRESS;
    }

    protected int getHttpPort() {
        return useHttps() ? 443 : 80;
    }

    protected abstract List<String> getProxyAddress();

    protected abstract String getCustomUA();
}
