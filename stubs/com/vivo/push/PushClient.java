// Stand-in for the vivo push SDK (not served by a registry). There is no vivo push service here:
// turning push on gives this app install a registration id at once and tells the listener (state
// 0, success).
package com.vivo.push;

import android.content.Context;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private boolean initialized;
    private String regId;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (initialized && regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        listener.onStateChanged(initialized ? 0 : 101);
    }

    /** The registration id, null until push is on. */
    public String getRegId() {
        return regId;
    }
}
