/*
 * Callback with two notifications: withIn15s with no data, and isLowPowerDevice carrying a string
 * array.
 */
package vstc.eye4zx.itf;

public interface PushLowpowerCall {

    void withIn15s();
    void isLowPowerDevice(String[] str);

}
