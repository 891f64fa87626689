/*
 * Static helpers for the logged-in session and for identifying the phone. Public static strings
 * hold the current auth key, username and `TOUXIANG` value, each starting as "-1" until other code
 * assigns them. `getAPNType` classifies the active network and caches the code in `netType`.
 * `getDeviceInfo` and `getDeviceUUID` build identifiers from `Build` and the telephony service.
 * The login type and the saved user name and password are kept in two SharedPreferences files,
 * named by `LOGIN_TYPE` and `LOGIN_DATA`.
 */
package object.p2pipcam.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

import object.p2pipcam.utils.LogTools;

/**
 * 用户登录数据
 */
public class LoginData {
	public static String LOGIN_SUCESS_AUTHKEY_NEW = "-1";
	public static String LOGIN_SUCESS_USERNAME = "-1";
	public static String LOGIN_SUCESS_TOUXIANG="-1";
	/**
	 * Last computed network code: 0 when there is no active network, 1 for Wi-Fi, 2 for mobile,
	 * and 3 for mobile whose extra info is "cmnet".
	 */
	public static int netType = 0;
	public static final String LOGIN_DATA = "userinfo";
	public static final String LOGIN_TYPE = "login_type";

	public static int getAPNType(Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info == null) {
			netType = 0;
			return netType;
		}
		int nType = info.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// A mobile network with null extra info returns whatever code the previous call left,
			// without updating it.
			if(info.getExtraInfo()==null){
				return netType;
			}
			// Lower-casing first makes the match case-insensitive; for example, "CMNET" gives 3
			// and any other APN name gives 2.
			if (info.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		LogTools.LogWe("net:" + netType);
		return netType;
	}

	public static String getDeviceInfo(Context con) {

		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String brand = Build.BRAND;
		String strModel = Build.MODEL;
		// A null, empty or blank brand falls back to "Android"; for example, brand "" with model
		// "X1" returns "Android X1".
		if (brand == null || brand.equals("") || brand.trim().length() == 0) {
			brand = "Android";
		}
		return brand + " " + strModel;
	}

	public static String getDeviceUUID(Context con) {

		TelephonyManager mTm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = mTm.getDeviceId();
		if (szImei == null || szImei.equalsIgnoreCase("0")) {
			// Fallback ID: "35" followed by 13 digits, each the length of one `Build` string mod
			// 10, 15 characters in all. For example, a `BOARD` of length 12 contributes the digit
			// 2.
			szImei = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
					+ Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
					+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
					+ Build.USER.length() % 10;
		}
		return szImei;
	}

	public static String insatllPath(Context ctxt) {

		File fileDir = ctxt.getFilesDir();
		// Rebuilds the files-directory path from its parent and its own name.
		return fileDir.getParent() + File.separator + fileDir.getName();

	}

	public static void saveLoginType(String type, Context con) {

		SharedPreferences shared = con.getSharedPreferences(LOGIN_TYPE, Context.MODE_PRIVATE);
		shared.edit().putString(LOGIN_TYPE, type).commit();
	}
	public static String getLoginType(Context con) {
		
	    SharedPreferences sp = con.getSharedPreferences(LOGIN_TYPE, Context.MODE_PRIVATE);
		// Returns the stored login type, or "" when none was saved.
		return !sp.equals("") ? sp.getString(LOGIN_TYPE, "") : "";
	}
	public static void addUserInfoPwdShare(Context con, String user, String pwd) {
		
		SharedPreferences sp = con.getSharedPreferences(LOGIN_DATA, Context.MODE_PRIVATE);
		// Each key is written with its own `commit`, so the two writes hit storage one after the
		// other rather than as one edit.
		sp.edit().putString("username", user).commit();
		sp.edit().putString("userpwd", pwd).commit();
	}

	public static String getUserInfoPwdShare(Context con, String key) {
		
		SharedPreferences sp= con.getSharedPreferences(LOGIN_DATA, Context.MODE_PRIVATE);
		// Returns null when the key was never stored.
		String back = sp.getString(key, null);
		return back;
	}

	/**
	 * Returns false for every context and account name.
	 */
	public static boolean getIsLogin(Context con, String accountname) {
		return false;
	}
}
