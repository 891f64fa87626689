package com.mirobex.msg_center.compare;

/** A day of a device's messages to fetch: the device, the day, the address to ask and the count the summary gave. */
public class RquestInfo {
    private final String uid;
    private final String date;
    private final String ip;
    private final String num;

    public RquestInfo(String uid, String date, String ip, String num) {
        this.uid = uid;
        this.date = date;
        this.ip = ip;
        this.num = num;
    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }

    public String getIp() {
        return ip;
    }

    public String getNum() {
        return num;
    }
}
