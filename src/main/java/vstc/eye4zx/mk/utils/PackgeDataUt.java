/*
 * Builds the device-info JSON for Android push registration of one camera, in a plain-account form
 * and a dual-authentication form. Both look up the camera's name and password by uid in the shared
 * LocalCameraData.listItems and then call getPushConfig to attach the push settings stored locally
 * for the current user. saveInfo works in the other direction: it copies the fields present in a
 * device JSON into per-device shared preferences keyed by uid.
 */
package vstc.eye4zx.mk.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.dao.entity.NewPush;
import com.common.entity.InfoBean;
import com.common.util.NewPushUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**此类用于ANDROID推送，
 * i18n 配置信息物模型</br>
 */

public class PackgeDataUt {
	
	
	/**普通账号Json
	 */
	public static JSONObject getInfoJsonPublic(Context context, String uid, String key){

		String camera_pwd = "";
		String camera_name = "";
		String push = "1";
		// Only the first entry whose cameraid equals uid is used; if none matches, name and
		// password stay empty strings, and a null uid throws here.
		for (Map<String, Object> maps : LocalCameraData.listItems) {
			if (uid.equals((String) maps.get("cameraid"))) {
				camera_pwd = (String) maps.get("camera_pwd");
				camera_name = (String) maps.get("camera_name");
				break;
			}
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("model", MySharedPreferenceUtil.getModel(context, uid));
			jsonObject.put("push", push);
			jsonObject.put("name", camera_name);
			jsonObject.put("password", camera_pwd);
			// The key is put as given; with org.json a null value removes the entry, so no
			// encryptionPwd is sent then.
			jsonObject.put("encryptionPwd", key);
			// getPushConfig catches its own errors, so when no stored config exists the JSON is
			// returned without push_config.
			getPushConfig(context, jsonObject, uid);//获取推送配置发送给服务器
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
	
	
	/**双认证Json
	 */
	public static JSONObject getInfoJsonDualAuthentication(Context context, String uid, String key){

		String camera_pwd = "";
		String camera_name = "";
		String push = "1";
		for (Map<String, Object> maps : LocalCameraData.listItems) {
			if (uid.equals((String) maps.get("cameraid"))) {
				camera_pwd = (String) maps.get("camera_pwd");
				camera_name = (String) maps.get("camera_name");
				break;
			}
		}

		//获得当前绑定设备的摄像头密码
		String http_code = DualauthenticationData.getInstance().getLawsPwd(context, uid);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("model", MySharedPreferenceUtil.getModel(context, uid));
			jsonObject.put("push", push);
			jsonObject.put("name", camera_name);
			// Unlike the plain form, the password sent here comes from the dual-authentication
			// store, not from the local camera list.
			jsonObject.put("password", http_code);
			// A non-empty key wins; for a null or "" key the local camera password found above is
			// sent as encryptionPwd instead.
			if (key != null && key.length() > 0){ //双认证接口返回的Key
				jsonObject.put("encryptionPwd", key);
			}else{//双认证码
				jsonObject.put("encryptionPwd", camera_pwd);
			}
			getPushConfig(context, jsonObject, uid);//获取推送配置发送给服务器

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
	
	
	/**
	 * 保存设备信息
	 */
	public static void saveInfo(Context context, JSONObject jsonObject, String uid){
		
		// Each field is written only when present, so a missing key leaves the earlier saved value
		// untouched.
		if(jsonObject.has("model")){
			//i18n 配置信息物模型
			MySharedPreferenceUtil.saveModel(context, uid, jsonObject.optString("model"));
			LogTools.debug("common", "Model：put did="+uid+", model="+jsonObject.optString("model"));
			// Only the exact model "DB1-4G" is also saved as a low-power model; other models do
			// not clear an earlier low-power entry.
			if (jsonObject.optString("model").equals("DB1-4G")){
				MySharedPreferenceUtil.saveLowerPowerModel(context, uid, "DB1-4G");
			}
		}
		
		if(jsonObject.has("sort")){					
			// The sort value must be numeric text; a value such as "abc" throws
			// NumberFormatException, which is not caught here.
			MySharedPreferenceUtil.saveDeviceInformationLong(context, uid, "device_set_up_time", Long.valueOf(jsonObject.optString("sort")));
		}
		
		if(jsonObject.has("isTop")){
			// Only the text "1" counts as true: isTop 1 or "1" gives true, while "true" or 0 gives
			// false.
			MySharedPreferenceUtil.saveDeviceInformationBoloean(context, uid, "device_set_up_flag", jsonObject.optString("isTop").equals("1")?true:false);
		}

		if(jsonObject.has("ccid")){
			MySharedPreferenceUtil.saveMobileNum(context, uid, jsonObject.optString("ccid"));
		}

		if(jsonObject.has("operator")){
			MySharedPreferenceUtil.saveMobileOperator(context, uid, jsonObject.optString("operator"));
		}

		if(jsonObject.has("isAutoWakeUp")){
			try {
				// getBoolean accepts a boolean or the strings "true"/"false"; anything else
				// throws, is logged, and just that field is skipped.
				MySharedPreferenceUtil.saveAutoWakeUpBoloean(context, uid, jsonObject.getBoolean("isAutoWakeUp"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//i18n Configure Information Object Model:opt_superLowPower
		if(jsonObject.has("superLowPower")){
			try {
				MySharedPreferenceUtil.saveSupportLowPowerMode(context, uid, jsonObject.getString("superLowPower"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 推送的配置获取
	 */
	public static void getPushConfig(Context context, JSONObject info, String uid) {
		try {
			// The user id defaults to "" when none is saved, and the stored entry is looked up by
			// that user and the device uid together.
			String user_id=MySharedPreferenceUtil.getString(context, "userid", "");
			NewPush nPush = NewPushDaoHelper.getInstance().getDataById(user_id, uid);

			if(nPush!=null) {
				// The checked info string is written back into nPush before it is parsed, so the
				// parse below reads that normalised text.
				nPush.setInfo(NewPushUtils.checkInfo(nPush.getInfo()));
				InfoBean mInfoBet = JSON.parseObject(nPush.getInfo(), InfoBean.class);
				// The fastjson list is serialised and reparsed as an org.json JSONArray so it can
				// be put into the org.json object.
				String pushConfig = JSON
						.toJSONString(mInfoBet.getPush_config());
				JSONArray arr = new JSONArray(pushConfig);
				info.put("push_config", arr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
