/*
 * Kinds of install failure: no installer available, or canceled by the user.
 */
package com.daltedex.ads.naga.view;

/**
 * Why an app was not installed.
 */
public enum InstallError {
    ERROR_NO_INSTALLER,
    ERROR_CANCELED_BY_UER
}
