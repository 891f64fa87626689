/*
 * Keeps single values in one private SharedPreferences file reached through the application
 * object. put picks the typed setter from the value's runtime type and saves with apply, so the
 * write is in memory at once and reaches disk in the background. get picks the typed getter from
 * the default's runtime type, so a read must pass a default of the type the value was written
 * with.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.app.BaseCApplication;

/**
 * The app's own settings file: a value is kept in the type it was put in (other objects as their
 * text) and read back in the type of its default.
 */
public class SPUtils {
    private static final String FILE_NAME = "common_sp";

    private static SharedPreferences sp() {
        return BaseCApplication.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything other than Integer, Boolean, Long or Float, a Double included, is stored as
            // its toString text.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = sp();
        Object value;
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // Any other default, null included, reads a String. A non-String default such as a
            // Double throws ClassCastException in the cast, and so does reading a key that was
            // stored with another type.
            value = sp.getString(key, (String) defaultValue);
        }
        // The cast is unchecked, so the caller's T must match the default's type.
        return (T) value;
    }
}
