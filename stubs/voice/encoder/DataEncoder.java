/*
 * Stand-in for the sound-pairing encoder library (voice.encoder): it drives the phone's speaker to
 * send Wi-Fi details to a camera, a device this machine does not have. It writes the details that
 * it is given out as hex text for VoicePlayer, which keeps them.
 */
package voice.encoder;

public final class DataEncoder {

    private DataEncoder() {
    }

    public static String encodeMacWiFi(byte[] mac, String pwd) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.append(':').append(pwd).toString();
    }
}
