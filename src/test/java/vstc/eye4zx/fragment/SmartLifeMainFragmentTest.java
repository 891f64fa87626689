/*
 * Exercises the smart-life screens under Robolectric. Each test adds devices to a DeviceStandIn
 * that is started before it and stopped after it, stores them as OneDev rows, opens the side-menu
 * home through smartLifeHome, and then drives a device screen or the scene list. Device replies
 * arrive off the main thread, so await polls a condition while idling the main looper for up to
 * eight seconds, and an assertion follows each wait. next builds whatever activity the previous
 * screen queued, and press sends raw touch events.
 */
package vstc.eye4zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.bean.SceneBean;
import com.example.bean.SceneNameBean;
import com.example.smartlife.dao.NVSSqliteOpenTool;
import com.example.smartlife.dao.SceneDao;
import com.example.smartlife.dao.SceneNameDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import elle.home.app.AutoService;
import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import smarthome.DeviceStandIn;
import vstc.eye4zx.client.ActionSceneActivity;
import vstc.eye4zx.client.AddSceneActivity;
import vstc.eye4zx.client.BulbColorSelectActivity;
import vstc.eye4zx.client.PlugSettingActivity;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

/** The smart-life home as the side menu opens it: its device tab and the screens that a device opens. */
@RunWith(RobolectricTestRunner.class)
public class SmartLifeMainFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private DeviceStandIn devices;

	@Before
	public void setUp() throws Exception {
		// A fresh DeviceStandIn for each test keeps devices added in one test from being seen by
		// the next. tearDown stops whichever instance the field holds last.
		devices = DeviceStandIn.start();
	}

	@After
	public void tearDown() {
		devices.stop();
	}

	@Test
	public void aCurtainOfTheDeviceTabOpensAndCloses() throws Exception {
		// openDevice must get the same mac and type as add, so that the stored OneDev matches the
		// device that answers.
		final DeviceStandIn.Device curtain = devices.add(0x5001L, 0x50, 1);
		Activity screen = openDevice(0x5001L, 0x50, "curtain");
		screen.findViewById(R.id.curtain_open).performClick();
		// await also returns on time-out, so the assertEquals after it is what fails if the
		// curtain never reaches 100.
		await(() -> curtain.position == 100);
		assertEquals(100, curtain.position);
		screen.findViewById(R.id.curtain_close).performClick();
		await(() -> curtain.position == 0);
		assertEquals(0, curtain.position);
	}

	@Test
	public void aBulbOfTheDeviceTabTurnsOnAndOpensItsColours() throws Exception {
		final DeviceStandIn.Device bulb = devices.add(0x2001L, 0x20, 1);
		Activity screen = openDevice(0x2001L, 0x20, "bulb");
		final View layout = screen.findViewById(R.id.layout);
		// The switch is clicked only after the control layout has become visible.
		await(() -> layout.getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.btn_switch).performClick();
		await(() -> bulb.on);
		assertTrue(bulb.on);
		// Turning the bulb on also starts the colour screen, which must carry the bulb's mac as a
		// long extra.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(BulbColorSelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0x2001L, next.getLongExtra("mac", 0));
	}

	@Test
	public void anOffSocketOfTheDeviceTabIsSwitchedOnAndListsTheTimingSaved() throws Exception {
		final DeviceStandIn.Device plug = devices.add(0x1002L, 0x10, 1);
		Activity screen = openDevice(0x1002L, 0x10, "socket");
		await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the socket has told its state
		View button = screen.findViewById(R.id.img_switch);
		press(button);
		await(() -> plug.on);
		assertTrue(plug.on);

		screen.findViewById(R.id.timing).performClick();
		Activity timing = next(screen);
		// Lets the timing screen finish its setup before its pickers are set.
		idle();
		((TimePicker) timing.findViewById(R.id.smart_timing_on)).setHour(8);
		((TimePicker) timing.findViewById(R.id.smart_timing_on)).setMinute(30);
		((TimePicker) timing.findViewById(R.id.smart_timing_off)).setHour(22);
		((TimePicker) timing.findViewById(R.id.smart_timing_off)).setMinute(45);
		((CheckBox) timing.findViewById(R.id.smart_timing_day1)).setChecked(true);
		((CheckBox) timing.findViewById(R.id.smart_timing_day3)).setChecked(true);
		// Saving finishes the timing screen at once, so isFinishing shows that the save went
		// through.
		timing.findViewById(R.id.smart_timing_save).performClick();
		assertTrue(timing.isFinishing());
		// the socket opened again lists the timing
		ListView list = (ListView) Robolectric.buildActivity(PlugSettingActivity.class, screen.getIntent()).setup().get()
				.findViewById(R.id.dev_plug_List_view);
		// Row 0 is the saved timing: 8:30 to 22:45, with the two checked days shown as plug_one
		// followed by plug_three.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("8:30", ((TextView) row.findViewById(R.id.smartlife_plug_timing_starttime)).getText().toString());
		assertEquals("22:45", ((TextView) row.findViewById(R.id.smartlife_plug_timing_endtime)).getText().toString());
		assertEquals(app.getString(R.string.plug_one) + app.getString(R.string.plug_three),
				((TextView) row.findViewById(R.id.smartlife_plug_timing)).getText().toString());
	}

	@Test
	public void aSocketOfAHubBehindACameraIsSwitchedFromItsScreen() throws Exception {
		// putCamera registers the hub with NativeCaller and StartPPPP connects it, so commands
		// from the screen change hub.params.
		NativeCaller.Camera hub = NativeCaller.putCamera("VSTC-000071-PLUGS", "admin", "888888", true);
		NativeCaller.StartPPPP("VSTC-000071-PLUGS", "admin", "888888", 1, "");
		// nvs_dev holds the hub's device list as JSON. Socket 0701 starts without a status, and
		// this string is read back after each press.
		hub.params.put("nvs_dev", "[{\"dev_did\":\"0701\"}]");
		Intent intent = new Intent(app, PlugSettingActivity.class).putExtra("UID", "VSTC-000071-PLUGS") // as the hub's list hands it on
				.putExtra("dev_did", "0701").putExtra("dev_name", "socket").putExtra("dev_type", "71")
				.putExtra("dev_ver", "1").putExtra("rf_type", "1");
		Activity screen = Robolectric.buildActivity(PlugSettingActivity.class, intent).setup().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // nothing is loaded: the screen is free to touch
		View button = screen.findViewById(R.id.img_switch);
		assertTrue(((ImageView) button).getDrawable() != null); // the switch shows, so it can be touched
		press(button);
		// Runs the command posted by the press before nvs_dev is read.
		idle();
		// The nvs_dev string is the failure message, so a failed run shows what the hub holds.
		assertTrue(hub.params.get("nvs_dev"), hub.params.get("nvs_dev").contains("\"status\":\"open\""));
		// a second press turns it off again
		press(button);
		idle();
		assertTrue(hub.params.get("nvs_dev"), hub.params.get("nvs_dev").contains("\"status\":\"close\""));
	}

	@Test
	public void aSocketThatMissesSomeRepliesStaysOpen() throws Exception {
		devices.add(0x1003L, 0x10, 1);
		Activity screen = openDevice(0x1003L, 0x10, "socket");
		await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the socket has told its state
		for (int i = 0; i < 2; i++) { // twice seven checks unanswered, with answers between
			// Each round stops the devices for seven seconds, leaving the screen's checks
			// unanswered, then starts a new DeviceStandIn holding the same socket and gives it
			// three seconds to answer. Reassigning the field makes tearDown stop the last
			// instance.
			devices.stop();
			Thread.sleep(7000);
			devices = DeviceStandIn.start();
			devices.add(0x1003L, 0x10, 1);
			Thread.sleep(3000);
			idle();
		}
		// A screen that gave up on the socket would be finishing, but after both rounds it must
		// still be open.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aSceneMadeFromTheSceneMenuTurnsItsSocketOnFromTheSceneList() throws Exception {
		final DeviceStandIn.Device plug = devices.add(0x1001L, 0x10, 1);
		FragmentMainActivity home = smartLifeHome(0x1001L, 0x10, "socket");
		// The title button on the scene tab opens a popup menu, read here as the app's latest
		// popup window.
		home.findViewById(R.id.title_btn_scene).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		// Item 0 of the popup's list opens the scene editor, ActionSceneActivity.
		menu.performItemClick(null, 0, 0);
		ActionSceneActivity scene = next(home);
		// The editor's suggested name is kept because the DAO checks below look the scene up by
		// it.
		String name = ((EditText) scene.findViewById(R.id.smartlife_scenename)).getText().toString();
		scene.findViewById(R.id.smartlife_addscene).performClick();
		AddSceneActivity add = next(scene);
		add.findViewById(R.id.btn_add).performClick();
		// Robolectric does not return AddSceneActivity's result, so the request the scene screen
		// started for a result is answered with RESULT_OK and an empty intent.
		shadowOf(scene).receiveResult(shadowOf(scene).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertFalse(((TextView) scene.findViewById(R.id.hint_num1_text)).getText().toString().isEmpty()); // the action added shows
		// Leaving by back saves the scene, after which exactly one action must be stored under its
		// name.
		scene.onBackPressed();
		assertEquals(1, new SceneDao(app).queryScene(name).size());
		// the scene opened again and renamed keeps its action under the new name in the list
		scene = Robolectric.buildActivity(ActionSceneActivity.class, new Intent(app, ActionSceneActivity.class).putExtra("scenename", name)).setup().get();
		((EditText) scene.findViewById(R.id.smartlife_scenename)).setText(name + "2");
		scene.onBackPressed();
		// Only one scene exists so far, so get(0) must now carry the new name.
		assertEquals(name + "2", new SceneNameDao(app).getAll().get(0).sceneName);
		// a second scene, listed after it, whose socket has since been removed
		SceneNameBean gone = new SceneNameBean("gone", "0", null, "test");
		// The picture address is copied from the renamed scene, so both rows load the same
		// picture.
		gone.picAddress = new SceneNameDao(app).getScene(name + "2").picAddress;
		new SceneNameDao(app).insertData(gone);
		new SceneDao(app).insert(new SceneBean("16", "gone", "open", 0, "4099", "socket"));

		// Opened again without storing a device, so the list holds only the two saved scenes.
		home = smartLifeHome(0, 0, null);
		ListView scenes = (ListView) home.findViewById(R.id.lvGroup);
		View first = scenes.getAdapter().getView(0, null, scenes);
		// Row 1 is built only to show that the scene whose socket is gone still renders. first's
		// scene button then runs the renamed scene, which must switch the plug on.
		scenes.getAdapter().getView(1, null, scenes);
		first.findViewById(R.id.scene).performClick();
		await(() -> plug.on);
		assertTrue(plug.on);
	}

	@Test
	public void theDeviceTabOutlivesARotation() throws Exception {
		FragmentMainActivity home = smartLifeHome(0, 0, null);
		home.findViewById(R.id.btn_Device).performClick();
		idle();
		home.recreate(); // the menu and the device tab are made again by the system
		idle();
		// mActivity is read through the class, and after recreate it must be the resumed activity.
		assertTrue(SmartLifeMainFragment.mActivity.isResumed());
	}

	@Test
	public void theSideMenuHomeOpensWithAHubStoredThatDoesNotStart() throws Exception {
		ContentValues hub = new ContentValues();
		for (String column : new String[] {NVSSqliteOpenTool.NVSNAME, NVSSqliteOpenTool.NVSTYPE, NVSSqliteOpenTool.AUTHKEY,
				NVSSqliteOpenTool.USERNAME, NVSSqliteOpenTool.REALNAME, NVSSqliteOpenTool.TIME}) {
			// Every column but the id gets the same text; the next line sets the id apart.
			hub.put(column, "hub");
		}
		hub.put(NVSSqliteOpenTool.NVSID, "NVS-000001"); // its start is answered 0 by the camera library
		NVSSqliteOpenTool tool = new NVSSqliteOpenTool(app);
		// The row is written straight into the table so the home finds it when it starts. Closing
		// the helper releases the database before the activity opens it.
		tool.getWritableDatabase().insert(NVSSqliteOpenTool.TABLE_NAME, null, hub);
		tool.close();
		// BridgeService is registered with its own binder so that the home's bind to it gets a
		// connection.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, vstc.eye4zx.client.BridgeService.class),
				Robolectric.setupService(vstc.eye4zx.client.BridgeService.class).onBind(null));
		// Opening the home with that hub stored must still leave the fragment's activity resumed.
		smartLifeHome(0, 0, null);
		assertTrue(SmartLifeMainFragment.mActivity.isResumed());
	}

	/** Stores the device as adding it does, then taps it on the smart-life home's device tab. */
	private Activity openDevice(long mac, int type, String name) throws Exception {
		FragmentMainActivity home = smartLifeHome(mac, type, name);
		home.findViewById(R.id.btn_Device).performClick();
		idle();
		GridView grid = (GridView) home.findViewById(R.id.smratlife_dev_griddev);
		// Grid item 0 is the one device stored; its layout is clicked as a user's tap would be.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.smartlife_scene_layout).performClick();
		Activity screen = next(home);
		idle();
		return screen;
	}

	@SuppressWarnings("unchecked")
	/** A finger's press on the switch, which answers to touch, not to clicks. */
	private static void press(View button) {
		// A down followed by an up at the view's corner, with zero times, makes one full press.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * Idles so that queued starts land, then peeks without removing the next started intent and
	 * builds an activity of the class it names. Because the intent stays queued, a second call on
	 * the same screen builds the same screen again. The cast is unchecked, so the caller's type
	 * must match.
	 */
	private static <T extends Activity> T next(Activity from) throws Exception {
		idle();
		Intent intent = shadowOf(from).peekNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** The side-menu home with the smart-life page open (its scene tab), a device stored first if mac is set. */
	private FragmentMainActivity smartLifeHome(long mac, int type, String name) throws Exception {
		// mac 0 means no device is stored, and the tests pass 0, 0, null to open the home alone.
		if (mac != 0) {
			OneDev dev = new OneDev();
			dev.mac = mac;
			// The type is narrowed to a byte, and the types used here fit in one.
			dev.type = (byte) type;
			dev.devname = name;
			dev.setCameraUserName("test"); // the owner that adding gives a device when nobody is signed in
			dev.addToDatabase(app);
		}
		// One SmartHomeService binder answers both the SmartHomeService and the AutoService binds,
		// so each bind the home makes gets a connection.
		IBinder binder = Robolectric.setupService(SmartHomeService.class).onBind(null);
		for (Class<?> service : new Class<?>[] {SmartHomeService.class, AutoService.class}) {
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
					new ComponentName(app, service), binder);
		}
		FragmentMainActivity home = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		// The side menu's smart entry opens the smart-life page, and idle runs its setup.
		home.findViewById(R.id.left_smart_layout).performClick();
		idle();
		return home;
	}

	static void idle() {
		// Runs every task posted to the main looper that is due.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms with a limit of 8000 ms, idling the main looper on each turn. It
		// returns silently on time-out, so callers check the condition again.
		long end = System.currentTimeMillis() + 8000;
		while (!done.call() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
	}
}
