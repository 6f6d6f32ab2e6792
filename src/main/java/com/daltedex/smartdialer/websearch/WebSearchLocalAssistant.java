/*
 * Hands web-search code the account's auth token.
 */
package com.daltedex.smartdialer.websearch;

import com.daltedex.dialer.base.account.AccountUtil;

public class WebSearchLocalAssistant {
    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }
}
