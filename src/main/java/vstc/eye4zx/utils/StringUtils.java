package vstc.eye4zx.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import vstc.eye4zx.bean.ai.AiVoiceBean;
import vstc.eye4zx.itf.PlanCallback;

/**
 * The app's string rules: camera ids, account and password rules, scanned codes and camera CGI
 * replies. The reply parsing and the infrared names are those of MyStringUtils.
 */
public class StringUtils extends MyStringUtils {
    /** An old camera id: 4 letters, 6 digits and 5 letters, maybe split by "-". */
    private static final String UID = "^[A-Za-z]{4}-?[0-9]{6}-?[A-Za-z]{5}$";
    private static final String EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    private static final String LETTERS_DIGITS = "^[A-Za-z0-9]+$";

    public static boolean uidFormat(String uid) {
        return uid != null && uid.trim().matches(UID);
    }

    /** A camera id in its split or lower-case form, that convertCameraUid brings to the plain one. */
    public static boolean uidFormat2(String uid) {
        return uidFormat(uid) && !uid.equals(convertCameraUid(uid));
    }

    /** "abcd-123456-efghi" gives "ABCD123456EFGHI". */
    public static String convertCameraUid(String uid) {
        return uid.replace("-", "").replace(" ", "").trim().toUpperCase();
    }

    /** The camera's own hot spot from its id: "ABCD-123456-EFGHI" gives "IPC-123456". */
    public static String convertSSID(String uid) {
        return "IPC-" + uid.split("-")[1];
    }

    /** The password of that hot spot: "888888" and the id's digits. */
    public static String convertSSIDPwd(String uid) {
        return "888888" + uid.split("-")[1];
    }

    /** A smart device id is "mac#type#ver", the mac a decimal number. */
    public static long convertUidMac(String did) {
        return Long.parseLong(did.split("#")[0]);
    }

    public static int convertUidType(String did) {
        return Integer.parseInt(did.split("#")[1]);
    }

    public static int convertUidVer(String did) {
        return Integer.parseInt(did.split("#")[2]);
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean emailFormat(String email) {
        return email != null && email.matches(EMAIL);
    }

    public static boolean isStringEmailCorrect(String account) {
        return emailFormat(account);
    }

    /** An account name: ASCII letters and digits. */
    public static boolean isStringFormatCorrect(String account) {
        return account != null && account.matches(LETTERS_DIGITS);
    }

    /** Account names run from 6 to 31 characters. */
    public static boolean isMatchShortLength(String account) {
        return account.length() >= 6;
    }

    public static boolean isMatchLongLength(String account) {
        return account.length() <= 31;
    }

    /** Passwords run from 8 to 31 characters of ASCII letters and digits. */
    public static boolean isPwdShortLength(String pwd) {
        return pwd.length() >= 8;
    }

    public static boolean isPwdLongLength(String pwd) {
        return pwd.length() <= 31;
    }

    public static boolean isPwdCorrect(String pwd) {
        return pwd != null && pwd.matches(LETTERS_DIGITS);
    }

    /** True when a camera password is strong enough, false for a weak one (such as 888888). */
    public static boolean checkWeakPwd(String pwd) {
        return isPwdShortLength(pwd) && isPwdLongLength(pwd) && isPwdCorrect(pwd);
    }

    /** Turns the \\uXXXX escapes of a server text into its characters. */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as it is
                }
            }
            sb.append(text.charAt(i++));
        }
        return sb.toString();
    }

    public static String showStatues(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Reads a firmware version "a.b.c.d": 2 from b 3 on, else 1 for c 64, 0 for c 0, -1 for the
     * rest; and keeps it for the camera.
     */
    public static int getIsH264(Context context, String did, String sysver) {
        int isH264 = -1;
        try {
            String[] v = sysver.split("\\.");
            int b = Integer.parseInt(v[1]);
            int c = Integer.parseInt(v[2]);
            isH264 = b >= 3 ? 2 : c == 64 ? 1 : c == 0 ? 0 : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // kept as MySharedPreferenceUtil.saveDeviceInformation keeps a camera's details: a file per camera
        context.getSharedPreferences(did, Context.MODE_PRIVATE).edit().putString("camera_ish264", String.valueOf(isH264)).commit();
        return isH264;
    }

    /**
     * A camera's plan reply ("var name1=..;var name2=..;var name_enable=..;"): hands on its
     * command, the plan values joined by ",", the enable flag and the plan by its 1-based keys.
     */
    public static void cgiConvert(String name, String result, PlanCallback callback) {
        String command = spitValue(result, "command=");
        Map<Integer, Integer> plan = new TreeMap<>();
        StringBuilder weekly = new StringBuilder();
        for (int i = 1; ; i++) {
            String value = spitValue(result, name + i + "=");
            if ("-1".equals(value) && (result == null || !result.contains(name + i + "="))) {
                break;
            }
            try {
                plan.put(i, Integer.parseInt(value.trim()));
            } catch (NumberFormatException e) {
                plan.put(i, 0);
            }
            weekly.append(i > 1 ? "," : "").append(value.trim());
        }
        callback.callback(command, weekly.toString(), spitValue(result, name + "_enable="), plan);
    }

    // Scanned codes. A shared door bell is a JSON object with userid, uid, share_type and
    // nickname; one added over Bluetooth also has security. A shared dual-authentication camera
    // is {"dualauthentication":{"code":..,"id":..,"type":..}}.

    public static boolean convertQrCode(String qr) {
        JSONObject json = json(qr);
        return json != null && json.has("userid") && json.has("uid") && json.has("share_type") && !json.has("security");
    }

    public static boolean convertQrCodeBle(String qr) {
        JSONObject json = json(qr);
        return json != null && json.has("userid") && json.has("uid") && json.has("share_type") && json.has("security");
    }

    public static String convertQrToUserid(String qr) {
        return json(qr).optString("userid");
    }

    public static String convertQrToUid(String qr) {
        return json(qr).optString("uid");
    }

    public static String convertQrToShareType(String qr) {
        return json(qr).optString("share_type");
    }

    public static String convertQrToNickname(String qr) {
        return json(qr).optString("nickname");
    }

    public static String convertQrToSecurity(String qr) {
        return json(qr).optString("security");
    }

    public static boolean dualauthenticationShare(String qr) {
        JSONObject json = json(qr);
        return json != null && json.optJSONObject("dualauthentication") != null;
    }

    public static String dualauthenticationQrCode(String qr) {
        return json(qr).optJSONObject("dualauthentication").toString();
    }

    /** The length of a code that no rule took, for the log. */
    public static int convertCameraShare(String qr) {
        return qr == null ? 0 : qr.length();
    }

    /** True when the camera plays no voice: no bean, or one without a file. */
    public static boolean isVoiceEmpty(AiVoiceBean bean) {
        return bean == null || isEmpty(bean.getFilename());
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
