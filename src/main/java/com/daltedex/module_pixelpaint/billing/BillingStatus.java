/*
 * Process-wide singleton holding two lists that BillingManager fills. Every public method is
 * synchronized on the instance, so updates from billing callbacks and reads from the UI do not
 * interleave. Readers get a copy of the purchase list, never the live one.
 */
package com.daltedex.module_pixelpaint.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases and sku details that billing last reported, for the whole process.
 */
public class BillingStatus {
    private static final BillingStatus INSTANCE = new BillingStatus();

    private final List<Purchase> mPurchases = new ArrayList<>();
    private final List<SkuDetails> mSkuDetails = new ArrayList<>();

    public static BillingStatus get() {
        return INSTANCE;
    }

    public synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(mPurchases);
    }

    /** Adds the purchases not known yet (by sku). */
    public synchronized void updatePurchase(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Matched on sku only: a later purchase with an sku already stored is dropped, so the
            // first one seen is kept.
            if (findPurchase(purchase.getSku()) == null) {
                mPurchases.add(purchase);
            }
        }
    }

    /** Keeps the details, replacing older ones of the same sku. */
    public synchronized void updateSkuDetails(List<SkuDetails> details) {
        for (SkuDetails detail : details) {
            // Matched on both sku and type. Removing before adding moves the fresh entry to the
            // end of the list.
            SkuDetails old = getSkuDetail(detail.getSku(), detail.getType());
            if (old != null) {
                mSkuDetails.remove(old);
            }
            mSkuDetails.add(detail);
        }
    }

    public synchronized SkuDetails getSkuDetail(String sku, String type) {
        for (SkuDetails detail : mSkuDetails) {
            if (detail.getSku().equals(sku) && detail.getType().equals(type)) {
                return detail;
            }
        }
        return null;
    }

    /**
     * Not synchronized itself; it is called only from updatePurchase, which already holds the
     * lock.
     */
    private Purchase findPurchase(String sku) {
        for (Purchase purchase : mPurchases) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
