/*
 * Posts a one-day log query for a uid to the URL held in RquestInfo and hands back the HTTP code
 * with the body. For a 200, every "action" substring in the body is renamed to "dz" first.
 */
package com.mirobex.msg_center.httpRequst;

import com.mirobex.msg_center.compare.RquestInfo;
import com.mirobex.msg_center.itf.ActionCall2;

import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;

public class DayLogFormNet {

    public static void fromNet(final RquestInfo mRquestInfo, String deNickname, String deAuth,

                               final ActionCall2<Integer, String> actionCall) {

        String params;
        // URLs containing "D1" get the D1 parameter form, and every other URL gets the log-show
        // form.
        if (mRquestInfo.getIp().contains("D1")) {
            params = ParamsForm.getD1Log(deNickname, deAuth, mRquestInfo.getDate(), mRquestInfo.getUid());
        }else {
            params = ParamsForm.getLogShow(deNickname, deAuth, mRquestInfo.getDate(), mRquestInfo.getUid());
        }
        OkHttpHelper.L().runPost(mRquestInfo.getIp(), params, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                if(jsonBean.getCode()==200){
                    // This is a plain text replace, so "action" becomes "dz" inside keys and
                    // values alike.
                    String json = jsonBean.getJson().replace("action", "dz");
                    actionCall.call(jsonBean.getCode(),json);
                }else{
                    actionCall.call(jsonBean.getCode(),jsonBean.getJson());
                    jsonBean.getCode();
                }


            }

            @Override
            public void onError(JsonBean jsonBean) {
                // Errors report the code and body of the failed call unchanged.
                actionCall.call(jsonBean.getCode(),jsonBean.getJson());
            }
        });
    }
}
