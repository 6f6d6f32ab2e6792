// Stand-in for the maker's cloud-config SDK (com.daltedex.metis), not served here: it keeps the
// app's context, launcher activity and assist, and records its start through the assist.
package com.daltedex.metis;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Metis {
    private static final Metis INSTANCE = new Metis();
    private Context context;
    private String launcherActivity;
    private AbsMetisAssist assist;

    public static Metis getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String launcherActivity, AbsMetisAssist assist) {
        this.context = context.getApplicationContext();
        this.launcherActivity = launcherActivity;
        this.assist = assist;
        Map<String, Object> values = new HashMap<>();
        values.put("launcher", launcherActivity);
        assist.onStatisticRecord("path_metis", "metis_init", values);
    }
}
