/*
 * Immutable holder for package and build facts such as package name, version code, channel code
 * and app name, assembled through the nested builder. The constructor is package-private, so code
 * outside this package gets instances only from BasePackageInfoBuilder.build().
 * BaseUtil.getBasePackageInfo calls that once and caches the result.
 */
package com.daltedex.dialer.base.baseutil;

public class BasePackageInfo {

    final public String packageName;
    final public int    versionCode;
    final public String buildType;
    final public boolean logToFile;
    final public boolean isLogEnable;
    final public String appName;
    final public String sdDirName;
    /**
     * BaseUtil.getBasePackageInfo rejects an empty value, and AdUtils.isAdOpen compares it against
     * the manifest's forbidden channels.
     */
    final public String channelCode;
    final public String weixinAppId;
    final public String appGroup;

    /**
     * Argument order differs from the field order (channelCode comes third); with several adjacent
     * String parameters, a misordered call still compiles but swaps values.
     */
    BasePackageInfo(String packageName, int versionCode, String channelCode, String buildType,
                    boolean logToFile, boolean isLogEnable, String appName, String sdDirName,
                    String weixinAppId, String appGroup) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.buildType = buildType;
        this.channelCode = channelCode;
        this.logToFile = logToFile;
        this.isLogEnable = isLogEnable;
        this.appName = appName;
        this.sdDirName = sdDirName;
        this.weixinAppId = weixinAppId;
        this.appGroup = appGroup;
    }

    /**
     * Unset fields keep Java defaults: null strings, versionCode 0 and false flags. Each setter
     * returns the builder so calls chain.
     */
    public static class BasePackageInfoBuilder {
        String  packageName;
        int     versionCode;
        String  channelCode;
        String  buildType;
        boolean logToFile;
        boolean isLogEnable;
        String appName;
        String sdDirName;
        String weixinAppId;
        String appGroup;

        public BasePackageInfoBuilder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public BasePackageInfoBuilder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public BasePackageInfoBuilder channelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public BasePackageInfoBuilder buildType(String buildType) {
            this.buildType = buildType;
            return this;
        }

        public BasePackageInfoBuilder logToFile(boolean logToFile) {
            this.logToFile = logToFile;
            return this;
        }

        public BasePackageInfoBuilder isLogEnable(boolean isLogEnable) {
            this.isLogEnable = isLogEnable;
            return this;
        }

        public BasePackageInfoBuilder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public BasePackageInfoBuilder sdDirName(String sdDirName) {
            this.sdDirName = sdDirName;
            return this;
        }

        public BasePackageInfoBuilder weixinAppId(String weixinAppId) {
            this.weixinAppId = weixinAppId;
            return this;
        }

        public BasePackageInfoBuilder appGroup(String appGroup) {
            this.appGroup = appGroup;
            return this;
        }

        /**
         * Performs no checks; non-empty packageName, channelCode, appName and sdDirName are
         * enforced later by BaseUtil.getBasePackageInfo.
         */
        public BasePackageInfo build() {
            return new BasePackageInfo(packageName, versionCode, channelCode, buildType, logToFile,
                    isLogEnable, appName, sdDirName, weixinAppId, appGroup);
        }
    }

}
