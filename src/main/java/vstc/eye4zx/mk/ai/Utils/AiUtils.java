package vstc.eye4zx.mk.ai.Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import vstc.eye4zx.mk.ai.core.AiConfig;

/**
 * Reading the camera's face-library answers and keeping face pictures on the SD card. An answer is
 * a JSON object with its quotes taken out ({nameid_sum:2,nameid[0]:1,...}); a picture is stored as
 * "uid_nameId_sampleId.jpg" in AiConfig.AI_DISCERN_IMAGES_PATH.
 */
public class AiUtils {

    /** The value of key in an answer, nested objects whole; "" when the key is absent. */
    public static String spitData(String data, String key) {
        int depth = 0;
        for (int i = 0; data != null && i < data.length(); i++) {
            char c = data.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            } else if (depth == 1 && (data.charAt(i - 1) == '{' || data.charAt(i - 1) == ',')
                    && data.startsWith(key + ":", i)) {
                int start = i + key.length() + 1;
                int end = start;
                for (int d = 0; end < data.length(); end++) {
                    char e = data.charAt(end);
                    if (d == 0 && (e == ',' || e == '}')) {
                        break;
                    }
                    d += e == '{' ? 1 : e == '}' ? -1 : 0;
                }
                return data.substring(start, end).trim();
            }
        }
        return "";
    }

    public static String dealDeviceToken(String data) {
        return spitData(data, AiConfig.AI_DEVICE_TOKEN);
    }

    public static String dealWhiteSwitchStatus(String data) {
        return spitData(data, AiConfig.AI_WHITE_SWITCH_STATUS);
    }

    public static String dealStrangeSwitchStatus(String data) {
        return spitData(data, AiConfig.AI_STRANGE_SWITCH_STATUS);
    }

    private static File photoFile(String uid, String nameId, String sampleId) {
        return new File(AiConfig.AI_DISCERN_IMAGES_PATH.replace("file://", ""), uid + "_" + nameId + "_" + sampleId + ".jpg");
    }

    public static boolean checkPhotoFile(String uid, String nameId, String sampleId) {
        return photoFile(uid, nameId, sampleId).exists();
    }

    /** Saves the picture and returns its path, or null when it can't be written. */
    public static String saveAiNameIdSampleIdToSDcard(String uid, String nameId, String sampleId, Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        File file = photoFile(uid, nameId, sampleId);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String part(String fileName, int index) {
        String name = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        return name.split("_")[index];
    }

    public static String convertFilenameUid(String fileName) {
        return part(fileName, 0);
    }

    public static String convertFilenameNameId(String fileName) {
        return part(fileName, 1);
    }

    public static String convertFilenameSampleId(String fileName) {
        return part(fileName, 2);
    }
}
