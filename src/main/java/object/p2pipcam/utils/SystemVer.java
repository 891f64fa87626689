/*
 * Feature checks over a version string of four dot-separated integers. Each method splits on ".",
 * returns false (or 0) unless there are exactly four parts, and otherwise compares one part
 * against a fixed set of numbers. The did argument is read by no method. A non-numeric part makes
 * Integer.parseInt throw NumberFormatException.
 */
package object.p2pipcam.utils;

public class SystemVer {
	public static boolean supportSensorCgi(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 5 || ii == 6 || ii == 65 || ii == 57 || ii == 68 || ii == 66) {
				flag = true;
			}
		}

		return flag;
	}

	public static int getIsFunction(String did, String sysver) {
		int flag = 0;
		String[] temp = sysver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 5 || ii == 65) {
				flag = 1;
			} else {
				if (ii == 6 || ii == 57) {
					flag = 2;
				} else {
					if (ii >= 1 && ii <= 9) {
						flag = 3;
					} else {
						flag = 4;
					}
				}
			}
		}
		return flag;
	}

	public static boolean getOutDoorFunction(String did, String sysver) {
		String[] temp = sysver.split("\\.");
		if (temp.length == 4) {
			// Unlike the other checks, this one reads the third part and logs it before testing.
			int ii = Integer.parseInt(temp[2]);
			LogTools.e("nnn" + ii);
			if ((ii >= 0 && ii <= 40) || ii == 128) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	public static boolean supportPreset(String did, String ver) {
		boolean flag = false;
		// A version of exactly "0" returns false without splitting.
		if (ver.equals("0")) {
			flag = false;
		} else {
			String[] temp = ver.split("\\.");
			if (temp.length == 4) {
				int ii = Integer.parseInt(temp[1]);
				if (ii == 51 || ii == 52 || ii == 54 || ii == 56 || ii == 59 || ii == 60 || ii == 61 || ii == 67 || ii == 70 || ii == 62) {
					flag = true;
				}
			}
		}
		return flag;
	}

	public static boolean isMP3Ver(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 58) {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public static boolean isBaByVer(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 59) {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public static boolean isDoorBellVer(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 61) {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public static boolean isAlarmCamera(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			// Accepts 61 as well as each value that getIsFunction maps to 1 or 2.
			if (ii == 61 || ii == 5 || ii == 6 || ii == 57 || ii == 65) {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	public static boolean isSupportFocus(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 63) {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	public static boolean isSupportRzi(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 64 || ii == 70) {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	public static boolean isSupportRzi_zigbee(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 68 || ii == 66) {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	public static boolean supportAlarm(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			// Accepts the same six values as supportSensorCgi.
			if (ii == 5 || ii == 6 || ii == 65 || ii == 57 || ii == 68 || ii == 66) {
				flag = true;
			}
		}

		return flag;
	}
	
	public static boolean supportSiren(String did, String ver) {
		boolean flag = false;
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int ii = Integer.parseInt(temp[1]);
			if (ii == 65) {
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}
}
