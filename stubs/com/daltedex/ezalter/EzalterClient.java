// Stand-in for the maker's experiment SDK (com.daltedex.ezalter), not served here: no experiment
// server; every division keeps the default value, and triggered divisions are remembered.
package com.daltedex.ezalter;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EzalterClient {
    public enum ActivateRegion { CN }

    public enum ActivateType { NEW, UPGRADE }

    private static final EzalterClient INSTANCE = new EzalterClient();
    private final Set<String> triggered = new HashSet<>();
    private String token = "";

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appName, String identifier, String extra, Object listener) {
    }

    public void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        this.token = token;
    }

    public synchronized void triggerDiversion(List<String> divisions) {
        triggered.addAll(divisions);
    }

    public String getParameterValue(String param, String defaultValue) {
        return defaultValue;
    }
}
