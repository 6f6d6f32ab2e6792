// Stand-in for the maker's cloud-config SDK (com.daltedex.metis), not served here: what the app
// hands the SDK for its statistics.
package com.daltedex.metis;

import java.util.Map;

public abstract class AbsMetisAssist {
    public abstract void onStatisticRecord(String key, String type, Map<String, Object> value);
}
