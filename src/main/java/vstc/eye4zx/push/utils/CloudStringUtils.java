package vstc.eye4zx.push.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

/** The hours ("yyyy-MM-dd:HH", UTC) whose cloud recordings a time-list request asks for. */
public class CloudStringUtils {
    private static final long HOUR = 3600 * 1000L;

    /** Every hour of the last n days, up to now. */
    public static ArrayList<String> getN_day_Pamams(Context context, int n, String uid) {
        long now = System.currentTimeMillis();
        return hours(now - n * 24 * HOUR, now);
    }

    /** The n hours before and after a push's time ("yyyy-MM-dd HH:mm:ss"). */
    public static ArrayList<String> getHourBAPamams(Context context, String timePush, int n, String uid) {
        long push = TimeStringUtils.time2string(timePush);
        return hours(push - n * HOUR, push + n * HOUR);
    }

    private static ArrayList<String> hours(long from, long to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        ArrayList<String> hours = new ArrayList<>();
        for (long hour = from - from % HOUR; hour <= to; hour += HOUR) {
            hours.add(format.format(new Date(hour)));
        }
        return hours;
    }
}
