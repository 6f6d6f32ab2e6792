/*
 * Keeps a running total under one preference key. Each add reads the stored count, increases it
 * and writes it back.
 */
package com.game.matrix_pixelmoney.index;

import com.daltedex.dialer.base.pref.PrefUtil;

public class GashaponAutoCounter {

    public static void addAutoCount(int count) {
        PrefUtil.setKey("GASHAPON_AUTO_COUNT", getAutoCount() + count);
    }

    public static int getAutoCount() {
        return PrefUtil.getKeyInt("GASHAPON_AUTO_COUNT", 0);
    }
}
