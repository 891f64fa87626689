package com.mirobex.infrasevercheck;

/**
 * The codes of an infrared code library. A remote's library is its codes joined by ";", the key
 * number being the position (TV, box, fan, switch). An air conditioner's entries are
 * "mode,temperature,wind,rate,power=code", one for each setting that the library holds.
 */
public class AirControlCmd {

	/** The code of key keyid, "" when the library has none. */
	public static String tvControlCmd(String lib, int keyid) {
		if (lib == null || keyid < 0) {
			return "";
		}
		String[] codes = lib.split(";", -1);
		return keyid < codes.length ? codes[keyid] : "";
	}

	/** The library with key mode's code replaced by a learned one. */
	public static String tvUpdateLibCmd(String lib, int mode, String code) {
		String[] codes = lib == null || lib.isEmpty() ? new String[0] : lib.split(";", -1);
		String[] all = new String[Math.max(codes.length, mode + 1)];
		for (int i = 0; i < all.length; i++) {
			all[i] = i < codes.length ? codes[i] : "";
		}
		all[mode] = code == null ? "" : code;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < all.length; i++) {
			sb.append(i == 0 ? "" : ";").append(all[i]);
		}
		return sb.toString();
	}

	private static String airKey(int mode, int temp, int wind, int rate, int power) {
		return mode + "," + temp + "," + wind + "," + rate + "," + power + "=";
	}

	/** The air conditioner's code for this setting, "-1" (as an empty library's entries) when the library has none. */
	public static String airControlCmd(String lib, int mode, int temp, int wind, int rate, int power) {
		if (lib != null) {
			String key = airKey(mode, temp, wind, rate, power);
			for (String entry : lib.split(";")) {
				if (entry.startsWith(key)) {
					return entry.substring(key.length());
				}
			}
		}
		return "-1";
	}

	/** The library with this setting's code set to a learned one. */
	public static String updateLib(String lib, int mode, int temp, int wind, int rate, int power, String code) {
		String key = airKey(mode, temp, wind, rate, power);
		StringBuilder sb = new StringBuilder();
		if (lib != null) {
			for (String entry : lib.split(";")) {
				if (!entry.isEmpty() && !entry.startsWith(key)) {
					sb.append(entry).append(';');
				}
			}
		}
		return sb.append(key).append(code).toString();
	}
}
