/*
 * Stores traffic figures and camera remark names, each group in its own SharedPreferences file
 * named by the constants below. Every flow pair uses the same KEY_FLOW key inside a different
 * file, so current and monthly figures for 3G and Wi-Fi never overwrite each other. Setters take a
 * double but store a float, getters return 0 when nothing is saved, and every write is committed
 * synchronously.
 */
package vstc.eye4zx.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 3G wifi存储信息，用于保存流量使用情况
 * 
 */
public class SharedFlowData {
    public final static String CURRENT3GFLOWDATA = "current3gFlowData";
    public final static String CURRENTWIFIFLOWDATA = "currentwifiFlowData";
    public final static String KEY_FLOW = "flow";
    public final static String MONTH = "month_data";
    public final static String KEY_MONTH = "month";
    public final static String MONTH3GFLOWDATA = "Month3gFlowData";
    public final static String MONTHWIFIFLOWDATA = "MonthwifiFlowData";
    /**camera备注名称**/
    public final static String CAMERA_REMARK = "camera_remarkinfo";
    public final static String KEY_INFO = "info";
    public final static String KEY_ID = "did";

    /**保存当前月时间值*/
    public static void setSharedPreferenceMonthDateData(int year, Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(MONTH, Context.MODE_PRIVATE);
    	sharedPreferences.edit().putInt(KEY_MONTH, year).commit();
    }
    /**获取当前月时间值*/
    public static int getSharedPreferenceMonthDateData(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(MONTH, Context.MODE_PRIVATE);
    	// Returns 0 when no value has been saved yet.
    	return sharedPreferences.getInt(KEY_MONTH, 0);
    }


    public static void setSharedPreference3gFlowData(double flow, Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT3GFLOWDATA, Context.MODE_PRIVATE);
    	// The narrowing to float loses precision on large values; for example, 1234567.891 is
    	// stored as 1234567.875.
    	sharedPreferences.edit().putFloat(KEY_FLOW, (float) flow).commit();
	}
    public static float getSharedPreference3gFlowData(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT3GFLOWDATA, Context.MODE_PRIVATE);
    	return sharedPreferences.getFloat(KEY_FLOW, (float) (0));
	}

    public static void setSharedPreferencewifiFlowData(double flow,Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENTWIFIFLOWDATA, Context.MODE_PRIVATE);
    	sharedPreferences.edit().putFloat(KEY_FLOW, (float) flow).commit();
	}
    public static float getSharedPreferencewifiFlowData(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENTWIFIFLOWDATA, Context.MODE_PRIVATE);
    	return sharedPreferences.getFloat(KEY_FLOW, (float) (0));
	}
    /**分别设置当月的3G，wifi 流量使用情况**/
	public static void setSharedPreference3gMonthFlowData(double flow,Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(MONTH3GFLOWDATA, Context.MODE_PRIVATE);
    	// Kept in a separate file from the current 3G figure, so the two values do not affect each
    	// other.
    	sharedPreferences.edit().putFloat(KEY_FLOW, (float) flow).commit();
    }
    public static float getSharedPreference3gMonthFlowData(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(MONTH3GFLOWDATA, Context.MODE_PRIVATE);
    	return sharedPreferences.getFloat(KEY_FLOW, (float) (0));
    }
    public static void setSharedPreferencewifiMonthFlowData(double flow,Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(MONTHWIFIFLOWDATA, Context.MODE_PRIVATE);
    	sharedPreferences.edit().putFloat(KEY_FLOW, (float) flow).commit();
    }
    public static float getSharedPreferencewifiMonthFlowData(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(MONTHWIFIFLOWDATA, Context.MODE_PRIVATE);
    	return sharedPreferences.getFloat(KEY_FLOW, (float) (0));
    }

    public static void setCameraRemarkInfo(String did ,String name,Context context){
		final SharedPreferences sharedPreferences = context.getSharedPreferences(CAMERA_REMARK, Context.MODE_PRIVATE);
		// The device id itself is the key, so each device has one remark and saving again replaces
		// it.
		sharedPreferences.edit().putString(did, name).commit();
	}
    public static String getCameraRemarkInfo(String did ,Context context){
		final SharedPreferences sharedPreferences = context.getSharedPreferences(CAMERA_REMARK, Context.MODE_PRIVATE);
		// Returns an empty string for a device with no saved remark.
		String info = sharedPreferences.getString(did, "");
		return info;
	}

}
