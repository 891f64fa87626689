package vstc.eye4zx.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the app runs its work: on the main thread, on one background thread that runs tasks in
 * order, or on a pool.
 */
public class ThreadUtils {
    private static ThreadUtils ins;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService single = Executors.newSingleThreadExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized ThreadUtils getIns() {
        if (ins == null) {
            ins = new ThreadUtils();
        }
        return ins;
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Runs on the main thread after the delay in milliseconds. */
    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void runSingleThread(Runnable runnable) {
        single.execute(runnable);
    }

    public void runThread(Runnable runnable) {
        pool.execute(runnable);
    }
}
