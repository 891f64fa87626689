/*
 * Resolves a camera's display name by uid, first from HelperBenond and then from LocalCameraData,
 * and caches it in a static map that lives as long as the class.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import elle.home.database.HelperBenond;

import java.util.HashMap;

import vstc.eye4zx.data.LocalCameraData;

public class RecentStringUtils {

    private static HashMap<String, String> cameraNameCollection = new HashMap<>();

    public static String getCameraName(Context context, String uid) {
        if (cameraNameCollection.containsKey(uid)) {
            return cameraNameCollection.get(uid);
        }
        HelperBenond helperBenond = new HelperBenond(context);
        String alias = helperBenond.getDataName(uid);
        if (alias == null) {
            alias = LocalCameraData.getCameraName(uid);
        }
        // A null alias is cached too, so containsKey stays true and later calls return null
        // without a new lookup.
        cameraNameCollection.put(uid, alias);
        return alias;
    }
}
