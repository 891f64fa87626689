/*
 * Stand-in for MediaTek's Smart Connection library (a native library that sends Wi-Fi details to a
 * camera over the air, a radio this machine does not have). It keeps the state the app gives it:
 * initialised, sending, and the network it sends; every call succeeds (0).
 */
package com.mediatek.demo.smartconnection;

public class JniLoader {

    private static boolean loaded;

    private boolean initialised;
    private boolean sending;
    private String ssid;
    private String password;

    public static boolean LoadLib() {
        loaded = true;
        return loaded;
    }

    public int GetProtoVersion() {
        return 1;
    }

    public int GetLibVersion() {
        return 1;
    }

    public int InitSmartConnection(String key, byte[] target, int sendV1, int sendV4, int sendV5) {
        initialised = true;
        return 0;
    }

    public int SetSendInterval(float oldInterval, float newInterval) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom) {
        this.ssid = ssid;
        this.password = password;
        sending = initialised;
        return sending ? 0 : -1;
    }

    public int StopSmartConnection() {
        sending = false;
        return 0;
    }
}
