/*
 * Every field is final and set only by the constructor, so the references cannot change after it
 * is built, though the JsPayParams they point to stays mutable. The uid here is held apart from
 * the purchase's own uid, and the two are not compared.
 */
package com.pay.library.bean;

/**
 * Who buys: the user, the session key and the camera, with the purchase.
 */
public class PayUserInfo {
    private final String userid;
    private final String authkey;
    private final String uid;
    private final JsPayParams jsPayParams;

    public PayUserInfo(String userid, String authkey, String uid, JsPayParams jsPayParams) {
        this.userid = userid;
        this.authkey = authkey;
        this.uid = uid;
        this.jsPayParams = jsPayParams;
    }

    public String getUserid() {
        return userid;
    }

    public String getAuthkey() {
        return authkey;
    }

    public String getUid() {
        return uid;
    }

    public JsPayParams getJsPayParams() {
        return jsPayParams;
    }
}
