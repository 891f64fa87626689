package com.valrolia;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.utils.LogTools;

public class HuaweiPushRevicer extends PushReceiver
{

    public static final String TAG = "HuaweiPushRevicer";

    public static final String ACTION_UPDATEUI = "action.updateUI";

    /**
     * 接收{@code push}通道返回的{@code token}，保存到华为推送并广播给界面。
     *
     * @param token  {@code token}
     * @param bundle {@code bundle}中的token同token参数
     * @return void
     */
    @Override
    public void onToken(Context context, String token, Bundle bundle)
    {
        // The token is stored only on entries whose push type is 2. Other entries in pushMap are
        // left unchanged.
        for (PushConsoleManager.CommonPush push : PushConsoleManager.getInstance().pushMap)
        {
            // 2 为华为推送
            if (push.getPushType() == 2)
            {
                LogTools.info("push", "save hua token=" + token);
                push.saveToken(token);
            }
        }
        // This method and onPushState both send ACTION_UPDATEUI. Receivers tell them apart by the
        // "type" extra: 1 carries "token", 2 carries "pushState".
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("type", 1);
        intent.putExtra("token", token);
        context.sendBroadcast(intent);
    }

    /**
     * 接收{@code push}透传消息。
     *
     * @param msg    {@code push}消息数据
     * @param bundle 扩充信息
     * @return boolean 收到透传消息是否消耗
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle)
    {
        try
        {
            // can parse message by yourself
            String content = new String(msg, "UTF-8");
            // This always returns false, so the message is reported as not consumed, including
            // when decoding throws.
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * @param event Push{@code Event}事件类型
     * @param extra 扩展机制
     * @return void
     * @Description 通知栏事件触发{@code onEvent}接口回调返回事件类型和对应的消息数据
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extra)
    {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event))
        {
            // 0 is the default when the key is missing, and it is treated as no notification to
            // cancel.
            int notifyId = extra.getInt("pushNotifyId", 0);
            if (0 != notifyId)
            {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // super is called for every event, not only the two handled above.
        super.onEvent(context, event, extra);
    }

    /**
     * 该接口返回{@code push}连接状态
     *
     * @param bundle false表示{@code push}已经断开，true表示建链成功
     * @return void
     * @Description {@code push}连接状态
     */
    @Override
    public void onPushState(Context context, boolean bundle)
    {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("type", 2);
        intent.putExtra("pushState", bundle);
        context.sendBroadcast(intent);
    }

}
