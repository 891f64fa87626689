package com.common.dao.entity;

/** The push settings of one device for one user: the device's "info" JSON as the server sent it. */
public class NewPush {
    private String uid;
    private String did;
    private String info;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
