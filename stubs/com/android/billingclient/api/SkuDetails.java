// Stand-in for Google Play Billing (com.android.billingclient, not served): a sku with its type
// ("inapp" or "subs") and formatted price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;

    /**
     * The library's SkuDetails is built from one JSON string instead.
     */
    public SkuDetails(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
