/*
 * Callback contract for reporting a sensor's MAC, name and online status.
 */
package vstc.eye4zx.service;

public interface SensorListActivityInterface {
    //MAC地址 名称 联网状态
    public void CallBackMessages(String mac, String name, int onlinestatus);
}
