/*
 * Process-wide access point to an IAdapter that the host app supplies through init. Simple
 * accessors forward to the adapter and throw IllegalStateException until init has run. The request
 * config and package info are built from the adapter's builders on first request and cached with
 * double-checked locking. Classes such as AdUtils and ProcessManager rely on this, so init must
 * come first.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

public class BaseUtil {

    private static IAdapter sInst;
    private static RequestConfig sConfig;
    private static BasePackageInfo sPackageInfo;

    public static void init(IAdapter inst) {
        // Replacing the adapter later does not rebuild request config or package info already
        // cached from the previous one.
        sInst = inst;
    }

    public static IAdapter getAdapter() {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst;
    }

    public static Context getAppContext() {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.getAppContext();
    }

    public static boolean isDebugMode() {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.isDebugMode();
    }

    public static RequestConfig getRequestConfig() {
        if (sConfig == null) {
            synchronized (BaseUtil.class) {
                if (sConfig == null) {
                    // Built once under the class lock; getAdapter throws if init has not run.
                    sConfig = getAdapter().getRequestConfigBuilder().build();
                }
            }
        }
        if (sConfig == null) {
            // Reached only if the builder's build() returned null.
            throw new IllegalArgumentException("BaseUtil request config should be initialized");
        }
        return sConfig;
    }

    public static BasePackageInfo getBasePackageInfo() {
        if (sPackageInfo == null) {
            synchronized (BaseUtil.class) {
                if (sPackageInfo == null) {
                    // Four fields must be non-empty; e.g. a builder without appName makes the
                    // first call throw IllegalArgumentException.
                    sPackageInfo = getAdapter().getBasePackageInfoBuilder().build();
                    if (TextUtils.isEmpty(sPackageInfo.packageName)) {
                        throw new IllegalArgumentException("BaseUtil init BasePackageInfo packageName cannot be empty!");
                    }
                    if (TextUtils.isEmpty(sPackageInfo.channelCode)) {
                        throw new IllegalArgumentException("BaseUtil init BasePackageInfo channelCode cannot be empty!");
                    }
                    if (TextUtils.isEmpty(sPackageInfo.appName)) {
                        throw new IllegalArgumentException("BaseUtil init BasePackageInfo appName cannot be empty!");
                    }
                    if (TextUtils.isEmpty(sPackageInfo.sdDirName)) {
                        throw new IllegalArgumentException("BaseUtil init BasePackageInfo sdDirName cannot be empty!");
                    }
                }
            }
        }
        if (sPackageInfo == null) {
            throw new IllegalArgumentException("BaseUtil base package info should be initialized");
        }
        return sPackageInfo;
    }

    public static String getControllerResult(String key) {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        return sInst.getControllerResult(key);
    }

    public static Object getExtraInfo(String key) {
        if (sInst == null) {
            throw new IllegalStateException("BaseUtil adapter was not initialized");
        }
        // Uses the String overload of the adapter's getExtraInfo.
        return sInst.getExtraInfo(key);
    }

    /**
     * Implemented by the host app; BaseUtil keeps one instance and calls it for context, debug
     * flags, controller results, extra info and the builders behind the cached config and package
     * info.
     */
    public interface IAdapter {
        Context            getAppContext();
        boolean            isDebugMode();
        boolean            isDebugServer();
        boolean            isStrictDebugMode();
        String             getControllerResult(String key);
        Object             getExtraInfo(Object key);
        Object             getExtraInfo(String key);
        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();
        LooopRequestConfig getLooopConfig();
        String             getSimPhoneNumber();
        ArrayList<String>  getWS2ProxyAddress();
        BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder();
    }

}
