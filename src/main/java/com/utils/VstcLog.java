package com.utils;

import android.util.Log;

/**
 * Log of the commands that the app sends to cameras; callers mask the passwords.
 */
public class VstcLog {
	private static final VstcLog INSTANCE = new VstcLog();

	public static VstcLog L() {
		return INSTANCE;
	}

	public void print(String msg) {
		Log.d("VstcLog", msg);
	}
}
