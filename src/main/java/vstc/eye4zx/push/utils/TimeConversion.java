package vstc.eye4zx.push.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Push and record times: "yyyy-MM-dd HH:mm:ss" (push times) and "yyyyMMddHHmmss" (record file
 * names, the "1" forms), to and from epoch milliseconds. An unreadable time throws.
 */
public class TimeConversion {

    public static long string2long(String time) {
        return parse("yyyy-MM-dd HH:mm:ss", time);
    }

    public static long string2long1(String time) {
        return parse("yyyyMMddHHmmss", time);
    }

    public static String long2string1(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    private static long parse(String pattern, String time) {
        try {
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }
}
