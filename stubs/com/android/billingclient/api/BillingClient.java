// Stand-in for Google Play Billing (com.android.billingclient, not served). There is no billing
// service on this machine: setup, queries and purchase flows all answer BILLING_UNAVAILABLE, with
// no purchases and no sku details, so the user stays unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface BillingClientStateListener {
        void onBillingSetupFinished(int responseCode);

        void onBillingServiceDisconnected();
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // The setup callback runs at once on the calling thread, while the library reports it
        // later, after binding to the Play service.
        stateListener.onBillingSetupFinished(BillingResponse.BILLING_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public List<Purchase> queryPurchases(String skuType) {
        return Collections.emptyList();
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(BillingResponse.BILLING_UNAVAILABLE, Collections.<SkuDetails>emptyList());
    }

    /** Returns the flow's response code; the purchases listener hears the (empty) result. */
    public int launchBillingFlow(Activity activity, String sku, String skuType) {
        listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    /**
     * Empty here; the library releases its service connection.
     */
    public void endConnection() {
    }
}
