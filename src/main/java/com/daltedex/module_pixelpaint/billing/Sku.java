/*
 * Each constant pairs a store sku id with its billing type, "inapp" or "subs". getSkuList turns
 * that into the id list a details query needs.
 */
package com.daltedex.module_pixelpaint.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * The products on sale: removing ads (one-time) and unlimited painting by week, month or year
 * (subscriptions).
 */
public enum Sku {
    REMOVE_AD("remove_ad", "inapp"),
    UNLIMITED_01("unlimited_01", "subs"),
    UNLIMITED_02("unlimited_02", "subs"),
    UNLIMITED_03("unlimited_03", "subs");

    private final String sku;
    private final String type;

    Sku(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /** The sku ids of one type, "inapp" or "subs". */
    public static List<String> getSkuList(String type) {
        List<String> list = new ArrayList<>();
        for (Sku sku : values()) {
            if (sku.type.equals(type)) {
                list.add(sku.sku);
            }
        }
        return list;
    }
}
