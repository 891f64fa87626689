/*
 * Exposes a static string-to-MD5 call that hands the text straight to EncryptionUtils.
 */
package vstc.eye4zx.net.common;

import vstc.eye4zx.utils.EncryptionUtils;

/**
 * MD5 摘要（小写十六进制），即 EncryptionUtils.MD5
 */
public class MD5Bean {
	public static String string2MD5(String text) {
		return EncryptionUtils.MD5(text);
	}
}
