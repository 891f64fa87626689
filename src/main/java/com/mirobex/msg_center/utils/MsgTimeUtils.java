/*
 * Converts between the time formats used by the message code: compact "yyyyMM" and
 * "yyyyMMddHHmmss" strings, 10-digit second timestamps, millisecond longs and "yyyy-MM-dd
 * HH:mm:ss" text. getThreeMonthList chains getMonthString and getlastMonth to list the current
 * month and the two before it. logDateChange picks a converter by the input's length.
 */
package com.mirobex.msg_center.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MsgTimeUtils {

    public static String getMonthString() {
        Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 1 is added. Months below 10 get a leading zero to keep
        // six digits, so month 3 ends the string with "03".
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mYear = c.get(Calendar.YEAR);
        String timeString;
        if (mMonth > 9) {
            timeString = mYear + "" + mMonth;
        } else {
            timeString = mYear + "" + "0" + mMonth;
        }
        return timeString;
    }

    //获取前一个月
    private static String getlastMonth(String timeMoth) {
        // Expects six digits, yyyyMM. For month 01, subtracting one gives "0", which rolls the
        // year back by one and becomes "12". Other results are zero-padded, so month 10 gives
        // "09".
        int year = Integer.parseInt(timeMoth.substring(0, 4));
        String moth = String.valueOf(Integer.parseInt(timeMoth.substring(4, 6)) - 1);
        String yearMoth;
        if (moth.equals("00") || moth.equals("0")) {
            yearMoth = String.valueOf(year - 1);
        } else {
            yearMoth = String.valueOf(year);
        }
        if (moth.equals("00") || moth.equals("0")) {
            moth = "12";
        }
        if (moth.length() == 1) {
            moth = "0" + moth;
        }
        return yearMoth + moth;
    }

    /**
     * Newest month comes first. With a current month of 02, the list holds 02 and 01 of this year
     * and then 12 of the previous year, each as "yyyy-MM".
     */
    public static List<String> getThreeMonthList() {
        List<String> mList = new ArrayList<>();
        String timeCurrentMonth = getMonthString();
        String timeLastMonth = getlastMonth(timeCurrentMonth);
        String timeLastMonth2 = getlastMonth(timeLastMonth);
        mList.add(get6FormMonth(timeCurrentMonth));
        mList.add(get6FormMonth(timeLastMonth));
        mList.add(get6FormMonth(timeLastMonth2));
        return mList;
    }


    public static String get6FormMonth(String time) {
        return time.substring(0, 4) + "-" + time.substring(4, 6);
    }

    public static String getDateString2Sceond(String date) {
        if (date == null) {
            return "";
        }
        // Needs at least 14 characters in yyyyMMddHHmmss order; a shorter non-null string throws
        // StringIndexOutOfBoundsException.
        String time = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12) + ":" + date.substring(12, 14);
        return time;
    }

    public static String TimeStamp2Date(String timestampString) {
        // The input is in seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects. Formatting uses the device's default time zone.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
        return date;
    }

    public static String getDateString(String date) {
        String time = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        return time;
    }

    public static long time2string(String timestamp) {// 将字符串转为时间戳
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A string that does not parse leaves date null, so 0 is returned instead of an
            // exception.
            date = simpleDateFormat.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }

    public static String getDayhString() {
        Date currentTime = Calendar.getInstance().getTime();
        String dateString = new SimpleDateFormat("yyyyMMdd").format(currentTime);
        return dateString;
    }

    public static String logDateChange(String localdate) {
        // Undashed 14-character values are treated as yyyyMMddHHmmss and undashed 10-character
        // values as second timestamps. Anything else, including null or already dashed text, is
        // returned unchanged.
        if (localdate != null && !localdate.contains("-") && localdate.length() == 14) {
            localdate = getDateString2Sceond(localdate);
        } else if (localdate != null && !localdate.contains("-") && localdate.length() == 10) {
            localdate = TimeStamp2Date(localdate);
        }
        return localdate;
    }

    public static boolean inserTimeCompare(long localInsertTime, String remtoeUpdataTime) {
        // Returns true when there is no local time (0) or the local time is strictly earlier than
        // the parsed remote one. An unparseable remote string becomes 0, so a positive local time
        // then gives false.
        if (localInsertTime != 0 && localInsertTime < time2string(remtoeUpdataTime)) {
            return true;
        } else if (localInsertTime == 0) {
            return true;
        } else {
            return false;
        }
    }


    public static String getDateFormat(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(times);
        return date;
    }
}
