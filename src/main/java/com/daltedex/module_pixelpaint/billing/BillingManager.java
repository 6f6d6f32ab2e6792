/*
 * The constructor both creates the client and starts connecting, so calls made before setup
 * reports OK reach a client that is not connected yet. On a successful setup, owned in-app and
 * subscription purchases are read, stored in BillingStatus and forwarded to the listener. Later
 * purchase updates from the client go straight to the listener without touching BillingStatus.
 * destroy ends the connection, and nothing here reconnects afterwards.
 */
package com.daltedex.module_pixelpaint.billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.daltedex.module_pixelpaint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to billing, keeps what it reports in BillingStatus, and runs purchase flows. Codes are
 * BillingClient.BillingResponse values (0 is OK).
 */
public class BillingManager {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished(int result);

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(int result, List<Purchase> purchases);
    }

    public interface PurchaseFlowListener {
        void onPurchaseFlowEnd(int responseCode);
    }

    /**
     * Also decides whether a purchase flow can start, because only an Activity context can launch
     * one.
     */
    private final Context mContext;
    private final BillingUpdatesListener mListener;
    private final BillingClient mClient;

    public BillingManager(Context context, BillingUpdatesListener listener) {
        mContext = context;
        mListener = listener;
        mClient = new BillingClient(context, new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // Updates from purchase flows are forwarded unchanged; they are not added to
                // BillingStatus here.
                mListener.onPurchasesUpdated(responseCode, purchases);
            }
        });
        mClient.startConnection(new BillingClient.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                mListener.onBillingClientSetupFinished(responseCode);
                // Purchases are queried only on a successful setup; on failure the listener still
                // receives the code.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryPurchases() {
        // Copied into a new list so the subscription purchases can be appended; the result holds
        // in-app purchases first, then subscriptions.
        List<Purchase> purchases = new ArrayList<>(mClient.queryPurchases("inapp"));
        purchases.addAll(mClient.queryPurchases("subs"));
        BillingStatus.get().updatePurchase(purchases);
        // Always reported as OK, because this private method runs only after a successful setup.
        mListener.onPurchasesUpdated(BillingClient.BillingResponse.OK, purchases);
    }

    /** Asks for the details of the skus; the ones that come back are kept in BillingStatus too. */
    public void querySkuDetailsAsync(String skuType, List<String> skus, final SkuDetailsResponseListener listener) {
        mClient.querySkuDetailsAsync(skuType, skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // Details are cached only when the response is OK and a list is present. The
                // caller's listener is called in every case, with the raw code and list.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    BillingStatus.get().updateSkuDetails(skuDetailsList);
                }
                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
            }
        });
    }

    /** Starts buying the sku; a flow needs the screen's activity, else it ends as unavailable. */
    public void initiatePurchaseFlow(String sku, String skuType, PurchaseFlowListener listener) {
        // With a non-Activity context no flow is launched, and the listener gets
        // BILLING_UNAVAILABLE at once. Otherwise it gets the launch code, which is not the final
        // purchase outcome; that arrives through onPurchasesUpdated.
        int code = mContext instanceof Activity
                ? mClient.launchBillingFlow((Activity) mContext, sku, skuType)
                : BillingClient.BillingResponse.BILLING_UNAVAILABLE;
        listener.onPurchaseFlowEnd(code);
    }

    public void errorToast(int responseCode) {
        // USER_CANCELED gets its own text; every other code shows the unavailable text.
        int text = responseCode == BillingClient.BillingResponse.USER_CANCELED
                ? R.string.pp_core_billing_canceled
                : R.string.pp_core_billing_unavailable;
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void destroy() {
        mClient.endConnection();
    }
}
