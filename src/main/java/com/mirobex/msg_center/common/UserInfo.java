package com.mirobex.msg_center.common;

import android.content.Context;

/**
 * Who the message centre works for: the user id and the key its requests carry, set when the
 * message screen opens.
 */
public class UserInfo {
    private static final UserInfo userInfo = new UserInfo();
    private String userid;
    private String authkey;
    private Context context;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
