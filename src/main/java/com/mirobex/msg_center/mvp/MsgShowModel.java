package com.mirobex.msg_center.mvp;

import android.content.Context;

import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.insertdb.MsgSelectorBean;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.utils.MsgTimeUtils;

import java.util.ArrayList;
import java.util.List;

/** Where the message list's data comes from: the server's messages loaded into the database, and the database. */
public class MsgShowModel {

    /** Loads the user's new messages into the database; progress gets percentages, then 100 (1000 no network, 2000 none on the server). */
    public void load(Context context, String userid, String authkey, MsgRxCall<Integer> progress) {
        MSG.l().start(context, userid, authkey, progress);
    }

    /** The stored days that the filter lets through, newest first, in three lists: this month, the last and the one before. */
    public List<List<String>> getMonthDays(MsgDbHelper helper, MsgSelectorBean filter) {
        List<String> months = MsgTimeUtils.getThreeMonthList();
        List<List<String>> days = new ArrayList<>();
        for (int i = 0; i < months.size(); i++) {
            days.add(new ArrayList<String>());
        }
        for (String day : helper.msg_days(filter)) {
            for (int i = 0; i < months.size(); i++) {
                if (day.startsWith(months.get(i))) {
                    days.get(i).add(day);
                }
            }
        }
        return days;
    }
}
