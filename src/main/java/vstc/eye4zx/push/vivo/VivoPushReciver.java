/*
 * Handles vivo push notification clicks. It copies the message's parameter map into a JSON object
 * and converts it to the app's field layout. If the console manager allows it, the push is then
 * shown. The JSON goes through PushConvertUtils.convertJson and then
 * PushContentConvertUtils.faceContentConvert before type, event and dz are read. Registration id
 * callbacks are left empty.
 */
package vstc.eye4zx.push.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.device.smart.utils.okhttp.JSONUtils;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.push.data.ShowPushUtils;
import vstc.eye4zx.push.utils.PushConvertUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.PushContentConvertUtils;

public class VivoPushReciver extends OpenClientPushMessageReceiver {

    //通知点击的回调
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        LogTools.print("Vivo Push onNotificationMessageClicked:msg:"+msg);
        try {
            JSONObject jsonObject = new JSONObject();
            Map<String,String> params = msg.getParams();
            for (String key : params.keySet()) {
                System.out.println("key= "+ key + " and value= " + params.get(key));
                // Each value goes in as a string, so the converter's getString calls read the same
                // text the notification carried.
                jsonObject.put(key, params.get(key));
            }
            String vivoPush = jsonObject.toString();
            if (vivoPush != null && vivoPush.length() != 0) {
                // Conversion has to come first: keys such as did and fileid are renamed and dz and
                // type are added only there, so reading them from the raw map would find nothing.
                vivoPush = PushContentConvertUtils.faceContentConvert(PushConvertUtils.convertJson(vivoPush));
                LogTools.debug("push", "Vivo receive data notification content : " + vivoPush);
                String type = JSONUtils.getString(vivoPush,"type");
                String dataType = JSONUtils.getString(vivoPush, "event");
                String dz = JSONUtils.getString(vivoPush, "dz");
                // dataType holds the event value, not the type field. choiceShow decides whether
                // showPushMsg runs at all, and the converted string is the content that gets
                // shown.
                if (PushConsoleManager.getInstance().choiceShow(context, 8, dataType, dz, type)) {
                    ShowPushUtils.getIns().showPushMsg(context, 8, 1,vivoPush, "CamView");
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    //RegId 回调，不做处理
    @Override
    public void onReceiveRegId(Context context, String regId) {
    }

}
