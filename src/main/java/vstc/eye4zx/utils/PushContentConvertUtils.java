/*
 * Rewrites push payloads into the JSON shape the rest of the app reads. Face pushes get extra
 * fields added, and key-value maps are packed into one JSON string. faceContentConvert returns its
 * input unchanged when the input is not a face push or cannot be converted.
 */
package vstc.eye4zx.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: 推送内容转换
 */
public class PushContentConvertUtils {
    ///人脸推送的特殊处理
    public static String faceContentConvert(String pushContent) {
        // Detection works by substring only, so the three names may appear anywhere in the text,
        // even inside values. A null pushContent throws here.
        if (pushContent.contains("faceId") && pushContent.contains("fullName") && pushContent.contains("identity")) {//表明是face推送
            try {
                JSONObject jsonObject = new JSONObject(pushContent);
                jsonObject.put("dz", "43");// 仿照其他推送 需要加上dz
                jsonObject.put("type", "10");
                // getString throws JSONException if fileid or did is missing. The catch then falls
                // through and the original string is returned, which drops the fields already
                // added.
                jsonObject.put("tfcard",jsonObject.getString("fileid"));
                jsonObject.put("uid",jsonObject.getString("did"));
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pushContent;
    }

    /**
     * vivo的推送数据(key-value)转为JSON字符串
     */
    public String vivoPushContentConvert2NormalString(Map<String , String > map){
        JSONObject jobj = new JSONObject();
        // Each entry is printed and then copied; an empty map yields "{}".
        for (String key : map.keySet()) {
            System.out.println("key= "+ key + " and value= " + map.get(key));
            try {
                jobj.put(key,map.get(key)); //封装
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       return jobj.toString();
    }


}
