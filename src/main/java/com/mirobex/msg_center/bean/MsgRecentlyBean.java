package com.mirobex.msg_center.bean;

import java.util.List;

/** The messages of one day: a group of the message list. */
public class MsgRecentlyBean {
    private List<MsgInfo> list;
    private String date;

    public MsgRecentlyBean(List<MsgInfo> list, String date) {
        this.list = list;
        this.date = date;
    }

    public List<MsgInfo> getList() {
        return list;
    }

    public String getDate() {
        return date;
    }
}
