/*
 * Maps numeric connection status codes to localized text, and starts a P2P connection for a
 * device, choosing the service by the device ID's prefix.
 */
package object.p2pipcam.utils;

import android.content.Context;

import object.p2pipcam.content.Custom;

import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

/**
 * 连接状态工具类
 */
public class DisplayStatusUtil {
	/**
	 * 显示连接状态
	 * 
	 * @param status
	 * @param context
	 * @return
	 */
	public static String displayStatus(int status, Context context) {
		String strTmp = "";
		int resid;
		// Codes 0 to 7 each have their own string; any other value, including negative ones, shows
		// the unknown-status text.
		switch (status) { 
		case 0:
			resid = R.string.pppp_status_connecting;
			break;
		case 1:
			resid = R.string.pppp_status_initialing;
			break;
		case 2:
			resid = R.string.pppp_status_online;
			break;
		case 3:
			resid = R.string.pppp_status_connect_failed;
			break;
		case 4:
			resid = R.string.pppp_status_disconnect;
			break;
		case 5:
			resid = R.string.pppp_status_invalid_id;
			break;
		case 6:
			resid = R.string.device_not_on_line;
			break;
		case 7:
			resid = R.string.pppp_status_connect_timeout;
			break;
		default:
			resid = R.string.pppp_status_unknown;
		}
		strTmp = context.getResources().getString(resid);
		return strTmp;
	}

	/**
	 * 根据不同DID调用启动不同服务器的方法
	 * 
	 * @param did
	 * @param pwd
	 * @param context
	 */
	public static void startpppExt(String did, String pwd, Context context) {
		// did must not be null. The lowercased ID is tested against the three prefixes in order,
		// and the first match picks its service for StartPPPPExt; no match falls back to StartPPPP
		// without a service. Every call uses the user admin and the stored userid, or an empty
		// string when none is saved.
		if (did.toLowerCase().startsWith(Custom.vsta)) {
			NativeCaller.StartPPPPExt(did, "admin", pwd, 1,
					MySharedPreferenceUtil.getString(context, "userid", ""),
					Custom.vstaservice);
		} else if (did.toLowerCase().startsWith(Custom.elso)) {
			NativeCaller.StartPPPPExt(did, "admin", pwd, 1,
					MySharedPreferenceUtil.getString(context, "userid", ""),
					Custom.elsoservice);
		} else if (did.toLowerCase().startsWith(Custom.pisr)) {
			NativeCaller.StartPPPPExt(did, "admin", pwd, 1,
					MySharedPreferenceUtil.getString(context, "userid", ""),
					Custom.pisrservice);
		} else {
			NativeCaller.StartPPPP(did, "admin", pwd, 1,
					MySharedPreferenceUtil.getString(context, "userid", ""));
		}
	}
}
