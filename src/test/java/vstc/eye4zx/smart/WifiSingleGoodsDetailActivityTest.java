/*
 * Reaches a smart device's detail screen the way a user does and checks three behaviours there.
 * Each test signs in a fresh account and stores OneDev rows for that user. firstDetail binds
 * SmartHomeService's binder for AutoService intents and BridgeService's binder for its own intent.
 * It then opens FragmentMainActivity, taps the first side-menu entry and the first smart device,
 * and builds the detail screen from the intent that tap started. next idles the main looper and
 * builds whatever activity was started last, so it must follow the click that starts that screen.
 * The tests cover a rename on server and phone, a linked device opened from an infrared detail,
 * and the end of retries once the detail is destroyed.
 */
package vstc.eye4zx.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.app.AutoService;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import vendorserver.VendorServer;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.DeviceManagerActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The detail screen of a smart device of the account, opened from the device manager of the side menu. */
@RunWith(RobolectricTestRunner.class)
public class WifiSingleGoodsDetailActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

	/**
	 * The same application object that store and firstDetail use for the database and service
	 * bindings.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPlugRenamedFromItsDetailIsRenamedOnTheServerAndOnThePhone() throws Exception {
		// A unique email per run, so the server account and the rows stored for it are new.
		String name = "plug" + System.nanoTime() + "@example.com";
		VendorServer.Account account = SignIn.as(name, "secret12");
		// the plug as adding it keeps it: in the account's device list under mac#type#ver, and on the phone
		account.data.put("devices", new JSONObject().put("4660#16#0", new JSONObject().put("did", "4660#16#0")
				.put("type", "S1").put("info", new JSONObject().put("name", "plug"))));
		// mac 4660 and type 16 match the server key "4660#16#0" put in the account just above, so
		// the phone row and the account entry name the same plug.
		store(name, 4660, (byte) 16, "plug");
		WifiSingleGoodsDetailActivity detail = firstDetail().get();
		detail.findViewById(R.id.title_name_info).performClick();
		DevInfoReNameActivity rename = next(detail);
		((EditText) rename.findViewById(R.id.edit_dev_info_rename)).setText("hall plug");
		rename.findViewById(R.id.btn_re).performClick();
		// Idles the main looper every 20 ms for up to 8 s until the rename screen finishes, giving
		// the server round trip time to answer and post back; assertions follow whether or not it
		// finished.
		for (long end = System.currentTimeMillis() + 8000; !rename.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(rename.isFinishing());
		assertEquals("hall plug", account.data.getJSONObject("devices").getJSONObject("4660#16#0").getJSONObject("info").getString("name"));
		// The phone copy is looked up by the mac as decimal text, "4660".
		assertEquals("hall plug", new HelperBenond(app).getDataName("4660"));
	}

	@Test
	public void aLinkedDeviceTappedOnAnInfraDetailOpensWithItsOwnMac() throws Exception {
		String name = "infra" + System.nanoTime() + "@example.com";
		SignIn.as(name, "secret12");
		// The detail opens on the first device listed; the air device 4662 is expected as the
		// first linked row.
		store(name, 4661, (byte) 48, "remote");
		store(name, 4662, (byte) 49, "air");
		WifiSingleGoodsDetailActivity detail = firstDetail().get();
		ListView linked = (ListView) detail.findViewById(R.id.list_infra);
		// getView builds row 0 directly, and the click goes to its infra_list_layout child, where
		// the row's handler sits.
		linked.getAdapter().getView(0, null, linked).findViewById(R.id.infra_list_layout).performClick();

		OneDev air = (OneDev) shadowOf(detail).getNextStartedActivity().getSerializableExtra("dev");
		assertEquals("air", air.devname);
		// The started intent must carry the linked device itself, with mac 4662, not the device
		// whose detail is open.
		assertEquals(4662, air.mac);
	}

	@Test
	public void aDetailLeftWhileItsDeviceDoesNotAnswerAsksItNoMore() throws Exception {
		String name = "quiet" + System.nanoTime() + "@example.com";
		SignIn.as(name, "secret12");
		store(name, 4660, (byte) 16, "plug");
		// Puts a device into the process-wide SmartDeviceManager so the detail has one to query;
		// it is removed in finally because the singleton outlives the test.
		SmartDeviceManager.getInstance().addSmartDevice(SmartDeviceManager.getInstance().newSmartDevice("1234", "WS01", "plug", "pw"));
		try {
			ActivityController<WifiSingleGoodsDetailActivity> detail = firstDetail();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(detail.get().rHandler.hasMessages(102)); // the unanswered info request is asked again
			detail.pause().stop().destroy();
			// Destroying the detail must clear the queued 102 retry from rHandler.
			assertFalse(detail.get().rHandler.hasMessages(102));
		} finally {
			SmartDeviceManager.getInstance().removeSmartDevice("1234");
		}
	}

	/**
	 * The camera user name ties the row to the signed-in account, so rows stored for one test's
	 * user are not expected on another account's lists.
	 */
	private void store(String user, long mac, byte type, String devname) {
		OneDev dev = new OneDev();
		dev.mac = mac;
		dev.type = type;
		dev.devname = devname;
		dev.setCameraUserName(user);
		dev.addToDatabase(app);
	}

	/** The detail screen of the first device that the device manager of the side menu lists. */
	private ActivityController<WifiSingleGoodsDetailActivity> firstDetail() throws Exception {
		// SmartHomeService's binder is handed out for AutoService intents, so the app's bind to
		// AutoService gets this service.
		IBinder smart = Robolectric.setupService(SmartHomeService.class).onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AutoService.class),
				new ComponentName(app, AutoService.class), smart);
		// BridgeService is created first so that bindService for BridgeService returns the binder
		// of this created instance.
		BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BridgeService.class),
				new ComponentName(app, BridgeService.class), bridge.onBind(null));

		FragmentMainActivity home = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		((ListView) home.findViewById(R.id.left_listview)).performItemClick(null, 0, 0);
		DeviceManagerActivity manager = next(home);
		ListView devices = (ListView) manager.findViewById(R.id.smart_listview);
		// Builds row 0 of the device list and clicks its FrameLayout1, which starts the detail
		// screen.
		devices.getAdapter().getView(0, null, devices).findViewById(R.id.FrameLayout1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The detail is built from the manager's started intent, so it receives the same extras a
		// real tap passes.
		return Robolectric.buildActivity(WifiSingleGoodsDetailActivity.class, shadowOf(manager).getNextStartedActivity()).setup();
	}

	/**
	 * The cast is unchecked: T is whatever the caller assigns to, and a mismatch shows only as a
	 * ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// null if nothing was started, and the next line then throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}
}
