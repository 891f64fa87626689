/*
 * Receives alarm-info broadcasts and first reads a per-app SharedPreferences flag, returning at
 * once when push notifications are switched off.
 */
package vstc.eye4zx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 发送警报信息广播接收
 */
public class AlarmInfoBroadCastReceiver extends BroadcastReceiver {
    private Context con;
    private View view;
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
        };
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // 检查是否打开推送
        if (!getPushStatus(context)) {
            return;
        }
    }

    /**
     * 获取是不是开启了推送功能
     *
     * @return
     */
    private boolean getPushStatus(Context context) {
        // 如果app的推送被开关，则不执行任何代码，起过滤作用
        SharedPreferences startPush = context.getSharedPreferences("startPush",
                Context.MODE_PRIVATE);
        // A missing "open" key defaults to true, so push counts as enabled until false has been
        // stored under that key in the "startPush" preferences.
        boolean pushOnOff = startPush.getBoolean("open", true);
		if (pushOnOff) {
			// 推送开启
			return true;
		}
        return false;
    }
}
