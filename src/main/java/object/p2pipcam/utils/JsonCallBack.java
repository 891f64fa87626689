/*
 * Pulls cmd_code out of a command reply payload, and offers one process-wide debounce check for
 * clicks.
 */
package object.p2pipcam.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCallBack {

	/**
	 * Returns cmd_code, or "-1" when the payload is not valid JSON or lacks result_code or
	 * cmd_code.
	 */
	public static String getCMD_CODE(String payload) {
		try {
			LogTools.logW("JsonCallBack:" + payload);
			JSONObject json = new JSONObject(payload);
			String result_code = json.getString("result_code");
			String cmd_code = json.getString("cmd_code");
			Log.e("info", "cmd_code:" + cmd_code +",result_code:"+result_code);
			return cmd_code;
		} catch (JSONException e) {
			e.printStackTrace();
			return "-1";
		}
	}
	
	//判断是否第二次点击
	private static long lastClickTime;
	 public static boolean isFastDoubleClick() {
	        long time = System.currentTimeMillis();
	        long durTime = time - lastClickTime;
	        // A rejected call does not move the timestamp: with calls at 1000, 1300 and 1600 ms,
	        // only 1300 is rejected. A zero or negative gap is accepted.
	        if (0L < durTime && durTime < 500L) {
	        	LogTools.LogWe("按太快了");
	            return true;
	        }
	        lastClickTime = time;
	        return false;
	    }
}
