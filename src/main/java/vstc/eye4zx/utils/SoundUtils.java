/*
 * Keeps one app-wide SoundPool with a single preloaded doorbell clip and plays it at the music
 * stream's current volume. initSoundPool must run before play, because play reads the static
 * context, pool and map that initSoundPool fills.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.client.R;

public class SoundUtils {
    public static SoundPool sp;//sound pool
    public static Map<Integer, Integer> suondMap;//use map to control sounds
    public static Context context;

    public static void initSoundPool(Context context1){
        context = context1;

        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);

        suondMap = new HashMap<Integer, Integer>();

        suondMap.put(1, sp.load(context, R.raw.doorbell, 1));

    }

    /**
     * times is the SoundPool loop count, so 0 plays once and -1 loops until stopped; sound is the
     * map key, and 1 is the doorbell.
     */
    public static void play(int sound,int times){

        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        //get the speaker's max volume
        float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //get the current volume
        float currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volume = currentVolume;
        //play sound
        sp.play(suondMap.get(sound), volume, volume, 1, times, 1f);
    }

}
