/*
 * Wraps a NativeExpressAdImpl as the render callback that its render method hands to
 * ExpressRenderTask.
 */
package com.daltedex.ads.naga.view;

public class RenderCallbackAdapter implements ExpressRenderTask.RenderCallback {

    public final NativeExpressAdImpl adView;

    public RenderCallbackAdapter(NativeExpressAdImpl adView) {
        this.adView = adView;
    }

}
