/*
 * Compares dotted version strings and, for devices in a narrow firmware range, starts a forced
 * firmware upgrade. forceUpdateVstdTo113 works on a shared thread pool. It checks the current
 * version and a per-device time stamp saved in shared preferences, then asks WebData for firmware
 * details. It then calls NativeCaller.UpgradeFirmware, saves the time and broadcasts
 * FORCE_UPDATE_FIRMWARE with the uid. The time stamp limits attempts to one per hour for each
 * device.
 */
package vstc.eye4zx.mk.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

import vstc.eye4zx.net.WebData;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import vstc2.nativecaller.NativeCaller;

public class CameraForceUpdateTools {


    /**
     * Mutual judgment large version number
     *
     * @param strVersion1
     * @param strVersion2
     * @return true if strVersion1 is greater than strVersion2
     */
    public static boolean judgeAppVersionUpdate(String strVersion1, String strVersion2) {
        // Double quotes are stripped first, so a quoted version compares the same as a bare one.
        if (strVersion1.contains("\"")) strVersion1 = strVersion1.replace("\"", "");
        if (strVersion2.contains("\"")) strVersion2 = strVersion2.replace("\"", "");

        String[] arrayStrVersion1 = strVersion1.split("\\.");
        String[] arrayStrVersion2 = strVersion2.split("\\.");
        // Anything but exactly three dot-separated parts on both sides counts as not newer.
        if (!(arrayStrVersion1.length == 3 && arrayStrVersion2.length == 3)) {
            return false;
        }
        int temp = 0;
        // The first unequal part decides, compared as numbers. For example, "1.2.10" against
        // "1.2.9" matches on 1 and 2, then 10 beats 9, so the result is true, whereas a string
        // comparison would rank "10" below "9".
        for (int i = 0; i < 3; i++) {
            try {
                if (Integer.valueOf(arrayStrVersion1[i]).equals(Integer.valueOf(arrayStrVersion2[i]))) {
                    continue;
                } else if (Integer.valueOf(arrayStrVersion1[i]) >= Integer.valueOf(arrayStrVersion2[i])) {
                    temp = 6;
                    break;
                } else {
                    temp = -1;
                    break;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        // Only a greater part sets temp to 6. Equal versions (temp 0), an older one (-1) and a
        // non-numeric part all give false.
        switch (temp) {
            case 6:
                return true;
            default:
                return false;
        }
    }


    public static void forceUpdateVstdTo113(final Context context, final String uid, final String cver) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String valueString = cver.replace("\"", "");
                String[] currentVersion = valueString.split("\\.");
                // Milliseconds of the last upgrade started for this uid. Empty means none;
                // otherwise more than 60*60*1000 = 3600000 ms must have passed.
                String lastVerJson = MySharedPreferenceUtil.getDeviceInformation(context, uid, "deviceForceUpdateFirmwareTime");
                if (currentVersion.length > 3 && Integer.valueOf(currentVersion[currentVersion.length - 1]) < 113 && Integer.valueOf(currentVersion[currentVersion.length - 1]) >= 105 && (lastVerJson.equals("") || (System.currentTimeMillis() - Long.valueOf(lastVerJson) > 60*60*1000L))) {
                    //system version<113
                    Log.e("ver", "system version" + cver);
                    try {
                        // Only part 1 equal to 53 with part 2 equal to 75, 133 or 203 continues.
                        // Any other value or a non-numeric part returns without contacting the
                        // server.
                        if (Integer.valueOf(currentVersion[1]) == 53
                                && (Integer.valueOf(currentVersion[2]) == 75
                                || Integer.valueOf(currentVersion[2]) == 133||Integer.valueOf(currentVersion[2]) == 203)) {
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    // Sends the full cver and the default locale's country code.
                    String result = WebData.sendHttpMessge("firmware", "firmware", cver, Locale.getDefault().getCountry());
                    Log.e("ver", "system result" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String firmwareName = jsonObject.optString("name");
                        String firmwarePackageName = jsonObject.optString("download_file");
                        String firmwarePackage = jsonObject.optString("download_server");
                        LogTools.d("forceUpdateVstdTo113", "cver" + cver + "=====>" + firmwareName);
                        // optString gives an empty string for a missing key, so a reply lacking
                        // any of the three fields stops here without upgrading or saving a time
                        // stamp.
                        if (firmwareName.trim().length() == 0 || firmwarePackageName.trim().length() == 0 || firmwarePackage.trim().length() == 0) {
                            return;
                        }
                        NativeCaller.UpgradeFirmware(uid, firmwarePackage, firmwarePackageName, 0);
                        // The time stamp is saved only after UpgradeFirmware is called, so a
                        // failed lookup leaves the device eligible on the next call.
                        MySharedPreferenceUtil.saveDeviceInformation(context, uid, "deviceForceUpdateFirmwareTime", "" + System.currentTimeMillis());
                        // Send broadcast update cache firmware
                        Intent intent = new Intent();
                        intent.setAction(ConstantString.FORCE_UPDATE_FIRMWARE);
                        intent.putExtra("uid", uid);
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

}
