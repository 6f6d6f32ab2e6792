// Stand-in for the auto-track SDK's switch (com.cloud.autotrack): not served here; tracing is off.
package com.cloud.autotrack.tracer;

public class AutoTracer {
    public static boolean isEnabled() {
        return false;
    }
}
