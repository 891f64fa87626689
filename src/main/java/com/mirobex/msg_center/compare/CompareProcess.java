package com.mirobex.msg_center.compare;

import android.content.Context;

import com.mirobex.msg_center.insertdb.DateRecordIns;
import com.mirobex.msg_center.itf.MsgRxCall2;
import com.mirobex.msg_center.utils.MsgJsonUtils;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

/**
 * Compares the summary ("<day>_<uid>" to message count) with the days already fetched (DateRecordIns):
 * a day whose count is new or changed is to be fetched. D1 devices (all-digit or 64-character uids)
 * are asked at the D1 log address.
 */
public class CompareProcess {
    private final Context context;

    public CompareProcess(Context context) {
        this.context = context;
    }

    /**
     * progress gets (keys, i) for each key compared, then (keys + days to fetch, -1) with the total
     * of the whole load.
     */
    public List<RquestInfo> doCompare(String userid, String allData, MsgRxCall2<Integer, Integer> progress) {
        String oldJson = DateRecordIns.l().getOldJson(context, userid);
        List<String> keys = MsgJsonUtils.getJSONObjectKey(allData);
        List<RquestInfo> need = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String num = MsgJsonUtils.getJsonString(allData, key);
            if (!num.equals(MsgJsonUtils.getJsonString(oldJson, key))) {
                String date = key.substring(0, key.indexOf('_'));
                String uid = key.substring(key.indexOf('_') + 1);
                boolean d1 = TimeStringUtils.isNumeric(uid) || uid.length() == 64;
                need.add(new RquestInfo(uid, date, HttpConstants.HOST + (d1 ? "/push/D1/log/show" : "/push/log/show"), num));
            }
            progress.onFinish(keys.size(), i);
        }
        progress.onFinish(keys.size() + need.size(), -1);
        return need;
    }
}
