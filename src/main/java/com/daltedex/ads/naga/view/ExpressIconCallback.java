/*
 * Passes the express ad icon-load result to its render task. On failure it first reports an
 * event-102 error with the icon-load code, then passes failure with that code. On success it
 * passes success with no error.
 */
package com.daltedex.ads.naga.view;

public class ExpressIconCallback implements Marker {
    public final ExpressRenderTask owner;

    public ExpressIconCallback(ExpressRenderTask owner) {
        this.owner = owner;
    }

    @Override
    public void onIconLoaded(boolean result) {
        if (result) {
            this.owner.onResult(true, null);
        } else {
            AdEventReporter.getInstance().reportErrorEvent(102, ErrorCode.CREATE_EXPRESS_LOAD_ICON_ERROR, this.owner.adInfo);
            this.owner.onResult(false, ErrorCode.CREATE_EXPRESS_LOAD_ICON_ERROR);
        }
    }
}
