// Stand-in for the Getui push SDK (not served by a registry). There is no Getui service here:
// initialize gives this app install a client id at once and hands it on to the app's receiver as
// the SDK does, by a broadcast (ACTION, extras action=10002 and clientid); a message reaches the
// receiver by the same broadcast with action=10001, payload, taskid and messageid.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    private static final PushManager instance = new PushManager();
    private String clientid;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        if (clientid == null) {
            clientid = UUID.randomUUID().toString().replace("-", "");
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientid);
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtras(extras));
    }

    /** The client id, null until initialize. */
    public synchronized String getClientid(Context context) {
        return clientid;
    }

    /** The receipt of a message; taken while the SDK runs. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return clientid != null;
    }

    /** The app binds no alias, so there is none to unbind. */
    public boolean unBindAlias(Context context, String alias) {
        return false;
    }
}
