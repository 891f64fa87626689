/*
 * Checks that EncryptionUtils.MD5 returns the 32-character lowercase hex digest, using the empty
 * string and "abc" as inputs.
 */
package vstc.eye4zx.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EncryptionUtilsTest {

    @Test
    public void md5IsLowercaseHexOfTheText() {
        // The empty input must still give a full digest, not an empty string or null.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", EncryptionUtils.MD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptionUtils.MD5("abc"));
    }
}
