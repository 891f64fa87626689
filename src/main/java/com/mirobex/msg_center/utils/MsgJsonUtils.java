package com.mirobex.msg_center.utils;

import java.util.List;

import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

/** Reads the message centre's JSON: the keys of an object, and a field as text. */
public class MsgJsonUtils {

    public static List<String> getJSONObjectKey(String json) {
        return TimeStringUtils.getJSONObjectKey(json);
    }

    /** The field as text (an object or array as its JSON), "" when it is missing. */
    public static String getJsonString(String json, String key) {
        return JSONUtils.getString(json, key);
    }

    /** The same as getJsonString (the push handlers' name for it). */
    public static String getString(String json, String key) {
        return getJsonString(json, key);
    }
}
