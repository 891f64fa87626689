/*
 * Creates BridgeService so that its static ringTonePlayUtil exists, plays the ringtone path saved
 * in SettingData's preferences, then sends StopPlayBroadcast. The ringtone's MediaPlayer must move
 * from STARTED to END, the state a released player reaches.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import vstc.eye4zx.service.BridgeService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopPlayBroadcastTest {

    @Test
    public void theBroadcastStopsTheAlarmRingtone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String ringtone = "file:///alarm.mp3";
        // Registers the ringtone URI with a 5000 ms duration so that the shadow player accepts it
        // as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(ringtone)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        context.getSharedPreferences(SettingData.PREFS_NAME, 0).edit().putString(SettingData.SETTING_RINGTONE_PATH, ringtone).commit();
        Robolectric.buildService(BridgeService.class).create();
        BridgeService.ringTonePlayUtil.playRingtone();
        // Reads the player from its private field by reflection, because the assertions need the
        // very instance that the broadcast stops.
        Field field = BridgeService.RingTonePlayUtil.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(BridgeService.ringTonePlayUtil);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        new StopPlayBroadcast().onReceive(context, new Intent(context, StopPlayBroadcast.class));

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
