/*
 * Stand-in for the app's wrapper of the Meiqia customer-service chat SDK (com.user), which no
 * registry serves. No chat service can be reached here: this keeps whether the service is set up
 * and listening and who asked for it last, so the screens that offer help can run.
 */
package com.user;

import android.content.Context;

public class VstcMeiqiaManager {

    private static final VstcMeiqiaManager INSTANCE = new VstcMeiqiaManager();

    private boolean initialized;
    private boolean registered;
    private String lastUser;

    public static VstcMeiqiaManager l() {
        return INSTANCE;
    }

    public void init(Context context) {
        initialized = true;
    }

    public void enterOnlineService(Context context, String userId) {
        lastUser = userId;
    }

    public void registerOnlineService(Context context) {
        registered = true;
    }

    public void unRegisterOnlineService(Context context) {
        registered = false;
    }
}
