// Stand-in for MobSDK (the share/sign-in SDK's core; no registry serves it): keeps the app key
// and the user's privacy-policy answer; there is no share or sign-in service behind it.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static Boolean policyGranted;

    public static void init(Context ctx, String key, String secret) {
        context = ctx;
        appKey = key;
    }

    /** Records the user's answer to the privacy policy and reports it as accepted. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Boolean isPolicyGranted() {
        return policyGranted;
    }
}
