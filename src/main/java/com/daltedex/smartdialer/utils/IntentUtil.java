/*
 * Builds intents for the in-app web view activity.
 */
package com.daltedex.smartdialer.utils;

import android.content.Intent;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.game.baseutil.webview.InternalWebViewActivity;

public class IntentUtil {
    /**
     * An intent for the app's web page at url: title (when given), whether to show the title
     * bar, whether to show a loading page, and whether the page is for a third party.
     */
    public static Intent viewLinkInOurWebPage(String url, String title, boolean hideTitle, boolean noLoadingPage,
                                              boolean thirdParty) {
        Intent intent = new Intent(BaseUtil.getAppContext(), InternalWebViewActivity.class);
        intent.putExtra("EXTRA_URL_STRING", url);
        // The flags are inverted here: hideTitle true puts EXTRA_SHOW_TITLE false, and
        // noLoadingPage true puts EXTRA_NEED_LOADING_PAGE false.
        intent.putExtra("EXTRA_SHOW_TITLE", !hideTitle);
        intent.putExtra("EXTRA_NEED_LOADING_PAGE", !noLoadingPage);
        // A null title leaves EXTRA_TITLE out of the intent entirely, rather than storing null.
        if (title != null) {
            intent.putExtra("EXTRA_TITLE", title);
        }
        // EXTRA_SOURCE is set only for third-party pages and is otherwise absent.
        if (thirdParty) {
            intent.putExtra("EXTRA_SOURCE", "third_party");
        }
        return intent;
    }
}
