package vstc.eye4zx.net.okhttp;

/**
 * Addresses of the web API. The two paths without a host are appended to the storage host that
 * the cloud area answer names.
 */
public class HttpConstants {
    public static final String HOST = "https://api.vendor.example";

    public static final String USER_ISDELETE = HOST + "/user/remove/state";
    public static final String REMOVE_ACCOUNT_CHECK = HOST + "/user/remove/check";
    public static final String REMOVE_ACCOUNT = HOST + "/user/remove";

    public static final String CLOUD_CLOUD_AREA_SHOW = HOST + "/cloud/area/show";
    public static final String CLOUD_STORAGE_STATUS = HOST + "/cloud/storage/status";
    public static final String CLOUD_CAN_SHOW = HOST + "/cloud/can/show";
    public static final String CLOUD_STORAGE_TIMELIST = "/cloud/storage/timelist";
    public static final String CLOUD_STORAGE_GETADDRESS = "/cloud/storage/address";
    public static final String D004_ORDER = HOST + "/D004/order";

    public static final String Dpush_fileid = HOST + "/push/fileid";
    public static final String MQTT_INIT = HOST + "/mqtt/init";
}
