/*
 * Holds shared constants and static switches for the AI face-recognition feature: integer command
 * and result codes, negative upload error codes, string key names, cache directory paths, the
 * command enum, and a debug level read by three level checks. The path strings call Environment
 * once, when the class first loads. The DEBUG_* checks read the mutable debugDepth field, so
 * changing it at runtime changes their answers for every caller.
 */
package vstc.eye4zx.mk.ai.core;

import android.os.Environment;

public class AiConfig {

    /**
     * These codes are neither contiguous nor in order (GET_TOKEN 12 is listed after SET_TOKEN 13),
     * so they only mean anything as exact matches.
     */
    public static final int AI_DISCERN_TYPE_FACE_NO = 0;
    public static final int AI_DISCERN_TYPE_FACE_CREATE = 1;
    public static final int AI_DISCERN_TYPE_FACE_DELETE = 2;
    public static final int AI_DISCERN_TYPE_FACE_UPDATE = 4;
    public static final int AI_DISCERN_TYPE_FACE_SET_TOKEN = 13;
    public static final int AI_DISCERN_TYPE_FACE_GET_TOKEN = 12;

    public static final int AI_DISCERN_TYPE_FACE_UPLOAD_HTTP_AUDIO = 8;


    public static final int AI_DISCERN_TYPE_FACE_SAMPLE = 3;
    public static final int AI_DISCERN_TYPE_FACE_GETALL = 6;
    public static final int AI_DISCERN_TYPE_FACE_SAMPLEID_LIST = 7;


    /**
     * Upload kinds: 0 for a JPG image, 1 for an audio file.
     */
    public static final int AI_DISCERN_UPLOAD_TYPE_JPG = 0;
    public static final int AI_DISCERN_UPLOAD_TYPE_AUDIO = 1;


    public static final int AI_DISCERN_FACE_DOWNLOAD_JPG = 1000;
    public static final int AI_DISCERN_FACE_UPLOAD_JPG = 1001;
    public static final int AI_DISCERN_FACE_UPLOAD_AUDIO = 1002;

    public static final int AI_DISCERN_FACE_WHITE_STRANGE_SWITCH = 11;

    /**
     * Every upload failure code is negative, which keeps it apart from the non-negative codes
     * above.
     */
    public static final int AI_DISCERN_FACE_UPLOAD_WRITEFIL_ERROR = -1;
    public static final int AI_DISCERN_FACE_UPLOAD_MEM_ERROR = -2;
    public static final int AI_DISCERN_FACE_UPLOAD_YUVFIL_ERROR = -10;
    public static final int AI_DISCERN_FACE_UPLOAD_YUVFMT_ERROR = -11;
    public static final int AI_DISCERN_FACE_UPLOAD_JPGFMT_ERROR = -12;

    public static final int AI_DISCERN_FACE_UPLOAD_MAX_FACE = -13;
    public static final int AI_DISCERN_FACE_UPLOAD_MAX_SAMPLE = -14;
    public static final int AI_DISCERN_FACE_UPLOAD_NOTFIND_SAMPLE = -15;
    public static final int AI_DISCERN_FACE_UPLOAD_ID_ERROR = -16;

    public static final String STR_AI_NOTIFY_REQUEST = "ai_notify_request";
    public static final String STR_AI_DISCERN_NAME_ID = "ai_discern_name_id";
    public static final String STR_AI_DISCERN_NAME_ID_IDENTITY = "ai_discern_name_id_identity";
    public static final String STR_AI_DISCERN_NAME_ID_NAME = "ai_discern_name_id_name";
    public static final String STR_AI_DISCERN_NAME_ID_SAMPLE_SUM = "ai_discern_name_id_sample_sum";
    public static final String STR_AI_DISCERN_NAME_ID_SAMPLE = "ai_discern_name_id_sample";
    public static final String STR_AI_DISCERN_NAME_ID_AUDIOFILE = "ai_discern_name_id_audioFile";
    public static final String STR_AI_DISCERN_NAME_ID_AUDIOTEXT = "ai_discern_name_id_audioText";

    public static final String STR_AI_DISCERN_NAME_ID_AUDIOENABLE = "ai_discern_name_id_audioEnable";
    public static final String STR_AI_DISCERN_NAME_ID_PHOTOFILE = "ai_discern_name_id_photoFile";

    public static final String STR_AI_DISCERN_NAME_ID_PAGE = "ai_discern_name_id_page";
    //发送http请求线程数
    public static final int CMD_THREAD_NUM = 5;
    //本地采样个数
    public static final int NAMEID_SAMPLE_SUM = 16;

    // 缓存目录
    public static final String AI_DISCERN_IMAGES_PATH = "file://" + Environment.getExternalStorageDirectory().getPath() + "/EyeCloud/face/";
    public static final String AI_DISCERN_IMAGES_PATH_CROP = Environment.getExternalStorageDirectory() + "/EyeCloud/face_in/";
    public static final String AI_DISCERN_IMAGES_PATH_CAMERA = "file://" + Environment.getExternalStorageDirectory().getPath() + "/EyeCloud/face_in/";

    public static final boolean isCacheSample = true;
    public static final boolean isCachePhoto = true;
    public static boolean preloadAi = false;
    //首页
    public static boolean isIndexPage = false;
    public static boolean isPositiveOrderPhoto = true; //图片正序

    public static boolean debugUI = true;
    /**
     * Commands an AiRequest can carry; no is the default in both AiRequest.Builder and
     * NotifyAiBean and stands for no command set.
     */
    public enum AI_CMD {
        get_info_all, //1、获取全部信息
        download_photo_page, //2、下载陌生人图片
        download_sample_all, //3、下载全部采样图片
        create_nameid_and_sample,//4、创建nameid-上传采样
        create_sample, //5、上传采样
        upload_info,//6、上传信息
        upload_music, //7、上传音频
        delete_nameid,//8、删除nameid
        delete_sample,//9、删除采样
        set_strange_switch, //10、设置陌生人开关状态
        get_strange_switch, //11、获取陌生人开关状态
        getToken, //12、获取是否有授权过ai
        clear_cache, //13、清除指定档号的缓存记录
        failure, // 不支持该功能
        no
    }

    /**
     * True only at debugDepth 2, the level that enables all three checks.
     */
    public static boolean DEBUG_V() {
        if (0== AiConfig.debugDepth)
            return false;
        return AiConfig.debugDepth == 2;
    }

    /**
     * True at debugDepth 1 or 2; with the default 0 it is false.
     */
    public static boolean DEBUG_B() {
        if (0== AiConfig.debugDepth)
            return false;

        return AiConfig.debugDepth == 2 || AiConfig.debugDepth == 1;
    }

    /**
     * True for a debugDepth of 0, 1 or 2, so it is on with the default; only a value outside that
     * range, such as -1 or 3, turns it off.
     */
    public static boolean DEBUG_I() {
        return AiConfig.debugDepth == 2 || AiConfig.debugDepth == 1 || AiConfig.debugDepth == 0;
    }
    /**
     * Current debug level read by the three checks above. The levels nest: 2 enables V, B and I, 1
     * enables B and I, and 0 enables only I.
     */
    public static int debugDepth = 0;

    public static final String AI_NAMEID_SUM = "nameid_sum";
    public static final String AI_CUR_PAGE = "curPage";
    public static final String AI_PAGE_SUM = "pageSum";
    public static final String AI_SAMPLEID_SUM = "sampleid_sum";
    public static final String AI_NAMEID = "nameid";
    public static final String AI_DEVICE_TOKEN = "accesstoken";
    public static final String AI_WHITE_SWITCH_STATUS = "whitelist_disable";
    public static final String AI_STRANGE_SWITCH_STATUS = "stranger_disable";
    /**
     * The names containing %d are format templates; for example, String.format(AI_NAMEID_INDEX, 3)
     * yields "nameid[3]".
     */
    public static final String AI_NAMEID_INDEX = "nameid[%d]";
    public static final String AI_NAME_INDEX = "name[%d]";
    public static final String AI_REMARKS_INDEX = "remarks[%d]";
    public static final String AI_SAMPLEID_INDEX = "sampleid[%d]";
    public static final String AI_AUDIOFILE_INDEX = "audiofile[%d]";
    public static final String AI_AUDIOTEXT_INDEX = "audiotext[%d]";

    public static final String AI_AUDIOEMABLE_INDEX = "audioenable[%d]";
    public static final String AI_PHOTOFILE_INDEX = "photoFile[%d]";

    public static final String AI_AUDIOFILE_JSON_INDEX = "urlJson[%d]";


}
