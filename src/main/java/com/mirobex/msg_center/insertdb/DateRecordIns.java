/*
 * Buffers per-date log-count records in memory and merges them into one JSON object kept in shared
 * preferences under the key uid_MSG_DIRECTORY_DATA. Callers build record strings with getRecord,
 * queue them with addRecord, and then saveAllRecord merges the queue over what is stored. clearObj
 * empties the queue. The singleton owns the queue, so every caller shares it.
 */
package com.mirobex.msg_center.insertdb;

import android.content.Context;

import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgSharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DateRecordIns {

    private final String DIRECTORY_DATA="MSG_DIRECTORY_DATA";

    private HashMap<String,String> newJsonForDb=new HashMap<>();

    public DateRecordIns(){
    }

    private static class InstanceHolder{
        private static DateRecordIns instance=new DateRecordIns();
    }

    public static DateRecordIns l(){
        return InstanceHolder.instance;
    }


    /**
     * The key is built from the current user id in UserInfo, and the uid argument does not enter
     * it; the method returns "" when nothing is stored.
     */
    public String getOldJson(Context context, String uid){
        String oldJson = MsgSharedPreferenceUtil.getString(context, UserInfo.getUserInfo().getUserid() + "_" + DIRECTORY_DATA, "");
        MsgLog.print("---------oldJson:" + oldJson);

        return oldJson;
    }


    /**
     * Stores "", which saveAllRecord reads as no previous data.
     */
    public void removeOldJson(Context context){
        MsgSharedPreferenceUtil.putString(context, UserInfo.getUserInfo().getUserid() + "_" + DIRECTORY_DATA, "");
    }


    /**
     * Example: uid U, date D and value "3" give a JSON string with uid U, date D and num "3".
     */
    public  String getRecord(String uid, String date,String value) {
        JSONObject jsonForDb=new JSONObject();
        try {
            jsonForDb.put("uid", uid);
            jsonForDb.put("date", date);
            jsonForDb.put("num", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonForDb.toString();
    }

    public void clearObj(){
        newJsonForDb.clear();
    }

    public void addRecord(String key, String strRecord){
        // A repeated key replaces the earlier record.
        newJsonForDb.put(key,strRecord);
    }


    /**
     * Queued entries overwrite stored ones with the same key, and all other stored keys are kept.
     * The queue is not cleared here. If the stored text fails to parse, the exception is swallowed
     * and nothing is written.
     */
    public void saveAllRecord(Context mContext, String uid) {
        String oldJson = MsgSharedPreferenceUtil.getString(mContext, uid + "_" + DIRECTORY_DATA, "");
        JSONObject jsonForDb = null;
        try {
            if(oldJson.equals("")){
                jsonForDb=new JSONObject();
            }else {
                 jsonForDb = new JSONObject(oldJson);
            }
            for (Map.Entry<String, String> b: newJsonForDb.entrySet()) {
                jsonForDb.put(b.getKey(), b.getValue());

            }
            // Reads and writes both use the key for uid.
            MsgSharedPreferenceUtil.putString(mContext, uid + "_" + DIRECTORY_DATA, jsonForDb.toString());
            MsgLog.print("最终写入sp的数据为saveAllRecord："+jsonForDb.toString());
        } catch (JSONException e) {
        }

    }
}
