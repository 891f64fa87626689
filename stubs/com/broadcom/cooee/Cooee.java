/*
 * Stand-in for the Broadcom Cooee Wi-Fi pairing library: it sends a network's name and password to
 * a camera in the air, a radio this machine does not have. Each call is one round of sending; it
 * keeps what it was last given.
 */
package com.broadcom.cooee;

public final class Cooee {

    private static final long ROUND_MILLIS = 100;

    private static String ssid;
    private static String password;
    private static int ip;

    private Cooee() {
    }

    public static void send(String ssid, String password, int ip) {
        Cooee.ssid = ssid;
        Cooee.password = password;
        Cooee.ip = ip;
        try {
            Thread.sleep(ROUND_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
