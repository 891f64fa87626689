/*
 * Rewrites a push payload JSON string into the field layout that the app's push display reads. A
 * payload that already carries both dz and type is returned unchanged. Otherwise each key from
 * TimeStringUtils.getJSONObjectKey is mapped into a new object by convertKey, and the event value
 * chooses a dz code and sets type to 10. Keys outside the mapped set do not appear in the result.
 * When parsing or reading event throws, the input string is returned as given.
 */
package vstc.eye4zx.push.utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

public class PushConvertUtils {
    public static String convertJson(String data){
        LogTools.print("push PushConvertUtils 转化前："+data);
        //按 key 转换字段，并根据 event 的值设置 dz 和 type
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A payload with both dz and type counts as already converted, so running it through
            // this method a second time leaves it as it is.
            if(jsonObject.has("dz") && jsonObject.has("type")){
                return data;
            }
            List<String> keys = TimeStringUtils.getJSONObjectKey(data);
            JSONObject returnObject = new JSONObject();
            // getString throws a JSONException when event is missing, so control goes to the catch
            // and the original data is returned unconverted.
            String event = jsonObject.getString("event");
            for(int i=0;i<keys.size();i++){
                convertKey(event,keys.get(i),jsonObject,returnObject);
            }
            LogTools.print("push PushConvertUtils 转化后："+returnObject.toString());
            return returnObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Copies one input key under its output name: fileid becomes tfcard, did becomes uid, and
     * time, alert and cover keep their names. The event key adds dz and type, and any other key is
     * not copied. A JSONException here is caught locally, so only this key is skipped and the rest
     * of the conversion goes on.
     */
    private static void convertKey(String event,String key, JSONObject jsonObject, JSONObject returnObject){
        try {
            if(key.equals("fileid")){
                returnObject.put("tfcard",jsonObject.getString(key));

            }else if(key.equals("did")){
                returnObject.put("uid",jsonObject.getString(key));
            }
            else if(key.equals("time")){
                returnObject.put("time",jsonObject.getString(key));
            }else if(key.equals("alert")){
                returnObject.put("alert",jsonObject.getString(key));
            }else if(key.equals("cover")){
                returnObject.put("cover",jsonObject.getString(key));
            }else if(key.equals("event")){
                // For example, event smoke_alarm gives dz 38 and type 10. An event not in this
                // chain gets no dz or type, but it is still copied as event below.
                if(event.equals("arrival_detection")){
                    returnObject.put("dz","45");
                    returnObject.put("type","10");
                }else if(event.equals("face_unrecognized")){
                    returnObject.put("dz","44");
                    returnObject.put("type","10");
                }else if(event.equals("face_recognized")){
                    returnObject.put("dz","43");
                    returnObject.put("type","10");
                }else if(event.equals("notice")){
                    returnObject.put("dz","41");
                    returnObject.put("type","10");
                }else if(event.equals("cries_alarm")){
                    returnObject.put("dz","40");
                    returnObject.put("type","10");
                }else if(event.equals("departure_alarm")){
                    returnObject.put("dz","39");
                    returnObject.put("type","10");
                }else if(event.equals("smoke_alarm")){
                    returnObject.put("dz","38");
                    returnObject.put("type","10");
                }else if(event.equals("alarm")){
                    returnObject.put("dz","36");
                    returnObject.put("type","10");
                }else if(event.equals("human_alarm")){
                    returnObject.put("dz","37");
                    returnObject.put("type","10");
                }
                returnObject.put("event",event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
