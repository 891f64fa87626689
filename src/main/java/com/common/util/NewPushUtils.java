/*
 * Manages per-device push-notification settings. It parses a device's info JSON into an InfoBean,
 * stores it locally through NewPushDaoHelper keyed by user id and device id, and reads it back to
 * build label strings or to open a settings screen with the parsed data. Before each fastjson
 * parse, checkInfo runs on the JSON and drops a push_config value that is a plain string.
 * updateInfo also calls setSmokeVoice, which can change config "38" and post the whole info to the
 * server before the local copy is saved.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.dao.entity.NewPush;
import com.common.entity.BaseInfo;
import com.common.entity.InfoBean;
import com.common.http.HttpUtils;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;

import org.json.JSONObject;

import vstc.eye4zx.utils.SystemUtil;

public class NewPushUtils {


    public static String[] keyArray = {
            "18",
            "34",
            "37",
            "38",
            "39",
            "40"
            ,"41"
            ,"43"
            ,"44"
            ,"45"
            ,"10000"
    };

    /**
     * For example, {"a":1,"push_config":"x"} becomes {"a":1}. A push_config that is an object is
     * kept, and input that cannot be parsed is returned unchanged.
     */
    public static String checkInfo(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("push_config")){
                if(jsonObject.get("push_config") instanceof String){
                    jsonObject.remove("push_config");
                    return jsonObject.toString();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
       return json;
    }

    /**
     * Any failure, such as a missing "info" object making info null, is caught and only logged,
     * and in that case nothing is stored.
     */
    public static void updateInfo(Context context,JSONObject object,String userId){
        try {
            JSONObject info = object.optJSONObject("info");
            String did = object.optString("did");
            String jsonString = info.toString();
            jsonString = checkInfo(jsonString);
            InfoBean infoBean = JSON.parseObject(jsonString, InfoBean.class);
            // Runs before the save so that the stored JSON, re-serialized from the bean, already
            // carries the tone set for config "38".
            setSmokeVoice(context,did,infoBean);
            infoBean.initChannel(context);
            if(infoBean !=null) {
                NewPush dev = new NewPush();
                dev.setUid(userId);
                dev.setDid(did);
                dev.setInfo(JSON.toJSONString(infoBean));
                NewPushDaoHelper.getInstance().addData(dev);
            }
        } catch (Exception e) {
            LogUtils.i("UpdateInfo Failure");
        }

    }

    /**
     * 初始化烟雾报警音色
     */
    public static void setSmokeVoice(Context context,String id,InfoBean bean){
        // Acts only when isPushConfigForId("38") returns false. It then sets that config's channel
        // id and a beep file name built from the push_voice_4 string plus "_30s.wav".
        boolean isFirst = bean.isPushConfigForId("38");
        if(!isFirst){
            InfoBean.PushConfig pushConfigForId = bean.getPushConfigForId("38");
            pushConfigForId.setChannelId("push_voice_4_30s");
            pushConfigForId.setApp_beep(context.getString(R.string.push_voice_4)+"_30s.wav");
            com.alibaba.fastjson.JSONObject postJsonObject = HttpUtils.getBaseJSON();
            postJsonObject.put("did",id);
            postJsonObject.put("info",JSON.toJSON(bean));
            // Asynchronous post. Success is only logged and errors are ignored, so the local save
            // in updateInfo goes ahead whatever the server replies.
            HttpRequest.getInstance().postAsyn("/device/v2/update",postJsonObject.toJSONString(),new HttpCallback<String>(){
                @Override
                public void onSuccess(String data) {
                    LogUtils.i(""+data);
                }

                @Override
                public void onError(String data) {

                }
            },context,false);
        }

    }

    /**
     * 获取推送配置
     */
    public static InfoBean.PushConfig getPushConfig(String inType,String userId,String id){
        // With no stored record, this returns a freshly constructed PushConfig, so callers get an
        // object instead of null from this branch.
        NewPush dev = NewPushDaoHelper.getInstance().getDataById(userId, id);
        if(dev == null){
            return new InfoBean.PushConfig();
        }

        dev.setInfo(NewPushUtils.checkInfo(dev.getInfo()));
        InfoBean infoBean = JSON.parseObject(dev.getInfo(), InfoBean.class);
        return infoBean.getPushConfigForId(inType);
    }

    /**
     * 获取string类型的
     */
    public static String getPushType(Context context,String inType,String userId,String id){
        // Each enabled channel adds "、" plus its label, and the leading separator is removed
        // afterwards. For example, app and email give "、A、B", which becomes "A、B". With no channel
        // enabled, the result is an empty string.
        InfoBean.PushConfig pushConfig = getPushConfig(inType,userId,id);
        StringBuffer buffer = new StringBuffer();
        if(pushConfig.isApp()){
            buffer.append("、"+ context.getString(R.string.client));
        }

        if(pushConfig.isEmail()){
            buffer.append("、"+context.getString(R.string.mail));
        }

        if(pushConfig.isWechat()){
            buffer.append("、"+context.getString(R.string.news_share_to_wechat));
        }

        if(pushConfig.isVoice()){
            buffer.append("、"+context.getString(R.string.smart_permission_phone));
        }

        if(pushConfig.isSms()){
            buffer.append("、"+context.getString(R.string.push_sms_phone_number));
        }

        String result = buffer.toString();

        if(result.length()>2){
            result = result.substring(1,result.length());
        }

        return result;
    }

    /**
     * 获取人脸识别推送
     */
    public static String getFacePushType(Context context,String inType,String userId,String id){
        // Always reads config "43". Here inType selects the face-ID entry inside it rather than
        // the config.
        InfoBean.PushConfig pushConfig = getPushConfig("43",userId,id);
        InfoBean.PushConfig.app_faceID appFaceId = pushConfig.getAppFaceID(inType);
        StringBuffer buffer = new StringBuffer();
        if(appFaceId.isApp()){
            buffer.append("、"+ context.getString(R.string.client));
        }

        if(appFaceId.isEmail()){
            buffer.append("、"+context.getString(R.string.mail));
        }

        if(appFaceId.isWechat()){
            buffer.append("、"+context.getString(R.string.news_share_to_wechat));
        }

        if(appFaceId.isVoice()){
            buffer.append("、"+context.getString(R.string.smart_permission_phone));
        }

        if(appFaceId.isSms()){
            buffer.append("、"+context.getString(R.string.push_sms_phone_number));
        }

        String result = buffer.toString();

        if(result.length()>2){
            result = result.substring(1,result.length());
        }

        return result;
    }


    /**
     * User id and token come from SPUtils. With no stored record or empty info, it shows a message
     * and does not navigate. Otherwise it starts cls with the BaseInfo, the PushConfig for id, the
     * full InfoBean, the faceId and the isPushConfigForId result as extras.
     */
    public static void toAiRemind(Context context,Class<?> cls,String id,String faceId,String subId){
        String userId = SPUtils.get("userid", "");
        String token = SPUtils.get("token", "");
        NewPush dev = NewPushDaoHelper.getInstance().getDataById(userId, subId);

        if(dev == null||TextUtils.isEmpty(dev.getInfo())){
            ViewUtils.showMessage(R.string.smart_set_link_dialog_network);
            return;
        }else {
            dev.setInfo(NewPushUtils.checkInfo(dev.getInfo()));
            InfoBean infoBean = JSON.parseObject(dev.getInfo(), InfoBean.class);
            boolean aiPush = infoBean.isPushConfigForId(id);
            InfoBean.PushConfig pushConfig = infoBean.getPushConfigForId(id);

            BaseInfo baseInfo = new BaseInfo(token,userId,subId);
            Intent intent = new Intent(context,cls);
            intent.putExtra("BaseInfo",baseInfo);
            intent.putExtra("PushConfig",pushConfig);
            intent.putExtra("info",infoBean);
            intent.putExtra("faceId",faceId);
            intent.putExtra("isPush",aiPush);
            context.startActivity(intent);
        }
    }

    /**
     * 报警音色名称转换
     */
    public static String getVoiceText(Context context,String voice) {

        String pushVoice = "";
        // Null, empty or "0" means the follow-system label. Otherwise the text is cut at the first
        // "_", or else at the first ".". For example, "abc_30s.wav" gives "abc" and "abc.wav"
        // gives "abc".
        if (TextUtils.isEmpty(voice) || voice.equals("0")) {
            pushVoice = context.getString(R.string.lan_fllow_system);
        } else {
            if(voice.contains("_")){
                pushVoice = voice.substring(0,voice.indexOf("_"));
            }else if(voice.contains(".")){
                pushVoice = voice.substring(0,voice.indexOf("."));
            }else{
                pushVoice = voice;
            }
        }
        return pushVoice;
    }

    //获取推送权限
    public static boolean getVendor(){
        //小米系统判断权限
        if (SystemUtil.getDeviceBrand().equalsIgnoreCase("xiaomi")){
            return  false;
        }else if (SystemUtil.getDeviceBrand().equalsIgnoreCase("vivo")){
            return  false;
        }else {
            return  true;
        }

    }


}
