package vstc.eye4zx.utilss;

import android.util.Log;

/** Hex helpers for the sound pairing: a camera's MAC address as text and as bytes. */
public class MyUtil {

    private static final String TAG = "MyUtil";

    /** "a1b2c3" -> {0xa1, 0xb2, 0xc3}. */
    public static byte[] HexString2Bytes(String src) {
        byte[] ret = new byte[src.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }

    public static void printHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        Log.d(TAG, sb.toString());
    }
}
