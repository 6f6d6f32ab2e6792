/*
 * Reuses ExternalWebViewActivity unchanged under a distinct activity class name.
 */
package com.game.baseutil.webview;

public class ExternalWebViewActivityInMainProcess extends ExternalWebViewActivity {
}
