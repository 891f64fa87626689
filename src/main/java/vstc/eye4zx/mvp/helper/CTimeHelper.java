package vstc.eye4zx.mvp.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of messages and cloud records: "yyyy-MM-dd HH:mm:ss" to and from epoch milliseconds, and
 * GreemTime, this phone's offset from GMT in milliseconds, which the cloud's GMT record times are
 * moved by.
 */
public class CTimeHelper {
    public static long GreemTime = GreemknTime();

    /** Takes this phone's offset from GMT again (the time zone may have changed). */
    public static void ins() {
        GreemTime = GreemknTime();
    }

    public static long GreemknTime() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** 0 when the time can't be read. */
    public static long string2long(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String long2string(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** "07" gives "7". */
    public static String removeFirstZero(String day) {
        return day.startsWith("0") && day.length() > 1 ? day.substring(1) : day;
    }

    /** The month of a yyyy-MM-dd day, by its short name in this phone's language. */
    public static String getSingleMonth7(String date) {
        try {
            return new SimpleDateFormat("MMM", Locale.getDefault()).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }
}
