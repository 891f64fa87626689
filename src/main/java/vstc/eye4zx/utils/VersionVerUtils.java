/*
 * Keeps a process-wide map from camera uid to its reported hardware version string and uses it to
 * choose a binding icon or to decide light-and-siren support. Entries are filled by add and read
 * by display and isO10; a uid that was never added is treated as an ordinary camera.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import java.util.HashMap;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utilss.SystemVer;

// 管理所有摄像头的hardware版本号
public class VersionVerUtils {
    private static VersionVerUtils ins;
    /**
     * Static, so entries are shared by every caller of L(); a repeated add for the same uid
     * replaces the earlier value.
     */
    private static HashMap<String, String> vserCode = new HashMap<>();

    public static VersionVerUtils L() {
        if (ins == null) {
            synchronized (VersionVerUtils.class) {
                if (ins == null) {
                    ins = new VersionVerUtils();
                }
            }
        }
        return ins;
    }


    public void add(String uid, String str) {
        vserCode.put(uid, str);
    }

    /**
     * The map entry only gates the answer. Support itself is judged from the firmware string saved
     * in the system_firm preferences, which falls back to "0" when nothing is stored.
     */
    public boolean isO10(Context context, String uid) {
        String s = vserCode.get(uid);
        if (s != null) {
            return SystemVer.supportLightAndSiren(getSystemVer(context, uid));
        }
        return false;
    }

    private static String getSystemVer(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return preferences.getString(deviceId, "0");
    }



    /**
     * A door bell sets the view's image, while both camera icons are set as the view's background.
     */
    public void display(Context context, String uid, ImageView imageView) {
        String versionCode = vserCode.get(uid);
        if (versionCode != null) {
            LogTools.print("versionCode="+versionCode);
            if (SystemVer.isO10DoorBell(versionCode)) {
                LogTools.print("isO10DoorBell");
                imageView.setImageResource(R.drawable.door_bind);
            } else if (!SystemVer.supportLightAndSiren(versionCode)) {
                LogTools.print("is normal camera");
                imageView.setBackgroundResource(R.drawable.camera_search_bind_icon);

            } else {
                LogTools.print("isO10 camera");
                imageView.setBackgroundResource(R.drawable.camera_search_bind_o10);
            }
        } else {
            LogTools.print("is normal camera4");
            imageView.setBackgroundResource(R.drawable.camera_search_bind_icon);

        }
    }
}
