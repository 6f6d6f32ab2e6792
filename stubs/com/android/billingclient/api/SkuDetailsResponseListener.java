// Stand-in for Google Play Billing (com.android.billingclient, not served): hears the answer to a
// sku details query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
