// Stand-in for the Xiaomi push SDK (not served by a registry). There is no Xiaomi push service
// here: a registration gets this app install's registration id at once, and the accept time is kept.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {
    private static String regId;
    private static int[] acceptTime = {0, 0, 23, 59};

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** The registration id, null before registerPush. */
    public static synchronized String getRegId(Context context) {
        return regId;
    }

    public static synchronized void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        acceptTime = new int[]{startHour, startMin, endHour, endMin};
    }
}
