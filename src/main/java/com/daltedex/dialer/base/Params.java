/*
 * Shared string constants naming keys for timestamps, results and error codes, tokens, and ad
 * fields such as material and click or monitor URLs. There is no logic, only fixed names.
 */
package com.daltedex.dialer.base;

public class Params {
    public static final String TIMESTAMP = "timestamp";
    public static final String AD = "ad";
    public static final String AD_ID = "ad_id";
    public static final String ADS = "ads";
    public static final String RESULT = "result";
    public static final String ERROR_CODE = "error_code";
    public static final String RESULT_CODE = "result_code";
    public static final String RESERVED = "reserved";
    public static final String VERSION = "version";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "desc";
    public static final String TOKEN = "token";
    /**
     * A different key from TOKEN; the two strings differ only by the leading underscore.
     */
    public static final String _TOKEN = "_token";
    public static final String SOURCE = "source";
    /**
     * "adid" and AD_ID's "ad_id" are separate keys, so a lookup must use the exact spelling.
     */
    public static final String ADID = "adid"; // ad id
    public static final String TYPE = "type";
    public static final String MATERIAL = "material";
    public static final String TU = "tu";
    public static final String CLK_URL = "clk_url";
    public static final String SECTIONS = "sections";
    public static final String CLK_MONITOR_URL = "clk_monitor_url";
    public static final String ED_MONITOR_URL = "ed_monitor_url";
}
