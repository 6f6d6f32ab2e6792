/*
 * Builds one string map for each post-click event and hands it to NagaUtils.reportSdkEvent. Every
 * report starts from params, which takes the base fields for the request plus an action name. When
 * a ClickInfo is given, params also adds its source and agents, and putError adds the error code
 * and message when there is one. The single instance is reached through Holder.INSTANCE, which is
 * created when Holder is first used.
 */
package com.daltedex.ads.naga.view;

import java.util.HashMap;

/**
 * Reports what happens after an ad click, as SDK events: where the click went, the deep link,
 * the download's confirm, start and result, and the install's start and result.
 */
public class ClickReporter {

    /** Stored by ordinal in ApkEntryDao, so new values go at the end. */
    public enum ClickSource {
        AD,
        CTA,
        WEB
    }

    public static class Holder {
        public static final ClickReporter INSTANCE = new ClickReporter();
    }

    /**
     * With a null info, the base map is built with a null request and no click fields are added; a
     * CTA source is sent as "cta" because the enum name is lowercased.
     */
    public final HashMap<String, String> params(ClickInfo info, String action) {
        HashMap<String, String> map = NagaUtils.getReportParamsWithAction(info != null ? info.appInfo : null, action);
        if (info != null) {
            map.put("click_source", info.source.name().toLowerCase());
            map.put("downloader_type", String.valueOf(info.downloaderType));
            map.put("installer_type", String.valueOf(info.installerAgent));
        }
        return map;
    }

    /**
     * A null code leaves the map unchanged, so a success report carries no code or message keys.
     */
    public final void putError(HashMap<String, String> map, ErrorCode code) {
        if (code != null) {
            map.put("code", String.valueOf(code.errorCode));
            map.put("message", code.message);
        }
    }

    public void reportClickTo(String target, ClickInfo info) {
        HashMap<String, String> map = params(info, "click");
        map.put("click_to", target);
        NagaUtils.reportSdkEvent(map);
    }

    /**
     * Records the deep link and its package under deeplink_url and deeplink_bundle, stored as
     * given.
     */
    public void reportDeepLink(ClickInfo info, String deepLink, String pkgName) {
        HashMap<String, String> map = params(info, "deeplink");
        map.put("deeplink_url", deepLink);
        map.put("deeplink_bundle", pkgName);
        NagaUtils.reportSdkEvent(map);
    }

    public void reportDownloadConfirm(boolean confirmed, ClickInfo info) {
        HashMap<String, String> map = params(info, "download_confirm");
        map.put("confirmed", String.valueOf(confirmed));
        NagaUtils.reportSdkEvent(map);
    }

    /**
     * The success, final_start and retry flags are sent as "true" or "false" strings through
     * String.valueOf.
     */
    public void reportDownloadStart(boolean success, ErrorCode code, boolean finalStart, boolean retry, ClickInfo info) {
        HashMap<String, String> map = params(info, "download_start");
        map.put("success", String.valueOf(success));
        map.put("final_start", String.valueOf(finalStart));
        map.put("retry", String.valueOf(retry));
        putError(map, code);
        NagaUtils.reportSdkEvent(map);
    }

    public void reportDownloadResult(boolean success, ErrorCode code, boolean retry, ClickInfo info) {
        HashMap<String, String> map = params(info, "download_result");
        map.put("success", String.valueOf(success));
        map.put("retry", String.valueOf(retry));
        putError(map, code);
        NagaUtils.reportSdkEvent(map);
    }

    /**
     * source.name() throws NullPointerException on a null InstallSource before anything is
     * reported; mode and signatures are put into the HashMap as given, even when null.
     */
    public void reportInstallStart(boolean started, ErrorCode code, String mode, boolean upgrade, String signatures,
                                   ClickInfo info, InstallSource source) {
        HashMap<String, String> map = params(info, "install_start");
        map.put("success", String.valueOf(started));
        map.put("detect_mode", mode);
        map.put("upgrade", String.valueOf(upgrade));
        map.put("signature", signatures);
        map.put("install_source", source.name());
        putError(map, code);
        NagaUtils.reportSdkEvent(map);
    }

    /**
     * Takes the same fields as reportInstallStart plus the installer, and source must be non-null
     * here as well.
     */
    public void reportInstallResult(boolean installed, ErrorCode code, String mode, String signatures, String installer,
                                    ClickInfo info, InstallSource source, boolean upgrade) {
        HashMap<String, String> map = params(info, "install_result");
        map.put("success", String.valueOf(installed));
        map.put("detect_mode", mode);
        map.put("signature", signatures);
        map.put("installer", installer);
        map.put("install_source", source.name());
        map.put("upgrade", String.valueOf(upgrade));
        putError(map, code);
        NagaUtils.reportSdkEvent(map);
    }
}
