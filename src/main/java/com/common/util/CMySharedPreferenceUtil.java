/*
 * Saves and reads string values in one private SharedPreferences file through static methods. Each
 * call reopens the file and reassigns the shared static prefer field. The Context parameter of
 * both public methods is not read; the context always comes from getContext().
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.app.BaseCApplication;

/**
 * @Description sharedpreferenceutil
 */

public class CMySharedPreferenceUtil {
    public static CMySharedPreferenceUtil mysharedpreferenceutil;
    private static final String PRENAME = "C_prefer_packa_name";
    public static final String TAKEPIC_SSID_PWD = "takepic_ssid_pwd";
    private static SharedPreferences prefer;
    private static Context appContext;

    /**
     * Uses appContext when it is set, and otherwise falls back to the application context taken
     * from BaseCApplication.
     */
    private static Context getContext() {
        if (appContext == null) {
            return BaseCApplication.getApp().getApplicationContext();
        }
        return appContext;
    }

    public static void saveD1Info(Context context, String key, String value) {
        // Both methods use the file named by TAKEPIC_SSID_PWD in private mode, not PRENAME.
        prefer = getContext().getSharedPreferences(TAKEPIC_SSID_PWD, Context.MODE_PRIVATE);
        // commit() writes synchronously before returning; its boolean success result is dropped
        // here.
        prefer.edit().putString(key, value).commit();
    }

    public static String getD1Info(Context context, String key) {
        prefer = getContext().getSharedPreferences(TAKEPIC_SSID_PWD,
                Context.MODE_PRIVATE);
        // Returns an empty string, not null, when the key has never been saved.
        return prefer.getString(key, "");
    }

    private static final String DOOR_NUMBER = "door_number";

}
