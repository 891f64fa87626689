package vstc.eye4zx.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.BufferedSource;
import okio.HashingSource;
import okio.Okio;

/**
 * Digests that the app sends instead of plain passwords and tokens.
 */
public class EncryptionUtils {

    /** The MD5 of the UTF-8 text, as 32 lowercase hex digits. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MD5 of the file's bytes, as 32 lowercase hex digits. */
    public static String fileMD5(File file) throws IOException {
        HashingSource source = HashingSource.md5(Okio.source(file));
        BufferedSource in = Okio.buffer(source);
        in.readAll(Okio.blackhole());
        in.close();
        return source.hash().hex();
    }
}
