/*
 * Answers per-device questions about power mode, dual mode and cellular state. Each answer
 * combines stored model strings and support values from MySharedPreferenceUtil with the firmware
 * version kept in the system_firm preferences, which is passed to SystemVer checks. Dual mode
 * (isWifiOr4G) is the union of onlyBMG and onlyBMW, and isLowPower and belong2LowpowerPush build
 * on it. clean4G_Model blanks the stored models, so afterwards only firmware checks can pass those
 * model tests.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.utilss.SystemVer;

public class LowPowerUtils {
    public static boolean belong2LowpowerPush(String device) {
        // True on any of these: low-power firmware, model DB1 or DB1-4G, dual mode, or model 4G.
        // Both DB1 models already make isWifiOr4G true, so this differs from isLowPower only by
        // also accepting model 4G.
        return SystemVer.supportLowPower(getSystemVer(device)) || "DB1".equals(MySharedPreferenceUtil.getModel(BaseApplication.getContext(), device)) || MySharedPreferenceUtil.getModel(BaseApplication.getContext(), device).equals("DB1-4G") || isWifiOr4G(device)|| onlyLong4G(device);
    }

    public static boolean isLowPower(String device) {
        if (SystemVer.supportLowPower(getSystemVer(device)) || isWifiOr4G(device)) {
            LogTools.print("低功耗监听 isLowPower ");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifiOr4G(String device) {//双模
        if (onlyBMG(device) || onlyBMW(device) ) {
            LogTools.print("低功耗监听 isWifiOr4G ");
            return true;
        } else
            return false;
    }

    public static boolean onlyBMG(String device) {
        // Either the stored model or the stored low-power model reading DB1-4G is enough, as is
        // either of the two SystemVer firmware checks.
        if (MySharedPreferenceUtil.getModel(BaseApplication.getContext(), device).equals("DB1-4G")|| MySharedPreferenceUtil.getLowerPowerModel(BaseApplication.getContext(), device).equals("DB1-4G")|| SystemVer.isBMG(getSystemVer(device))||SystemVer.isBPG1(getSystemVer(device))) {
            LogTools.print("低功耗监听 onlyBMG ");
            return true;
        }
        else
            return false;
    }
    public static void clean4G_Model(String device){
        // Blank strings make every model comparison in this class false until new values are
        // saved.
        MySharedPreferenceUtil.saveModel(BaseApplication.getContext(), device,"");
        MySharedPreferenceUtil.saveLowerPowerModel(BaseApplication.getContext(), device,"");
    }

    public static boolean onlyBMW(String device) {
        if (MySharedPreferenceUtil.getModel(BaseApplication.getContext(), device).equals("DB1")  || SystemVer.isBMW(getSystemVer(device))) {
            LogTools.print("onlyBMW ");
            return true;
        } else
            return false;
    }

    public static boolean onlyLong4G(String device) {
        if (MySharedPreferenceUtil.getModel(BaseApplication.getContext(), device).equals("4G")) {
            return true;
        }
        return false;
    }

    private static String getSystemVer(String did) {
        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String sysVer = "";
        try {
            // A device with no stored entry gets 0; if the read throws, the empty string is
            // returned.
            sysVer = sp.getString(did, "0");
        } catch (Exception e) {
        }
        return sysVer;
    }

    public static boolean isSupperLowpowerState(String string) {
        String mode = MySharedPreferenceUtil.getSupportLowPowerMode(BaseApplication.getContext(), string);
        String supportLowPower = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(), string);
        LogTools.print("isSupperLowpowerState mode:" + mode+"___num:"+supportLowPower);
        // Example: mode 1 with support 4 gives true; mode 1 with support 2, or mode 0 with support
        // 3, gives false.
        return mode.equals("1") && (supportLowPower.equals("3") || supportLowPower.equals("4"));
    }

    public static boolean canShowSupperLowpowerRecordLayout(String did) {
        String s = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(), did);
        LogTools.print("showSupperLowpowerLayout did:" + did + "____getSupportLowPower:" + s);
        // True for support values 1 through 6 unless the firmware passes supportLowPowerDB. Values
        // are compared as strings, so 7 or an empty value gives false.
        return !SystemVer.supportLowPowerDB(getSystemVer(did)) && (s.equals("1") || s.equals("2") || s.equals("3") || s.equals("4") | s.equals("5")|| s.equals("6"));

    }

    /**
     * Same test as canShowSupperLowpowerRecordLayout, but reads the support value through the
     * caller's Context.
     */
    public static boolean showSupperLowpowerLayout(Context context, String did) {
        String s = MySharedPreferenceUtil.getSupportLowPower(context, did);
        LogTools.print("showSupperLowpowerLayout did:" + did + "____getSupportLowPower:" + s);
        return !SystemVer.supportLowPowerDB(getSystemVer(did)) && (s.equals("1") || s.equals("2") || s.equals("3") || s.equals("4")|| s.equals("5")|| s.equals("6"));
    }

    public static boolean supportAutoWake(String did) {
        String supper = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(), did);
        boolean is4Gadd = MySharedPreferenceUtil.is4GAdd(BaseApplication.getContext(), did);
        boolean wifiOr4G = isWifiOr4G(did);
        // Support 5 or 6 is checked before is4GAdd is used, so it gives false even for a 4G-added
        // device.
        if (supper.equals("5")||supper.equals("6")){
            return false;
        }
        // Otherwise a 4G-added device qualifies on its own. A dual-mode device qualifies only with
        // support 1 to 4 and firmware that fails supportLowPowerDB.
        if (is4Gadd||(wifiOr4G && !SystemVer.supportLowPowerDB(getSystemVer(did)) && (supper.equals("1") || supper.equals("2") || supper.equals("3") || supper.equals("4")))){
            return true;
        }
        return false;
    }



    public static boolean outOf4Gservice(String did) {
        String mobileCstate = MySharedPreferenceUtil.getMobileCstate(BaseApplication.getContext(), did);
        // Matches only the two stored status texts for service cut off at expiry or at the data
        // cap; any other text gives false.
        if (mobileCstate.equals("到期断网")||mobileCstate.equals("达量断网")){
            return true;
        }
        return false;
    }

    public static boolean unKonwnCardNum(String did) {
        int mobileFlow = MySharedPreferenceUtil.getMobileFlow(BaseApplication.getContext(), did);
        // True only when the stored flow value is exactly -2.
        if (mobileFlow==-2){
            return true;
        }
        return false;
    }

    public static boolean canShowDv(String did) {
        return MySharedPreferenceUtil.canShowDvMode(BaseApplication.getContext(), did);
    }
}
