package com.mirobex.msg_center.insertdb;

import java.util.List;

/** The filter of the message list: the devices and the alarm codes (newdz) that are left out. */
public class MsgSelectorBean {
    private final List<String> uids;
    private final List<String> dzs;

    public MsgSelectorBean(List<String> uids, List<String> dzs) {
        this.uids = uids;
        this.dzs = dzs;
    }

    public List<String> getUids() {
        return uids;
    }

    public List<String> getDzs() {
        return dzs;
    }
}
