// Stand-in for the auto-track SDK's click aspect (com.cloud.autotrack): not served here. Each
// advice runs the closure that it is handed and records nothing.
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class AutoTrackAspect {
    private static final AutoTrackAspect INSTANCE = new AutoTrackAspect();

    public static AutoTrackAspect aspectOf() {
        return INSTANCE;
    }

    public static AutoTrackAspect getInstance() {
        return INSTANCE;
    }

    static Object proceed(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    public Object around(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundOnClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundViewClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundDialogClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundStopTrackingTouch(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object onClickAdvice(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object trackClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object onClickAround(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object onViewClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object trace(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }
}
