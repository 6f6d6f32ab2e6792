/*
 * Empty marker interface; it declares no methods.
 */
package com.daltedex.ads.naga.view;

public interface AdMarker {
}
