package com.common.util;

import android.widget.TextView;

/**
 * Checks on what the user typed and on stored texts.
 */
public class CheckUtil {

    /** True when the text holds something besides blanks. */
    public static boolean checkNullStr(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static boolean checkNullStr(TextView view) {
        return view != null && checkNullStr(view.getText().toString());
    }
}
