// Stand-in for the maker's push SDK (com.daltedex.lamech): the analytics ids of one push.
package com.daltedex.lamech.push;

import com.daltedex.lamech.push.model.LamechEvent;

public class PushAnalyzeInfo {
    private final String batchId;
    private final String type;

    public PushAnalyzeInfo(LamechEvent event) {
        this.batchId = event.batchId;
        this.type = event.type;
    }

    public String getBatchId() {
        return batchId;
    }

    @Override
    public String toString() {
        return "PushAnalyzeInfo{batchId=" + batchId + ", type=" + type + "}";
    }
}
