package vstc.eye4zx.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times of pushes and of the calendar.
 */
public class DateUtils {

    /** Unix seconds as "yyyy-MM-dd HH:mm", the form the other push times are brought to. */
    public static String getUnixToNormal(String unixSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(unixSeconds.trim()) * 1000));
    }

    /** Now, in the given pattern; an empty one gives "yyyy-MM-dd HH:mm:ss". */
    public static String getDateNow(String pattern) {
        String p = pattern == null || pattern.length() == 0 ? "yyyy-MM-dd HH:mm:ss" : pattern;
        return new SimpleDateFormat(p).format(new Date());
    }
}
