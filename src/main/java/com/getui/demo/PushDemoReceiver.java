/*
 * Handles broadcasts from the Getui push SDK by switching on the bundle's action code. Payload
 * broadcasts are acknowledged to the SDK, parsed as JSON and routed by their type field: an app
 * update offer is downloaded or handed to a download service, a camera alarm raises a
 * notification, and an NVS sensor alarm raises a notification. Most payloads are then appended to
 * a shared static buffer. Client-id broadcasts store the new token and, on a background thread,
 * send it to the server when a login key is held. getDZ turns an NVS sensor code into a display
 * label.
 */
package com.getui.demo;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

import java.util.List;

import object.p2pipcam.bean.AlarmMessage;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.DownServic;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MessageReceiver;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.R;
import vstc.eye4zx.net.common.NewApi;
import vstc.eye4zx.push.PushFileMessage;
import vstc.eye4zx.push.PushMessage;

public class PushDemoReceiver extends BroadcastReceiver {


    /**
     * 已收到的透传数据
     */
    public static StringBuilder payloadData = new StringBuilder();
    
    /**
     * 判断服务是否正在运行
     * 
     * @param mContext
     *            Context
     * @param className
     *            完整包名的服务类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services reported by the system are examined, so a matching
        // service outside that set reads as not running.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // The match is an exact comparison with the fully qualified class name, as produced by
            // Class.getName at the call site.
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
					String customContent = data;
					LogTools.LogWe("data" + data);
					if (customContent != null
							&& customContent.length() != 0) {
						try {
							JSONObject obj = new JSONObject(customContent);
							// optInt returns 0 for a missing or non-numeric type. That value
							// matches no branch, so such payloads are only appended to
							// payloadData.
							int type = obj.optInt("type");
							if (type == 1000) {
								String version = obj.optString("version");
								String date = obj.optString("date");
								String type2 = obj.optString("type");
								String download = obj.optString("Download");
								String hash = obj.optString("hash");
								String ms_cn = obj.optString("ms_cn");
								String ms_en = obj.optString("ms_en");
								// The update path acts only when MessageReceiver.isNewerVersion
								// reports the offered version as newer than the running app's
								// version name.
								if (MessageReceiver.isNewerVersion(version, MessageReceiver.getVersionName(
										context))) {// 有新版本
									PushFileMessage pFile = new PushFileMessage(
											context);
									pFile.setVersion(version);
									pFile.setDate(date);
									pFile.setType(type2);
									pFile.setDownload(download);
									pFile.setHash(hash);
									pFile.setMs_cn(ms_cn);
									pFile.setMs_en(ms_en);
									PushMessage.clearPushFile();
									PushMessage.addPushFile(pFile);
									Log.e("vst", "pFile.isWifiConnected(context)" + PushFileMessage.isWifiConnected(context));
									// On Wi-Fi the download starts here unless this entry reports
									// a download already in progress. Otherwise DownServic is
									// started, but only if isServiceRunning does not already find
									// it.
									if (PushFileMessage.isWifiConnected(context)) {
										if (!pFile.getisDowning()) {
											MessageReceiver
													.BeginDownNotification(
															context);
											pFile.downLoad(pFile.getDownload());
										}
									}else{
										if(!isServiceRunning(context, DownServic.class.getName())){
											Intent dl = new Intent(context,DownServic.class);
											context.startService(dl);
										}
									}

								}


							}else if( type == 1 || type == 2){
								// optString yields an empty string, not null, for a missing key.
								String N = obj.optString("stype");
								String deviceName  = obj.optString("rea");
								String chan = obj.optString("cnum");
								String uid = obj.optString("uid");
								String time = obj.optString("date");
								String cas = obj.optString("title");
								if(uid != null && time != null){
									AlarmMessage mm = new AlarmMessage();
									mm.setUid(uid);
									mm.setTime(time);
									// A notification is raised only when PushMessage.Compare
									// accepts this uid and time pair. The title falls back to
									// IPCam when the payload has none.
									if(PushMessage.Compare(mm)){
										if(cas != null && cas.length() > 0){
											MessageReceiver.getXGPushNotification(context,
													cas, customContent);
										}else{
											MessageReceiver.getXGPushNotification(context,
													"IPCam", customContent);
										}
									}
								}
								
								
							}else if(type == 3){//NVS 报警
								// Unlike the optString calls above, getJSONObject and getString
								// throw JSONException when from or its fields are missing. The
								// catch then drops the alarm, but the raw payload is still
								// appended below.
								JSONObject m = obj.getJSONObject("from");
								String suid = m.getString("uid");
								String msg = m.getString("msg");
								String msgType = m.getString("msgType");
								// The msg field holds a JSON document encoded as a string, so it
								// is parsed a second time.
								JSONObject mm = new JSONObject(msg);
								String time = mm.optString("date");
								String area  = mm.optString("sectorName");
								String nvsName = mm.optString("nvsName");
								String sensorName = mm.optString("sensorName");
								String sensorType = mm.optString("sensorType");
								if(suid != null && time != null){
									AlarmMessage mm2 = new AlarmMessage();
									mm2.setUid(suid);
									mm2.setTime(time);
									if(PushMessage.Compare(mm2)){
										// Only messages whose msgType is alarm raise a
										// notification. The body joins the area, the sensor name,
										// the action label from getDZ and the time.
										if(msgType.equals("alarm")){//报警消息
											MessageReceiver.nvsNotification(context,
													nvsName+"报警",
													area+" "+sensorName+" "+getDZ(context,sensorType)+time);
										}
									}

								}
								// NVS 报警消息不记入 payloadData
								break;

							}

						} catch (JSONException e) {
						}

					}
                    
                    // This is reached for type 1000, 1 and 2 payloads, for unknown types, for
                    // empty payloads and for payloads that failed to parse. Each one is stored
                    // followed by a newline.
                    payloadData.append(data);
                    payloadData.append("\n");
                }
                
                break;
                
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");

				// The token is saved before the upload thread starts, because the thread reads it
				// back from preferences together with the stored XG token.
				MySharedPreferenceUtil.saveGTToken(context, cid);
				// The server call runs on a new thread because Android does not allow network
				// access on the main thread, where onReceive runs.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 变更tokeneUpLoad
						if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW!=null&&
								!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
							// The token is sent only when a login authkey is held, meaning it is
							// non-null and not -1. Otherwise the new token is kept only in
							// preferences.
							String result = NewApi.tokenUpdate2New(
									LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
									MySharedPreferenceUtil.getXGToken(context),
									MySharedPreferenceUtil.getGTToken(context));// 个推token
							LogTools.api("token result" + result);
						}
					}
				}).start();
                
                break;
                
            default:
                break;
        }
    }

    public static String getDZ(Context ctxt, String dz) {
		// The sensor code arrives as a decimal string and is compared in hexadecimal. For example,
		// "10" becomes "a" and maps to the doorbell label, while "16" becomes "10" and maps to the
		// delete all sensors label. A non-numeric string makes Integer.parseInt throw
		// NumberFormatException.
		String actiong = Integer.toHexString(Integer.parseInt(dz));
		String dzname = null;
		if (actiong.equals("0")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.m0);
		} else if (actiong.equals("1")) {// 报警
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_Alarm);
		} else if (actiong.equals("2")) {// 传感器电池电量低
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_Lowbattery);
		} else if (actiong.equals("5")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_list_Arming);
		} else if (actiong.equals("6")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_list_disArming);
		} else if (actiong.equals("7")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_sos);
		} else if (actiong.equals("8")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_code);
		} else if (actiong.equals("10")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_Delete_all_sensors);
		} else if (actiong.equals("11")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_stop_code);
		} else if (actiong.equals("12")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.alerm_motion_alarm);
		} else if (actiong.equals("13")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sdcard_video_gpio);
		} else if (actiong.equals("a")) {// 门铃
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_Doorbell);
		} else if (actiong.equals("b")) {// 开启
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_open);
		} else if (actiong.equals("c")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.alerm_motion_alarm);
		} else if (actiong.equals("d")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_CameraGroups);
		} else if (actiong.equals("e")) {
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_cancel_alarm);
		} else if (actiong.equals("14")) {// 门铃
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_Doorbell);
		} else if (actiong.equals("18")) {// 婴儿哭声
			dzname = ctxt.getResources().getString(
					vstc.eye4zx.client.R.string.sensor_babycry);
		} else {
			// Codes with no label, such as 3 or 4, return the string 0 rather than null.
			dzname = "0";
		}
		return dzname;

	}
}
