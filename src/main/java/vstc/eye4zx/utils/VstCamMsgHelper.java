/*
 * Singleton facade that forwards message-list refresh, per-uid deletion, logout and single-message
 * deletion straight to MSG.l(), passing every argument through unchanged. The instance comes from
 * a holder class, so it is built on first use of l().
 */
package vstc.eye4zx.utils;

import android.content.Context;

import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.bean.MsgInfo;

public class VstCamMsgHelper {

    public static VstCamMsgHelper l() {
        return VstCamMsgHelperHolder.helper;
    }

    public void refrashMsg(Context context) {
        MSG.l().refrashMsgList(context);
    }


    public void deleteFromUid(Context context, String uid) {
        MSG.l().deleteUid(context, uid);
    }

    public void logout(Context context) {
        MSG.l().logout(context);
    }

    public void msg_deleteSingle(Context context, MsgInfo pushBean, int alarmType, int isRead, int isSelect) {
        MSG.l().msg_deleteSingle(context, pushBean, alarmType, isRead, isSelect);
    }

    private static class VstCamMsgHelperHolder {
        private static VstCamMsgHelper helper = new VstCamMsgHelper();
    }

}
