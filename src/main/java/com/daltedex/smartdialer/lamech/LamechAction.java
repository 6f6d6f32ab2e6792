/*
 * Maps a push action type to a constant whose run hands the url to LamechManager. WEBVIEW and
 * DEEPLINK go to their own handlers. Every other type becomes OTHER, which does nothing.
 */
package com.daltedex.smartdialer.lamech;

import com.daltedex.lamech.push.schema.ATData;

/**
 * What a push's action does with its url: open it in the web view, open the app at the link's target,
 * or nothing.
 */
enum LamechAction {
    WEBVIEW {
        @Override
        void run(String url) {
            LamechManager.getInstance().handleWebViewFromAppReceiver(url);
        }
    },
    DEEPLINK {
        @Override
        void run(String url) {
            LamechManager.getInstance().handleSchemeFromAppReceiver(url);
        }
    },
    OTHER {
        @Override
        void run(String url) {
        }
    };

    abstract void run(String url);

    static LamechAction convert(ATData.AndroidCustomData.Action.ActionType type) {
        // A null type throws here, as a switch on a null enum does.
        switch (type) {
            case WEBVIEW:
                return WEBVIEW;
            case DEEPLINK:
                return DEEPLINK;
            default:
                return OTHER;
        }
    }
}
