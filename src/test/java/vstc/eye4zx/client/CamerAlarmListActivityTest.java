package vstc.eye4zx.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import object.p2pipcam.bean.AlarmInfoBean;
import vendorserver.MessageApi;
import vendorserver.VendorServer;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older alarm list of the home's menu and an alarm's details (opened from it under the zh-CN setting), whose clip is played once it is fetched whole. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CamerAlarmListActivityTest {

    @Test
    public void listsTheAccountsAlarmsNewestFirstAndOpensTheDetailsWithTheAlarmsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VendorServer server = VendorServer.start();
        VendorServer.Account account = server.createAccount("list" + System.nanoTime(), "pw");
        account.authkey = "key" + System.nanoTime();
        account.data.put("devices", new JSONObject().put("CAMLIST", new JSONObject().put("did", "CAMLIST")));
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = account.authkey;
        MySharedPreferenceUtil.putString(app, "accountname", account.account);
        LocalCameraData.AddCamera("door", "CAMLIST", "admin", "pw", "0", "");
        long now = System.currentTimeMillis();
        MessageApi.alarm(server, "CAMLIST", "1", "1", new Date(now - 7200000), "0", "F1", "image:" + server.url() + "/f1.jpg");
        MessageApi.alarm(server, "CAMLIST", "1", "1", new Date(now - 3600000), "0", "0");
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), service.onBind(null));

        // the home menu's second row
        CamerAlarmListActivity list = Robolectric.buildActivity(CamerAlarmListActivity.class,
                new Intent(app, CamerAlarmListActivity.class)).setup().get();
        final ListView alarms = list.findViewById(R.id.lv_msg_alarm);
        await(() -> alarms.getAdapter().getCount() == 2);
        ListAdapter rows = alarms.getAdapter();
        assertEquals("0", ((AlarmInfoBean) rows.getItem(0)).getNickname());
        rows.getView(1, null, alarms).findViewById(R.id.rl_alarm_watch).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AlarmLogDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("F1", open.getStringExtra("camera_fileid"));

        final AlarmLogDetails details = Robolectric.buildActivity(AlarmLogDetails.class, open).setup().get();
        // the details ask the server for the alarm's files and fetch its picture: the loading text goes
        await(() -> details.findViewById(R.id.cloud_loding).getVisibility() == View.GONE);
        // the video keeps its box: the live view button below it has a size and lies in the window
        View live = details.findViewById(R.id.real_time_video);
        int[] at = new int[2];
        live.getLocationInWindow(at);
        assertTrue(live.getHeight() > 0 && at[1] + live.getHeight() <= details.getWindow().getDecorView().getHeight());
    }

    @Test
    public void theFullScreenButtonOfAPausedClipEndsItsPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VendorServer server = onWifiWith("CAMCLIP");
        ByteBuffer clip = ByteBuffer.allocate(1000 * 33).order(ByteOrder.LITTLE_ENDIAN);
        for (int frame = 0; frame < 1000; frame++) { // a 32-byte frame head whose length (at 16) is 1, then the frame
            clip.position(frame * 33 + 16);
            clip.putInt(1);
        }
        server.route("/alarm_clip.h264", call -> new VendorServer.Reply(200, "video/h264", clip.array()));
        MessageApi.alarm(server, "CAMCLIP", "1", "1", new Date(), "0", "F2", "video:" + server.url() + "/alarm_clip.h264?e=1");
        Intent open = new Intent(app, AlarmLogDetails.class).putExtra("camera_fileid", "F2").putExtra("cameraid", "CAMCLIP");
        AlarmLogDetails details = Robolectric.buildActivity(AlarmLogDetails.class, open).setup().get();
        await(() -> details.findViewById(R.id.iv_alam_suspend).getVisibility() == View.GONE); // fetched, its play mark shown
        details.findViewById(R.id.img_pause).performClick(); // plays full screen
        details.findViewById(R.id.iv_alam_suspend).performClick(); // pauses
        await(() -> players().anyMatch(t -> t.getState() == Thread.State.WAITING));
        details.findViewById(R.id.iv_alamlog_full).performClick();
        // the paused player ends, and the one that the button starts plays the clip to its end
        await(() -> players().count() == 0);
    }

    @Test
    public void aClipWhoseDownloadBreaksOffIsNotPlayedAndIsFetchedWholeNextTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSocket clips = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> { // the first answer breaks off (a reset) after a tenth of the clip, the next one is whole
            for (int n = 0; ; n++) {
                try (Socket s = clips.accept()) {
                    s.getInputStream().read(new byte[8192]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 3300\r\nConnection: close\r\n\r\n".getBytes());
                    s.getOutputStream().write(new byte[n == 0 ? 330 : 3300]);
                    s.setSoLinger(n == 0, 0);
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        VendorServer server = onWifiWith("CAMCUT");
        MessageApi.alarm(server, "CAMCUT", "1", "1", new Date(), "0", "F3", "video:http://127.0.0.1:" + clips.getLocalPort() + "/alarm_cut.h264?e=1");
        Intent open = new Intent(app, AlarmLogDetails.class).putExtra("camera_fileid", "F3").putExtra("cameraid", "CAMCUT");
        File clip = new File(Environment.getExternalStorageDirectory(), "eye4/download/alarm_cut.h264");
        AlarmLogDetails details = Robolectric.buildActivity(AlarmLogDetails.class, open).setup().get();
        TextView reminder = details.findViewById(R.id.tv_reminder);
        await(() -> reminder.getText().toString().equals(details.getString(R.string.net_connection_faile)));
        assertFalse(clip.exists());
        Robolectric.buildActivity(AlarmLogDetails.class, open).setup();
        await(() -> clip.length() == 3300);
        clips.close();
    }

    @Test
    public void onMobileDataAClipThatTheUserAgreesToFetchPlaysOnlyOnceItIsWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VendorServer server = onWifiWith("CAMDATA");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(mobile).setExtraInfo("cmnet");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        CountDownLatch rest = new CountDownLatch(1);
        ServerSocket clips = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> { // a tenth of the clip at once, the rest when the test lets it go
            try (Socket s = clips.accept()) {
                s.getInputStream().read(new byte[8192]);
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 3300\r\nConnection: close\r\n\r\n".getBytes());
                s.getOutputStream().write(new byte[330]);
                rest.await(9, TimeUnit.SECONDS);
                s.getOutputStream().write(new byte[2970]);
            } catch (Exception e) {
            }
        }).start();
        MessageApi.alarm(server, "CAMDATA", "1", "1", new Date(), "0", "F4", "image:" + server.url() + "/f4.jpg",
                "video:http://127.0.0.1:" + clips.getLocalPort() + "/alarm_data.h264?e=1");
        Intent open = new Intent(app, AlarmLogDetails.class).putExtra("camera_fileid", "F4").putExtra("cameraid", "CAMDATA");
        File clip = new File(Environment.getExternalStorageDirectory(), "eye4/download/alarm_data.h264");
        AlarmLogDetails details = Robolectric.buildActivity(AlarmLogDetails.class, open).setup().get();
        await(() -> details.findViewById(R.id.cloud_loding).getVisibility() == View.GONE); // the picture is in
        View play = details.findViewById(R.id.img_pause);
        play.performClick(); // asks whether to fetch the clip on mobile data
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> clip.length() == 330);
        assertEquals(View.VISIBLE, play.getVisibility()); // nothing plays the part fetched so far: its play mark stays
        synchronized (details) { // a player would wait here for the screen, which it locks for each frame
            details.findViewById(R.id.iv_alam_suspend).performClick(); // the play control of the full-screen bar
            assertEquals(0, players().count());
        }
        rest.countDown();
        // the whole clip plays to its end, and the button to play it again shows
        await(() -> details.findViewById(R.id.btn_playback).getVisibility() == View.VISIBLE);
        assertEquals(3300, clip.length());
        clips.close();
    }

    /** The phone on Wi-Fi, where clips are fetched, signed in to a new account of the server that holds camera did. */
    private static VendorServer onWifiWith(String did) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)); // the clip is fetched on Wi-Fi
        VendorServer server = VendorServer.start();
        VendorServer.Account account = server.createAccount("clip" + System.nanoTime(), "pw");
        account.authkey = "key" + System.nanoTime();
        account.data.put("devices", new JSONObject().put(did, new JSONObject().put("did", did)));
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = account.authkey;
        return server;
    }

    private static Stream<Thread> players() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().endsWith("startPlayerH264"));
    }

    /** Lets the app's threads and the main thread work until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
