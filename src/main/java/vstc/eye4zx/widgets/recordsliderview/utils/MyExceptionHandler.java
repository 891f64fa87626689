package vstc.eye4zx.widgets.recordsliderview.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * The app's handler for uncaught exceptions: writes the stack trace to crash.txt in the app's
 * files, then hands the exception on to the handler that was there before.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private MyExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static void create(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof MyExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(context, current));
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.txt"), true))) {
            out.println(System.currentTimeMillis() + " " + t.getName());
            e.printStackTrace(out);
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
