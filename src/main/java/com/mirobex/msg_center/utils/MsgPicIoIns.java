/*
 * Fetches the picture URL attached to a push message from the push server and hands it to an
 * Action2Call callback. Both methods build a form from the current user id and the auth key in
 * LoginData and post it with OkHttpHelper. They report back through callBack.onSuccess with a URL
 * or through callBack.onFailed(0, ""). getD005Pic looks up files by the message's fileid, while
 * getD1Pic sends the message's tfcard value to a fixed D1 endpoint.
 */
package com.mirobex.msg_center.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushFileidBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.itf.Action2Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;

public class MsgPicIoIns {


    public static void getD005Pic(MsgInfo msgInfo, final Action2Call callBack) {
        final String params = ParamsForm.getPushFileid(
                UserInfo.getUserInfo().getUserid(),
                LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                msgInfo.getFileid(), "D005");
        OkHttpHelper.L().runPost(HttpConstants.Dpush_fileid, params, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean result) {
                // A body of exactly "[]" means the server listed no files for this fileid and is
                // reported as a failure. Any other body is parsed as a JSON array of
                // PushFileidBean.
                boolean bool = result.getJson().equals("[]");
                if (!bool) {
                    Gson gson = new Gson();
                    String json = result.getJson();
                    List<PushFileidBean> pushFileidBeanList = gson.fromJson(json, new TypeToken<List<PushFileidBean>>() {
                    }.getType());
                    // onSuccess runs once for each entry whose file type is "image", so a list
                    // with two images calls it twice. A list with no image entry calls neither
                    // onSuccess nor onFailed.
                    for (int i = 0; i < pushFileidBeanList.size(); i++) {
                        boolean fileTyp = pushFileidBeanList.get(i).getFile_Type().equals("image");
                        if (fileTyp) {
                            String picUrl = pushFileidBeanList.get(i).getFile_name();
                            MsgLog.print("图片地址：" + picUrl);
                            callBack.onSuccess(picUrl);

                        }
                    }
                } else {
                    callBack.onFailed(0, "");
                }
            }

            @Override
            public void onError(JsonBean result) {
                callBack.onFailed(0, "");
            }
        });
    }


    public static void getD1Pic(MsgInfo msgInfo, final Action2Call callBack) {
        MsgLog.print("MsgDb1PicRunnable:"+msgInfo.toString());
        // Because && binds tighter than ||, the test reads (starts with Constant.Db1Pic and does
        // not end in "***0") or (is neither "" nor "0"). If neither group holds, onFailed is
        // called and no request is sent.
        if (msgInfo.getTfcard().startsWith(Constant.Db1Pic) && !msgInfo.getTfcard().endsWith("***0")
                || !msgInfo.getTfcard().equals("") && !msgInfo.getTfcard().equals("0")) {
            // replace removes every occurrence of Constant.Db1Pic from the tfcard value, not only
            // a leading one, before it goes into the form.
            final String params = ParamsForm.getPushD1Imgurl(
                    UserInfo.getUserInfo().getUserid(),
                    msgInfo.getTfcard().replace(Constant.Db1Pic, ""),
                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            String url = "https://push-api.example/push/D1/imgurl";
            // The callbacks read url and params for logging, which the anonymous class allows
            // because neither variable is reassigned.
            OkHttpHelper.L().runPost(url, params, new HttpCallBack() {
                @Override
                public void onFinish(JsonBean result) {

                    String json = result.getJson();
                    MsgLog.print("DB1获取图片-地址：" + url);
                    MsgLog.print("DB1获取图片-参数：" + new Gson().toJson(params));
                    MsgLog.print("DB1获取图片-结果：" + json);
                    try {
                        // A body that is not a JSON object, such as plain text, also throws here
                        // and ends in the catch below with onFailed.
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when "url" is absent. That case is caught
                        // below and reported through onFailed.
                        if (jsonObject.getString("url") != null) {
                            String urldata = jsonObject.getString("url");
                            callBack.onSuccess(urldata);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailed(0, "");
                    }
                }

                // On a request error this path logs and reports through onFailed.
                @Override
                public void onError(JsonBean result) {
                    MsgLog.print("DB1获取图片-地址：" + url);
                    MsgLog.print("DB1获取图片-参数：" + new Gson().toJson(params));
                    MsgLog.print("DB1获取图片-结果：" + result.getJson());
                    callBack.onFailed(0, "");
                }
            });

        } else {
            MsgLog.print(msgInfo.getDate() + "--没有下载地址");
            callBack.onFailed(0, "");
        }
    }


}
