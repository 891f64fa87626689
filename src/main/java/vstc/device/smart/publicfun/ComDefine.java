/*
 * Shared constants for the device module: two reassignable server host names, fixed HTTPS request
 * URLs for device add, delete, update and info calls on the plain, D1 and v2 paths, a logging
 * switch, and string keys naming device kinds and options.
 */
package vstc.device.smart.publicfun;

public class ComDefine {

    /**
     * These two hosts are static but not final, so any code can reassign them at run time, unlike
     * the final URL constants below.
     */
    public static String SmartServer = "control-reg.cloud.example";
    public static String SmartServerNew = "control-reg2.cloud.example";
    public static final String BASE_SERVICE_URL="https://api.cloud.example";
    /**
     * Each request URL writes its host out in full instead of building on BASE_SERVICE_URL, so
     * editing the base alone leaves these unchanged.
     */
    public static final String RQ_DELETE_DEVICE_URL ="https://api.cloud.example/device/delete";
    public static final String RQ_ADD_DEVICE_URL ="https://api.cloud.example/device/add";
    public static final String RQ_EDIT_DEVICE_URL ="https://api.cloud.example/device/update";
    public static final String RQ_SHOW_D1_DEVICE_URL ="https://api.cloud.example/device/D1/show";
    public static final String RQ_UPDATE_D1_DEVICE_URL ="https://api.cloud.example/device/D1/update";
    public static final String RQ_USER_SHOW_D1_DEVICE_URL ="https://api.cloud.example/device/D1/user/show";
    public static final String RQ_USER_DELETE_D1_DEVICE_URL ="https://api.cloud.example/device/D1/user/delete";
    public static final String RQ_ADD_V2_DEVICE_URL ="https://api.cloud.example/device/v2/add";
    public static final String RQ_DELETE_V2_DEVICE_URL ="https://api.cloud.example/device/v2/delete";
    public static final String RQ_EDIT_V2_DEVICE_URL ="https://api.cloud.example/device/v2/update";

    public static final String RQ_GET_DEVICE_INFO_URL ="https://api.cloud.example/device/v2/info";
    /**
     * Being final and false, any branch tested against this flag never runs unless the value here
     * is changed.
     */
    public static final boolean isShowLog = false;

    //控制设备命令逻辑
    public static final String LIGHT = "LIGHT"; //底灯
    public static final String TOP_LIGHT = "TOP_LIGHT"; //顶灯
    public static final String PLUG = "PLUG"; //插座（继电器）
    public static final String BLUE_SMOKE = "BLUE_SMOKE"; //老版烟感（蓝牙）

    public static final String PIC_SMOKE = "PIC_SMOKE"; //老版烟感（图片门镜）
    public static final String MQTT_PLUG = "MQTT_PLUG"; //插座
    public static final String MQTT_LIGHT = "MQTT_LIGHT"; //底灯
    /**
     * The value is lowercase, unlike the uppercase device-kind keys above, so exact string
     * comparisons must use it as written.
     */
    public static final String DOOR_TYPE = "door_type";
    public static final String WEB_GETFIRMWARE = "firmware"; //升级包选项
    public static final String PICDOOR_D2C = "D2C"; //D2C图片门镜
    public static final String DEVICE_UPDATE_IP_PORT = "device.update.ip.port"; //设备链接ip端口


}
