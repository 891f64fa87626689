/*
 * Loads three months of summary logs through ThreeMonthDataPostRequest and flattens them into one
 * JSON object that the caller receives as a string. Each result's JSON is read as two nested
 * layers: the outer keys are uids and the inner keys map to log counts. Each count is stored under
 * date-innerKey_uid. The singleton keeps the merged object in allData, which every load rebuilds.
 * A null result list yields null, and a first result that is null or reports a host-resolution
 * failure yields Constant.NO_INTERNET instead.
 */
package com.mirobex.msg_center.directory;

import android.content.Context;

import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.utils.MsgJsonUtils;
import com.mirobex.msg_center.utils.MsgLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DireCtoryMian {

    /**
     * Merged object from the latest load; it is null until the first load runs, and
     * conVer2JsonObjcet also writes into it.
     */
    private JSONObject allData = null;

    /**
     * Holder idiom: the instance is created on the first l() call, and class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder{
        private static DireCtoryMian instance=new DireCtoryMian();
    }

    public static DireCtoryMian l(){
        return InstanceHolder.instance;
    }

    /**
     * 获取最近3个月的缓存数据
     */
    public void load(final Context context, String deNickName, String deAuth, final MsgRxCall<String> allDiretoryStringCall) {
        // Start time, used to log how long the whole load took.
        long b4 = System.currentTimeMillis();
        ThreeMonthDataPostRequest diretoryPostRequest = new ThreeMonthDataPostRequest();
        diretoryPostRequest.getDirectory(context, deNickName, deAuth, new MsgRxCall<List<DirectoryResult>>() {
            @Override
            public void onFinish(List<DirectoryResult> mDirectoryResultList) {
                // A null list means nothing usable came back, so the caller gets null.
                if (mDirectoryResultList == null) {
                    allDiretoryStringCall.onFinish(null);
                    return;
                } else {
                    //说明没有网络链接
                    if (!mDirectoryResultList.isEmpty() && (mDirectoryResultList.get(0) == null
                            || (mDirectoryResultList.get(0).getJson() != null
                            && mDirectoryResultList.get(0).getJson().contains("Unable to resolve host")))) {
                        // Only the first entry is inspected: if it is null, or its JSON contains
                        // "Unable to resolve host", the load counts as offline and the caller gets
                        // NO_INTERNET.
                        MsgLog.print("当前没有网络或者网络异常：" + (System.currentTimeMillis() - b4));
                        allDiretoryStringCall.onFinish(Constant.NO_INTERNET);
                        return;
                    }
                }
                // Rebuilt on every load so keys from an earlier call do not carry over; an empty
                // list skips the loop and returns "{}".
                allData = new JSONObject();
                for (int i = 0; i < mDirectoryResultList.size(); i++) {

                    DirectoryResult mDirectoryResult = mDirectoryResultList.get(i);

                    MsgLog.print("======== 转换" + mDirectoryResult.getDate() + "摘要日志：" + mDirectoryResult.toString() + "========");
                    // Results whose JSON is null, empty or the literal "timeout" are only logged
                    // and add no keys.
                    if (mDirectoryResult.getJson() == null || mDirectoryResult.getJson().equals("")) {
                        MsgLog.print("======== 转换mDirectoryResult.toString()===" + mDirectoryResult.toString() + "========");
                    } else if (mDirectoryResult.getJson().equals("timeout")) {
                        MsgLog.print("======== 获取接口超时===" + mDirectoryResult.toString() + "========");

                    } else {
                        //转换为最外层的json，key为uid
                        List<String> mOutLayerJsonKey = MsgJsonUtils.getJSONObjectKey(mDirectoryResult.getJson());
                        for (int j = 0; j < mOutLayerJsonKey.size(); j++) {
                            String outLayerJsonKey = mOutLayerJsonKey.get(j);
                            String mOutLayerJson = MsgJsonUtils.getJsonString(mDirectoryResult.getJson(), outLayerJsonKey);
                            MsgLog.print(mDirectoryResult.getDate() + "有log的Uid:" + outLayerJsonKey + ", 对应的Json:" + mOutLayerJson);
                            try {
                                // Null, empty and "{}" outer values add nothing; only a non-empty
                                // object is walked.
                                if (mOutLayerJson == null) {
                                    continue;
                                } else if (mOutLayerJson.equals("")) {

                                } else if (mOutLayerJson.equals("{}")) {

                                } else {
                                    List<String> mInnerLayerJsonKey = MsgJsonUtils.getJSONObjectKey(mOutLayerJson);
                                    for (int k = 0; k < mInnerLayerJsonKey.size(); k++) {
                                        String innerLayerJsonKey = mInnerLayerJsonKey.get(k);
                                        // Example: date D, inner key 05 and uid U with value 3
                                        // give the allData entry "D-05_U" -> "3"; a later result
                                        // that produces the same key overwrites it.
                                        String days = MsgJsonUtils.getJsonString(mOutLayerJson, innerLayerJsonKey);
                                        MsgLog.print("日期:"+ mDirectoryResult.getDate() +"-"+innerLayerJsonKey + ",log数量：" + days);
                                        // 键为 日期-内层key_uid，值为对应的log数量
                                        allData.put(mDirectoryResult.getDate()+"-"+ innerLayerJsonKey + "_" + outLayerJsonKey, days);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed inner layer for one uid is logged and skipped; the
                                // remaining uids and dates still merge.
                                e.printStackTrace();
                            }
                        }

                        MsgLog.print("======== 转换" + mDirectoryResult.getDate() + "结束 ========");
                    }
                }
                MsgLog.print("三个月日志转换完毕，具体json :" + allData.toString());
                allDiretoryStringCall.onFinish(allData.toString());
                MsgLog.print("获取目录耗时：" + (System.currentTimeMillis() - b4));
            }
        });

    }





    /**
     * Writes each key of json into allData as date+key+"_"+fromKey, with no separator between date
     * and key, unlike the "-" used in load. Null, empty or "{}" input adds nothing, and the
     * finally block logs allData in every case, so allData must already exist from a load.
     */
    private void conVer2JsonObjcet(String fromKey, String date, String json) {
        try {
            if (json == null) {
                return;
            } else if (json.equals("")) {
                return;
            } else if (json.equals("{}")) {
                return;
            } else {
                List<String> jsonObjectKey = MsgJsonUtils.getJSONObjectKey(json);

                for (int i = 0; i < jsonObjectKey.size(); i++) {

                    String key = jsonObjectKey.get(i);
                    allData.put(date + key+"_"+fromKey, MsgJsonUtils.getJsonString(json, key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            MsgLog.print("finally date:" + this.allData.toString());
        }
    }

}
