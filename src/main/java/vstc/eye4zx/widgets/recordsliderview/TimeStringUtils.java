package vstc.eye4zx.widgets.recordsliderview;

import com.mirobex.msg_center.utils.MsgTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import vstc.eye4zx.bean.results.CloudTimePushBean;

/**
 * Date strings of the message centre and the cloud records. The day and month forms, the
 * "yyyy-MM-dd HH:mm:ss" parsing and the log-time formats are those of MsgTimeUtils.
 */
public class TimeStringUtils extends MsgTimeUtils {

    /** The month before a yyyyMM month, as yyyyMM. */
    public static String getlastMonth(String yyyyMM) {
        int year = Integer.parseInt(yyyyMM.substring(0, 4));
        int month = Integer.parseInt(yyyyMM.substring(4, 6)) - 1;
        if (month == 0) {
            year--;
            month = 12;
        }
        return String.format(Locale.US, "%04d%02d", year, month);
    }

    /** Today as yyyy-MM-dd. */
    public static String getDayStringWithLine() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Today as yyyy-MM-dd. */
    public static String getDayhString2() {
        return getDayStringWithLine();
    }

    /** A yyyyMMdd day as yyyy-MM-dd. */
    public static String get6FormDate(String yyyyMMdd) {
        return getDateString(yyyyMMdd);
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 when it can't be read. */
    public static long string2long(String time) {
        return time2string(time);
    }

    /** True when the string is digits only. */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A time left in milliseconds as mm:ss. */
    public static String getLastSecond(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The keys of a JSON object, in the order it gives them; none when it isn't one. */
    public static List<String> getJSONObjectKey(String json) {
        List<String> keys = new ArrayList<>();
        try {
            Iterator<String> it = new JSONObject(json).keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        } catch (JSONException | NullPointerException e) {
            // not a JSON object: no keys
        }
        return keys;
    }

    /**
     * A cloud recording of the hour list ("startMillis_endMillis") as a bean: its start and end in
     * UTC, and how far it starts from the push's time ("yyyy-MM-dd HH:mm:ss"); null when it can't
     * be read.
     */
    public static CloudTimePushBean CloudTimePushBean_time2string(String uid, String hourKey, String record, String timePush) {
        String[] times = record.trim().split("_");
        if (times.length != 2 || !isNumeric(times[0]) || !isNumeric(times[1])) {
            return null;
        }
        long start = Long.parseLong(times[0]);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new CloudTimePushBean(utc.format(new Date(start)), utc.format(new Date(Long.parseLong(times[1]))),
                Math.abs(start - time2string(timePush)));
    }

    /** The cloud's name of the recording of a segment: "startMillis_endMillis". */
    public static String getDataString(RecordAlarmTimeSegment segment) {
        return segment.getStartTimeInMillisecond() + "_" + segment.getEndTimeInMillisecond();
    }
}
