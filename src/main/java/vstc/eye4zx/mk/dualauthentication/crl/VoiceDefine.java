/*
 * String keys that name camera setup fields, followed by the int codes each field can take,
 * grouped under heading comments that match the keys.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

/**
 * description：系统配置
 */
public class VoiceDefine {
    /**
     * Each key pairs with the code group of the same name below, for example VOICE_STATUS with the
     * VOICE_STATUS_ codes.
     */
    public static final String VOICE_CAMERA_TYPE = "voice_camera_type";//摄像机类型（普通，宝马，行车）
    public static final String VOICE_CAMERA_ID = "voice_camera_id";//ID
    public static final String VOICE_STATUS = "voice_status";//状态
    public static final String VOICE_CAMERA_NAME = "voice_camera_name";//设备名称
    public static final String VOICE_CAMERA_PWD = "voice_camera_pwd";//默认密码
    public static final String VOICE_CAMERA_SHOW_BIND = "voice_camera_show_bind";//绑定信息展示:0，uid；1，ssid；
    public static final String VOICE_RESULT_STRING = "voice_result_string";//语音识别结果；
    public static final String VOICE_LAN_TYPE = "voice_lan_type";//语言类型；
    public static final String VOICE_WIFI_NAME = "voice_wifi_name";//wifi名称；
    public static final String VOICE_WIFI_PWD = "voice_wifi_pwd";//wifi密码；
    public static final String VOICE_WIFI_MAC = "voice_wifi_mac";//设备mac地址；
    public static final String VOICE_SSID = "voice_ssid";//设备ssid；
    public static final String VOICE_AP_WIFI = "voice_ap_wifi";
    public static final String VOICE_WIFI_RESUME = "voice_wifi_resume";//刷新wifi
    public static final String VOICE_DID_RESUME = "voice_did_resume";//刷新did
    public static final String IS_VOICE = "is_voice";//是否有语音OTA
    public static final String IS_CLICK_CLOSE = "is_click_close";//展示关闭按钮

    //摄像机类型（普通，宝马，行车）
    public static final int VOICE_CAMERA_COMMON = 0x00;
    public static final int VOICE_CAMERA_BMW = 0x01;
    public static final int VOICE_CAMERA_DV = 0x02;

    //设备状态，0：默认；1：多人共享；2：独占；3：公共；
    public static final int VOICE_STATUS_DEAFAULT = 0x00;
    public static final int VOICE_STATUS_DUAL = 0x01;
    public static final int VOICE_STATUS_HAVE = 0x02;
    public static final int VOICE_STATUS_PUBLIC = 0x03;
    public static final int VOICE_STATUS_SHARE_USEED = 0x04;//用过后被分享出来的设备
    public static final int VOICE_STATUS_SHARE_TIMEOUT = 0x05;//用过后被分享出来而且过期的设备
    /**
     * 0x0C and 0x0D are 12 and 13, so these two codes sit well apart from the 0 to 5 status range.
     */
    public static final int VOICE_STATUS_DUAL_MAJOR_ERROR = 0x0C;//多人共享主密码错误
    public static final int VOICE_STATUS_DUAL_MINOR_ERROR = 0x0D;//多人共享次密码错误

    //绑定信息展示:0，uid；1，ssid；
    public static final int VOICE_CAMERA_SHOW_BIND_UID = 0x00;
    public static final int VOICE_CAMERA_SHOW_BIND_SSID = 0x01;

    //是否ap环境；
    public static final int VOICE_AP_WIFI_WIFI = 0x00;
    public static final int VOICE_AP_WIFI_AP = 0x01;

    //语言类型
    public static final int VOICE_LAN_NO = 0x00;
    public static final int VOICE_LAN_HAS = 0x01;

    //刷新wifi
    public static final int VOICE_WIFI_RESUME_NO = 0x00;//刷新wifi处理
    public static final int VOICE_WIFI_RESUME_WIFI_AP = 0x01;//wifi状态改变，跳转到指定的ap
    public static final int VOICE_WIFI_RESUME_WIFI_SET = 0x02;//wifi状态改变，跳转到wifi设置界面
    /**
     * This value is 0x04, skipping 0x03, so the codes in this group are not consecutive.
     */
    public static final int VOICE_WIFI_RESUME_AP = 0x04;//wifi状态和ap改变，跳转到指定的ap

    //刷新did
    public static boolean VOICE_SET_WIFI = false;
    /**
     * The int code 9, declared under the did refresh heading.
     */
    public static final int VOICE_FREASH = 0x09;

}
