/*
 * Static entry points that hand requests to the AiManager singleton and drop waiting requests from
 * AiNotifyData. They also read, by camera id and name id, a camera's faces and their samples,
 * names and audio from AiLocalData.
 */
package vstc.eye4zx.mk.ai.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.core.AiManager;
import vstc.eye4zx.mk.ai.core.AiNotifyData;
import vstc.eye4zx.mk.ai.core.AiRequest;
import vstc.eye4zx.mk.ai.data.AiLocalData;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * What the screens use of the face library (AI): the requests go to AiManager, the faces the
 * camera holds are read from AiLocalData.
 */
public class AiHelper {

    /** A camera that reported face (AI) support ("camera_ai" 1 in its device information). */
    public static boolean isAiDevice(Context context, String did) {
        // Compared as a string, so a camera with no stored value counts as no AI device.
        return "1".equals(MySharedPreferenceUtil.getDeviceInformation(context, did, "camera_ai"));
    }

    /**
     * init and release both go to the same AiManager instance, the one L() returns.
     */
    public static void initAi() {
        AiManager.L().init();
    }

    public static void releaseAi() {
        AiManager.L().release();
    }

    /**
     * The request goes to AiManager as it was built; nothing is checked here.
     */
    public static void apply(AiRequest request) {
        AiManager.L().apply(request);
    }

    /**
     * Drops all of the camera's waiting requests at once, while removeRequest drops only those
     * with the given command.
     */
    public static void clearRequest(String did) {
        AiNotifyData.clearRequest(did);
    }

    public static void removeRequest(String did, AiConfig.AI_CMD cmd) {
        AiNotifyData.removeRequest(did, cmd);
    }

    public static ArrayList<String> getAiDiscernNameIdAll(String did) {
        return AiLocalData.getAiDiscernNameIdAll(did);
    }

    public static String getAiDiscernName(String did, String nameId) {
        return AiLocalData.getAiDiscernName(did, nameId);
    }

    public static String getAiDiscernIdentity(String did, String nameId) {
        return AiLocalData.getAiDiscernIdentity(did, nameId);
    }

    public static String getAiDiscernAudioName(String did, String nameId) {
        return AiLocalData.getAiDiscernAudioName(did, nameId);
    }

    public static String getAiDiscernAudioPath(String did, String nameId) {
        return AiLocalData.getAiDiscernAudioPath(did, nameId);
    }

    public static String getAiDiscernSampleSingle(String did, String nameId, int index) {
        return AiLocalData.getAiDiscernSampleSingle(did, nameId, index);
    }

    public static Map<Integer, String> getAiDiscernSampleEffectiveMap(String did, String nameId) {
        return AiLocalData.getAiDiscernSampleEffectiveMap(did, nameId);
    }
}
