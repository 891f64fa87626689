/*
 * Static helpers for the activity lifecycle, the music-stream volume and the device brand.
 * setStreamVolumeAuto raises the music volume to at least 70% of its maximum and returns the level
 * it had before, which a caller can later pass to setCurrentVolume.
 */
package vstc.eye4zx.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

public class SystemUtil {

    public static boolean checkActivityIsSurvive(Activity activity){
        // Returns false for a null, destroyed or finishing activity.
        if (activity == null ||activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }
        // Below JELLY_BEAN_MR1 the activity is cast to FragmentActivity, so on those versions
        // callers must pass one.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            if (fragmentActivity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * set current volume
     */
    public static void setCurrentVolume(Context mContext,int mCurrentVolume) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 8);//8=AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
    }

    //set stream volume
    public static int setStreamVolumeAuto(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        double mSetminVolume=0.7;
        int mCurrentVolume;
        int mSetVolume;
        int maxVolume;
        int mode = audioManager.getRingerMode();
        // The ringer mode is only logged and does not change the result.
        switch (mode) {
            case AudioManager.RINGER_MODE_NORMAL:
                LogTools.debug("voice_camera_config", "set stream volume：mode=RINGER_MODE_NORMAL");
                break;
            case AudioManager.RINGER_MODE_SILENT:
                LogTools.debug("voice_camera_config", "set stream volume：mode=RINGER_MODE_SILENT");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                LogTools.debug("voice_camera_config", "set stream volume：mode=RINGER_MODE_VIBRATE");
                break;
        }
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        LogTools.debug("voice_camera_config", "set stream volume：mMaxVolume=" + maxVolume + ", mCurrentVolume=" + mCurrentVolume);

        // The float casts stop integer division from giving 0. With max 15 and current 5, 0.33 is
        // below 0.7, so the volume is set to (int)10.5 = 10. If max is 0, the ratio is NaN or
        // infinite and nothing is set.
        if(((float)mCurrentVolume/(float)maxVolume)<mSetminVolume){
            //if volume is too low, set mSetVolume=mMaxVolume*minVolumeRatio
            mSetVolume=(int)(mSetminVolume*maxVolume);
            LogTools.debug("voice_camera_config", "set stream volume：---to set----mSetVolume=" + mSetVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSetVolume, 8);//8=AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
        }
        // Returns the level from before any change, so it can be restored later.
        return mCurrentVolume;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }
}
