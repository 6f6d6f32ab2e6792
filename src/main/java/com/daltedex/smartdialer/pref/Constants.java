/*
 * A constant holder with no state or logic of its own.
 */
package com.daltedex.smartdialer.pref;

public class Constants {
    /** The app's name at its servers. */
    public static final String MATRIX_APP_NAME = "daltedex.pixelmoney.android.matrix";
}
