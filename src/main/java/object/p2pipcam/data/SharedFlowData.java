/*
 * Persists traffic statistics and per-camera remarks in SharedPreferences, with each kind of value
 * in its own preferences file. The month is an int under `KEY_MONTH` in the `MONTH` file. Current
 * and monthly traffic for mobile data and for Wi-Fi are floats under the shared key `KEY_FLOW`,
 * spread over four separate files. Remarks are strings keyed by the device id in the
 * `CAMERA_REMARK` file. Every setter commits synchronously, and every getter returns 0 or "" when
 * nothing was stored.
 */
package object.p2pipcam.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 流量统计数据
 *
 */
public class SharedFlowData {
	public static final String MONTH = "month_data";
	public static final String KEY_MONTH = "month";
	public static final String CURRENT3GFLOWDATA = "current3gFlowData";
	public static final String CURRENTWIFIFLOWDATA = "currentwifiFlowData";	
	public static final String MONTH3GFLOWDATA = "Month3gFlowData";
	public static final String MONTHWIFIFLOWDATA = "MonthwifiFlowData";
	public static final String KEY_FLOW = "flow";
	public static final String KEY_ID = "did";
	public static final String KEY_INFO = "info";
	public static final String CAMERA_REMARK="camera_remarkinfo";
	//月份数据表
	public static void setSharedPreferenceMonthDateData(int flowDataMonth,Context con) {
		// Overwrites the single stored month; the getter returns 0 until a month has been saved.
		SharedPreferences sp = con.getSharedPreferences(MONTH, Context.MODE_PRIVATE);
		sp.edit().putInt(KEY_MONTH, flowDataMonth).commit();
	}

	public static int getSharedPreferenceMonthDateData(Context con) {
		SharedPreferences sp = con.getSharedPreferences(MONTH, Context.MODE_PRIVATE);
		int flowDataMonth = sp.getInt(KEY_MONTH, 0);
		return flowDataMonth;
	}
	
	//3g流量数据表
	public static void setSharedPreference3gFlowData(double data,Context con) {
		SharedPreferences sp = con.getSharedPreferences(CURRENT3GFLOWDATA, Context.MODE_PRIVATE);
		// The double is narrowed to float, which keeps about seven significant digits; for
		// example, 123456789.0 is stored as 123456792.
		sp.edit().putFloat(KEY_FLOW, (float) data).commit();
	}

	public static float getSharedPreference3gFlowData(Context con) {
		SharedPreferences sp = con.getSharedPreferences(CURRENT3GFLOWDATA, Context.MODE_PRIVATE);
		float flowData = sp.getFloat(KEY_FLOW, 0);
		return flowData;
	}
	
	//wifi流量数据表
	public static void setSharedPreferencewifiFlowData(double data,Context con) {
		SharedPreferences sp = con.getSharedPreferences(CURRENTWIFIFLOWDATA, Context.MODE_PRIVATE);
		sp.edit().putFloat(KEY_FLOW, (float) data).commit();
	}

	public static float getSharedPreferencewifiFlowData(Context con) {
		SharedPreferences sp = con.getSharedPreferences(CURRENTWIFIFLOWDATA, Context.MODE_PRIVATE);
		float flowData = sp.getFloat(KEY_FLOW, 0);
		return flowData;
	}
	
	//月份3g流量数据表
	public static void setSharedPreference3gMonthFlowData(double monthFlowData,Context con) {
		// Monthly totals live in different files from the current counters, so both can share the
		// key `KEY_FLOW` without clashing.
		SharedPreferences sp = con.getSharedPreferences(MONTH3GFLOWDATA, Context.MODE_PRIVATE);
		sp.edit().putFloat(KEY_FLOW, (float) monthFlowData).commit();
	}

	public static float getSharedPreference3gMonthFlowData(Context con) {
		SharedPreferences sp = con.getSharedPreferences(MONTH3GFLOWDATA, Context.MODE_PRIVATE);
		float flowData = sp.getFloat(KEY_FLOW, 0);
		return flowData;
	}
	
	//月份wifi流量数据表
	public static void setSharedPreferencewifiMonthFlowData(double monthFlowData,Context con) {
		SharedPreferences sp = con.getSharedPreferences(MONTHWIFIFLOWDATA, Context.MODE_PRIVATE);
		sp.edit().putFloat(KEY_FLOW, (float) monthFlowData).commit();
	}

	public static float getSharedPreferencewifiMonthFlowData(Context con) {
		SharedPreferences sp = con.getSharedPreferences(MONTHWIFIFLOWDATA, Context.MODE_PRIVATE);
		float flowData = sp.getFloat(KEY_FLOW, 0);
		return flowData;
	}
	
	
	//摄像机备注信息表
	public static void setCameraRemarkInfo(String did,String remark,Context con) {
		SharedPreferences sp=con.getSharedPreferences(CAMERA_REMARK, Context.MODE_PRIVATE);
		// The device id itself is the key, so remarks for many cameras sit side by side in one
		// file and a second save for the same id replaces the first.
		sp.edit().putString(did, remark).commit();
	}
	public static String getCameraRemarkInfo(String did,Context con) {
		SharedPreferences sp = con.getSharedPreferences(CAMERA_REMARK, Context.MODE_PRIVATE);
		// Returns "" for a device with no remark.
		return sp.getString(did, "");
	}
}
