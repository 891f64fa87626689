/*
 * Lazily created singleton that plays a short double-buzz vibration, keeps the system Vibrator
 * across calls, and can cancel it. onNoSound vibrates only when the ringer is silent or in vibrate
 * mode.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

public class VibratorUtils {
    private static VibratorUtils ins;
    /**
     * Static and fetched from the first context passed to vibrator; cancle does nothing until
     * then.
     */
    private static Vibrator mVibrator;

    public static VibratorUtils getIns() {
        if (ins == null) {
            synchronized (VibratorUtils.class) {
                if (ins == null) {
                    ins = new VibratorUtils();
                }
            }
        }
        return ins;
    }


    public void vibrator(Context context) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//需要权限<uses-permission android:name="android.permission.VIBRATE"/>
        }
        // Read as alternating off/on times in milliseconds: no delay, buzz 200, pause 100, buzz
        // 200. Repeat index -1 plays the pattern once.
        long[] pattern = {0, 200, 100, 200}; // OFF/ON/OFF/ON...
        mVibrator.vibrate(pattern, -1);
    }

    public void cancle() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }


    private void onNoSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getRingerMode();
        switch (currentVolume) {
            case AudioManager.RINGER_MODE_NORMAL:
                LogTools.print("RINGER_MODE_NORMAL");
                break;
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrator(context);
                break;
        }
    }

}
