/*
 * Reacts to Wi-Fi broadcasts. On a network-state change it logs connects and disconnects. When a
 * pushed update qualifies, it posts a notification and starts the download. On connection it also
 * starts a LAN camera search, which a handler stops 5 seconds later. On a Wi-Fi on/off change it
 * records the new state in the receiver's flag.
 */
package object.p2pipcam.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import vstc.eye4zx.data.LANCamera;

import vstc.eye4zx.client.R;
import vstc.eye4zx.push.PushFileMessage;
import vstc.eye4zx.push.PushMessage;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Set only by the enable and disable broadcasts; the connection branch never reads it.
	 */
	private boolean wifiable = false;
	private static NotificationManager newsMessageMgr;
	private static Notification notification;
	@Override
	public void onReceive(Context con, Intent intent) {
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			//这个监听wifi的连接状态即是否连上了一个有效无线路由
			Log.e("vst", "网络状态改变");
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				
				//与非手机蜂窝网络连接断开
				Log.e("vst", "wifi网络连接断开");
			} else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {

				//这个条件成立代表连接上了一个有效路由
				WifiManager wifiManager = (WifiManager) con
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				Log.e("vst", "连接到网络 " + wifiInfo.getSSID());
				// Acts only when exactly one pushed file message is queued.
				if(PushMessage.mPushFileMessage!=null&&PushMessage.mPushFileMessage.size()==1){
				// Downloads only if the pushed version is newer than the installed version name
				// and the message is not already marked as downloading.
				if(MessageReceiver.isNewerVersion(PushMessage.mPushFileMessage.get(0).getVersion(),
				PushFileMessage.getVersionName(con))&&!PushMessage.mPushFileMessage.get(0).getisDowning()){

				Log.e("vst", "连接到网络 downLoad"+PushMessage.mPushFileMessage.get(0).getVersion());
				// The notification is posted before the download begins.
				BeginDownNotification(con);

				PushMessage.mPushFileMessage.get(0).downLoad(PushMessage.mPushFileMessage.get(0).getDownload());
				}
				}
			}
			
			

			// The extra is read again and null-checked, so the search below runs only when network
			// info is present.
			Parcelable parcelableExtra1 = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra1) { 
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra1; 
				NetworkInfo.State state = networkInfo.getState(); 
				boolean isConnected = state == NetworkInfo.State.CONNECTED; 
				if (isConnected){ 
					//连上WIFI了
					
					LogTools.LogWe("切换wifi开启搜索");

					// Starts the LAN search; the delayed message queued next ends it after 5
					// seconds, and each further connect event queues another stop.
					LANCamera.startSearchLANCamera();

					// 5秒后停止搜索
					stopHandler.sendEmptyMessageDelayed(0, 5000);

				} 
			}

		} else if (intent.getAction().equals(
				WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			//这个监听wifi的打开与关闭，与wifi的连接无关
			int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_DISABLED);
			// Transitional states such as enabling or disabling leave the flag unchanged.
			if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
				wifiable = false;
				Log.e("vst", "系统关闭wifi");
			} else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
				wifiable = true;
				Log.e("vst", "系统开启wifi");
			}
		}
		
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * receiver, so the stop runs on that thread.
	 */
	private Handler stopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			LogTools.LogWe("切换wifi停止搜索");
			LANCamera.stopSearchLanCamera();
		};
	};
	
	/**
	 * Posts an auto-cancelling update notification titled with the app name. It uses the id
	 * R.string.app_name, so a repeat call replaces the earlier notification rather than adding a
	 * new one.
	 */
	public static void BeginDownNotification(Context con){

		newsMessageMgr = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.eye4;
			
			notification.tickerText = "检测到Eye4有新版面，现在为您下载" ;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.defaults = Notification.DEFAULT_SOUND;
		// Only this last assignment to defaults takes effect, so sound, vibration and lights all
		// apply.
		notification.defaults = Notification.DEFAULT_ALL;

		CharSequence contentTitle = con.getString(R.string.app_name); // 通知栏标题
		CharSequence contentText = "检测到Eye4有新版面，现在为您下载"; // 通知栏内容
		Intent notificationIntent = new Intent();
		// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with request code 0
		// before creating this one.
		PendingIntent contentItent = PendingIntent.getActivity(con, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 把Intent对象赋给PendingIntent
		notification = Notification.Builder.recoverBuilder(con, notification).setContentTitle(contentTitle)
				.setContentText(contentText).setContentIntent(contentItent).build();
		// 把Notification传递给NotificationManager
		newsMessageMgr.notify(R.string.app_name, notification);

	}

}
