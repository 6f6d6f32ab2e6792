/*
 * Re-exports the pixel-paint module's MATRIX_PATH, so ots code reads the same value.
 */
package com.daltedex.ots.constant;

public class StatConst {
    public static final String MATRIX_PATH = com.daltedex.module_pixelpaint.common.StatConst.MATRIX_PATH;
}
