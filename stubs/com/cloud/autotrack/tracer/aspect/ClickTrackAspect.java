// Stand-in for the auto-track SDK's click-tracking aspect (com.cloud.autotrack): not served here.
// Each advice runs the closure that it is handed.
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class ClickTrackAspect {
    private static final ClickTrackAspect INSTANCE = new ClickTrackAspect();

    public static ClickTrackAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return AutoTrackAspect.proceed(joinPoint);
    }

    public Object trackClick(ProceedingJoinPoint joinPoint) {
        return AutoTrackAspect.proceed(joinPoint);
    }
}
