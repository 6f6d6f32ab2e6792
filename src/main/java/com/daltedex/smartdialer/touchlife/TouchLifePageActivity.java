package com.daltedex.smartdialer.touchlife;

import com.game.baseutil.webview.InternalWebViewActivity;

/**
 * A web page of the app's content pages.
 */
public class TouchLifePageActivity extends InternalWebViewActivity {
}
