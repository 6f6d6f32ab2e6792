// Stand-in for the auto-track SDK's page tracer (com.cloud.autotrack): not served here. It is
// never initialised, so no gesture or page ids are added to events.
package com.cloud.autotrack.tracer;

public class Tracer {
    private static Tracer instance;

    public static boolean isInitialized() {
        return instance != null;
    }

    public static Tracer getInstance() {
        return instance;
    }

    public long getGesid() {
        return 0;
    }

    public String getUbtPageId() {
        return "";
    }
}
