/*
 * Starts vstc.eye4zx.push.TakePicDoorBellPushActivity by its class name and passes the message
 * values to it as Intent extras; isGoogle is always true.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.content.Intent;

public class MsgPushTools {
    public static void startD1(Context mContext, String time , String dz, String imgurl ,String typeDevice, String uid, boolean type) {
        Intent intent = new Intent();
        intent.setClassName(mContext, "vstc.eye4zx.push.TakePicDoorBellPushActivity");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity, such as
        // an application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("time",time);
        intent.putExtra("imgurl",imgurl);
        intent.putExtra("typeDevice",typeDevice);
        intent.putExtra("dz",dz);
        intent.putExtra("uid",uid);
        intent.putExtra("isGoogle", true);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

}
