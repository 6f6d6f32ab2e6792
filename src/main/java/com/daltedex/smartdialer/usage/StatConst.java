/*
 * USAGE_TYPE is defined here, while MATRIX_PATH takes its value from the module_pixelpaint
 * StatConst.
 */
package com.daltedex.smartdialer.usage;

public class StatConst {
    /** The usage type of the app's records. */
    public static final String USAGE_TYPE = "matrix_fate";
    public static final String MATRIX_PATH = com.daltedex.module_pixelpaint.common.StatConst.MATRIX_PATH;
}
