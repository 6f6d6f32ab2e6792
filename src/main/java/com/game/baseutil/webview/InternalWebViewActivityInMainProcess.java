/*
 * Reuses InternalWebViewActivity unchanged under a distinct activity class name.
 */
package com.game.baseutil.webview;

public class InternalWebViewActivityInMainProcess extends InternalWebViewActivity {
}
