package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.insertdb.DateRecordIns;
import com.mirobex.msg_center.insertdb.MsgDbHelper;

/** When the stored messages were kept by another version of the message centre, drops them so that they are fetched again. */
public class MsgUpdateCheck {

    public static void chekc(Context context) {
        String version = String.valueOf(Constant.MSG_UPDATE_VERSION);
        if (!version.equals(MsgSharedPreferenceUtil.getString(context, "msg_update_version", ""))) {
            new MsgDbHelper(context).drapAllData();
            DateRecordIns.l().removeOldJson(context);
            MsgSharedPreferenceUtil.putString(context, "msg_update_version", version);
        }
    }
}
