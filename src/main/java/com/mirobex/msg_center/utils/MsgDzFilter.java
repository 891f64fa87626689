package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.UidDzSize;
import com.mirobex.msg_center.insertdb.MsgSelectorBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter of the message list, kept in the settings: the devices and alarm codes (newdz) that the
 * messages have ("msg_all_uid", "msg_all_dz") and those the user left out ("msg_out_uid",
 * "msg_out_dz"). Everything is shown until the user leaves something out.
 */
public class MsgDzFilter {
    public static final String UID = "uid";
    public static final String DZ = "dz";

    public static void saveAllDz(Context context, List<MsgInfo> list) {
        List<String> dzs = new ArrayList<>();
        for (MsgInfo info : list) {
            dzs.add(info.getNewdz());
        }
        put(context, "msg_all_" + DZ, dzs);
    }

    public static void saveAllUid(Context context, List<MsgInfo> list) {
        List<String> uids = new ArrayList<>();
        for (MsgInfo info : list) {
            uids.add(info.getUid());
        }
        put(context, "msg_all_" + UID, uids);
    }

    public static UidDzSize getChooseDzBeean(Context context) {
        return size(context, DZ);
    }

    public static UidDzSize getChooseUidBean(Context context) {
        return size(context, UID);
    }

    /** Whether the device (kind UID) or alarm code (kind DZ) is shown. */
    public static boolean isChosen(Context context, String kind, String key) {
        return !get(context, "msg_out_" + kind).contains(key);
    }

    public static void setChosen(Context context, String kind, String key, boolean chosen) {
        List<String> out = get(context, "msg_out_" + kind);
        out.remove(key);
        if (!chosen) {
            out.add(key);
        }
        put(context, "msg_out_" + kind, out);
    }

    /** What the list leaves out. */
    public static MsgSelectorBean getSelector(Context context) {
        return new MsgSelectorBean(get(context, "msg_out_" + UID), get(context, "msg_out_" + DZ));
    }

    private static UidDzSize size(Context context, String kind) {
        List<String> all = get(context, "msg_all_" + kind);
        int chosen = 0;
        for (String key : all) {
            if (isChosen(context, kind, key)) {
                chosen++;
            }
        }
        return new UidDzSize(all.size(), chosen);
    }

    private static List<String> get(Context context, String key) {
        String value = MsgSharedPreferenceUtil.getString(context, key, "");
        return value.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private static void put(Context context, String key, List<String> values) {
        StringBuilder value = new StringBuilder();
        for (String v : values) {
            value.append(value.length() == 0 ? "" : ",").append(v);
        }
        MsgSharedPreferenceUtil.putString(context, key, value.toString());
    }
}
