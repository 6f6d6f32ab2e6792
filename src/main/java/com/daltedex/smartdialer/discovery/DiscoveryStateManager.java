/*
 * Holds one int flag in a single shared instance.
 */
package com.daltedex.smartdialer.discovery;

/**
 * The discovery state flag that the main tab screen sets on resume (2 on a new day, else 0).
 */
public class DiscoveryStateManager {
    private static final DiscoveryStateManager sInst = new DiscoveryStateManager();
    /**
     * Starts at 0, which is the same value clearAllFlags sets.
     */
    private int mStateFlag;

    public static DiscoveryStateManager getInst() {
        return sInst;
    }

    public void setStateFlag(int flag) {
        mStateFlag = flag;
    }

    public int getStateFlag() {
        return mStateFlag;
    }

    public void clearAllFlags() {
        mStateFlag = 0;
    }
}
