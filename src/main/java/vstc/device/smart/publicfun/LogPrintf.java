/*
 * Logging helper: getPrefix formats a tag with the caller's class, method and line, and info takes
 * a tag and text but its body performs no action.
 */
package vstc.device.smart.publicfun;

import java.util.Locale;

public class LogPrintf {
    public static final String SMART_DEBUG = "smart_debug";

    private static String getPrefix(String str) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // A fixed depth is used, so inserting another wrapper method between the logged code and
        // getPrefix shifts which frame is reported.
        StackTraceElement caller = stackTrace[4];
        String className = caller.getClassName();
        // When the name has no dot, lastIndexOf gives -1 and the substring starts at 0, keeping
        // the whole name; "a.b.Foo" gives "Foo".
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String data = String.format(Locale.CANADA, "%s[(%s:%s:%d)]", str, simpleClassName, caller.getMethodName(), caller.getLineNumber());
        return data;
    }

    public static void info(String TAG, String text) {
    }
}
