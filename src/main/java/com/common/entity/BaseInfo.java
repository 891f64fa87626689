package com.common.entity;

import java.io.Serializable;

/** The signed-in user (token, userid) and the device that a device page works on. */
public class BaseInfo implements Serializable {
    public String token;
    public String userid;
    public String did;

    public BaseInfo(String token, String userid, String did) {
        this.token = token;
        this.userid = userid;
        this.did = did;
    }
}
