package com.mirobex.msg_center.sort;

import android.content.Context;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.compare.RquestInfo;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgTimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the messages of one load from the log answers (a JSON array a day, "dz" being the
 * alarm code: DayLogFormNet renames the server's "action") until countOver hands them on.
 */
public class ResultSort {
    private final ArrayList<MsgInfo> list = new ArrayList<>();

    public static ResultSort l() {
        return InstanceHolder.instance;
    }

    public synchronized void clearList() {
        list.clear();
    }

    public synchronized void formList(Context context, RquestInfo info, String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(getSingleInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            MsgLog.print("log of " + info.getUid() + " " + info.getDate() + " unreadable: " + json);
        }
    }

    /** One log entry; its time may come as yyyyMMddHHmmss, as seconds or as "yyyy-MM-dd HH:mm:ss". */
    public MsgInfo getSingleInfo(JSONObject entry) {
        String date = MsgTimeUtils.logDateChange(entry.optString("date"));
        String dz = entry.optString("dz");
        return new MsgInfo(entry.optString("uid"), date, dz, entry.optString("type"), entry.optString("tfcard"),
                entry.optString("fileid"), entry.optString("cnum"), entry.optString("newdz", dz),
                String.valueOf(MsgTimeUtils.time2string(date) / 1000));
    }

    public synchronized void countOver(MsgRxCall<ArrayList<MsgInfo>> call) {
        call.onFinish(new ArrayList<>(list));
    }

    private static class InstanceHolder {
        private static final ResultSort instance = new ResultSort();
    }
}
