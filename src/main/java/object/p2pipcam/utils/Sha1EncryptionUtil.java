package object.p2pipcam.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signature that account requests carry: a time stamp and a random number, signed with
 * SHA-1 so that the server can tell a request from a replay.
 */
public class Sha1EncryptionUtil {

    /** Now, in seconds since 1970. */
    public static String getCurrentDeviceTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** SHA-1 of the time stamp followed by the random number, as 40 lowercase hex digits. */
    public static String VSSignature(String timestamp, String nonce) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((timestamp + nonce).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
