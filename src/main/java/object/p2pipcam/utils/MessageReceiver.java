/*
 * Receives push callbacks from the XG push library and turns the custom JSON of each text message
 * into one of four results: an alarm notification, an alarm screen, an in-app top dialog or an
 * app-update download. onTextMessage parses the payload and drops repeats through
 * PushMessage.Compare. It hands camera alarms to getXGPushNotification, which chooses among
 * showTopDiolog, the showWindowDiolog family and a status-bar notification. That choice depends on
 * the "isexit" preference, whether the app's task is on top and whether the keyguard is up. Codes
 * such as rea and stype arrive as decimal strings, and getDZ and getType turn them into hex text
 * before matching them to string resources. The static notification, newsMessageMgr and local
 * fields are shared by the static helpers, and every post uses the id R.string.app_name, so each
 * new notification replaces the one this class posted before.
 */
package object.p2pipcam.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import object.p2pipcam.bean.AlarmMessage;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.dialog.PushTipDialog;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.client.DoorBellAlarmActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.activity.BSplashActivity;
import vstc.eye4zx.push.LockAlarmActivity;
import vstc.eye4zx.push.PushFileMessage;
import vstc.eye4zx.push.PushMessage;

/**
 * The instance methods are the push library's callbacks; everything else is static, so other
 * classes can call the helpers without a receiver instance.
 */
public class MessageReceiver extends XGPushBaseReceiver {

	public static final String LogTag = "TPushReceiver";
	/**
	 * The one dialog shown by showTopDiolog, kept so the next call can dismiss it first. setParams
	 * dereferences it, so it must be assigned before setParams runs.
	 */
	private static Dialog local;
	/**
	 * Callback set and cleared by the two static setters below. The alarm-cancel branches in this
	 * class call the same-named field of vstc.eye4zx.push.data.MessageReceiver, not this one.
	 */
	public static StopLockAlarmInterface mStopLockAlarmInterface;
	/**
	 * Notification service handle, stored by whichever helper ran last. The fallback branch of
	 * showBabyWindowDiolog posts through it without fetching it itself.
	 */
	private static NotificationManager newsMessageMgr;
	/**
	 * The notification currently being built, shared by all helpers. Each post builds a new object
	 * and reassigns this field. showBabyWindowDiolog's fallback reuses whatever object its caller
	 * last created.
	 */
	private static Notification notification;
	private static int newsPushID = R.string.app_name;
	/**
	 * Broadcast sent by onNotifactionShowedResult each time a notification is shown; it is created
	 * once per receiver instance.
	 */
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	private int pushID = 0;

	/**
	 * The callback is kept in a static field, so it stays referenced until
	 * setStopLockAlarmInterfaceToNull clears it.
	 */
	public static void setStopLockAlarmInterface(StopLockAlarmInterface mmStopLockAlarmInterface) {
		mStopLockAlarmInterface = mmStopLockAlarmInterface;
	}
	
	public static void setStopLockAlarmInterfaceToNull() {
		mStopLockAlarmInterface = null;
	}
	
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		String text = "";
		if (context == null) {
			return;
		}
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}

		// 在这里拿到删除tag的回调结果
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		Toast.makeText(context, "广播接收到通知被点击:" + message.toString(), Toast.LENGTH_SHORT).show();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		LogTools.LogWe("get custom customContent:" + customContent);
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is true both for a missing key and for a JSON null, so getString below is
				// reached only when a real value is present.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {

		if (context == null || notifiShowedRlt == null) {
			return;
		}

		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());

		// SimpleDateFormat uses the default locale and time zone, and the pattern gives text
		// shaped like 1234-56-78 12:34:56.
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
		context.sendBroadcast(intent);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		String text = "";
		if (context == null) {
			return;
		}
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		LogTools.LogWe("push:" + message.getCustomContent());
		LogTools.e("push:" + message.getCustomContent());
		String linkname = message.getTitle();
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				int type = obj.getInt("type");
				String uid=null;
				String date=null;
				// Update payload. Only a version newer than the installed versionName is acted on.
				// For example, version 2.10 against an installed 2.9 passes. Version 2.9.0 against
				// 2.9 does not pass, because isNewerVersion treats the missing third part like a
				// zero.
				if(type==1000){
					String version = obj.optString("version");
					String d = obj.optString("date");
					int t = obj.optInt("type");
					String download = obj.optString("Download");
					String hash =obj.optString("hash");
					String ms_cn = obj.optString("ms_cn");
					String ms_en = obj.optString("ms_en");
					if(isNewerVersion(version, getVersionName(context))){
						PushFileMessage pFile = new PushFileMessage(context);
						pFile.setVersion(version);
						pFile.setDate(d);
						pFile.setType(t + "");
						pFile.setDownload(download);
						pFile.setHash(hash);
						pFile.setMs_cn(ms_cn);
						pFile.setMs_en(ms_en);
						// Clearing first means the newly built file is the only one PushMessage
						// holds after these two calls.
						PushMessage.clearPushFile();
						PushMessage.addPushFile(pFile);
						Log.e("vst", "pFile.isWifiConnected(context)"+PushFileMessage.isWifiConnected(context));
	                    // On WiFi the download starts at once unless getisDowning reports one in
	                    // progress. Off WiFi the DownServic service is started instead, unless
	                    // isServiceRunning already finds its class among the running services.
	                    if(PushFileMessage.isWifiConnected(context)){
	                    	if(!pFile.getisDowning()){
	                    		BeginDownNotification(context);
	                    		pFile.downLoad(pFile.getDownload());
	                    	}
	                    } else{
	                    	if (!isServiceRunning(context, DownServic.class.getName()))
	                    		context.startService(new Intent(context, DownServic.class));
						}
					  }
                     }else if(type==1){
					// Types 1 and 2 read the same fields; only uid and date are used afterwards,
					// for the repeat check below.
					String stype = obj.optString("stype");
					String rea = obj.optString("rea");
					String cnum = obj.optString("cnum");
						uid = obj.optString("uid");
						 date = obj.optString("date");
					}else if(type==2){
						String stype = obj.optString("stype");
						String rea = obj.optString("rea");
						String cnum = obj.optString("cnum");
						 uid = obj.optString("uid");
						 date = obj.optString("date");
					}else if(type==3){
						  // getJSONObject and getString throw when "from" or its uid, msg or
						  // msgType keys are missing, which ends handling in the catch. The msg
						  // value is itself JSON text and is parsed a second time for the date and
						  // sensor details.
						  JSONObject from = obj.getJSONObject("from");
   String nvsuid=from.getString("uid");
   String msg =from.getString("msg");
   String msgType = from.getString("msgType");
  JSONObject msgobj = new JSONObject(msg);
    String nvstime = msgobj.optString("date");
   String fangquname = msgobj.optString("sectorName");
   String nvsName = msgobj.optString("nvsName");
   String sensorName = msgobj.optString("sensorName");
   String sensorType = msgobj.optString("sensorType");
   
                   // PushMessage.Compare on uid and time decides whether this alarm is new. Only
                   // msgType "alarm" posts anything. The title is nvsName plus the alarm suffix,
                   // and the text joins sector, sensor name, getDZ of sensorType and the time.
                   if(nvsuid!=null&&nvstime!=null){
                      	AlarmMessage mm = new AlarmMessage();
                    	mm.setUid(nvsuid);
                    	mm.setTime(nvstime);
                       if(PushMessage.Compare(mm)){
                    	   if (msgType.equals("alarm")) {
                    	   nvsNotification( context,nvsName+"报警",fangquname+" "+sensorName+" "+getDZ(context,sensorType)+nvstime);
                           }
                  
                       }
                   }
                   // Returning here keeps type 3 away from the uid/date handling shared by types 1
                   // and 2.
                   return;
					}
				// Only types 1 and 2 set uid and date. A message that PushMessage.Compare accepts
				// is passed on with the push title as link name and the raw JSON, which
				// getXGPushNotification parses again.
				if(uid!=null&&date!=null){
				AlarmMessage mm = new AlarmMessage();
				mm.setUid(uid);
				mm.setTime(date);
				if(PushMessage.Compare(mm)){
        	    getXGPushNotification(context, linkname, customContent);
                   }
				}
			} catch (JSONException e) {
				Log.e(LogTag, "push custom content parse failed", e);
			}
		}
	}

	 //在通知栏显示消息
		public static void getXGPushNotification000(Context context,
				String title, String CustomContent) {
			// Same payload handling as getXGPushNotification, except that the show-or-notify
			// choice is made separately for each action code. The service is fetched into the
			// shared field first because every branch below, and showBabyWindowDiolog, posts
			// through it.
			newsMessageMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);// 通知栏
			// Sets the "news" flag and broadcasts com.message.news before the payload is parsed,
			// so this happens on every call, including calls with empty content.
			MySharedPreferenceUtil.putBoolean(context, "news", true);
			Intent intent = new Intent();
			intent.setAction("com.message.news");
			context.sendBroadcast(intent);
			 String linkname = title;
			 
			String customContent = CustomContent;
			LogTools.LogWe("getXGPushNotification:" + customContent);
			LogTools.e("getXGPushNotification:" + customContent);
			boolean isNotify = false;
			if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(customContent);
					// optInt returns 0 for a missing or non-numeric type, so such a payload is
					// handled as type 0, the test notice. Only an explicit -1 skips everything.
					if (obj.optInt("type") != -1) {
						if (obj.optInt("type") == 0) {
							notification = new Notification();
							notification.icon = R.drawable.eye4;
							notification.tickerText = context
									.getString(R.string.eye_testinfo);
							long when = System.currentTimeMillis();
							notification.when = when;
							notification.flags |= Notification.FLAG_AUTO_CANCEL;

							notification.defaults = Notification.DEFAULT_SOUND;
							notification.defaults |= Notification.DEFAULT_VIBRATE;
							// Of the three assignments to defaults the last one wins, leaving
							// DEFAULT_ALL.
							notification.defaults = Notification.DEFAULT_ALL;
							CharSequence contentTitle = "Eye4";
							CharSequence contentText = context
									.getString(R.string.test);
							// The empty intent names no component. FLAG_CANCEL_CURRENT replaces
							// any earlier PendingIntent with request code 0 before this one is
							// created.
							Intent notificationIntent = new Intent();
							PendingIntent contentItent = PendingIntent
									.getActivity(context, 0, notificationIntent,
											PendingIntent.FLAG_CANCEL_CURRENT);
							notification = setLatestEventInfo(notification, context,
									contentTitle, contentText, contentItent);
							// Posting under R.string.app_name replaces whatever notification this
							// class last posted under the same id.
							newsMessageMgr.notify(R.string.app_name,
									notification);
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.tpush_test_normal),
									Toast.LENGTH_SHORT).show();
						} else if (obj.optInt("type") == 1) {
							// Camera alarm: listeners are told to add an item before any field is
							// checked.
							context.sendBroadcast(new Intent(
									"com.message.add.items"));
							String type = obj.optString("type");
							String stype = obj.optString("stype");
							String rea = obj.optString("rea");
							int cnum = obj.optInt("cnum");
							String uid = obj.optString("uid");
							String date = obj.optString("date");
							if (type == null || stype == null || rea == null
									|| uid == null || date == null) {
								return ;
							}
							notification = new Notification();

							// rea arrives as a decimal string and is compared in hex. For example
							// "12" becomes "c", "20" becomes "14", "24" becomes "18" and "14"
							// becomes "e". parseInt throws NumberFormatException for non-digit
							// text, and neither catch below handles that exception.
							String actiong = Integer.toHexString(Integer
									.parseInt(rea));
							LogTools.e("actiong" + actiong);
							CharSequence tickerText = null;
							tickerText = getDZ(context, rea);
							long when = System.currentTimeMillis();
							notification.icon = R.drawable.eye4;
							notification.defaults |= Notification.DEFAULT_LIGHTS;
							
						notification.tickerText =linkname+" "+tickerText;
							notification.when = when;
							LogTools.LogWe("===========" + actiong);
							// For codes 1 and 7, the top dialog appears only when "isexit" is set
							// and the app's task is on top. Otherwise showWindowDiolog opens or
							// updates the lock-alarm screen, and isNotify stops the generic
							// notice.
							if (actiong.equals("1")) {// 判断是哪种报警

								if (MySharedPreferenceUtil.getBoolean(context,
										"isexit", false)
										&& AppisRunningTop(context)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);

									isNotify = false;
								} else {
									isNotify = true;
									showWindowDiolog(context, uid, rea, stype,
											linkname, date, cnum);

								}
							} else if (actiong.equals("7")) {

								Log.e("vst",
										"AppisRunningTop(context)"
												+ AppisRunningTop(context));
								Log.e("vst", "AppisRunningTop(context)222"
										+ MySharedPreferenceUtil.getBoolean(
												context, "isexit", false));
								if (MySharedPreferenceUtil.getBoolean(context,
										"isexit", false)
										&& AppisRunningTop(context)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);
									isNotify = false;
								} else {
									isNotify = true;
									showWindowDiolog(context, uid, rea, stype,
											linkname, date, cnum);

								}
							} else if (actiong.equals("12")
									|| actiong.equals("c")) {// 红外移动报警
								LogTools.e("移动报警---12");
								if (MySharedPreferenceUtil.getBoolean(context,
										"isexit", false)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);
									isNotify = false;
								} else {
									isNotify = true;
									notification.defaults |= Notification.DEFAULT_SOUND;

									notification.flags = Notification.FLAG_AUTO_CANCEL;
									CharSequence contentTitle = linkname;
									CharSequence contentText = getDZ(
											context, rea)
											+ " " + getTime(context, date);
									// 设置单击通知后所去往的地方，activity or broadcast
									Intent i = new Intent(context,
											BSplashActivity.class);
									PendingIntent contentIntent = PendingIntent
											.getActivity(context, 0, i, 0);
									notification = setLatestEventInfo(notification, context,
											contentTitle, contentText,
											contentIntent);
									newsMessageMgr.notify(R.string.app_name,
											notification);
								}

							} else if (actiong.equals("14")) {

								if (MySharedPreferenceUtil.getBoolean(context,
										"isexit", false)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);
									isNotify = false;
								} else {
									isNotify = true;
									showDoorWindowDiolog(context, uid, rea,
											stype, linkname, date, cnum);
								}
							} else if (actiong.equals("e")) {

								if (MySharedPreferenceUtil.getBoolean(context,
										"isexit", false)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);
									isNotify = false;
								} else {

									DatabaseUtil databaseUtil = new  DatabaseUtil(context);
									if(isRunningForeground(context)){
										if (vstc.eye4zx.push.data.MessageReceiver.mStopLockAlarmInterface != null) {
											vstc.eye4zx.push.data.MessageReceiver.mStopLockAlarmInterface.stopAlarm();
										}
									}
								}
							} else if (actiong.equals("18")) {// 婴儿啼哭报警
								LogTools.e("action 18");
								if (MySharedPreferenceUtil.getBoolean(
										context, "isexit", false)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);
									isNotify = false;
								} else {
									isNotify = true;
									showBabyWindowDiolog(context, uid, rea,
											stype, linkname, date, cnum);

								}
							}

							else if (rea.equals("21")) {// 温度报警-高温阀值报警
								LogTools.e("action 21");
								if (MySharedPreferenceUtil.getBoolean(
										context, "isexit", false)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);
									isNotify = false;
								} else {
									isNotify = true;
									showBabyWindowDiolog(context, uid, rea,
											stype, linkname, date, cnum);

								}
							} else if (rea.equals("22")) {// 温度报警-低温阀值报警
								LogTools.e("action 22");
								if (MySharedPreferenceUtil.getBoolean(
										context, "isexit", false)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);
									isNotify = false;
								} else {
									isNotify = true;
									showBabyWindowDiolog(context, uid, rea,
											stype, linkname, date, cnum);

								}
							} else if (rea.equals("23")) {// 电量报警
								LogTools.e("action 23");
								if (MySharedPreferenceUtil.getBoolean(
										context, "isexit", false)) {
									showTopDiolog(context, actiong, stype,
											linkname, date);
									isNotify = false;
								} else {
									isNotify = true;
									showBabyWindowDiolog(context, uid, rea,
											stype, linkname, date, cnum);

								}
							} else {
								// An unrecognised code only adds sound; the shared tail below
								// still builds the notice.
								notification.defaults |= Notification.DEFAULT_SOUND;
							}

							// Shared tail: builds the title and text for the notification, which
							// is posted only if isNotify is still false.
							notification.defaults |= Notification.DEFAULT_VIBRATE;
							notification.flags = Notification.FLAG_AUTO_CANCEL;

							CharSequence contentTitle = linkname;
							CharSequence contentText = null;
							// The text keeps only the parts that resolve. If getType returns "0",
							// the type is unknown and only action and time remain. A known type
							// with no matching sensor row gives type, action and time; otherwise
							// the text is sensor name, type, action and time. Example: stype "1"
							// with a matching sensor row gives name, door text, action text and
							// "1234-56-78 90:12".
							if (getType(context, stype).equals("0")) {
								contentText = getDZ(context, rea)
										+ " "
										+ getTime(context, date);
							} else if (getDBSensorList(context, cnum).equals(
									"0")) {

								contentText = getType(context, stype) + " "
										+ getDZ(context, rea) + " "
										+ getTime(context, date);
							} else {

								contentText = getDBSensorList(context, cnum)
										+ " " + getType(context, stype) + " "
										+ getDZ(context, rea) + " "
										+ getTime(context, date);
							}

							Intent notificationIntent = new Intent();
							notificationIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							notificationIntent.putExtra("isNotifiy",
									"isNotifiy");
							PendingIntent contentIntent = PendingIntent
									.getActivity(context, 0, notificationIntent,
											PendingIntent.FLAG_CANCEL_CURRENT);
							notification = setLatestEventInfo(notification, context,
									contentTitle, contentText, contentIntent);

							// isNotify is still false after a top dialog or an unrecognised code.
							// With "isexit" unset the notice is posted; with it set, the top
							// dialog is shown again, this time keyed by rea instead of the hex
							// code.
							if (!isNotify) {
								if (!MySharedPreferenceUtil.getBoolean(context,
										"isexit", false)) {
									newsMessageMgr.notify(R.string.app_name,
											notification);
								} else {
									showTopDiolog(context, rea, stype, linkname,
											date);
								}
							}
						} else if (obj.optInt("type") == 2) {
							// Type 2: with "isexit" unset, posts a notice that opens
							// BStartActivity. That class is looked up by name, and its
							// ClassNotFoundException is caught below. With "isexit" set,
							// WebData.unusualLoginInfo runs on a new thread instead of the
							// broadcast thread.
							if (!MySharedPreferenceUtil.getBoolean(context,
									"isexit", false)) {
								LogTools.e("type2-----1");
								notification = new Notification();
								notification.icon = R.drawable.eye4;
								notification.tickerText = context
										.getString(R.string.app_name)
										+ context
												.getString(R.string.message_notify_offlinenotify);
								long when = System.currentTimeMillis();
								notification.when = when;
								notification.flags |= Notification.FLAG_AUTO_CANCEL;
								
								notification.defaults = Notification.DEFAULT_SOUND;// 声音
								notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
								notification.defaults = Notification.DEFAULT_ALL;
								CharSequence contentTitle = "Eye4";

								CharSequence contentText = context.getString(R.string.message_notify_other_login);

								Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
								notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								notificationIntent.setClass(context,
										Class.forName("vstc.eye4zx.activity.BStartActivity"));
								
								PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								notification = setLatestEventInfo(notification, context,contentTitle, contentText, contentItent);
								newsMessageMgr
										.notify(R.string.app_name,notification);

							} else {
								LogTools.e("type2-----2");
								new Thread(new Runnable() {
									@Override
									public void run() {
										WebData.unusualLoginInfo();
									}
								}).start();
							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			}
		}

	
	/**
	 * Turns an action code into display text. 21, 22 and 23 are matched as given. Anything else is
	 * parsed as decimal and matched in hex, so "12" gives the motion text through "c" and "20"
	 * gives the doorbell text through "14". Unknown codes return "0", which callers test for.
	 * Non-numeric text throws NumberFormatException.
	 */
	public static  String getDZ(Context ctxt, String dz) {
      	Log.e("getDZ*******", dz);
      	String string = "";

        if (dz.equals("21")) {// 21温度报警-高温阀值报警
            return 	ctxt.getResources().getString(R.string.c_device_hyperthermia);
        } else if (dz.equals("22"))
            return 	ctxt.getResources().getString(R.string.c_device_lowtemperature);
        else if (dz.equals("23"))
            return 	ctxt.getResources().getString(R.string.c_device_lowvoltage);
        else {
                  String actiong = Integer.toHexString(Integer.parseInt(dz));

                  if (actiong.equals("0")) {
                      string = ctxt.getResources().getString(R.string.m0);

                  } else if (actiong.equals("1")) {
                      string = ctxt.getResources().getString(R.string.sensor_Alarm);

                  } else if (actiong.equals("2")) {
                      string = ctxt.getResources().getString(R.string.sensor_Lowbattery);
                  } else if (actiong.equals("5")) {
                      string = ctxt.getResources().getString(R.string.sensor_list_Arming);

                  } else if (actiong.equals("6")) {
                      string = ctxt.getResources().getString(R.string.sensor_list_disArming);
                  } else if (actiong.equals("7")) {
                      string = ctxt.getResources().getString(R.string.sensor_sos);
                  } else if (actiong.equals("8")) {
                      string = ctxt.getResources().getString(R.string.sensor_code);
                  } else if (actiong.equals("10")) {
                      string = ctxt.getResources().getString(R.string.sensor_Delete_all_sensors);
                  } else if (actiong.equals("11")) {
                      string = ctxt.getResources().getString(R.string.sensor_stop_code);

                  } else if (actiong.equals("12")) {
                      string = ctxt.getResources().getString(R.string.alerm_motion_alarm);
                  } else if (actiong.equals("13")) {
                      string = ctxt.getResources().getString(R.string.sdcard_video_gpio);
                  } else if (actiong.equals("a") || actiong.equals("14")) {
                      string = ctxt.getResources().getString(R.string.sensor_Doorbell);
                  } else if (actiong.equals("b")) {
                      string = ctxt.getResources().getString(R.string.sensor_open);
                  } else if (actiong.equals("c")) {
                  	  string = ctxt.getResources().getString(R.string.alerm_motion_alarm);
                  } else if (actiong.equals("d")) {
                  	   string = ctxt.getResources().getString(R.string.sensor_CameraGroups);
                  } else if (actiong.equals("e")) {
                      string = ctxt.getResources().getString(R.string.sensor_cancel_alarm);
                  }else if (actiong.equals("18")) {// 婴儿啼哭
					  string=ctxt.getResources().getString(R.string.sensor_babycry);
                  }
                  else {
                      string = "0";
                  }

                  return string;
              }
        

	   }
	
	/**
	 * Same decimal-to-hex matching for the sensor type. "1" gives the door text; "10" becomes "a"
	 * and "16" becomes "10", both giving the camera text; "11" becomes "b" and "17" becomes "11",
	 * both giving the curtain text. Returns "0" when nothing matches, and callers then leave the
	 * type out of the text.
	 */
	public static String getType(Context ctxt,String tpye){
		Log.e("tpye11111*******", tpye);
		String actiong = Integer
				.toHexString(Integer.parseInt(tpye));
		Log.e("tpye21111*******", actiong);
		if (actiong.equals("1")) {// 门磁
			return ctxt.getResources().getString(
					R.string.sensor_type_door);
		} else if (actiong.equals("2")) {// 红外
			return   ctxt.getResources().getString(
					R.string.sensor_type_infrared);
		} else if (actiong.equals("3")) {// 烟雾
			return ctxt.getResources().getString(
					R.string.sensor_type_smoke);
		} else if (actiong.equals("4")) {// 天然气/化学气
			return ctxt.getResources().getString(
					R.string.sensor_type_gas);
		} else if (actiong.equals("7")) {// 遥控
			return ctxt.getResources().getString(
					R.string.sensor_type_remote);
		} else if (actiong.equals("8")) {// 警笛
			return ctxt.getResources().getString(
					R.string.sensor_type_siren);
		} else if (actiong.equals("9")) {// 震动
			return ctxt.getResources().getString(
					R.string.sensor_type_shock);
		} else if (actiong.equals("10")) {// 摄像头
			return ctxt.getResources().getString(
					R.string.sensor_type_camera);
		} else if (actiong.equals("11")) {
			return  ctxt.getResources().getString(
					R.string.sensor_type_curtain);
		}else if (actiong.equals("a")) {
			return  ctxt.getResources().getString(
					R.string.sensor_type_camera);
		} else if (actiong.equals("21")) {// 21温度报警-高温阀值报警
			return  ctxt.getResources().getString(
					R.string.c_device_hyperthermia);
		} else if (actiong.equals("22")) {
			return 	ctxt.getResources().getString(
					R.string.c_device_lowtemperature);
		} else if (actiong.equals("23")) {
			return   ctxt.getResources().getString(
					R.string.c_device_lowvoltage);
		} else if (actiong.equals("b")) {
			return   ctxt.getResources().getString(
					R.string.sensor_type_curtain);
		} else {
			return "0";
		}
		
	}
	/**
	 * Reformats a compact timestamp by character position, so "123456789012" becomes "1234-56-78
	 * 90:12". The input must be at least 12 characters long or substring throws; anything after
	 * the twelfth character is dropped.
	 */
	public static String getTime(Context ctxt,String time) {
		StringBuffer overTime = new StringBuffer();
		overTime.append(time.substring(0, 4));
		overTime.append("-");
		overTime.append(time.substring(4, 6));
		overTime.append("-");
		overTime.append(time.substring(6, 8));
		overTime.append(" ");
		overTime.append(time.substring(8, 10));
		overTime.append(":");
		overTime.append(time.substring(10, 12));
		return overTime.toString();
	}
	/**
	 * Reads the top activity of the most recent task. Returns true only for LockAlarmActivity or
	 * DoorBellAlarmActivity, compared by full class name. showWindowDiolog and
	 * showDoorWindowDiolog use this to update an open alarm screen instead of starting a new one.
	 */
	private static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& (currentPackageName.equals("vstc.eye4zx.push.LockAlarmActivity") || currentPackageName
						.equals("vstc.eye4zx.client.DoorBellAlarmActivity"))) {
			return true;
		}
		return false;
	}

	/**
	 * Narrower form of isRunningForeground that accepts only LockAlarmActivity;
	 * showBabyWindowDiolog relies on it.
	 */
	private static boolean isBabyRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName
						.equals("vstc.eye4zx.push.LockAlarmActivity")) {
			return true;
		}
		return false;
	}
	/**
	 * Compares the package of the top task's top activity with this app's package, so any of the
	 * app's own screens counts as on top.
	 */
	public static boolean AppisRunningTop(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (currentPackageName != null
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}
	 /**
	  * Scans at most 30 running services for an exact class-name match. An empty list returns
	  * false.
	  */
	 public static boolean isServiceRunning(Context mContext,String className) {  
	     boolean isRunning = false;  
	     ActivityManager activityManager =  
	            (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);  
	     List<ActivityManager.RunningServiceInfo> serviceList  
	            = activityManager.getRunningServices(30);  
	      if (!(serviceList.size()>0)) {  
	         return false;  
	     }  
	     for (int i=0; i<serviceList.size(); i++) {  
	         if (serviceList.get(i).service.getClassName().equals(className)) {  
	             isRunning = true;  
	             break;  
	         }  
	     }  
	     return isRunning;  
	 }  
	 
	 
	 /**
	  * Returns the installed versionName, or null when the package manager cannot find this
	  * package.
	  */
	 public static String getVersionName(Context c) { 
		 PackageManager packageManager = c.getPackageManager();
		 PackageInfo packInfo;
		 String version = null;
		try {
			packInfo = packageManager.getPackageInfo(c.getPackageName(),0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	       
	        return version; 
	    
	 }
	 /**
	  * Sets the given layout width to the display width in pixels, read through the window of
	  * local. local must already hold the dialog being placed.
	  */
	 public static void setParams(ViewGroup.LayoutParams lay) {
			DisplayMetrics dm = new DisplayMetrics();
			local.getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			Rect rect = new Rect();
			View view = local.getWindow().getDecorView();
			view.getWindowVisibleDisplayFrame(rect);
			lay.width = dm.widthPixels;
		}
	 
	 /**
	  * Posts the update tip with an empty tap target under the shared id. It replaces any alarm
	  * notice this class is still showing, and the next post replaces it.
	  */
	 public static void BeginDownNotification(Context context) {
			newsMessageMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = R.drawable.eye4;
			notification.tickerText = context
					.getString(R.string.backupdatetip);
			long when = System.currentTimeMillis();
			notification.when = when;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;// 声音
			notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
			notification.defaults = Notification.DEFAULT_SOUND;

			notification.defaults = Notification.DEFAULT_ALL;
			CharSequence contentTitle = context.getString(R.string.app_name);
			CharSequence contentText = context
					.getString(R.string.backupdatetip);

			Intent notificationIntent = new Intent();
			PendingIntent contentItent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notification = setLatestEventInfo(notification, context, contentTitle, contentText,
					contentItent);
			newsMessageMgr.notify(R.string.app_name, notification);
		}
	 /**
	  * Opens the database, walks every sensor row and returns the name of the first row whose ids
	  * encode to cnum. The cursor and database are closed on both exits. For ids 1, 2 and 3, a
	  * cnum of 10200 or 10203 matches. Returns "0" when no row matches or the cursor is null.
	  */
	 public static String getDBSensorList(Context context,int cnum) {
			DatabaseUtil dbUtil = new DatabaseUtil(context);
			
		     dbUtil.open();
			Cursor cursor = dbUtil
					.getAllNVSSensorFromDb();
			String did, name;
			int id, type, sensorid1, sensorid2, sensorid3;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					did = cursor.getString(0);
					id = cursor.getInt(1);
					name = cursor.getString(2);
					type = cursor.getInt(3);
					sensorid1 = cursor.getInt(4);
					sensorid2 = cursor.getInt(5);
					sensorid3 = cursor.getInt(6);
					LogTools.e("db query sensorlist:" + did + ",id:" + id
							+ ",name:" + name + ",type:" + type);
					// cnum encodes the sensor ids as id1*10000 + id2*100 (+ id3)
					if (sensorid1 * 10000 + sensorid2 * 100 == cnum
							|| sensorid1 * 10000 + sensorid2 * 100 + sensorid3 == cnum) {
						cursor.close();
						dbUtil.close();
						return name;
					}
				}
				cursor.close();
			}
			dbUtil.close();
			return "0";
		}

	/**
	 * Stores "0" as the alarm DID and dismisses any dialog still showing. It then shows a new
	 * PushTipDialog with type text, action text, link name and formatted time. The window is
	 * placed at the top, moved down by BridgeService.ALL_TOP_HEIGHT and widened to the screen by
	 * setParams, which needs local assigned first. Both MIUI branches set the same toast window
	 * type.
	 */
	public static void showTopDiolog(Context context,String rea,String stype,String linkname,String date){
	    AlarmStartSharedPreferenceUtil.putAlarmDID(context, "0");
		if (local != null && local.isShowing()) {
			local.dismiss();
		}
		LogTools.e("getDZ(context, rea)"+ getDZ(context, rea));
		local = new PushTipDialog(context, R.style.MyDialog, 1,getType(context, stype), getDZ(context, rea),linkname, getTime(context, date));
		if (!MIUIUtils.isMIUI()) {
			local.getWindow().setType(
					WindowManager.LayoutParams.TYPE_TOAST);
		} else {
			local.getWindow().setType(
					WindowManager.LayoutParams.TYPE_TOAST);

		}
		WindowManager.LayoutParams lp = local.getWindow().getAttributes();
		local.getWindow().setGravity(Gravity.TOP);
		lp.y = BridgeService.ALL_TOP_HEIGHT;
		setParams(lp);
		local.show();
	}
	/**
	 * If a lock-alarm or doorbell screen is on top, passes the event into it through
	 * LockAlarmActivity.updateEvent. Otherwise it starts LockAlarmActivity in a new task, with the
	 * camera's credentials and event text as extras. Both paths use the same three-level event
	 * text as the notification, built from getType, getDBSensorList and getDZ.
	 */
	public static void showWindowDiolog(final Context context, String did,String rea,
			String stype,String linkname,String date, int cnum) {
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		
		if (isRunningForeground(context)) {
			String user = null, pwd = null;
			
		     dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				// Every row is read without an id test, so user and pwd end up holding the last
				// camera row's values.
				while (cursor.moveToNext()) {
					cursor.getString(1);
					cursor.getString(2);

					user = cursor.getString(3);
					pwd = cursor.getString(4);

				}
			}
			cursor.close();
			dbUtil.close();
			if(linkname != null) {
			   if(getType(context, stype).equals("0")) {
				    LockAlarmActivity.updateEvent(did, user, pwd, linkname, getDZ(context, rea),date);
				 }else if(getDBSensorList(context, cnum).equals("0")) {
					 LockAlarmActivity.updateEvent(did, user, pwd, linkname, getType(context, stype)+" "+getDZ(context, rea),date);
				 }else {
					 LockAlarmActivity.updateEvent(did, user, pwd, linkname, getDBSensorList(context, cnum)+" "+getType(context, stype)+" "+getDZ(context, rea),date);
				 }
				}
			
		} else {
			String id = null, user = null, pwd = null;
			
		    dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				// Stops at the first row whose id equals did, ignoring case; with no match, the
				// last row's values remain.
				while (cursor.moveToNext()) {
					cursor.getString(1);
					id = cursor.getString(2);
					user = cursor.getString(3);
					pwd = cursor.getString(4);
					if (did.equalsIgnoreCase(id)) {
						break;
					}
				}
			}
			cursor.close();
			dbUtil.close();
			if (linkname != null) {
				Intent i = new Intent(context, LockAlarmActivity.class);
				i.putExtra("did", did);
				i.putExtra("user", user);
				i.putExtra("pwd", pwd);
				i.putExtra("name", linkname);
				i.putExtra("data", date);
				
				// In this branch the action text is always getDZ of "1", the sensor-alarm string,
				// whatever rea was.
				if (getType(context, stype).equals("0")) {
					i.putExtra("event", getDZ(context, "1"));

				} else if(getDBSensorList(context, cnum).equals("0")) {
				
					i.putExtra("event", getType(context, stype)+" "+getDZ(context, "1"));
				}else {
					
					i.putExtra("event", getDBSensorList(context, cnum)+" "+getType(context, stype)+" "+getDZ(context, "1"));
				}
				// FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that
				// is not an activity, such as a receiver's.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}
	/**
	 * Doorbell counterpart of showWindowDiolog. Both branches look up the camera whose id matches
	 * uid, ignoring case. They then either update an open doorbell or lock-alarm screen through
	 * DoorBellAlarmActivity.updateEvent or start DoorBellAlarmActivity. The event text is always
	 * the fixed doorbell string, so rea, stype and cnum do not change the result.
	 */
	public static void showDoorWindowDiolog(Context context, String uid, String rea,
			String stype, String linkname, String date, int cnum) {
		
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		
		if (isRunningForeground(context)) {
			String id = null, user = null, pwd = null;
			
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cursor.getString(1);
					id = cursor.getString(2);

					user = cursor.getString(3);
					pwd = cursor.getString(4);

					if (uid.equalsIgnoreCase(id)) {
						break;
					}

				}
			}
			cursor.close();
			dbUtil.close();
			if(linkname != null) {
				DoorBellAlarmActivity.updateEvent(uid, user, pwd, linkname, context.getResources().getString(R.string.sensor_Doorbell),date);
			}
			
		} else {
			String id = null, user = null, pwd = null;
			
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cursor.getString(1);
					id = cursor.getString(2);
					user = cursor.getString(3);
					pwd = cursor.getString(4);
					if (uid.equalsIgnoreCase(id)) {
						break;
					}
				}
			}
			cursor.close();
			dbUtil.close();
			if (linkname != null) {
				Intent i = new Intent(context, DoorBellAlarmActivity.class);
				i.putExtra("did", uid);
				i.putExtra("user", user);
				i.putExtra("pwd", pwd);
				i.putExtra("data", date);
				i.putExtra("name", linkname);
				i.putExtra("event", context.getResources().getString(R.string.sensor_Doorbell));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
		
	}
	
	public static void showBabyWindowDiolog(final Context context, String uid,
			String rea, String stype, String linkname, String date, int cnum) {
		// Opens the alarm screen only when the per-device preference "<uid>_baby_push_type" is
		// true; otherwise it posts a status-bar notice. Both screen paths use the cry text,
		// including for the temperature and battery codes that are also routed here.
		if (MySharedPreferenceUtil.getBoolean(context, uid
				+ "_" + "baby_push_type", false)) {
			LogTools.e("window");
			DatabaseUtil dbUtil = new DatabaseUtil(context);
			
			if (isBabyRunningForeground(context)) {
				String user = null, pwd = null;
				
			      dbUtil.open();
				Cursor cursor = dbUtil
						.fetchAllCameras();
				// No id check here, so user and pwd come from the last camera row.
				if (cursor != null) {
					while (cursor.moveToNext()) {
						user = cursor.getString(3);
						pwd = cursor.getString(4);

					}
				}
				cursor.close();
				dbUtil.close();
				if (linkname != null) {
					LockAlarmActivity.updateEvent(uid, user, pwd, linkname, context
							.getResources().getString(R.string.sensor_babycry),date);
				}
			} else {
				String user = null, pwd = null;
				
			      dbUtil.open();
				Cursor cursor = dbUtil
						.fetchAllCameras();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						cursor.getString(2);
						user = cursor.getString(3);
						pwd = cursor.getString(4);
					}
				}
				cursor.close();
				dbUtil.close();
				if (linkname != null) {
					Intent i = new Intent(context, LockAlarmActivity.class);
					i.putExtra("did", uid);
					i.putExtra("user", user);
					i.putExtra("pwd", pwd);
					i.putExtra("data", date);
					i.putExtra("name",linkname);
					i.putExtra(
							"event",
							context.getResources().getString(
									R.string.sensor_babycry));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}
		} else {
			LogTools.e("syste");
			// This branch reuses the static notification and newsMessageMgr without creating
			// either. The caller must build and fetch both first, as getXGPushNotification does
			// before it dispatches.
			notification.defaults |= Notification.DEFAULT_SOUND;

			notification.flags = Notification.FLAG_AUTO_CANCEL;
			CharSequence contentTitle = linkname;
			CharSequence contentText = getDZ(context, rea)
					+ " " + getTime(context, date);
			// 设置单击通知后所去往的地方，activity or broadcast
			Intent notificationIntent = new Intent();
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			notificationIntent.putExtra("isNotifiy",
					"isNotifiy");
			PendingIntent contentIntent = PendingIntent
					.getActivity(context, 0, notificationIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
			notification = setLatestEventInfo(notification, context,
					contentTitle, contentText, contentIntent);
			newsMessageMgr.notify(R.string.app_name, notification);
		}
		
	}

	 //在通知栏显示消息
	public static void getXGPushNotification(Context context,
			String title, String CustomContent) {
		// onTextMessage calls this for types 1 and 2 after the repeat check. It records the news
		// flag, broadcasts com.message.news, then parses the payload again. Unlike
		// getXGPushNotification000, the top-dialog choice is made once for every code, and it also
		// requires the keyguard to be down.
		newsMessageMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);// 通知栏
		MySharedPreferenceUtil.putBoolean(context, "news", true);
		Intent intent = new Intent();
		intent.setAction("com.message.news");
		context.sendBroadcast(intent);
		 String linkname = title;
		 
		String customContent = CustomContent;
		LogTools.LogWe("getXGPushNotification2:" + customContent);
		LogTools.e("getXGPushNotification2:" + customContent);
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// As in the variant above, a missing or non-numeric type reads as 0 and yields the
				// test notice.
				if (obj.optInt("type") != -1) {
					if (obj.optInt("type") == 0) {
						notification = new Notification();
						notification.icon = R.drawable.eye4;
						notification.tickerText = context
								.getString(R.string.eye_testinfo);
						long when = System.currentTimeMillis();
						notification.when = when;
						notification.flags |= Notification.FLAG_AUTO_CANCEL;

						notification.defaults = Notification.DEFAULT_SOUND;
						notification.defaults |= Notification.DEFAULT_VIBRATE;
						notification.defaults = Notification.DEFAULT_ALL;
						CharSequence contentTitle = "Eye4";
						CharSequence contentText = context
								.getString(R.string.test);
						Intent notificationIntent = new Intent();
						PendingIntent contentItent = PendingIntent
								.getActivity(context, 0, notificationIntent,
										PendingIntent.FLAG_CANCEL_CURRENT);
						notification = setLatestEventInfo(notification, context,
								contentTitle, contentText, contentItent);
						newsMessageMgr.notify(R.string.app_name,
								notification);
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.tpush_test_normal),
								Toast.LENGTH_SHORT).show();
					} else if (obj.optInt("type") == 1) {
						context.sendBroadcast(new Intent(
								"com.message.add.items"));
						String type = obj.optString("type");
						String stype = obj.optString("stype");
						String rea = obj.optString("rea");
						int cnum = obj.optInt("cnum");
						String uid = obj.optString("uid");
						String date = obj.optString("date");
						if (type == null || stype == null || rea == null
								|| uid == null || date == null) {
							return;
						}
						// Created before dispatch, so the branches below, including
						// showBabyWindowDiolog's fallback, all configure this same object.
						notification = new Notification();

						// rea must be a decimal integer string, since parseInt's
						// NumberFormatException is not among the exceptions caught below.
						String actiong = Integer.toHexString(Integer
								.parseInt(rea));
						LogTools.e("actiong" + actiong);
						LogTools.LogWe("====1=======");
						CharSequence tickerText = null;
						tickerText = getDZ(context, rea);
						long when = System.currentTimeMillis();
						notification.icon = R.drawable.eye4;
						notification.defaults |= Notification.DEFAULT_LIGHTS;
						notification.tickerText =linkname+" "+tickerText;
						notification.when = when;
						LogTools.LogWe("===========" + actiong);
						LogTools.LogWe("====ISEXIT======"
								+ MySharedPreferenceUtil
										.getBoolean(context, "isexit",
												false));
						boolean isNotify = false;
						// The top dialog appears only when "isexit" is set, the app's task is on
						// top and getScreenState reports no keyguard. In every other case the
						// per-code screen or notice runs.
						if (MySharedPreferenceUtil
								.getBoolean(context, "isexit", false)
								&& AppisRunningTop(context)&&!getScreenState(context)) {
							showTopDiolog(context, rea, stype, linkname, date);
							isNotify = false;

						} else {
							isNotify = true;
							// isNotify marks codes that are handled by their own screen or notice.
							// For example, rea "12" (hex c) posts its own notice that opens
							// BSplashActivity, so the generic one below is skipped. An unknown
							// code sets isNotify back to false and gets the generic notice.
							if (actiong.equals("1")) {// 判断是哪种报警
								showWindowDiolog(context, uid, rea, stype, linkname, date, cnum);
							} else if (actiong.equals("7")) {
								showWindowDiolog(context, uid, rea, stype, linkname, date, cnum);
							} else if (actiong.equals("c")) {// 红外移动报警

								notification.flags |= Notification.FLAG_AUTO_CANCEL;
								notification.defaults = Notification.DEFAULT_SOUND;// 声音
								notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
								notification.defaults = Notification.DEFAULT_ALL;
								CharSequence contentTitle = linkname;// 通知栏标题
								CharSequence contentText = getDZ(
										context, rea)
										+ " " + getTime(context, date);// 通知栏内容
								// 设置单击通知后所去往的地方，activity or broadcast
								Intent i = new Intent(context,BSplashActivity.class);
								PendingIntent contentIntent = PendingIntent
										.getActivity(context, 0, i, 0);
								notification = setLatestEventInfo(notification, context,
										contentTitle, contentText,
										contentIntent);
								newsMessageMgr.notify(R.string.app_name,
										notification);
							} else if (actiong.equals("14")) {
								
								showDoorWindowDiolog(context, uid, rea, stype, linkname, date, cnum);
							} else if (actiong.equals("e")) {
								
								if(isRunningForeground(context)){
									if (vstc.eye4zx.push.data.MessageReceiver.mStopLockAlarmInterface != null) {
										vstc.eye4zx.push.data.MessageReceiver.mStopLockAlarmInterface.stopAlarm();
									}
								}
							
							} else if (actiong.equals("18")) {// 婴儿啼哭报警
								
								showBabyWindowDiolog(context, uid, rea, stype, linkname, date, cnum);

							}

							else if (rea.equals("21")) {// 温度报警-高温阀值报警
								
								showBabyWindowDiolog(context, uid, rea, stype, linkname, date, cnum);

							} else if (rea.equals("22")) {// 温度报警-低温阀值报警
								
								showBabyWindowDiolog(context, uid, rea, stype, linkname, date, cnum);

							} else if (rea.equals("23")) {// 电量报警
								
								showBabyWindowDiolog(context, uid, rea, stype, linkname, date, cnum);

							} else {
								isNotify = false;
							}
						}

						// defaults ends as DEFAULT_ALL, replacing the lights flag set earlier.
						notification.flags |= Notification.FLAG_AUTO_CANCEL; // 自定义通知的行为，此处为：响铃同时，点击后，消失通知。
						notification.defaults = Notification.DEFAULT_SOUND;// 声音
						notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
						notification.defaults = Notification.DEFAULT_ALL;
						CharSequence contentTitle = linkname;
						CharSequence contentText = null;
						if (getType(context, stype).equals("0")) {
							contentText = getDZ(context, rea) + " "
									+ getTime(context, date);
						} else if (getDBSensorList(context, cnum).equals("0")) {

							contentText = getType(context, stype) + " "
									+ getDZ(context, rea) + " "
									+ getTime(context, date);
						} else {

							contentText = getDBSensorList(context, cnum) + " "
									+ getType(context, stype) + " "
									+ getDZ(context, rea) + " "
									+ getTime(context, date);
						}
						// 设置单击通知后所去往的地方，activity or broadcast

						Intent notificationIntent = new Intent(context,BSplashActivity.class);
						notificationIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							// Tap target: with "isexit" unset, BSplashActivity opens and the uid
							// is stored as the alarm DID. With it set, CameraPlayActivity opens
							// with enterFlag "play" and these extras: the uid, the stored
							// password, the link flag and the camera list.
							if(!MySharedPreferenceUtil.getBoolean(context, "isexit", false)){

						AlarmStartSharedPreferenceUtil.putAlarmDID(context, uid);
							}else{
						notificationIntent = new Intent(context,
								CameraPlayActivity.class);

						notificationIntent.putExtra("camera_name", linkname);
						notificationIntent.putExtra("cameraid", uid);
						notificationIntent.putExtra("camera_user", "admin");
						notificationIntent.putExtra("camera_pwd",
								LocalCameraData.getCameraPwd(uid));

						notificationIntent.putExtra("isAlarm", 1);
						notificationIntent.putExtra("camera_type", 1);
						notificationIntent.putExtra("enterFlag", "play");
						notificationIntent.putExtra("type_zoom",
								LocalCameraData.getCameraIsLink(uid));
						notificationIntent.putExtra("position", "1");
						notificationIntent.putExtra("pppp_status", 2);
						notificationIntent.putExtra("listobj",
								LocalCameraData.listItems);

							}

						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, notificationIntent,
										PendingIntent.FLAG_CANCEL_CURRENT);
						notification = setLatestEventInfo(notification, context,
								contentTitle, contentText, contentIntent);

						// Posted whenever no per-code screen or own notice handled the code,
						// including after a top dialog, which is therefore paired with a
						// notification.
						if (!isNotify) {
							newsMessageMgr.notify(R.string.app_name,
									notification);
						}
					} else if (obj.optInt("type") == 2) {
						// Same type 2 handling as in getXGPushNotification000: a notice opening
						// BStartActivity, or a background call to WebData.unusualLoginInfo.
						if (!MySharedPreferenceUtil.getBoolean(context,
								"isexit", false)) {
							LogTools.e("type2-----1");
							notification = new Notification();
							notification.icon = R.drawable.eye4;
							notification.tickerText = context
									.getString(R.string.app_name)
									+ context
											.getString(R.string.message_notify_offlinenotify);
							long when = System.currentTimeMillis();
							notification.when = when;
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							
							notification.defaults = Notification.DEFAULT_SOUND;// 声音
							notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
							notification.defaults = Notification.DEFAULT_ALL;
							CharSequence contentTitle = "Eye4";


							CharSequence contentText = context.getString(R.string.message_notify_other_login);

							Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							notificationIntent.setClass(context,
									Class.forName("vstc.eye4zx.activity.BStartActivity"));
							
							PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
							notification = setLatestEventInfo(notification, context,contentTitle, contentText, contentItent);
							newsMessageMgr
									.notify(R.string.app_name,notification);

						} else {
							LogTools.e("type2-----2");
							new Thread(new Runnable() {
								@Override
								public void run() {
									WebData.unusualLoginInfo();
								}
							}).start();
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Posts a plain notice with the given title and content and an empty tap target; the shared id
	 * makes it replace this class's previous notice.
	 */
	public static void nvsNotification(Context context, String title, String content) {
		newsMessageMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);// 通知栏
		notification = new Notification();
		notification.icon = R.drawable.eye4;
		notification.tickerText = content;
		long when = System.currentTimeMillis();
		notification.when = when;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;// 声音
		notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
		notification.defaults = Notification.DEFAULT_SOUND;

		notification.defaults = Notification.DEFAULT_ALL;
		CharSequence contentTitle = title;
		CharSequence contentText = content;

		Intent notificationIntent = new Intent();
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification = setLatestEventInfo(notification, context, contentTitle, contentText,
				contentItent);
		newsMessageMgr.notify(R.string.app_name, notification);
	}
	
	/** Returns true when version a is newer than version b, comparing dotted numeric parts. */
	public static boolean isNewerVersion(String a, String b) {
		// Each part has its non-digits removed and its leading zeros stripped. Parts are then
		// compared first by length and, at equal length, by string order, which gives numeric
		// order without any overflow. For 2.10 against 2.9 the result is true at the second part,
		// because "10" is longer. For 1.0 against 1 it is false, because "0" strips to the same
		// empty text as a missing part.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = (i < x.length ? x[i] : "").replaceAll("\\D", "").replaceFirst("^0+", "");
			String q = (i < y.length ? y[i] : "").replaceAll("\\D", "").replaceFirst("^0+", "");
			if (p.length() != q.length()) return p.length() > q.length();
			int c = p.compareTo(q);
			if (c != 0) return c > 0;
		}
		return false;
	}

	/** Sets the title, text and tap target of a notification built by its fields. */
	private static Notification setLatestEventInfo(Notification notification, Context context, CharSequence title, CharSequence text, PendingIntent intent) {
		// recoverBuilder builds a Builder from the fields already set, so icon, ticker, when,
		// flags and defaults carry over. The returned object is a new notification, which is why
		// every call site assigns the result back to notification.
		return Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(text).setContentIntent(intent).build();
	}

	/**
	 * Type of the static callback held by mStopLockAlarmInterface; stopAlarm takes no arguments
	 * and returns nothing.
	 */
	public interface StopLockAlarmInterface {

		public void stopAlarm();
	}
	 
	/**
	 * True while the keyguard restricts input. getXGPushNotification shows the top dialog only
	 * when this is false.
	 */
	private static boolean getScreenState(Context context) {
           KeyguardManager mKeyguardManager =
                (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
           return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode != 0) {
			text = "反注册失败" + errorCode;
		}
	}

}
