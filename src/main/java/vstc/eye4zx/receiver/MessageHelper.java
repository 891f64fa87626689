/*
 * Builds MNotification objects for two cases and looks up camera display names. The overload
 * without a PushBean fills a notification saying the account logged in elsewhere, with a
 * PendingIntent that reopens a launch activity loaded by class name. The PushBean overload fills
 * in the icon, lights, ticker (uid plus alert text) and time. getDeviceNameForUid scans the stored
 * camera rows for a matching UID and closes the cursor and database on each exit path.
 */
package vstc.eye4zx.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.MNotification;

/***
 * 这个类 是用户推送消息帮助类，用于处理和生成信息通知UI
 *
 */
public class MessageHelper {

    /**
     * 再次登陆的通知
     *
     * @return
     */
    public static MNotification getMNotification(Context context) {
        int icon = R.drawable.eye4;// 通知图标
        // The ticker is the app name followed directly by the offline-notify text, joined with no
        // separator.
        String tickerText = context.getString(com.common.R.string.app_name)+ context.getString(com.common.R.string.message_notify_offlinenotify);
        long when = System.currentTimeMillis();// 通知时间
        String contentTitle = "EyeCloud";// 通知标题
        // 通知内容
        String contentText = context.getString(com.common.R.string.message_notify_other_login);
        MNotification notification = new MNotification();// 创建通知
        notification.icon = icon;// 设置图标
        notification.tickerText = tickerText;// 设置状态栏显示的通知文本提示
        notification.when = when;// 设置时间
        // Using |= adds auto-cancel while keeping any flags already set on the new MNotification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后通知自动消失
        notification.defaults = Notification.DEFAULT_SOUND;// 播放通知声音
        notification.defaults = Notification.DEFAULT_VIBRATE;// 震动
        // Only this last assignment to defaults remains in effect, so sound, vibration and lights
        // all come from DEFAULT_ALL.
        notification.defaults = Notification.DEFAULT_ALL;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is required to start an activity from a non-activity context through a
        // PendingIntent, and RESET_TASK_IF_NEEDED brings an existing task back to its root state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The activity class is resolved by name at runtime. If it is not found, the stack trace
        // is printed and the intent keeps only its action and flags.
        try {
            if ("OEM".equalsIgnoreCase("vstc")) {
                intent.setClass(context, Class.forName("vstc.eye4zx.activity.BSplashActivity"));
            } else if ("OEM".equals("GENIUS")) {
                intent.setClass(context,Class.forName("vstc.eye4zx.activity.BStartActivity"));
            } else {
                intent.setClass(context,Class.forName("vstc.eye4zx.activity.BSplashActivity"));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent with request code 0
        // before this one is created.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText,contentIntent);// 设置该通知显示的信息
        return notification;
    }

    /**
     * 获取用户推送通知
     */
    public static MNotification getMNotification(Context context,PushBean pushBean) {
        MNotification notification = new MNotification();
        LogTools.print("====1=======");
        // 通知内容
        String contentText = pushBean.getAlter();
        long when = System.currentTimeMillis();// 通知时间

        notification.icon = R.drawable.eye4;// 通知图标

        // Using |= adds the lights default to whatever defaults the new object already holds.
        notification.defaults |= Notification.DEFAULT_LIGHTS;// 显示通知手机闪灯

        // For example, uid "ABC" and alert "Motion" give the ticker "ABC Motion".
        notification.tickerText = pushBean.getUid() + " " + contentText;// 设置状态栏显示的通知文本提示
        notification.when = when;// 设置时间

        boolean off = MySharedPreferenceUtil.getBoolean(context, "isexit", false);
        LogTools.LogWe("====ISEXIT======" + off);
        return notification;
    }

	public static String getDeviceNameForUid(Context context, String uid) {
		// A null or empty uid returns the generic "your camera device" label without opening the
		// database.
		if(uid==null||uid.equals(""))
			return "您的摄像机设备";
		DatabaseUtil mDbUtil = new DatabaseUtil(context);
		mDbUtil.open();
		// Columns are read by index: 1 is the name, 2 the UID, and 3 and 4 the user name and
		// password.
		Cursor mCursor = mDbUtil.fetchAllCameras();
		String name = "";
		// 将camera的name显示
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				// name is overwritten on every row, so it is returned only when the UID on that
				// same row matches.
				name = mCursor.getString(1);
				String strUUID = mCursor.getString(2);
				String userName = mCursor.getString(3);
				String password = mCursor.getString(4);
				if(uid!=null&&!uid.isEmpty()&&uid.equals(strUUID)) {
					// The first matching row is returned, and both the cursor and the database are
					// closed first so neither stays open.
					mCursor.close();
					mDbUtil.close();
					return name;
				}
			}
			mCursor.close();
		}
		mDbUtil.close();
		// This is reached when no row matches or the cursor is null, and it gives the same
		// fallback label as the empty-uid case.
		return "您的摄像机设备";
	}
}
