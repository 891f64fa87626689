/*
 * Reuses MessageDzAdapter's rows and tick logic, keying each row by the device uid under the UID
 * filter kind, so device ticks are stored separately from alarm-type ticks.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.RecentStringUtils;

import java.util.List;

/** The filter page's devices (one message of each), by name, each with its box (see MessageDzAdapter). */
public abstract class MessageCameraAdapter extends MessageDzAdapter {

    public MessageCameraAdapter(Context context, List<MsgInfo> list) {
        super(context, list);
    }

    @Override
    protected String kind() {
        return MsgDzFilter.UID;
    }

    @Override
    protected String key(MsgInfo info) {
        return info.getUid();
    }

    @Override
    protected String label(MsgInfo info) {
        // Falls back to the raw uid when no camera name is found.
        String name = RecentStringUtils.getCameraName(context, info.getUid());
        return name == null ? info.getUid() : name;
    }
}
