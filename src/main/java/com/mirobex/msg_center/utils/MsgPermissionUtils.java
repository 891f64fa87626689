package com.mirobex.msg_center.utils;

import java.util.HashMap;

/** Which devices' messages may be deleted by a swipe: each device may unless it is set to false. */
public class MsgPermissionUtils {
    private static HashMap<String, Boolean> canSlide = new HashMap<>();

    public static void setHashMap(HashMap<String, Boolean> map) {
        canSlide = map;
    }

    public static boolean isCanSlide(String uid) {
        Boolean can = canSlide.get(uid);
        return can == null || can;
    }
}
