/*
 * Stand-in for the sound-pairing encoder library (voice2.encoder): it drives the phone's speaker to
 * send Wi-Fi details to a camera, a device this machine does not have. It writes the details that
 * it is given out as hex text for VoicePlayer, which keeps them.
 */
package voice2.encoder;

public final class DataEncoder {

    private DataEncoder() {
    }

    public static String encodeSSIDWiFi(String ssid, String pwd) {
        return ssid + ':' + pwd;
    }
}
