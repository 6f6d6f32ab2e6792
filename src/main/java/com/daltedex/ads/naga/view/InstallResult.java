package com.daltedex.ads.naga.view;

/**
 * What an install attempt gave: whether the installer was started (or the app got installed),
 * whether the app was there before (an upgrade), and the error when it could not start.
 */
public class InstallResult {
    public final boolean installed;
    public final boolean upgrade;
    public final InstallError installError;

    public InstallResult(boolean installed, boolean upgrade, InstallError installError) {
        this.installed = installed;
        this.upgrade = upgrade;
        this.installError = installError;
    }

    public static InstallResult of(boolean installedBefore) {
        return new InstallResult(true, installedBefore, null);
    }

    public static InstallResult of(boolean installedBefore, InstallError error) {
        return new InstallResult(false, installedBefore, error);
    }
}
