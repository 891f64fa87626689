package vstc.eye4zx.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Watches the main thread for ANRs: a watcher thread posts a tick to the main thread every few
 * seconds and logs the main thread's stack when the tick has not run in time.
 */
public class ANRHandler {
    private static final long TIMEOUT_MS = 5000;
    private static volatile boolean ticked;
    private static Thread watcher;

    public static synchronized void startWatchRNA(boolean watch) {
        if (!watch || watcher != null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        watcher = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    ticked = false;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ticked = true;
                        }
                    });
                    try {
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!ticked) {
                        StringBuilder sb = new StringBuilder("main thread blocked:");
                        for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
                            sb.append("\n  at ").append(e);
                        }
                        Log.e("ANRHandler", sb.toString());
                    }
                }
            }
        }, "anr-watch");
        watcher.setDaemon(true);
        watcher.start();
    }
}
