// Stand-in for the maker's push SDK core (com.daltedex.lamech), not served here: it keeps what the
// app hands it (context, platform values, preference store) for the push stand-in.
package com.daltedex.lamech.common;

import com.daltedex.lamech.common.platform.IPlatform;
import com.daltedex.lamech.common.platform.IPreference;
import com.daltedex.lamech.common.platform.LamechSDK;

public class Lamech {
    private static final Lamech INSTANCE = new Lamech();
    private LamechSDK sdk;
    private IPlatform platform;
    private IPreference preference;

    public static Lamech getInstance() {
        return INSTANCE;
    }

    public void initSDK(LamechSDK sdk) {
        this.sdk = sdk;
    }

    public void initPlatform(IPlatform platform) {
        this.platform = platform;
    }

    public void initPreference(IPreference preference) {
        this.preference = preference;
    }

    public LamechSDK getSDK() {
        return sdk;
    }

    public IPlatform getPlatform() {
        return platform;
    }

    public IPreference getPreference() {
        return preference;
    }
}
