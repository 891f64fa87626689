package com.mirobex.msg_center;

import android.content.Context;

import com.mirobex.msg_center.insertdb.DateRecordIns;
import com.mirobex.msg_center.itf.ActionCall3;

/** The user's directory file: the days fetched so far ("<day>_<uid>" to message count). */
public class DirectoryManager {

    public static DirectoryManager l() {
        return InstanceHolder.instance;
    }

    /** Hands (context, userid, the directory's JSON) to action. */
    @SuppressWarnings("unchecked")
    public void get(Context context, String userid, ActionCall3 action) {
        action.call(context, userid, DateRecordIns.l().getOldJson(context, userid));
    }

    private static class InstanceHolder {
        private static final DirectoryManager instance = new DirectoryManager();
    }
}
