/*
 * Subtype of AdInteractionCallback for express ads that adds no methods.
 */
package com.daltedex.ads.naga.view;

public interface ExpressAdInteractionCallback extends AdInteractionCallback {
}
