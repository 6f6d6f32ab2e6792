/*
 * Declares an empty interface with no methods for player listeners.
 */
package com.daltedex.ads.naga.view;

public interface PlayerListener {
}
