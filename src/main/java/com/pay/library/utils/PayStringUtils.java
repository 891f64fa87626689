/*
 * Builds the JSON body for a purchase request from the payment parameters, the user's details and
 * a purchase token, using Gson.
 */
package com.pay.library.utils;

import com.google.gson.Gson;
import vstc.eye4zx.bean.reqeust.GooglePayRequest;
import com.pay.library.bean.JsPayParams;
import com.pay.library.bean.PayUserInfo;

public class PayStringUtils{
    /**
     * 组装数据笔记请求的json数据
     */
    public static String getJson(JsPayParams jsPayParams,PayUserInfo payUserInfo, String googlePayToken) {
        // With no token, null or empty, no request is built and null comes back, so callers must
        // handle a null result.
        if (googlePayToken == null || googlePayToken.equals("")) {
            return null;
        }
        GooglePayRequest googlePayRequest = new GooglePayRequest();
        googlePayRequest.setProductId(jsPayParams.getProductId());
        googlePayRequest.setAuthkey(payUserInfo.getAuthkey());
        googlePayRequest.setOrderID(jsPayParams.getOrderId());
        googlePayRequest.setPackageName("vstc.eye4zx.client");
        //调用当前时间戳
        String purchaseTime = "" + System.currentTimeMillis();
        googlePayRequest.setPurchaseTime(purchaseTime);
        googlePayRequest.setPurchaseToken(googlePayToken);
        googlePayRequest.setType(jsPayParams.getType());
        googlePayRequest.setOemid("OEM");
        googlePayRequest.setUid(payUserInfo.getUid());
        googlePayRequest.setUserid(payUserInfo.getUserid());
        // Each call makes a new Gson and serialises the filled request object.
        Gson gson = new Gson();
        String json = gson.toJson(googlePayRequest);
        return json;
    }
}
