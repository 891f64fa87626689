package com.example.smartlife.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file of the smart-life screens. */
public class SharedPreference {
	private final SharedPreferences prefs;

	public SharedPreference(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
