/*
 * Stores small per-device and app-wide settings in Android SharedPreferences files through static
 * save/get pairs, most of them keyed by a device id under a file named after the setting. Each
 * accessor opens its file by name in MODE_PRIVATE, keeps the handle in the static field prefer,
 * and writes with commit(), so a save has been written to storage by the time it returns. The
 * general putString/getString/putBoolean/putInt/putLong family works on one common file, and the
 * uid helpers near the end build composite keys and route through that family. Depending on the
 * method, files are opened from the passed Context, BaseCApplication.getApp() or
 * BaseApplication.getContext(). Device models are also cached in memory in
 * LocalCameraData.getModel_Map.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.common.app.BaseCApplication;

import java.util.Map;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LocalCameraData;

public class MySharedPreferenceUtil {

    /**
     * Name of the shared default file. savePackName, putRecoverFile, putString, putBoolean,
     * putLong, putInt and their getters all use it, so a key written by one of them can be read or
     * overwritten by any other that uses the same key.
     */
    private static final String PRENAME = "prefer_packa_name";
    public static MySharedPreferenceUtil mysharedpreferenceutil;
    /**
     * Holds whichever SharedPreferences the most recent accessor opened. Every method that uses it
     * assigns it first, so no method depends on a value left behind by an earlier call.
     */
    private static SharedPreferences prefer;
    /**
     * File name for the first-open flag that saveDoorFirst and getDoorFirst read and write.
     */
    private static final String DOOR_NUMBER = "door_number";

    public static boolean savePackName(Context context, String key, String value) {

        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        // commit() writes synchronously and returns false if the write failed; that result is what
        // this method passes back.
        return editor.commit();
    }
    public static String getPackName(Context context, String key, String def) {

        // The passed Context is not used here. The file comes from BaseCApplication.getApp() but
        // has the same PRENAME name that savePackName writes through the caller's Context.
        prefer = BaseCApplication.getApp().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getString(key, def);
    }

    public static boolean delPackName(Context context, String key) {

        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        // Both the key and its companion key+"warn" are removed in one editor, so a single commit
        // deletes them together. For key "abc" the entries "abcwarn" and "abc" go, and entries
        // that are missing are ignored.
        editor.remove(key + "warn");
        editor.remove(key);
        return editor.commit();

    }

    /**
     * 根据did 设备的信息在文件是中的，如判断是否支持
     */
    public static void saveDeviceInfoInt(Context context,String sharePerferenceFileName,String key,int value){
        // The caller names the file, so per-device integer flags can be grouped in any file. The
        // commit result is discarded.
        prefer = BaseCApplication.getApp().getSharedPreferences(sharePerferenceFileName, Context.MODE_PRIVATE);
        prefer.edit().putInt(key,value).commit();
    }

    /**
     * SharedPreferences 获取设备配置信息int  如支持情况 xxx
     */
    public static int getDeviceInfoInt(Context context,String sharePerferenceFileName,String key,int defaultInt){
        prefer = BaseCApplication.getApp().getSharedPreferences(sharePerferenceFileName, Context.MODE_PRIVATE);
        // Returns defaultInt when the named file has no entry for key.
        return prefer.getInt(key,defaultInt);

    }

    public static boolean putRecoverFile(Context context, String key, String value) {

        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        // Prints the key and value to standard output before committing; putBoolean, putLong and
        // putInt do the same.
        System.out.println("保存： "+key +" "+value );
        return editor.commit();
    }
    public static String getRecoverFile(Context context, String key, String def) {

        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getString(key, def);
    }
    public static boolean putString(Context context, String key, String value) {

        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(Context context, String key, String def) {

        // Reads through BaseCApplication.getApp() while putString writes through the caller's
        // Context. Both open PRENAME, and the context argument is unused here.
        prefer = BaseCApplication.getApp().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getString(key, def);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        prefer = BaseCApplication.getApp().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, value);
        System.out.println("保存： "+key +" "+value );
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean value) {

        prefer = BaseCApplication.getApp().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        // The boolean argument is only the default returned for a missing key; getLong and getInt
        // take their last argument the same way.
        return prefer.getBoolean(key, value);
    }

    public static boolean putLong(Context context, String key, long value) {

        prefer = BaseCApplication.getApp().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putLong(key, value);
        System.out.println("保存： "+key +" "+value );
        return editor.commit();
    }

    public static long getLong(Context context, String key, long value) {

        prefer = BaseCApplication.getApp().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getLong(key, value);
    }

    public static boolean putInt(Context context, String key, int value) {

        prefer = BaseCApplication.getApp().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt(key, value);
        System.out.println("保存： "+key +" "+value );
        return editor.commit();
    }

    public static int getInt(Context context, String key, int value) {

        prefer = BaseCApplication.getApp().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getInt(key, value);
    }

    public static void saveSwitchStatus(Context context,String table_name,boolean isopean){
        // table_name is both the file name and the key inside it, so each switch lives alone in
        // its own file. getSwitchStatus reads it back with default false.
        prefer = context.getSharedPreferences(table_name,Context.MODE_PRIVATE);
        prefer.edit().putBoolean(table_name,isopean).commit();
    }
    public static boolean getSwitchStatus(Context context,String table_name){
        prefer = context.getSharedPreferences(table_name, Context.MODE_PRIVATE);
        return prefer.getBoolean(table_name,false);
    }

    /**
     * 保存系统固件数据
     *
     * @param context
     * @param did
     * @param VERSION 系统数据
     */

    public static void saveSystemVer(Context context, String did, String VERSION) {

        // system_firm also holds the push-token keys and the PushType int written further down, so
        // per-device version entries and those fixed keys share one file.
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString(did, VERSION).commit();

    }

    /**
     * 获取系统固件数据
     *
     * @param context
     * @param did
     * @return
     */

    public static String getSystemVer(Context context, String did) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String str = "";
        try {
            // Defaults to "0" when nothing is saved for did. If getString throws, for example
            // because the key holds a non-String value, the exception is swallowed and the empty
            // string set above is returned instead.
            str = prefer.getString(did, "0");
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * 保存系统界面固件数据
     *
     * @param context
     * @param did
     * @param VERSION 系统数据
     */

    public static void saveUIVer(Context context, String did, String VERSION) {

        prefer = BaseCApplication.getApp().getSharedPreferences("ui_firm", Context.MODE_PRIVATE);
        prefer.edit().putString(did, VERSION).commit();
    }

    /**
     * 获取系统界面固件数据
     *
     * @param context
     * @param did
     * @return
     */

    public static String getUIVer(Context context, String did) {
        prefer = BaseCApplication.getApp().getSharedPreferences("ui_firm", Context.MODE_PRIVATE);
        String str = "";
        // Unlike getSystemVer there is no try block here, so an exception from getString reaches
        // the caller. A missing did yields "0".
        str = prefer.getString(did, "0");
        return str;
    }

    /**
     * 保存是否为双目摄像机的标志 d1
     *
     * @param context
     * @param did
     */

    public static void saveDual(Context context, String did, String dual) {
        prefer = BaseCApplication.getApp().getSharedPreferences("camera_dual", Context.MODE_PRIVATE);
        // One String per did in camera_dual. The caller decides its content, and getDual hands it
        // back unchanged.
        prefer.edit().putString(did, dual).commit();
    }

    /**
     * 获取是否为双目摄像机的标志 d1
     *
     * @param context
     * @param did
     * @return 未保存时为 "-1"
     */

    public static String getDual(Context context, String did) {
        prefer = BaseCApplication.getApp().getSharedPreferences("camera_dual", Context.MODE_PRIVATE);
        String str = "";
        str = prefer.getString(did, "-1");
        return str;
    }

    /**
     * 保存did 对应的 wifiname  wifipassword 联网拍照
     *
     * @param context
     */

    public static void saveD1Info(Context context, String did, String info) {
        prefer = BaseCApplication.getApp().getSharedPreferences("takepic_ssid_pwd", Context.MODE_PRIVATE);
        // Stores a single String per did. The layout of info is up to the caller and getD1Info
        // returns it as is, or the empty string when absent.
        prefer.edit().putString(did, info).commit();
    }

    /**
     * 获取did 对应的 wifiname  wifipassword
     *
     * @param context
     * @param did
     */

    public static String getD1Info(Context context, String did) {
        prefer = BaseCApplication.getApp().getSharedPreferences("takepic_ssid_pwd", Context.MODE_PRIVATE);
        return prefer.getString(did, "");

    }

    public static void saveXGToken(Context context, String xgToken) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        // Each push provider's token sits under its own fixed key in system_firm. The matching
        // getter returns "0" when no token was saved.
        prefer.edit().putString("xgtoken",xgToken).commit();
    }

    /**
     * @return 获取到的XGToken，未保存时为 "0"
     */
    public static String getXGToken(Context context) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("xgtoken","0");
    }

    public static void saveGTToken(Context context, String gttoken) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString("GTtoken",gttoken).commit();
    }

    /**
     * @return 获取到的GTToken
     */
    public static String getGTToken(Context context) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("GTtoken","0");
    }

    public static void saveXiaoMiToken(Context context, String xgToken) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString("XiaoMitoken",xgToken).commit();
    }

    /**
     * @return 获取到的XiaoMiToken
     */
    public static String getXiaoMiToken(Context context) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("XiaoMitoken","0");
    }

    //    华为TOKEN标志位
    public static void saveHuaWeiToken(Context context, String gttoken) {
        // The Huawei and Google token accessors open system_firm through the passed Context, not
        // the application object. Calling them with a null context therefore throws.
        prefer = context.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString("HuaWeitoken",gttoken).commit();
    }

    /**
     * @return 获取到的HuaWeiToken
     */
    public static String getHuaWeiToken(Context context) {
        prefer = context.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("HuaWeitoken","0");
    }

    //    谷歌TOKEN标志位
    public static void saveGoogleToken(Context context, String gttoken) {
        prefer = context.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString("Googletoken",gttoken).commit();
    }

    /**
     * @return 获取到的GoogleToken
     */
    public static String getGoogleToken(Context context) {
        prefer = context.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("Googletoken","0");
    }
    //    推送类型
    public static void savePushType(Context context, int pushType) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        // getPushType returns 0 until a type is saved.
        prefer.edit().putInt("PushType",pushType).commit();
    }

    /**
     * @return 0 表示默认
     */
    public static int getPushType(Context context) {
        prefer = BaseCApplication.getApp().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getInt("PushType",0);
    }
    /**
     * 保存是否第一次打开
     */
    public static void saveDoorFirst(Context context, boolean isFirst) {
        prefer = BaseCApplication.getApp().getSharedPreferences(DOOR_NUMBER, Context.MODE_PRIVATE);
        // Until saveDoorFirst is called, getDoorFirst reads false.
        prefer.edit().putBoolean("isFirst",isFirst).commit();
    }

    /**
     * 获取是否第一次打开
     */
    public static boolean getDoorFirst(Context context) {
        prefer = BaseCApplication.getApp().getSharedPreferences(DOOR_NUMBER, Context.MODE_PRIVATE);
        return prefer.getBoolean("isFirst",false);
    }


    public static void saveAlarmStatue(Context context, String key, int alertType) {
        prefer = BaseCApplication.getApp().getSharedPreferences("alarm_certen", Context.MODE_PRIVATE);
        // Written through the application object, but getAlarmStatue reads through the passed
        // Context. Both open alarm_certen, and a missing key reads 0.
        prefer.edit().putInt(key,alertType).commit();
    }

    public static int getAlarmStatue(Context context, String key) {
        prefer = context.getSharedPreferences("alarm_certen", Context.MODE_PRIVATE);
        return prefer.getInt(key,0);
    }

    public static void saveRefreshDeviceTime(Context context, String time) {
        prefer = context.getSharedPreferences("refresh_device", Context.MODE_PRIVATE);
        // The time is kept as a String under the single key "time". getRefreshDeviceTime returns
        // "0" when none was saved.
        prefer.edit().putString("time",time).commit();
    }

    public static String getRefreshDeviceTime(Context context) {
        prefer = context.getSharedPreferences("refresh_device", Context.MODE_PRIVATE);
        return prefer.getString("time","0");
    }

    public static void saveAlarmSupport(Context context, String did, String typeSoupport) {
        prefer = context.getSharedPreferences("support_alarm_center", Context.MODE_PRIVATE);
        // getAlarmSupport returns "-1" when did has no entry.
        prefer.edit().putString(did,typeSoupport).commit();
    }

    public static String getAlarmSupport(Context context, String did) {
        prefer = context.getSharedPreferences("support_alarm_center", Context.MODE_PRIVATE);
        return prefer.getString(did,"-1");
    }
    /**
     * 是否支持隐私模式
     */
    public static void savePrivacySupport(Context context,String did,boolean isSupport){
        prefer = context.getSharedPreferences("support_privacy", Context.MODE_PRIVATE);
        // Written through the passed Context, but getPrivacySupport reads through
        // BaseCApplication.getApp(), defaulting to false.
        prefer.edit().putBoolean(did,isSupport).commit();
    }

    public static boolean getPrivacySupport(Context context,String did){
        prefer = BaseCApplication.getApp().getSharedPreferences("support_privacy", Context.MODE_PRIVATE);
        return prefer.getBoolean(did,false);
    }


    public static void savePrivacyWatchSupport(Context context,String did, int openOrClose){
        prefer = context.getSharedPreferences("support_privacy_watch", Context.MODE_PRIVATE);
        // getPrivacyWatchSupport returns 0 for a did with no entry.
        prefer.edit().putInt(did,openOrClose).commit();
    }

    public static int getPrivacyWatchSupport(Context context,String did){
        prefer = BaseCApplication.getApp().getSharedPreferences("support_privacy_watch", Context.MODE_PRIVATE);
        return prefer.getInt(did,0);
    }
    public static void saveActivationTime(Context context,String did, String activation_time){
        prefer = BaseCApplication.getApp().getSharedPreferences("activation_time", Context.MODE_PRIVATE);
        // getActivationTime returns "-1" when nothing is stored for did.
        prefer.edit().putString(did,activation_time).commit();
    }
    public static String getActivationTime(Context context,String did){
        prefer = BaseCApplication.getApp().getSharedPreferences("activation_time", Context.MODE_PRIVATE);
        return prefer.getString(did,"-1");
    }
    /**
     * 摄像机标识位
     */

    public static void saveDeviceMark(Context context,String did, String modelType){
        prefer = BaseCApplication.getApp().getSharedPreferences("device_mark", Context.MODE_PRIVATE);
        // getDeviceMark returns "-1" for an unknown did.
        prefer.edit().putString(did,modelType).commit();
    }
    public static String getDeviceMark(Context context,String did){
        prefer = BaseCApplication.getApp().getSharedPreferences("device_mark", Context.MODE_PRIVATE);
        return prefer.getString(did,"-1");
    }

    public static void saveReboot(Context context,String did, String rebootType){
        prefer = BaseCApplication.getApp().getSharedPreferences("reboot_type", Context.MODE_PRIVATE);
        // getReboot returns the empty string for an unknown did.
        prefer.edit().putString(did,rebootType).commit();
    }
    public static String getReboot(Context context,String did){
        prefer = BaseCApplication.getApp().getSharedPreferences("reboot_type", Context.MODE_PRIVATE);
        return prefer.getString(did,"");
    }

    /**
     * 存储did与机型参数，并同步到内存缓存
     */
    public static void saveModel(Context context,String did, String modelType){
        prefer = context.getSharedPreferences("unit_type", Context.MODE_PRIVATE);
        // The file write comes first and the in-memory map is updated after it. getModel then sees
        // the new value at once through the cache, without rereading unit_type.
        prefer.edit().putString(did,modelType).commit();
        if(LocalCameraData.getModel_Map.containsKey(did)){
            LocalCameraData.getModel_Map.remove(did);
        }
        LocalCameraData.getModel_Map.put(did,modelType);
    }

    public static String getModel(Context context,String did){
        // A null did returns a single space and touches neither the cache nor the file.
        if(did==null){
            return " ";
        }
        String model= " ";
        if(LocalCameraData.getModel_Map.containsKey(did)){
            // On a cache hit the map value is returned without reading the file, so the entry
            // stays as cached until saveModel or removeModel replaces or evicts it.
            model=LocalCameraData.getModel_Map.get(did);
        }else {
            // On a miss with a null application context, the method skips the read and returns "
            // ", caching nothing.
            if(BaseApplication.getContext()!=null){
                try {
                    prefer = BaseApplication.getContext().getSharedPreferences("unit_type", Context.MODE_PRIVATE);
                    // getString is given "" as its default, so a did absent from the file yields
                    // "". That empty result is cached too, so later lookups of the same did skip
                    // the file. An exception inside the try is swallowed and leaves model as " ".
                    if(prefer.getString(did,"")!=null){
                        model = prefer.getString(did,"");
                        LocalCameraData.getModel_Map.put(did,model);
                    }
                }catch (Exception e){

                }
            }
        }
        return model;
    }
    public static void removeModel(String did){
        // Evicts only the cache entry and leaves the unit_type file untouched, so the next
        // getModel reloads the stored value from disk.
        if(LocalCameraData.getModel_Map.containsKey(did)){
            LocalCameraData.getModel_Map.remove(did);
        }
    }
    //禁用低功耗类型
    public static void saveLowerPowerModel(Context context,String did, String lowerPowerType){
        // Opened through BaseApplication.getContext() rather than the passed context, so the
        // application context has to be set before this runs.
        prefer = BaseApplication.getContext().getSharedPreferences("lower_type", Context.MODE_PRIVATE);
        prefer.edit().putString(did,lowerPowerType).commit();
    }
    public static String getLowerPowerModel(Context context,String did){
        // A null did or null context returns a single space. A missing entry and an exception both
        // return the empty string, so a blank check has to cover both " " and "".
        if(did==null||context==null){
            return " ";
        }
        String model= " ";
        try {
            prefer = BaseApplication.getContext().getSharedPreferences("lower_type", Context.MODE_PRIVATE);
            model = prefer.getString(did, "");
        }catch (Exception e){
            model = "";
        }
        return  model;
    }

    /**
     * 设置主控号
     */
    public static void saveMobileNum(Context context,String did, String mobileInfo){
        // getMobileNum, getMobilecNo and getMobileOperator have the same shape: a null did returns
        // " " and a missing entry returns "".
        prefer = BaseApplication.getContext().getSharedPreferences("mobile_num", Context.MODE_PRIVATE);
        prefer.edit().putString(did,mobileInfo).commit();
    }
    public static String getMobileNum(Context context,String did){
        if(did==null){
            return " ";
        }
        String model= " ";
        prefer = BaseApplication.getContext().getSharedPreferences("mobile_num", Context.MODE_PRIVATE);
        model = prefer.getString(did,"");
        return  model;
    }

    public static void saveMobilecNo(Context context,String did, String cNo){
        prefer = BaseApplication.getContext().getSharedPreferences("mobile_cno", Context.MODE_PRIVATE);
        prefer.edit().putString(did,cNo).commit();
    }
    public static String getMobilecNo(Context context,String did){
        if(did==null){
            return " ";
        }
        String model= " ";
         prefer = BaseApplication.getContext().getSharedPreferences("mobile_cno", Context.MODE_PRIVATE);
        model = prefer.getString(did,"");
        return  model;
    }
    public static void saveMobileOperator(Context context,String did, String operator){
        prefer = BaseApplication.getContext().getSharedPreferences("mobile_operator", Context.MODE_PRIVATE);
        prefer.edit().putString(did,operator).commit();
    }
    public static String getMobileOperator(Context context,String did){
        if(did==null){
            return " ";
        }
        String model= " ";
        prefer = BaseApplication.getContext().getSharedPreferences("mobile_operator", Context.MODE_PRIVATE);
        model = prefer.getString(did,"");
        return  model;
    }

    public static void saveMobileCstate(Context context,String did, String state){
        // A null state is turned into the empty string before it is stored.
        if (state == null) state = "";
        prefer = BaseApplication.getContext().getSharedPreferences("MOBILE_CSTATE", Context.MODE_PRIVATE);
        prefer.edit().putString(did,state).commit();
    }
    public static String getMobileCstate(Context context,String did){
        try {
            if(did==null){
                return " ";
            }

            // Any failure here, including a null application context, is printed and reported as "
            // ", the same value used for a null did.
            prefer = BaseApplication.getContext().getSharedPreferences("MOBILE_CSTATE", Context.MODE_PRIVATE);
            return prefer.getString(did,"") ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return " ";
    }
    public static void saveMobileFlow(Context context,String did,int flow){
        prefer = BaseApplication.getContext().getSharedPreferences("molibe_flow", Context.MODE_PRIVATE);
        // Stored as an int per did. getMobileFlow returns -1 when nothing is saved, so a returned
        // 0 is a value that was actually written.
        prefer.edit().putInt(did,flow).commit();
    }
    public static int getMobileFlow(Context context,String did){
        prefer = BaseApplication.getContext().getSharedPreferences("molibe_flow", Context.MODE_PRIVATE);
        return  prefer.getInt(did,-1);
    }


    /**
     * 录像类型标记
     */
    public static void saveRecoder(Context context,String did, String type){
        prefer = BaseApplication.getContext().getSharedPreferences("recoder_type", Context.MODE_PRIVATE);
        // getRecoder returns the empty string when no type is stored for did.
        prefer.edit().putString(did,type).commit();
    }

    public static String getRecoder(Context context,String did){
        prefer = BaseApplication.getContext().getSharedPreferences("recoder_type", Context.MODE_PRIVATE);
        return  prefer.getString(did,"");
    }

    public static void saveIsPush2Server(Context context, String did, boolean isPush){
        prefer = BaseApplication.getContext().getSharedPreferences("push2server", Context.MODE_PRIVATE);
        // Logs the did and flag through LogTools before the commit. isPush2Server logs the
        // looked-up result the same way and defaults to false.
        LogTools.debug("common", "add camera："+"SP------->save did="+did+", isPush="+isPush);
        prefer.edit().putBoolean(did,isPush).commit();
    }

    public static boolean isPush2Server(Context context, String did){
        prefer = BaseApplication.getContext().getSharedPreferences("push2server", Context.MODE_PRIVATE);
        boolean isPush = prefer.getBoolean(did,false);
        LogTools.debug("common", "add camera："+"SP------->check did="+did+", result="+isPush);
        return  isPush;
    }

    /**
     * 存储是否关闭低功耗
     */
    public static void saveIsCloseLowper(Context context, String did, boolean isPush){
        prefer = BaseApplication.getContext().getSharedPreferences("close_lowpoer", Context.MODE_PRIVATE);
        // getIsCloseLowper returns false for a did never saved.
        prefer.edit().putBoolean(did,isPush).commit();
    }

    public static boolean getIsCloseLowper(Context context, String did){
        prefer = BaseApplication.getContext().getSharedPreferences("close_lowpoer", Context.MODE_PRIVATE);
        return  prefer.getBoolean(did,false);
    }

    public static Map getAllIsPush2ServerDelete(Context context){
        prefer = BaseApplication.getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        // Returns every entry of push2server_delete, mapping each did to the boolean written by
        // saveIsPush2ServerDelete. An empty file gives an empty map.
        Map did= prefer.getAll();
        return did;
    }
    public static void saveIsPush2ServerDelete(Context context, String did, boolean isPush){
        LogTools.debug("common", "delete camera："+"SP------->save did="+did+", isPush="+isPush);
        prefer = BaseApplication.getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        prefer.edit().putBoolean(did,isPush).commit();
    }

    public static boolean isPush2ServerDelete(Context context, String did){
        prefer = BaseApplication.getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        // Presence decides the result, not the stored flag. A did saved with isPush false still
        // makes this return true, and only deleteIsPush2ServerDelete or clearIsPush2ServerDelete
        // make it false again.
        boolean isPushServerDelete= prefer.contains(did);
        LogTools.debug("common", "delete camera："+"SP------->check did="+did+", result="+isPushServerDelete);
        return isPushServerDelete;
    }

    public static void deleteIsPush2ServerDelete(Context context, String did){
        LogTools.debug("common", "delete camera："+"SP------->delete did="+did);
        prefer = BaseApplication.getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        // Removes just this did, after which isPush2ServerDelete returns false for it.
        prefer.edit().remove(did).commit();
    }

    public static void clearIsPush2ServerDelete(Context context){
        LogTools.debug("common", "delete camera："+"SP------->clear");
        prefer = BaseApplication.getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  prefer.edit();
        // Clears every did from the file in one commit; getAllIsPush2ServerDelete then returns an
        // empty map.
        editor.clear();
        editor.commit();
    }

    public static void saveP2PSrring(Context context, String uid, String uidInfo){
        prefer = BaseApplication.getContext().getSharedPreferences("p2pString_sever", Context.MODE_PRIVATE);
        // getP2PSrring returns the empty string for a uid with no saved entry.
        prefer.edit().putString(uid,uidInfo).commit();
    }

    public static String getP2PSrring(Context context, String uid){
        prefer = BaseApplication.getContext().getSharedPreferences("p2pString_sever", Context.MODE_PRIVATE);
        return prefer.getString(uid,"");
    }

    public static void saveDeviceInformation(Context context,String sharepreferencetableName,String uid, String uidInfo){
        // The caller picks the file by name, so these generic String, boolean and long helpers can
        // reach any preference file, including those the named accessors above use. The getters
        // default to "", false and 0.
        prefer = BaseApplication.getContext().getSharedPreferences(sharepreferencetableName, Context.MODE_PRIVATE);
        prefer.edit().putString(uid,uidInfo).commit();
    }
    public static void removeDeviceInformation(Context context,String sharepreferencetableName,String uid){
        prefer = BaseApplication.getContext().getSharedPreferences(sharepreferencetableName, Context.MODE_PRIVATE);
        // Deletes only the uid entry in the named file; other keys there are kept.
        prefer.edit().remove(uid).commit();
    }
    public static String getDeviceInformation(Context context,String sharepreferencetableName,String uid){
        prefer = BaseApplication.getContext().getSharedPreferences(sharepreferencetableName, Context.MODE_PRIVATE);
        return prefer.getString(uid,"");
    }
    /**
     * 按表名和uid保存boolean类型的设备信息
     */
    public static void saveDeviceInformationBoloean(Context context,String sharepreferencetableName,String uid, boolean uidInfo){
        prefer = BaseApplication.getContext().getSharedPreferences(sharepreferencetableName, Context.MODE_PRIVATE);
        prefer.edit().putBoolean(uid,uidInfo).commit();
    }
    public static boolean getDeviceInformationBoloean(Context context,String sharepreferencetableName,String uid){
        prefer = BaseApplication.getContext().getSharedPreferences(sharepreferencetableName, Context.MODE_PRIVATE);
        return prefer.getBoolean(uid,false);
    }
    /**
     * 按表名和uid保存long类型的设备信息，如时间
     */
    public static void saveDeviceInformationLong(Context context,String sharepreferencetableName,String uid, long time){
        prefer = BaseApplication.getContext().getSharedPreferences(sharepreferencetableName, Context.MODE_PRIVATE);
        prefer.edit().putLong(uid,time).commit();
    }
    public static long getDeviceInformationLong(Context context,String sharepreferencetableName,String uid){
        prefer = BaseApplication.getContext().getSharedPreferences(sharepreferencetableName, Context.MODE_PRIVATE);
        return prefer.getLong(uid,0);
    }
    public static void saveMqttPushInformation(Context context, String key, @NonNull String msg){
        prefer = BaseApplication.getContext().getSharedPreferences("mqtt_push_info", Context.MODE_PRIVATE);
        // msg is annotated @NonNull. getMqttPushInformation returns "" for an absent key.
        prefer.edit().putString(key,msg).commit();
    }

    public static String getMqttPushInformation(Context context,String key){
        prefer = BaseApplication.getContext().getSharedPreferences("mqtt_push_info", Context.MODE_PRIVATE);
        return prefer.getString(key,"");
    }

    public static void saveLoginType(Context context, String loginType) {
        // The file and the key are both named login_type. This method commits directly and never
        // assigns the prefer field. getLoginType defaults to "".
        BaseApplication.getContext().getSharedPreferences("login_type", Context.MODE_PRIVATE).edit().putString("login_type", loginType).commit();
    }
    public static String getLoginType(Context context) {
        return BaseApplication.getContext().getSharedPreferences("login_type", Context.MODE_PRIVATE).getString("login_type", "");
    }

    public static void saveBatteryRate(Context context,String uid,String  model){
        // Delegates to putString, so the value lands in the PRENAME file under the upper-cased uid
        // plus a suffix. uid "abc12" becomes key "ABC12_BMW_BATTERYRATE", and uids that differ
        // only in letter case share one entry. A null uid throws at toUpperCase().
        putString(BaseApplication.getContext(),uid.toUpperCase()+"_BMW_BATTERYRATE",model);
    }

    public static String getBatteryRate(Context context,String uid){
        // Returns "0" when no rate has been saved for the uid.
        return  getString(BaseApplication.getContext(),uid.toUpperCase()+"_BMW_BATTERYRATE","0");
    }

    public static void saveBatteryRateUid(Context context,String uid,String lowpower){
        // The flag written is the constant true, so getBatteryRateUid returns false only for a uid
        // that was never passed here.
        putBoolean(BaseApplication.getContext(),uid.toUpperCase()+"_BMW_BATTERYRATE_UID",true);
    }

    public static boolean getBatteryRateUid(Context context,String uid){
        boolean islowpower = getBoolean(BaseApplication.getContext(),uid.toUpperCase()+"_BMW_BATTERYRATE_UID",false);
        return  islowpower;
    }

    public static void saveSupportLowPower(Context context,String uid,String  model){
        // getSupportLowPower reads the same upper-cased key with default "0".
        putString(BaseApplication.getContext(),uid.toUpperCase()+"_SUPPORT_LOW_POWER",model);
    }

    public static String getSupportLowPower(Context context,String uid){
        return  getString(BaseApplication.getContext(),uid.toUpperCase()+"_SUPPORT_LOW_POWER","0");
    }
    /**
     * 支持的低功耗模式
     */
    public static void saveSupportLowPowerMode(Context context,String uid,String  model){
        putString(BaseApplication.getContext(),uid.toUpperCase()+"_SUPPORT_LOW_POWER_MODE",model);
    }

    public static String getSupportLowPowerMode(Context context,String uid ){
        // Unlike the neighbouring uid helpers, this getter checks for a null uid and returns ""
        // for it. An unsaved uid gets "0".
        if(uid!=null){
            return  getString(BaseApplication.getContext(),uid.toUpperCase()+"_SUPPORT_LOW_POWER_MODE","0");
        }else {
            return "";
        }

    }

    public static void saveIsCharge(Context context,String uid,String  model){
        putString(BaseApplication.getContext(),uid.toUpperCase()+"_BMW_ISCHARGE",model);
    }

    public static String getIsCharge(Context context,String uid){
        return  getString(BaseApplication.getContext(),uid.toUpperCase()+"_BMW_ISCHARGE","0");
    }

    /**
     *  是否自动唤醒的标志位
     */

    public static void saveAutoWakeUpBoloean(Context context,String uid,boolean  autoWakeUpBolen){
        // The key is "device_set_up_flag_" followed by the uid as given, with no upper-casing, so
        // case matters here. getAutoWakeUpBoloean defaults to true when nothing is stored.
        putBoolean(BaseApplication.getContext(),"device_set_up_flag_"+uid,autoWakeUpBolen);
    }

    public static boolean getAutoWakeUpBoloean(Context context,String uid){
        return  getBoolean(BaseApplication.getContext(),"device_set_up_flag_"+uid,true);
    }

    public static void saveDvMode(Context context,String uid,String  model){
        // saveDvMode and save4GAdd write the same _LOWPOWER_ISCHARGE key, so each overwrites the
        // other's value.
        putString(BaseApplication.getContext(),uid.toUpperCase()+"_LOWPOWER_ISCHARGE",model);
    }

    public static boolean canShowDvMode(Context context,String uid){
        String isLowPowerCamera = getString(BaseApplication.getContext(),uid.toUpperCase()+"_LOWPOWER_ISCHARGE","");

        // Only a stored "0" makes this false. A missing entry reads as "" and so returns true, as
        // does the "1" written by save4GAdd.
        if(isLowPowerCamera.equals("0")){
            return false;
        }else {
            return true;
        }
    }

    public static void save4GAdd(String uid){
        putString(BaseApplication.getContext(),uid.toUpperCase()+"_LOWPOWER_ISCHARGE","1");
    }

    public static boolean is4GAdd(Context context,String uid){
        String isLowPowerCamera = getString(BaseApplication.getContext(),uid.toUpperCase()+"_LOWPOWER_ISCHARGE","0");

        // Defaults to "0" here, not canShowDvMode's "", so an unset uid is not reported. Only the
        // exact value "1" returns true, whether it was written by save4GAdd or by saveDvMode.
        if(isLowPowerCamera.equals("1")){
            return true;
        }else {
            return false;
        }
    }

    public static void pushShowTfCardSelector(String uid,boolean isShow){
        // The key is "TFCARD_SHOW_" followed by the upper-cased uid, a prefix rather than the
        // suffix form used above. The read defaults to false.
        putBoolean(BaseApplication.getContext(),"TFCARD_SHOW_"+uid.toUpperCase(),isShow);
    }

    public static boolean isPushShowTfCardSelector(String uid){
        return getBoolean(BaseApplication.getContext(),"TFCARD_SHOW_"+uid.toUpperCase(),false);
    }
    public static void saveSupportPlaintextPwd(String uid,String  support){
        // The key is the uid as given, case-sensitive, followed by _support_Plaintext_Pwd.
        putString(BaseApplication.getContext(),uid+"_support_Plaintext_Pwd",support);
    }
    public static boolean isHidePlainTextPwd(String uid){
        String show =  getString(BaseApplication.getContext(),uid+"_support_Plaintext_Pwd","-1");
        // A missing entry reads "-1", so only an explicitly stored "0" returns true.
        if(show.equals("0")){
            return  true;
        }else {
            return false;
        }
    }
    /**
     * 支持移动侦测和人形报警便使用该处
     */
    public static void saveMotionAndHumanPowerMode(String uid,String  support){
        putString(BaseApplication.getContext(),uid+"_power_mode_motion_and_human_relation",support);
    }
    public static String getMotionAndHumanPowerMode(String uid){
        // Returns "0" when no mode has been stored for the uid.
        return   getString(BaseApplication.getContext(),uid+"_power_mode_motion_and_human_relation","0");

    }
    public static boolean isMotionAndHumanMode(String uid){
        String powerMode =getMotionAndHumanPowerMode(uid);
        // Modes "3" through "6" count as motion-and-human modes. The default "0" and any other
        // string, such as "2" or "7", give false.
        if(powerMode.equals("3")||powerMode.equals("4")||powerMode.equals("5")||powerMode.equals("6")){
            return  true;
        }else {
            return false;
        }
    }
    /**
     * 唤醒修正功能是否支持
     */
    public static void saveSuportWakeupCorrection(String uid,String  support){
        putString(BaseApplication.getContext(),uid+"_SUPORT_WAKEUP_CORRECTION",support);
    }

    public static boolean isSuportWakeupCorrection(String uid){
        String stress = getString(BaseApplication.getContext(),uid+"_SUPORT_WAKEUP_CORRECTION","0");
        // True only for a stored "1"; a missing entry reads "0".
        return stress.equals("1")?true:false;
    }

    public static void saveHardwareTestFunc(String uid,String string){
        // getHardwareTestFunc returns the empty string when nothing is stored for the uid.
        putString(BaseApplication.getContext(),uid+"_HardwareTestFunc",string);
    }
    public static String getHardwareTestFunc(String uid){
        return  getString(BaseApplication.getContext(),uid+"_HardwareTestFunc","");
    }


    public static void saveSimBind(String uid,String string){
        // The uid is joined to "camera_sim_bind" with no separator, so uid "X1" gives key
        // "X1camera_sim_bind". getSimBind returns "" when nothing is set.
        putString(BaseApplication.getContext(),uid+"camera_sim_bind",string);
    }
    public static String getSimBind(String uid){
        return  getString(BaseApplication.getContext(),uid+"camera_sim_bind","");
    }

}
