package com.quavoto.logger;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The logger's aspect, called by the code it was woven into: while LogConfig.DEBUG is on, a method
 * marked @LogJointPoint(open = true) is logged under its type when it starts and ends.
 */
public class LogAspect {
    private static final LogAspect INSTANCE = new LogAspect();

    public static LogAspect aspectOf() {
        return INSTANCE;
    }

    public void beforeLogMethod(JoinPoint point) {
        log("enter", point);
    }

    public Object aroundLogMethod(ProceedingJoinPoint point) throws Throwable {
        return point.proceed();
    }

    public void afterLogMethod(JoinPoint point) {
        log("exit", point);
    }

    public void afterReturnLogMethod() {
    }

    private void log(String when, JoinPoint point) {
        if (!LogConfig.DEBUG || !(point.getSignature() instanceof MethodSignature)) {
            return;
        }
        Method method = ((MethodSignature) point.getSignature()).getMethod();
        LogJointPoint mark = method == null ? null : method.getAnnotation(LogJointPoint.class);
        if (mark != null && mark.open()) {
            Log.d(mark.type(), when + " " + method.getName() + Arrays.toString(point.getArgs()));
        }
    }
}
