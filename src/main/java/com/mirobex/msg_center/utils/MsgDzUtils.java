package com.mirobex.msg_center.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.common.R;

import java.util.Arrays;
import java.util.List;

import vstc.eye4zx.utils.AlarmType;

/**
 * Names and icons of the alarm codes (dz) of messages and pushes: the named codes, the sensor and
 * camera codes of AlarmType, and the push codes from 1001 on (MsgNewDzUtils).
 */
public class MsgDzUtils {
    /** Push events that carry an alarm code and device type, "alarm" first. */
    private static final List<String> ALARM_EVENTS = Arrays.asList("alarm", "SmokeAlarm", "DoorBell", "VoiceBell");
    /** AI detection codes (person, vehicle...) whose push plays the alarm's video. */
    private static final List<String> DZ18_TYPES = Arrays.asList("38", "39", "40", "41", "42", "45");

    public static String getDZ(Context context, String dz, String type) {
        if (dz.equalsIgnoreCase("offline")) {
            return context.getString(R.string.safety_off_line);
        } else if (dz.equalsIgnoreCase("online")) {
            return context.getString(R.string.log_online);
        } else if (dz.equals("lowPower")) {
            return context.getString(R.string.dz_lowpower);
        } else if (dz.equalsIgnoreCase("doorbell")) {
            return context.getString(R.string.sensor_Doorbell);
        } else if (dz.equals("43") || dz.equals("44")) {
            return context.getString(R.string.ai_face_recogniton_text);
        } else if (type.equals("DoorBell") || type.equals("D1")) {
            return getD2C(context, dz, type);
        } else if (dz.matches("\\d{4}")) {
            return MsgNewDzUtils.getNewDz(context, dz);
        } else if (dz.matches("\\d{1,3}") && !AlarmType.getDZ(context, dz).equals("0")) {
            return AlarmType.getDZ(context, dz);
        }
        return context.getString(R.string.alerm_motion_alarm);
    }

    /** A doorbell's codes: 2 low battery, any other a visitor. */
    public static String getD2C(Context context, String dz, String type) {
        return context.getString(dz.equals("2") ? R.string.sensor_Lowbattery : R.string.db_visitors);
    }

    public static Drawable getBG(Context context, String dz, String type) {
        int icon;
        if (dz.equals("lowPower") || dz.equals("2")) {
            icon = R.drawable.alarm_lowbattery;
        } else if (dz.equalsIgnoreCase("doorbell") || type.equals("DoorBell")) {
            icon = R.drawable.alarm_door;
        } else if (dz.equalsIgnoreCase("offline") || dz.equalsIgnoreCase("online")) {
            icon = R.drawable.alarm_disalarm;
        } else {
            icon = R.drawable.alerm_move_alarm;
        }
        return context.getResources().getDrawable(icon);
    }

    public static boolean eventAllowed(String event) {
        return ALARM_EVENTS.contains(event);
    }

    /** The alarm events other than "alarm", which each push channel routes on its own. */
    public static boolean eventAllowedNotGeTui(String event) {
        return !"alarm".equals(event) && ALARM_EVENTS.contains(event);
    }

    public static boolean isDz18Type(String dz) {
        return DZ18_TYPES.contains(dz);
    }
}
