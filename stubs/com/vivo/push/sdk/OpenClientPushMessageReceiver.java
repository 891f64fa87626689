// Stand-in for the vivo push SDK (not served by a registry): the base of the app's receiver. The
// SDK hands a tapped notification (ACTION_CLICKED, its params as string extras) and the
// registration id (ACTION_REG_ID, extra reg_id) on to the app by a broadcast to this receiver.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICKED = "com.vivo.pushclient.action.NOTIFICATION_CLICKED";
    public static final String ACTION_REG_ID = "com.vivo.pushclient.action.RECEIVE_REG_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_CLICKED.equals(intent.getAction())) {
            Map<String, String> params = new HashMap<>();
            for (String key : extras.keySet()) {
                params.put(key, String.valueOf(extras.get(key)));
            }
            onNotificationMessageClicked(context, new UPSNotificationMessage(params));
        } else if (ACTION_REG_ID.equals(intent.getAction())) {
            onReceiveRegId(context, extras.getString("reg_id"));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);

    public abstract void onReceiveRegId(Context context, String regId);
}
