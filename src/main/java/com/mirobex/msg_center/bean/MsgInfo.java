package com.mirobex.msg_center.bean;

/**
 * One alarm message of a device: its uid, time ("yyyy-MM-dd HH:mm:ss"), alarm code (dz) and device
 * type, the picture key (tfcard), the cloud file id, the face data (cnum), the code the filter
 * groups by (newdz) and the server's mark of the message (its time in seconds).
 */
public class MsgInfo {
    private String uid;
    private String date;
    private String dz;
    private String type;
    private String tfcard;
    private String fileid;
    private String cnum;
    private String newdz;
    private String mark;

    public MsgInfo(String uid, String date, String dz, String type, String tfcard, String fileid, String cnum,
                   String newdz, String mark) {
        this.uid = uid;
        this.date = date;
        this.dz = dz;
        this.type = type;
        this.tfcard = tfcard;
        this.fileid = fileid;
        this.cnum = cnum;
        this.newdz = newdz;
        this.mark = mark;
    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }

    public String getDz() {
        return dz;
    }

    public String getType() {
        return type;
    }

    public String getTfcard() {
        return tfcard;
    }

    public String getFileid() {
        return fileid;
    }

    public String getCnum() {
        return cnum;
    }

    public String getNewdz() {
        return newdz;
    }

    public String getMark() {
        return mark;
    }

    @Override
    public String toString() {
        return "MsgInfo{uid=" + uid + ", date=" + date + ", dz=" + dz + ", type=" + type + ", tfcard=" + tfcard
                + ", fileid=" + fileid + ", cnum=" + cnum + ", newdz=" + newdz + ", mark=" + mark + "}";
    }
}
