/*
 * An around-closure that the advice machinery can run later, built from captured state.
 */
package com.game.baseutil.webview.system;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs WebViewContainer.handleClick with the state in the order: listener, view, join point.
 */
class WebViewContainerInvoker extends AroundClosure {
    WebViewContainerInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots must hold these three types in this order, or the casts throw
        // ClassCastException; run always returns null.
        WebViewContainer.handleClick((WebViewContainer) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
