// Stand-in for the HMT analytics SDK (com.hmt.analytics), not served here: it records nothing and
// only holds the static context field that the app clears on exit.
package com.hmt.analytics;

import android.content.Context;

public class HMTAgent {
    private static Context context;
    private static final HMTAgent INSTANCE = new HMTAgent();

    public static HMTAgent getHMTAgent() {
        return INSTANCE;
    }
}
