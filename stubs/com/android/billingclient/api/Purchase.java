// Stand-in for Google Play Billing (com.android.billingclient, not served): a purchase of one sku.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final String purchaseToken;

    /**
     * The library builds a Purchase from purchase JSON and a signature instead.
     */
    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
