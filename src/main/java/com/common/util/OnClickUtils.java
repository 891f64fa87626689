package com.common.util;

/**
 * Tells a second tap that comes too soon after the one before.
 */
public class OnClickUtils {
    private static long lastClickTime;

    /** True when the last tap was less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
