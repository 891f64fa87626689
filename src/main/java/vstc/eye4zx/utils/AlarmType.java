/*
 * Turns an alarm code, given as a decimal string, into a localized label from the app's string
 * resources. The code is parsed to an int and rewritten in hexadecimal, and that hex text is
 * matched against a fixed set of literals; anything unmatched yields the literal string "0".
 */
package vstc.eye4zx.utils;

import android.content.Context;

import com.common.R;

/**
 * 报警类型
 */

public class AlarmType {
    public static String getDZ(Context context, String str) {
        // A non-numeric or empty str throws NumberFormatException here, and nothing in this method
        // catches it.
        int parseInt = Integer.parseInt(str);
        // Matching is on hex digits, so decimal input "16" becomes "10" and "20" becomes "14"; a
        // negative input gives an eight-digit two's-complement string that matches no branch.
        String hexString = Integer.toHexString(parseInt);
        if (hexString.equals("0")) {
            return context.getResources().getString(R.string.m0);
        } else if (hexString.equals("1")) {
            return context.getResources().getString(R.string.sensor_Alarm);
        } else if (hexString.equals("2")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (hexString.equals("5")) {
            return context.getResources().getString(R.string.sensor_list_Arming);
        } else if (hexString.equals("6")) {
            return context.getResources().getString(R.string.sensor_list_disArming);
        } else if (hexString.equals("7")) {
            return context.getResources().getString(R.string.sensor_sos);
        } else if (hexString.equals("8")) {
            return context.getResources().getString(R.string.sensor_code);
        } else if (hexString.equals("10")) {
            return context.getResources().getString(R.string.sensor_Delete_all_sensors);
        } else if (hexString.equals("11")) {
            return context.getResources().getString(R.string.sensor_stop_code);
        } else if (hexString.equals("12")) {
            return context.getResources().getString(R.string.alerm_motion_alarm);
        } else if (hexString.equals("13")) {
            return context.getResources().getString(R.string.sdcard_video_gpio);
        } else if (hexString.equals("a")) {
            return context.getResources().getString(R.string.sensor_Doorbell);
        } else if (hexString.equals("b")) {
            return context.getResources().getString(R.string.sensor_open);
        } else if (hexString.equals("c")) {
            // Codes "c" and "12" resolve to the same resource, as do "a" and "14".
            return context.getResources().getString(R.string.alerm_motion_alarm);
        } else if (hexString.equals("d")) {
            return context.getResources().getString(R.string.sensor_CameraGroups);
        } else if (hexString.equals("e")) {
            return context.getResources().getString(R.string.sensor_cancel_alarm);
        } else if (hexString.equals("14")) {
            return context.getResources().getString(R.string.sensor_Doorbell);
        } else if (hexString.equals("18")) {
            return context.getResources().getString(R.string.sensor_babycry);
        }
        // The fallback is a plain literal rather than a resource, so callers see "0" for every
        // unknown code.
        return "0";
    }


}
