package vstc.eye4zx.push.data;

import android.content.Context;

import vstc.eye4zx.push.console.PushConfig;

/**
 * Hands a stored push on to its channel's handler, and holds the alarm screen that a cancelled
 * alarm closes.
 */
public class MessageReceiver {
    public static StopLockAlarmInterface mStopLockAlarmInterface;

    public interface StopLockAlarmInterface {
        void stopAlarm();
    }

    public static void setStopLockAlarmInterface(StopLockAlarmInterface stopLockAlarmInterface) {
        mStopLockAlarmInterface = stopLockAlarmInterface;
    }

    public static void setStopLockAlarmInterfaceToNull() {
        mStopLockAlarmInterface = null;
    }

    /**
     * Shows a push: content is its JSON, pushType the channel it came by, pushStatus whether it
     * was tapped (1), came on the app's start (2) or while it runs (0).
     */
    public static void getXGPushNotification(Context context, String content, int pushType, int pushStatus,
                                             String event, String alert, String time) {
        if (pushType == PushConfig.MITUI_TYPE) {
            MiHandle.deal(context, content, pushType, pushStatus, event, alert, time);
        } else if (pushType == PushConfig.HUAWEITUI_TYPE) {
            HuaHandle.deal(context, content, pushType, pushStatus, event, alert, time);
        } else if (pushType == PushConfig.GOOGLETUI_TYPE) {
            GoogleHandle.deal(context, content, pushType, pushStatus, event, alert, time);
        } else if (pushType == PushConfig.OPPO_TYPE) {
            OppoHandle.deal(context, content, pushType, pushStatus, event, alert, time);
        } else if (pushType == PushConfig.VIVO_TYPE) {
            VivoHandle.deal(context, content, pushType, pushStatus, event, alert, time);
        } else {
            GeHandle.deal(context, content, pushType, pushStatus, event, alert, time);
        }
    }
}
