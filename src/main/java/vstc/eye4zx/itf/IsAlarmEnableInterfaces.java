/*
 * Callback that reports one boolean: whether alarm is enabled.
 */
package vstc.eye4zx.itf;

public interface IsAlarmEnableInterfaces {
    void isEnable(boolean isAlarmEnable);
}
