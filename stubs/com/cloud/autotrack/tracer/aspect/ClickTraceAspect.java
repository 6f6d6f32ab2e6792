// Stand-in for the auto-track SDK's click-trace aspect (com.cloud.autotrack): not served here.
// The advice runs the closure that it is handed.
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class ClickTraceAspect {
    private static final ClickTraceAspect INSTANCE = new ClickTraceAspect();

    public static ClickTraceAspect aspectOf() {
        return INSTANCE;
    }

    public Object onClickAround(ProceedingJoinPoint joinPoint) {
        return AutoTrackAspect.proceed(joinPoint);
    }
}
