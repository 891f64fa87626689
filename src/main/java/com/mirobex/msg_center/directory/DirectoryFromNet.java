/*
 * Fetches the push-log summary for one date over HTTP and runs a separate network probe.
 * postFromHttp answers through rxCall on every path, together with the requested date. It passes
 * the body only for a usable 200, and otherwise passes an error message or an empty string; a 401
 * also broadcasts HTTP_EXCEPTION_ACTION. NetWorkCheck calls back only when the probe GET fails to
 * resolve its host.
 */
package com.mirobex.msg_center.directory;

import android.content.Context;
import android.content.Intent;

import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.itf.MsgRxCall2;
import com.mirobex.msg_center.utils.MsgLog;

import okhttp3.Request;

import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.ThreadUtils;

public class DirectoryFromNet {

    public  void postFromHttp(final Context context, String deNickname, String deAuth,
                              final String date, final MsgRxCall2<String, String> rxCall){
            String params = ParamsForm.setAlamDigest(deNickname, deAuth, date);
            String url = "https://api.service.example/push/log/summary/show";
        OkHttpHelper.L().runPost(url, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // On transport failure, the exception message is passed in the JSON slot.
                rxCall.onFinish(e.getMessage(), date);
            }
            @Override
            public void onResponse( int code, String json) {

                MsgLog.print("获取摘要接口ip：" + url);
                MsgLog.print("获取摘要接口参数：" + params);
                MsgLog.print("获取摘要接口返回：code:" + code + "____"
                        + "json:" + json);

                //获取当前时间的摘要日志
                if (code == 200 && !json.equals("") && !json.equals("{}")) {
                    // Only a 200 whose body is neither "" nor "{}" is passed on; a 200 with an
                    // empty object falls to the last branch.
                    rxCall.onFinish(json, date);
                }else if(code == 401){

                    // A 401 is broadcast with HTTP_EXCEPTION_OFF_LINE (1001) and the raw body so
                    // listeners can react, and the caller still gets "" for this date.
                    Intent intent=new Intent();
                    intent.setAction(Constant.HTTP_EXCEPTION_ACTION);
                    intent.putExtra(Constant.HTTP_EXCEPTION_CODE,Constant.HTTP_EXCEPTION_OFF_LINE);
                    intent.putExtra(Constant.HTTP_EXCEPTION_CONTENT,json);
                    context.sendBroadcast(intent);

                    rxCall.onFinish("", date);

                } else {
                    rxCall.onFinish("", date);

                }
            }
        });


    }


    public void NetWorkCheck(final ActionCall<String> onNetWorkcall){
        String url = "https://www.baidu.com/";
        OkHttpHelper.L().runGet(url, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                MsgLog.print("results onFinish:"+jsonBean.getJson());
            }

            @Override
            public void onError(JsonBean jsonBean) {
                MsgLog.print("results onError:"+jsonBean.getJson());
                // Only an unresolvable host counts as offline; other errors and successful
                // responses are just logged, so the callback may never fire.
                if(jsonBean.getJson().contains("Unable to resolve host")){
                    // The callback is posted to the main thread.
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onNetWorkcall.call("");
                        }
                    });
                }
            }
        });
    }
}
