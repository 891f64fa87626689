/*
 * Callback contract for delivering one sensor's full state to a listener.
 */
package vstc.eye4zx.service;

public interface SensorListActivityAllDataInterface {

    //mac 名称，iconid,触发器,位置
    public void CallBackMessage(String mac, String name, int iconid, int onlineStatus, int trigger, int battery, int infraredtrigger, int add, int cmd, int c);
}
