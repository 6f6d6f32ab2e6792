/*
 * Lets a caller ask whether the gashapon can be used now and ask it to refresh.
 */
package com.game.matrix_pixelmoney.gashapon;

public interface GashaponCallback {
    boolean isAvailable();

    void refresh();
}
