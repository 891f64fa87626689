import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test-run listener that keeps the shared test JVM alive while the app runs in it.
 * <ul>
 * <li>After each test it cancels the java.util.Timer threads the test left behind: BaseApplication
 * schedules a real-time "com.eye4.exit" broadcast a minute after its last activity stops, and the
 * screens that receive it end the process with System.exit.</li>
 * <li>From the run's start to the JVM's end, System.exit is refused to all but surefire's booter (the
 * crash reporter ends the process when a background thread dies, also after the last test): the
 * calling thread gets a SecurityException instead.</li>
 * </ul>
 */
@SuppressWarnings("removal")
public class TestJvmGuard extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                for (StackTraceElement caller : Thread.currentThread().getStackTrace()) {
                    if (caller.getClassName().startsWith("org.apache.maven.surefire.booter.")) {
                        return; // the test JVM's own end
                    }
                }
                throw new SecurityException("System.exit(" + status + ") during the tests");
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
    }

    @Override
    public void testFinished(Description description) throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getClass().getName().equals("java.util.TimerThread")) {
                continue;
            }
            Field queueField = t.getClass().getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(t);
            Field open = t.getClass().getDeclaredField("newTasksMayBeScheduled");
            open.setAccessible(true);
            Method clear = queue.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            synchronized (queue) {
                open.setBoolean(t, false);
                clear.invoke(queue);
                queue.notify();
            }
        }
    }
}
