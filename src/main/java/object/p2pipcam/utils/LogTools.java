/*
 * Tagged logging helpers that do nothing unless the shared isShow flag is true. Each method uses
 * its own fixed tag; logW logs at info level and the others log at error level.
 */
package object.p2pipcam.utils;

import com.tencent.mm.sdk.platformtools.Log;

public class LogTools {
	/**
	 * False by default, so every call here stays silent until some code sets the flag to true.
	 */
	public static boolean isShow = false;

	// Log 宏定义
	public static void logW(String strLog) {
		if (isShow)
			Log.i("info", strLog);
	}

	public static void LogWe(String strLog) {
		if (isShow)
			Log.e("info", strLog);
	}

	public static void e(String strLog) {
		if (isShow)
			Log.e("vst", strLog);
	}
	public static void video(String strLog) {
		if (isShow)
			Log.e("video", strLog);
	}
	public static void api(String strLog) {
		if (isShow)
			Log.e("api", strLog);
	}
	public static void rzi(String strLog) {
		if (isShow)
			Log.e("rzi", strLog);
	}
	public static void zigbee(String strLog) {
		if (isShow)
			Log.e("zigbee", strLog);
	}
}
