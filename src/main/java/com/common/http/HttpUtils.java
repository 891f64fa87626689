package com.common.http;

import com.alibaba.fastjson.JSONObject;
import com.common.util.SPUtils;

/**
 * The signed-in user's id and auth key as the web API's requests carry them, from the app's
 * settings (SPUtils "userid" and "token").
 */
public class HttpUtils {
    public static String getUserid() {
        return SPUtils.get("userid", "");
    }

    public static String getToken() {
        return SPUtils.get("token", "");
    }

    /** A request body that carries the user's id and auth key. */
    public static JSONObject getBaseJSON() {
        JSONObject json = new JSONObject();
        json.put("userid", getUserid());
        json.put("authkey", getToken());
        return json;
    }
}
