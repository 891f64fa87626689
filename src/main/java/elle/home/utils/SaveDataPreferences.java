package elle.home.utils;

import android.content.Context;

/** Wi-Fi passwords by network name, and the last network ("key": "ssid:cipher"). */
public class SaveDataPreferences {
	private static final String NAME = "save_data";

	public static void save(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/** The stored value, null when there is none. */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}
