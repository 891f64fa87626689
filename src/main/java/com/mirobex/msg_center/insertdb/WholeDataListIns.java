package com.mirobex.msg_center.insertdb;

import com.mirobex.msg_center.bean.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/** All the stored messages, as last read (MsgDbHelper.msg_selectAll): the filter page lists their devices and types. */
public class WholeDataListIns {
    private final List<MsgInfo> list = new ArrayList<>();

    public static WholeDataListIns l() {
        return InstanceHolder.instance;
    }

    public synchronized List<MsgInfo> getList() {
        return new ArrayList<>(list);
    }

    public synchronized void setList(List<MsgInfo> all) {
        list.clear();
        list.addAll(all);
    }

    private static class InstanceHolder {
        private static final WholeDataListIns instance = new WholeDataListIns();
    }
}
