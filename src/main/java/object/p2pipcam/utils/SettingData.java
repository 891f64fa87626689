/*
 * Loads alert settings from the private preferences file MyPrefsFileSetting into static fields,
 * and writes single string values back. The constructor must run before appInit, because appInit
 * reads the settings and alertWayArrayName statics that the constructor sets. Each new instance
 * replaces the shared context and preferences for every caller.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;

import vstc.eye4zx.client.R;

public class SettingData {
	public static final String PREFS_NAME = "MyPrefsFileSetting";

	public static final String SETTING_RINGTONE_PATH = "ringtone_path";
	public static final String SETTING_RINGTONE_NAME = "ringtone_name";

	public static final int ALERT_ONE_MINUTE = 0;
	public static final int ALERT_HAND_TO_STOP = 1;
	public static final int ALERT_ONCE = 2;

	public static Context mContext;
	public static SharedPreferences settings;

	public static String ringtonePath;
	public static String ringToneName;

	public static String[] alertWayArrayName;

	public static String alertWay;

	public SettingData(Context context) {
		mContext = context;
		settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Resources res = context.getResources();
		alertWayArrayName = res.getStringArray(R.array.alert_way_array_name);

		appInit();
	}

	/**
	 * Defaults: with no stored path, the path is null; with no stored name, the name is a single
	 * space; with no stored alert way, the first entry of the resource array is used, so that
	 * array needs at least one item.
	 */
	public static void appInit() {
		/* 首先是系统提示音路径获取 */
		ringtonePath = settings.getString(SETTING_RINGTONE_PATH, null);
		/* 系统音名称获取 */
		ringToneName = settings.getString(SETTING_RINGTONE_NAME, " ");
		/* 设备报警方式，默认取第一项 */
		String On = settings.getString("alert_way", alertWayArrayName[0]);
		alertWay = On;
	}

	/**
	 * Rebuilds the preferences from mContext only if the static was cleared; otherwise it returns
	 * the one the constructor opened.
	 */
	public SharedPreferences getSharedPref() {
		if (settings == null) {
			settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		return settings;
	}

	public Editor getEdit() {
		return getSharedPref().edit();
	}

	/**
	 * commit writes synchronously and its boolean result is ignored. A value written here reaches
	 * the static fields only when appInit runs again.
	 */
	public void putString(String key, String value) {
		Editor editor = getEdit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * The same key that appInit reads for the alert way.
	 */
	public String ALERT_WAY = "alert_way";

}
