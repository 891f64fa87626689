/*
 * Starts native peer-to-peer sessions to devices and turns connection status codes into display
 * strings. Each connectByService overload follows the same path. It derives a network-type number
 * from the current Wi-Fi SSID, the device's stored firmware version and model, and the
 * dual-authentication AP check; picks a server string from the id's four-letter prefix, where a
 * few prefixes also force the type to 1; reads the saved "userid" preference; calls one
 * NativeCaller entry point; and then passes the id and password to
 * EncryptionPwdUtils.comparePwdKey. The VUID overload can first resolve a temporary id and
 * schedules a delayed retry on certain failures, getSystemVer supplies the firmware string those
 * decisions read, and stopP2p ends a session.
 */
package vstc.eye4zx.utilss;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.common.R;
import com.common.app.BaseCApplication;

import vstc.eye4zx.content.Custom;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.utils.EncryptionPwdUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.WifiUtils;

import vstc2.nativecaller.NativeCaller;

public class DisplayStatusUtil {

    /**
     * Maps a native status code to a localized string. Codes 0 through 7 each have their own
     * resource, and any other value, for example -1 or 8, keeps the unknown-status resource. A
     * null context returns an empty string because there are no Resources to read from.
     */
    public static String displayStatus(int status, Context context) {
        if (context == null)
            return "";

        // Default for codes the switch does not list, so the lookup below always gets a valid
        // resource id.
        int error_code = R.string.pppp_status_unknown;
        switch (status) {
            case 0:
                error_code = R.string.pppp_status_connecting;
                break;
            case 1:
                error_code = R.string.pppp_status_initialing;
                break;
            case 2:
                error_code = R.string.pppp_status_online;
                break;
            case 3:
                error_code = R.string.pppp_status_connect_failed;
                break;
            case 4:
                error_code = R.string.pppp_status_disconnect;
                break;
            case 5:
                error_code = R.string.pppp_status_invalid_id;
                break;
            case 6:
                error_code = R.string.device_not_on_line;
                break;
            case 7:
                error_code = R.string.pppp_status_connect_timeout;
                break;
        }

        // For status 2 this returns the text of R.string.pppp_status_online as resolved by the
        // context's resources.
        return context.getResources().getString(error_code);
    }

    /**
     * Starts a session through NativeCaller.StartPPPPExt with the fixed user name "admin" and
     * returns its status code unchanged. The network type is built in a fixed order where later
     * checks override earlier ones: 126 by default, 94 for a 4G firmware version, otherwise 95 for
     * low-power firmware or a DB1 / DB1-4G model, back to 126 for onlyBMW devices whose low-power
     * mode is stored as closed, and 63 whenever netAp is true. A prefix branch may then replace it
     * with 1.
     */
    public static int connectByService(String did, String pwd, Context context) {
        int nettype = 126;
        String ssid = WifiUtils.getCurrentSSIDName(context).replace("\"", "");
        // Quote characters are stripped from the SSID first. An SSID starting with MC whose
        // remainder after removing "MC-" occurs in the did (case-sensitive, e.g. SSID "MC-ABC123"
        // and did "VSTC-ABC123") sets type 126, which here equals the default.
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
            if (did.contains(ssid.replaceAll("MC-", ""))) {
                nettype = 126;
            }
        }
        // getSystemVer is read separately for each check, and a device with nothing stored reads
        // "0". The 4G test comes first, so a version that matches both 4G and low-power ends with
        // 94.
        if (SystemVer.is4G(DisplayStatusUtil.getSystemVer(context,did))) {
            nettype = 94;
        } else if (SystemVer.supportLowPower(DisplayStatusUtil.getSystemVer(context,did))
                || "DB1".equals(MySharedPreferenceUtil.getModel(context,did))
                || "DB1-4G".equals(MySharedPreferenceUtil.getLowerPowerModel(context,did))){
            nettype = 95;
            // Only reached inside the low-power branch, so a 4G device is never reset to 126 here.
            if (LowPowerUtils.onlyBMW(did) && MySharedPreferenceUtil.getIsCloseLowper(context,did)) {
                nettype = 126;
            }
        }
        // Applied after all the SSID and firmware checks, so it overrides 94, 95 and 126 alike;
        // only the prefix branches below can still change it, to 1.
        if (DualauthenticationUtils.netAp(context)){
            nettype = 63;
        }
        LogTools.debug("common", "start/stop ppp：native did=" + did + ", wifiType=" + nettype);
        LogTools.debug("camera_config", "start/stop ppp：native did=" + did + ", wifiType=" + nettype);
        // Every branch, including the final else, assigns status, so it is always set before the
        // return.
        int status;
        String strServer = "";
        // Every branch re-reads the same preference, so the value sent to the native call is this
        // one whatever prefix matches.
        String strUserId = MySharedPreferenceUtil.getString(context,"userid","");
        // The did is lowercased before each prefix test, so "VSTA123" and "vsta123" take the same
        // branch. The prefixes are all four distinct characters, so the order of the tests does
        // not change which branch runs.
        if (did.toLowerCase().startsWith("vsta")) {
            strServer = Custom.vstaservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if (did.toLowerCase().startsWith("elso")) {
            strServer = Custom.elsoservice;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if (did.toLowerCase().startsWith("elsa")) {
            strServer = Custom.elsaservice;
            // For elsa, ross, vstd and vstf ids the computed network type is discarded and
            // replaced with 1, and StartPPPPExt gets 1 as its last argument instead of 0. Example:
            // a "vstd" device with 4G firmware first gets 94, then is sent with 1.
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,1);
        } else if (did.toLowerCase().startsWith("russ")) {
            strServer = Custom.russservice;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if (did.toLowerCase().startsWith("ross")) {
            strServer = Custom.rossservice;
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,1);

        } else if (did.toLowerCase().startsWith("vstd")) {
            strServer = Custom.vstdservice;
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,1);
        } else if (did.toLowerCase().startsWith("vste")) {
            strServer = Custom.vsteservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if (did.toLowerCase().startsWith("vstf")) {
            strServer = Custom.vstfservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            nettype = 1;
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,1);
        } else if (did.toLowerCase().startsWith("vstg")) {
            strServer = Custom.vstgservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if (did.toLowerCase().startsWith("vstj")) {
            strServer = Custom.vstjservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if (did.toLowerCase().startsWith("vstk")) {
            strServer = Custom.vstkservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        }else if (did.toLowerCase().startsWith("vsth")) {
            strServer = Custom.vsthservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        }else if (did.toLowerCase().startsWith("vstm")) {
            strServer = Custom.vstmservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if(did.toLowerCase().startsWith("vstn")) {
            strServer = Custom.vstnservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if(did.toLowerCase().startsWith("vstl")) {
            strServer = Custom.vstlservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if(did.toLowerCase().startsWith("vstp")) {
            strServer = Custom.vstpservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if(did.toLowerCase().startsWith("vstc")) {
            // The vstc and vstb prefixes both use Custom.p2pservice.
            strServer = Custom.p2pservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else if(did.toLowerCase().startsWith("vstb")) {
            strServer = Custom.p2pservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        } else {
            // Ids with no known prefix are sent with an empty server string and the computed
            // network type.
            strServer = "";
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartPPPPExt(did, "admin", pwd, nettype,strUserId, strServer,0);
        }
        // Runs after the native call whatever status it returned, including failures.
        EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
        return status;
    }

    /**
     * Same flow as the previous overload, but the call is NativeCaller.P2PConnet without the
     * "admin" user name, with the caller's time value passed through, and an SSID starting with
     * IPC first sets type 63. Example: on SSID "IPC-01" with did "vstc100", neither 4G nor
     * low-power and netAp false, the type stays 63 and the server is Custom.p2pservice.
     */
    public static int connectByService(Context context, String did, String pwd, int time) {
        int nettype = 126;
        String ssid = WifiUtils.getCurrentSSIDName(context).replace("\"", "");
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("IPC")) {
            nettype = 63;
        }
        // Runs after the IPC test, so an MC SSID matching the did resets to 126. No SSID can start
        // with both IPC and MC, so only one of these two checks takes effect.
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
            if (did.contains(ssid.replaceAll("MC-", ""))) {
                nettype = 126;
            }
        }
        if (SystemVer.is4G(DisplayStatusUtil.getSystemVer(context,did))) {
            nettype = 94;
        } else if (SystemVer.supportLowPower(DisplayStatusUtil.getSystemVer(context,did))
                || "DB1".equals(MySharedPreferenceUtil.getModel(context,did))
                || "DB1-4G".equals(MySharedPreferenceUtil.getLowerPowerModel(context,did))){
            nettype = 95;
            if (LowPowerUtils.onlyBMW(did) && MySharedPreferenceUtil.getIsCloseLowper(context,did)) {
                nettype = 126;
            }
        }
        // Overrides both SSID-derived values and the 4G/low-power result; the time value is passed
        // through untouched.
        if (DualauthenticationUtils.netAp(context)){
            nettype = 63;
        }
        LogTools.debug("common", "start/stop ppp：native (dualauthentication) did=" + did
                + ", wifiType=" + nettype + ", add=" + time);
        LogTools.debug("camera_config", "start/stop ppp：native (dualauthentication) did=" + did
                + ", wifiType=" + nettype + ", add=" + time);
        int status;
        String strServer = "";
        String strUserId = MySharedPreferenceUtil.getString(context,"userid","");
        if (did.toLowerCase().startsWith("vsta")) {
            strServer = Custom.vstaservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("elso")) {
            strServer = Custom.elsoservice;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("elsa")) {
            strServer = Custom.elsaservice;
            // For elsa, ross, vstd and vstf only the type is forced to 1; unlike the StartPPPPExt
            // overload there is no separate flag argument, and time is passed unchanged.
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("russ")) {
            strServer = Custom.russservice;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("ross")) {
            strServer = Custom.rossservice;
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("vstd")) {
            strServer = Custom.vstdservice;
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("vste")) {
            strServer = Custom.vsteservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("vstf")) {
            strServer = Custom.vstfservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            nettype = 1;
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("vstg")) {
            strServer = Custom.vstgservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("vstj")) {
            strServer = Custom.vstjservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if (did.toLowerCase().startsWith("vstk")) {
            strServer = Custom.vstkservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        }else if (did.toLowerCase().startsWith("vsth")) {
            strServer = Custom.vsthservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        }else if (did.toLowerCase().startsWith("vstm")) {
            strServer = Custom.vstmservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if(did.toLowerCase().startsWith("vstn")) {
            strServer = Custom.vstnservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if(did.toLowerCase().startsWith("vstl")) {
            strServer = Custom.vstlservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        } else if(did.toLowerCase().startsWith("vstp")) {
            strServer = Custom.vstpservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        }else if(did.toLowerCase().startsWith("vstc")) {
            strServer = Custom.p2pservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        }else if(did.toLowerCase().startsWith("vstb")) {
            strServer = Custom.p2pservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        }  else {
            // Unknown prefixes get an empty server string, as in the first overload.
            strServer = "";
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.P2PConnet(did, pwd, nettype,strUserId, strServer,time);
        }
        EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
        return status;
    }

    /**
     * 使用vuid链接设备，tempdid为空时根据VUID获取临时流水号
     */
    public static int connectByService(final Context context, String tempdid, final String pwd, int time, final String strVUID, long time2) {
        // A supplied tempdid of two or more characters is used as is, together with the caller's
        // time2. A null, empty or one-character value is replaced by the temporary id and expiry
        // stored for strVUID, and the caller's time2 is discarded.
        if (tempdid != null && tempdid.length() > 1) {
        } else {
            //根据VUID获取临时流水号
            tempdid = DualauthenticationData.getInstance().getVuidTempUid(context, strVUID);
            //根据VUID获取临时过期时间戳
            time2 = DualauthenticationData.getInstance().getVuidTempTime(context, strVUID);
        }
        // The network type follows the same order as the other overloads, but the SSID test uses
        // the temporary id while the firmware, model and low-power lookups are keyed by strVUID.
        int nettype = 126;
        String ssid = WifiUtils.getCurrentSSIDName(context).replace("\"", "");
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("IPC")) {
            nettype = 63;
        }
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
            if (tempdid.contains(ssid.replaceAll("MC-", ""))) {
                nettype = 126;
            }
        }
        if (SystemVer.is4G(DisplayStatusUtil.getSystemVer(context,strVUID))) {
            nettype = 94;
        } else if (SystemVer.supportLowPower(DisplayStatusUtil.getSystemVer(context,strVUID))
                || "DB1".equals(MySharedPreferenceUtil.getModel(context,strVUID))
                || "DB1-4G".equals(MySharedPreferenceUtil.getLowerPowerModel(context,strVUID))){
            nettype = 95;
            if (LowPowerUtils.onlyBMW(strVUID) && MySharedPreferenceUtil.getIsCloseLowper(context,strVUID)) {
                nettype = 126;
            }
        }
        // In AP mode the type becomes 63 and the add value is zeroed. If the id, after any lookup
        // above, has two or more characters, the timestamp also becomes -1; otherwise it keeps its
        // value.
        if (DualauthenticationUtils.netAp(context)){
            nettype = 63;
            if (tempdid != null && tempdid.length() > 1) {
                time2 = -1L;
                time = 0;
            } else {
                nettype = 63;
                time = 0;
            }
        }
        LogTools.debug("common", "start/stop ppp：native (vuid) strVUID=" + strVUID
                + ", add=" + time + ", wifiType=" + nettype  + ", did=" + tempdid + ", timestamp=" + time2);
        LogTools.debug("camera_config", "start/stop ppp：native (vuid) strVUID=" + strVUID
                + ", add=" + time + ", wifiType=" + nettype  + ", did=" + tempdid + ", timestamp=" + time2);
        int status;
        String strServer = "";
        String strUserId = MySharedPreferenceUtil.getString(context,"userid","");
        // time and time2 are reassigned above, so final copies are needed for the anonymous
        // Runnable to capture them; they hold the values after the AP adjustments.
        final int tempadd = time;
        final long temptimestamp = time2;
        // The prefix dispatch mirrors the other overloads but calls NativeCaller.StartVUID with
        // the temporary id, strVUID and the timestamp, and elsa, ross, vstd and vstf again force
        // type 1. An empty temporary id falls to the final branch.
        if (tempdid.toLowerCase().startsWith("vsta")) {
            strServer = Custom.vstaservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("elso")) {
            strServer = Custom.elsoservice;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("elsa")) {
            strServer = Custom.elsaservice;
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("russ")) {
            strServer = Custom.russservice;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("ross")) {
            strServer = Custom.rossservice;
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("vstd")) {
            strServer = Custom.vstdservice;
            nettype = 1;
            strUserId = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("vste")) {
            strServer = Custom.vsteservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("vstf")) {
            strServer = Custom.vstfservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            nettype = 1;
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("vstg")) {
            strServer = Custom.vstgservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("vstj")) {
            strServer = Custom.vstjservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if (tempdid.toLowerCase().startsWith("vstk")) {
            strServer = Custom.vstkservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        }else if (tempdid.toLowerCase().startsWith("vsth")) {
            strServer = Custom.vsthservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        }else if (tempdid.toLowerCase().startsWith("vstm")) {
            strServer = Custom.vstmservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if(tempdid.toLowerCase().startsWith("vstn")) {
            strServer = Custom.vstnservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if(tempdid.toLowerCase().startsWith("vstl")) {
            strServer = Custom.vstlservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if(tempdid.toLowerCase().startsWith("vstp")) {
            strServer = Custom.vstpservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if(tempdid.toLowerCase().startsWith("vstc")) {
            strServer = Custom.p2pservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        } else if(tempdid.toLowerCase().startsWith("vstb")) {
            strServer = Custom.p2pservice;
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        }
        else {
            strServer = "";
            strUserId  = MySharedPreferenceUtil.getString(context,"userid","");
            status = NativeCaller.StartVUID(tempdid, pwd, nettype,strUserId, strServer,time, strVUID, time2);
        }
        // The password comparison is keyed by strVUID rather than by the temporary id.
        EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(strVUID, pwd);
        // 连接返回-3或-10且没有临时流水号时，3秒后重新连接
        if ((status == -3 || status == -10) && (tempdid.equals("") && nettype != 63)){
            // The retry passes the empty id, so the recursive call looks up the temporary id for
            // strVUID again and can pick up one stored since. If it fails the same way, it
            // schedules another retry, so attempts repeat every 3 seconds until the status or the
            // lookup changes.
            final String finalTempdid = tempdid;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The retry thread gets its own Looper. Looper.loop() handles the messages
                    // already due and then returns, so the thread ends after the connect call.
                    Looper.prepare();
                    connectByService(context, finalTempdid, pwd, tempadd, strVUID, temptimestamp);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }).start();
        }
        // Returns the first attempt's status at once; any retry runs later on its own thread, and
        // its status is not reported to this caller.
        return status;
    }

    /**
     * Passes a fixed third argument to NativeCaller.StartVUID2 and forces the timestamp to -1 when
     * the type is 63, the same rule the VUID overload applies in AP mode.
     */
    private static int StartVUID(String uid, String pwd, int nettype, String strUserId, String strServer, int time, String strVUID, long timestamp){
        if (nettype == 63){
            timestamp = -1;
        }
        return NativeCaller.StartVUID2(uid, pwd, "888888", nettype, strUserId,strServer, time, strVUID, timestamp);
    }

    /**
     * Returns the server string for a did's four-letter prefix, case-insensitively, using the same
     * constants as connectByService. A prefix not tested here, such as vsth or vstp, returns an
     * empty string, and a null did throws NullPointerException from toLowerCase.
     */
    public static String getConnectPPPString(String did) {
        String strServer = "";

        if (did.toLowerCase().startsWith("vsta")) {
            strServer = Custom.vstaservice;
        } else if (did.toLowerCase().startsWith("elso")) {
            strServer = Custom.elsoservice;
        } else if (did.toLowerCase().startsWith("elsa")) {
            strServer = Custom.elsaservice;
        } else if (did.toLowerCase().startsWith("russ")) {
            strServer = Custom.russservice;
        } else if (did.toLowerCase().startsWith("ross")) {
            strServer = Custom.rossservice;
        } else if (did.toLowerCase().startsWith("vstd")) {
            strServer = Custom.vstdservice;
        } else if (did.toLowerCase().startsWith("vste")) {
            strServer = Custom.vsteservice;
        } else if (did.toLowerCase().startsWith("vstf")) {
            strServer = Custom.vstfservice;
        } else if (did.toLowerCase().startsWith("vstg")) {
            strServer = Custom.vstgservice;
        } else if (did.toLowerCase().startsWith("vstj")) {
            strServer = Custom.vstjservice;
        } else if (did.toLowerCase().startsWith("vstk")) {
            strServer = Custom.vstkservice;
        } else if(did.toLowerCase().startsWith("vstc")) {
            strServer = Custom.p2pservice;
        }else if(did.toLowerCase().startsWith("vstb")) {
            strServer = Custom.p2pservice;
        }

        return strServer;
    }

    /**
     * Reads the firmware version saved under the did in the app-wide "system_firm" preferences
     * file. A missing key gives "0", and an exception from getString, such as a ClassCastException
     * for a non-string value under that key, leaves the empty string.
     */
    public static String getSystemVer(Context context, String did) {
        String result = "";
        SharedPreferences shared = BaseCApplication.getApp().getSharedPreferences("system_firm", BaseCApplication.getApp().MODE_PRIVATE);
        try {
            result = shared.getString(did, "0");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 断开P2P链接
     */
    public static void stopP2p(String did){
        // The stop is skipped when getUidMapCmd returns 1 for this did. If that lookup throws, the
        // catch block still stops the session.
        try {
            if (DualauthenticationLocalManager.getInstance().getUidMapCmd(did) != 1){
                LogTools.debug("common", "start/stop ppp：native ###(stop)### did=" + did);
                NativeCaller.StopPPPP(did);
            }
        }catch (Exception e){
            e.printStackTrace();
            NativeCaller.StopPPPP(did);
        }
    }
}
