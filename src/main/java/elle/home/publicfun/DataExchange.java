package elle.home.publicfun;

/**
 * Conversions between the byte forms of the smart-home protocol (macs, hex strings) and Java
 * values.
 */
public class DataExchange {

	/** The mac as eight bytes, most significant first. */
	public static byte[] longToEightByte(long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			bytes[i] = (byte) (value >>> (56 - 8 * i));
		}
		return bytes;
	}

	/** The inverse of longToEightByte, over the first eight bytes. */
	public static long eightByteToLong(byte[] bytes) {
		long value = 0;
		for (int i = 0; i < 8 && i < bytes.length; i++) {
			value = (value << 8) | (bytes[i] & 0xff);
		}
		return value;
	}

	/** Upper-case hex, each byte followed by a space: "0A 1B ". */
	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X ", b & 0xff));
		}
		return sb.toString();
	}

	/** Upper-case hex with no spaces, as macs are shown: "000000000A1B2C3D". */
	public static String dbBytesToString(byte[] bytes) {
		return byteArrayToHexString(bytes).replace(" ", "");
	}

	/** The inverse of dbBytesToString: two hex digits a byte, spaces ignored. */
	public static byte[] dbStringToBytesNoSpace(String hex) {
		hex = hex.replace(" ", "");
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
