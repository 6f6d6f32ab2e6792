// Stand-in for the naga platform's request entity: placement, line items, tu and the SSP stat
// value "s", carried as JSON in a placement id.
package com.daltedex.ads.platform.impl.naga;

import com.google.gson.Gson;

import java.util.List;

public class NagaAdReqEntity {
    public String placementId;
    public List<String> liids;
    public int tu;
    public String s;

    public NagaAdReqEntity(String placementId, List<String> liids, int tu, String s) {
        this.placementId = placementId;
        this.liids = liids;
        this.tu = tu;
        this.s = s;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /** Null when the string is no such JSON. */
    public static NagaAdReqEntity fromJsonString(String json) {
        try {
            NagaAdReqEntity entity = new Gson().fromJson(json, NagaAdReqEntity.class);
            return entity == null || entity.placementId == null ? null : entity;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
