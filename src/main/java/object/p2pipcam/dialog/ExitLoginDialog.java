/*
 * Logs the user out. It blanks the cached profile and account fields, empties the login type,
 * wipes the third-party login files and the saved password, then starts the `Login` activity,
 * calls `BaseApplication` exit and finishes the calling activity.
 */
package object.p2pipcam.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.account.Login;

/**
 * 退出登录
 */
public class ExitLoginDialog {
	/**
	 * Same file name and key as `LoginData.LOGIN_TYPE`, so writing "" here is what
	 * `LoginData.getLoginType` reads back afterwards.
	 */
	private static final String LOGIN_TYPE="login_type";
	public static void exitLogin(Context con,Activity activity){
		Intent it = new Intent(con, Login.class);
		
		clearLocationUserinfo(con);

		MySharedPreferenceUtil.putString(con, "accountname", null);//删除本地字段
		saveLoginType("",con);
		clearLoginInfo(con);
		activity.startActivity(it);
		BaseApplication.getInstance().exit();
		activity.finish();
	}
	private static void saveLoginType(String type,Context con) {
		
		SharedPreferences shared = con.getSharedPreferences(LOGIN_TYPE, Context.MODE_PRIVATE);
		shared.edit().putString(LOGIN_TYPE, type).commit();
		Log.i("info", "自动登录保存"+type);
	}
	private static void clearLoginInfo(Context con) {
		
		SharedPreferences sharedsina =con.getSharedPreferences("sinaInfo", Context.MODE_PRIVATE);
		// `clear()` removes every key in the "sinaInfo" and "qq_username" files, not only known
		// ones.
		sharedsina.edit().clear().commit();
		SharedPreferences sharedqq = con.getSharedPreferences("qq_username", Context.MODE_PRIVATE);
		sharedqq.edit().clear().commit();
		SharedPreferences sp = con.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Only the password is blanked; the stored user name in "userinfo" stays.
		// `LoginData.getUserInfoPwdShare` then returns "" rather than null for "userpwd".
		sp.edit().putString("userpwd", "").commit();
	}
	public static void clearLocationUserinfo(Context ctxt){
		// 清空本地用户信息
		MySharedPreferenceUtil.putString(ctxt, "linkname", null);
		MySharedPreferenceUtil.putString(ctxt, "account", null);
		MySharedPreferenceUtil.putString(ctxt, "phonebound", null);
		MySharedPreferenceUtil.putString(ctxt, "mailbound", null);
		MySharedPreferenceUtil.putBoolean(ctxt, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(ctxt, "thridQQ", false);
		MySharedPreferenceUtil.putBoolean(ctxt, "thridSINA", false);
	}

}
