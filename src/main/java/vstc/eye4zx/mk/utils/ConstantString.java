/*
 * Shared string and number keys for intents, preferences and push payloads, plus the video play
 * type enum.
 */
package vstc.eye4zx.mk.utils;

public class ConstantString {

    /**
     * Not final, so it can be assigned at run time, unlike the constants around it.
     */
    public static String DB1_NATIVECALLER_IP = ""; //Doorbell native communicate ip
    public static final String DB1_IP = "192.168.168.1:81";

    public static final int VIDEODORR_TYPE_DB1 = 3;

    public static final int VIDEODORR_TYPE_S18 = 4;
    public static final int VIDEODORR_TYPE_C90S = 5;

    public static final String CHILD_POSITION = "child_position";
    public static final String GROUP_POSITION = "group_position";
    public static final String TAG_POSITION = "tag_position";
    public static final String PUSH_CONTENT = "pushBean";
    public static final String PUSH_CONTENT_ = "doorbell";


    public static final String PUSH_MESSSAGE_URL = "push_messsage_url";

    /**
     * Broadcast action sent by CameraForceUpdateTools after starting a forced upgrade. The intent
     * carries the device id as the "uid" extra.
     */
    public static final String FORCE_UPDATE_FIRMWARE = "force_update_camera_firmware";


    public static final String FROM_MSG_TYPE = "FROM_MSG_TYPE";

    public static final String SHOW_NETADDCAMMERA_TIP = "handadd_guide";


    public static final String PUSH_DZ = "push_dz";
    public static final String EDIT_URGENT_PHONE="urgent_phone";
    public static final String PUSH_VIEW_TYEP="where_push";
    public static final String PUSH_INFO="push_info";
    public static final String CAMERAPLAY_STAY_VIDEO_STREAM="cameraplay_stay_video_stream";

    public enum VIDEO_PLAY_TYPE {
        TF, YUN, VIDEO, NOYUN,
    }

}
