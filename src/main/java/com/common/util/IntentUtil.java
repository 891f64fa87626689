/*
 * Builds an Intent for a target screen from a flat argument list that alternates key and value.
 * startActivity then starts it directly, while startActivityForResult reads the list's last
 * element as the request code. returnResult ends the current screen with RESULT_OK. Both start
 * methods share build and differ only in how many arguments it reads as pairs.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Opens a screen with extras given as key, value, key, value...
 */
public class IntentUtil {

    public static void startActivity(Context context, Class<?> cls, Object... keysAndValues) {
        context.startActivity(build(context, cls, keysAndValues, keysAndValues.length));
    }

    /** The last argument is the request code. */
    public static void startActivityForResult(Activity activity, Class<?> cls, Object... keysValuesAndCode) {
        // Only the elements before the last are extras; e.g. ("id", 5, 100) gives n = 2, so one
        // pair id=5 and request code 100. With no arguments n is -1, and reading element -1
        // throws.
        int n = keysValuesAndCode.length - 1;
        activity.startActivityForResult(build(activity, cls, keysValuesAndCode, n), (Integer) keysValuesAndCode[n]);
    }

    /** Closes the screen with RESULT_OK. */
    public static void returnResult(Activity activity) {
        // The result is set before finish so the calling screen receives RESULT_OK in its
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private static Intent build(Context context, Class<?> cls, Object[] args, int n) {
        Intent intent = new Intent(context, cls);
        // Pairs are read only while both the key and the value lie below n, so a trailing key
        // without a value is ignored. Keys are cast to String, and a value of any type not listed
        // below adds no extra.
        for (int i = 0; i + 1 < n; i += 2) {
            String key = (String) args[i];
            Object value = args[i + 1];
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            }
        }
        return intent;
    }
}
