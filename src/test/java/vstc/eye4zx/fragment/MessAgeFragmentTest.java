package vstc.eye4zx.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.MsgRecentlyBean;
import com.mirobex.msg_center.utils.MsgTimeUtils;
import com.mirobex.msg_center.view.activity.LMessageFiltrateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import vendorserver.MessageApi;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.VstCamMsgHelper;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.ForcedLogoutDialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessAgeFragmentTest {
    private VendorServer server;
    private FragmentActivity home;
    private MessAgeFragment tab;
    private String userid;

    /** Signs in (as the login screen does), binds camera CAM1 and lets it send alarms. */
    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        String account = "msg" + System.nanoTime();
        userid = SignIn.overHttp(account);
        post("/device/add", ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "door", "CAM1", "pw", "0", ""));
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MySharedPreferenceUtil.putString(home, "userid", userid);
        // a new process, as on the phone: no "signed in elsewhere" notice made yet
        ReflectionHelpers.setStaticField(ForcedLogoutDialogHelper.class, "dialog", null);
    }

    @After
    public void tearDown() {
        SignIn.leaveHome();
    }

    @Test
    public void theHomesMessageTabListsTheDaysAndAlarmsNewestFirstAndOpensAnAlarmsVideo() throws Exception {
        VendorServer.Account account = SignIn.as("msghome" + System.nanoTime(), "pw");
        post("/device/add", ParamsForm.getAddDeviceParams(account.authkey, account.userid, "yard", "CAMH", "pw", "0", ""));
        MessageApi.alarm(server, "CAMH", "1", "IPC", day(1, 0, 30), "0", "0");
        MessageApi.alarm(server, "CAMH", "1", "IPC", day(2, 0, 10), "0", "F10", "video:http://cloud.test/f10.mp4");
        MessageApi.alarm(server, "CAMH", "1", "IPC", day(2, 0, 20), "0", "0");
        home = SignIn.home;
        home.findViewById(R.id.v_msg).performClick();
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessAgeFragment) tab = (MessAgeFragment) f;
        }

        // the second day is loaded after the first, as a day has fewer than 5 messages
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getExpandableListAdapter() != null && list().getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        ExpandableListAdapter days = list().getExpandableListAdapter();
        assertTrue(((MsgRecentlyBean) days.getGroup(0)).getDate().endsWith("-02"));
        assertEquals(2, days.getChildrenCount(0));
        assertTrue(((MsgInfo) days.getChild(0, 0)).getDate().endsWith("00:20:00"));
        assertEquals(1, days.getChildrenCount(1));
        assertEquals(0, SignIn.notices()); // nobody signed in elsewhere

        Intent before = shadowOf(home).peekNextStartedActivity();
        days.getChildView(0, 1, false, null, list()).findViewById(R.id.ll_recently_all).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != before); // once the server has named the video
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("vstc.eye4zx.mk.cameraplay.PushPlayAcitvity", play.getComponent().getClassName());
        assertEquals("http://cloud.test/f10.mp4", play.getStringArrayExtra("push_messsage_url")[0]);

        // the account signs in on another phone: each month that the tab's next load asks for gets 401, and one
        // notice tells who and when; "Sign in again" takes the account back and leaves no notice
        SignIn.onAnotherPhone(account, "pw");
        home.findViewById(R.id.v_msg).performClick();
        await(() -> told() == MsgTimeUtils.getThreeMonthList().size());
        assertEquals(1, SignIn.notices());
        String told = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dfl_hint_tv)).getText().toString();
        assertTrue(told.contains(account.lastTime) && told.contains("OtherPhone"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dfl_relogin_btn).performClick();
        await(() -> account.authkey.equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW));
        assertEquals(0, SignIn.notices());
        // signed in again, the tab asks with the new key: a new day's alarm shows, and no notice comes back
        MessageApi.alarm(server, "CAMH", "1", "IPC", day(3, 0, 5), "0", "0");
        home.findViewById(R.id.v_msg).performClick();
        await(() -> list().getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(MsgTimeUtils.getThreeMonthList().size(), told());
        // taken again: one notice, and "Sign out" leaves none and goes back to sign-in
        SignIn.onAnotherPhone(account, "pw");
        home.findViewById(R.id.v_msg).performClick();
        await(() -> told() == 2 * MsgTimeUtils.getThreeMonthList().size());
        assertEquals(1, SignIn.notices());
        ShadowDialog.getLatestDialog().findViewById(R.id.dfl_back_login_btn).performClick();
        assertEquals(0, SignIn.notices());
        assertTrue(SignIn.starts(BLoginByDralenex.class));
    }

    /** How many times a "signed in elsewhere" notice was shown. */
    private static long told() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ForcedLogoutDialog).count();
    }

    @Test
    public void theFilterPageLeavesOutTheCamerasThatAreUnticked() throws Exception {
        post("/device/add", ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "gate", "CAM2", "pw", "0", ""));
        MessageApi.alarm(server, "CAM1", "1", "IPC", today(0, 10), "0", "0");
        MessageApi.alarm(server, "CAM2", "1", "IPC", today(0, 20), "0", "0");
        showTab();
        await(listed(2));

        tab.getView().findViewById(R.id.msg_filtrate).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        LMessageFiltrateActivity filter = Robolectric.buildActivity(LMessageFiltrateActivity.class, open).setup().get();
        ListView cameras = filter.findViewById(R.id.lv_choose_camera);
        assertEquals(2, cameras.getAdapter().getCount());
        cameras.getAdapter().getView(1, null, cameras).findViewById(R.id.msg_filtrate_check).performClick();
        filter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(filter.isFinishing());

        shadowOf(home).receiveResult(open, shadowOf(filter).getResultCode(), null);
        await(listed(1));
        assertEquals("CAM1", ((MsgInfo) list().getExpandableListAdapter().getChild(0, 0)).getUid());
    }

    @Test
    public void aDeletedMessageIsGoneFromTheServerAndTheList() throws Exception {
        MessageApi.alarm(server, "CAM1", "1", "IPC", today(0, 10), "0", "0");
        MessageApi.alarm(server, "CAM1", "1", "IPC", today(0, 20), "0", "0");
        showTab();
        await(listed(2));

        list().getExpandableListAdapter().getChildView(0, 0, false, null, list()).findViewById(R.id.rl_delete_item).performClick();
        await(listed(1)); // once the server has deleted it

        // a new tab loads again from the server and the database
        home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        showTab();
        await(listed(1));
        assertTrue(((MsgInfo) list().getExpandableListAdapter().getChild(0, 0)).getDate().endsWith("00:10:00"));

        // the alarm's screen deletes the day's first message as it does once the server has deleted it: the row goes
        VstCamMsgHelper.l().msg_deleteSingle(home, (MsgInfo) list().getExpandableListAdapter().getChild(0, 0), 0, 0, 0);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list takes the delete 300 ms later
            return listed(0).call();
        });
    }

    @Test
    public void withoutAlarmsTheTabSaysThereAreNone() throws Exception {
        showTab();
        await(() -> tab.getView().findViewById(R.id.alarm_empty).getVisibility() == View.VISIBLE);
    }

    private ExpandableListView list() {
        return tab.getView().findViewById(R.id.elv_listview_1);
    }

    /** The first month's list shows one day with n messages. */
    private Callable<Boolean> listed(final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ExpandableListAdapter a = list().getExpandableListAdapter();
                return a != null && a.getGroupCount() == 1 && a.getChildrenCount(0) == n;
            }
        };
    }

    private void showTab() {
        tab = new MessAgeFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the home's message tab button
        VstCamMsgHelper.l().refrashMsg(home);
    }

    private static java.util.Date today(int hour, int minute) {
        return day(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), hour, minute);
    }

    /** A time on a day of this month. */
    private static java.util.Date day(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    /** Lets the app's threads and the main thread work until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static String post(String path, String body) throws Exception {
        final String[] answer = new String[1];
        OkHttpHelper.L().runPost(HttpConstants.HOST + path, body, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsb) {
                answer[0] = jsb.getJson();
            }

            @Override
            public void onError(JsonBean jsb) {
                throw new AssertionError(path + ": " + jsb.getCode() + " " + jsb.getJson());
            }
        });
        SignIn.idleUntil(() -> answer[0] != null); // the answer comes back to the main thread
        return answer[0];
    }
}
