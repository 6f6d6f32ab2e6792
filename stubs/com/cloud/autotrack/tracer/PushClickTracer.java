// Stand-in for the auto-track SDK's push-click tracer (com.cloud.autotrack): not served here;
// it records nothing.
package com.cloud.autotrack.tracer;

public class PushClickTracer {
    public static void trace(String batchId) {
    }
}
