/*
 * Static helpers for login-related state. They cover the current network type, device brand and
 * model strings, a device id kept in preferences, and the login type and user name and password,
 * each saved in SharedPreferences. netType is a static field that getAPNType both updates and
 * returns, so its value carries over between calls.
 */
package vstc.eye4zx.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import vstc.eye4zx.utils.LogTools;

public class LoginData {
	public final static String LOGIN_DATA = "userinfo";
	/**登录是服务器返回的参数 */
	public static String LOGIN_SUCESS_AUTHKEY_NEW = "-1";
	public static String LOGIN_SUCESS_USERNAME = "-1";
	public static final String LOGIN_TYPE = "login_type";
	/** 联网方式 */
	public static int netType;
	/**登录成功后删除成功的摄像机个数*/
	public static int DELETE_SUCESS_NUM = 0;
	/**判断当前网络联网方式 3g wifi*/
	public static int getAPNType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		if(activeNetInfo == null) return -1;
			int nType = activeNetInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				if(activeNetInfo.getExtraInfo() == null) return netType;
					if (activeNetInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
						netType = 3;
					} else {
						netType = 2;
					}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 1;
			}
		LogTools.LogWe("net:"+netType);

		return netType;
	}

	/**
	 * An empty or blank brand is replaced by "Android", so the result is "Android" followed by a
	 * space and the model.
	 */
	public static String getDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String brand = Build.BRAND;
		String model = Build.MODEL;
		if (brand == null || brand.equals("") || brand.trim().length() == 0) {
			brand = "Android";
		}
		return brand + " " + model;
	}
	/**
	 * A missing, empty, blank or "0" model becomes "Android" plus a random number from 0 to 9999,
	 * so each such call can give a different value.
	 */
	public static String getDeviceModel(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String model = Build.MODEL;
		Random rand = new Random();
		int randNumber = rand.nextInt(10000);

		if (model == null || model.equals("") || model.equals("0") || model.trim().length() == 0) {
			model = "Android" + randNumber;
		}
		return model;
	}


	/**
	 * 获取手机UUID
	 */
	public static String getDeviceUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_DATA, Context.MODE_PRIVATE);
		String device_id = sp.getString("device_uuid", "");
		if (device_id.equals("")||device_id.equals("0")) {
			UUID uuid = UUID.randomUUID();
			String uid = uuid.toString();
			device_id = uid;
			if (device_id == null ||device_id .equals("") ||device_id .equals("0")) {
				// Builds "35" followed by thirteen single digits, each being the length of one
				// Build field modulo 10; % binds tighter than +, so each remainder is appended as
				// a digit.
				device_id = "35" + (Build.BOARD.length() % 10)
						+ Build.BRAND.length() % 10
						+ (Build.CPU_ABI.length() % 10)
						+ Build.DEVICE.length() % 10
						+ Build.DISPLAY.length() % 10 + Build.HOST.length()
						% 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length()
						% 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
						+ Build.TAGS.length() % 10 + Build.TYPE.length() % 10
						+ Build.USER.length() % 10; // 13 位
			}
			sp.edit().putString("device_uuid", device_id).commit();
		}
		return device_id;
	}

	/**
	 * Joins the parent of the files directory with that directory's own name. For example,
	 * "a/b/files" becomes "a/b" + separator + "files".
	 */
	public static String insatllPath(Context context) {
		File file = context.getFilesDir();
		String fileDir = file.getParent() + File.separator + file.getName();
		return fileDir;
	}

	/** 保存登录时的信息类型：普通用户登录，即通过注册登录，通过第三方登录（保存在配置文件） */
	public static void saveLoginType(String type, Context context) {
		// The preferences file and the key inside it share the name LOGIN_TYPE.
		SharedPreferences sp = context.getSharedPreferences(LOGIN_TYPE,Context.MODE_PRIVATE);
		sp.edit().putString(LOGIN_TYPE, type).commit();
	}

	/**返回用户的登录方式**/
	public static String getLoginType(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_TYPE,Context.MODE_PRIVATE);
		String type;
		if (sharedPreferences.equals("")) {
			return "";
		} else {
			// Returns an empty string when no login type was ever saved.
			type = sharedPreferences.getString(LOGIN_TYPE, "");
			return type;
		}
	}

	/** 登录成功后保存用户名和密码 */
	public static void addUserInfoPwdShare(Context context, String username,String userpwd) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_DATA, Context.MODE_PRIVATE);
		// Each value is written with its own commit, so the two keys are saved in two separate
		// synchronous writes.
		sharedPreferences.edit().putString("username", username).commit();
		sharedPreferences.edit().putString("userpwd", userpwd).commit();
	}

	/**获取保存的用户名密码**/
	public static String getUserInfoPwdShare(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_DATA,Context.MODE_PRIVATE);
		// Returns null when the key was never stored; the keys written by addUserInfoPwdShare are
		// "username" and "userpwd".
		return sharedPreferences.getString(key, null);
	}


	/**是否已经登录**/
	public static boolean getIsLogin(Context context, String key) {
		return false;
	}


}
