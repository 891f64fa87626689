package vstc.eye4zx.rzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import smarthome.InfraServerStandIn;
import vendorserver.VendorServer;
import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.DeviceControlDetailsActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.RomoteControlDevListActivity;
import vstc.eye4zx.client.camerset.CameraSettingMainActivity;
import vstc.eye4zx.data.LoginData;
import vstc2.nativecaller.NativeCaller;

/**
 * A TV remote added to an infrared camera from its settings (type, brand, then the model tried on the TV), then
 * used from the camera's remotes screen as the camera list opens it, also once the phone is turned.
 */
@RunWith(RobolectricTestRunner.class)
public class AddInfraredControlActivityTest {
	/**
	 * The same ID keys the native camera, the local camera list, the firmware preference and the
	 * saved remote row.
	 */
	private static final String DID = "VSTC000003ABCDE";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Started inside the test and stopped in tearDown.
	 */
	private InfraServerStandIn codes;

	@After
	public void tearDown() throws Exception {
		codes.stop();
	}

	@Test
	public void aTvRemotePickedByBrandIsKeptAndSwitchesTheTv() throws Exception {
		codes = InfraServerStandIn.start();
		// A single Sony TV library, so the brand list has exactly one row to wait for and tap.
		codes.addLib("Tv", "Sony", "11;12;13;14");
		VendorServer server = VendorServer.start();
		VendorServer.Account account = server.createAccount("rzi" + System.nanoTime() + "@example.com", "secret12");
		account.authkey = "authkey-" + account.userid;
		// The static auth key is set to the account's key, as a sign-in would leave it.
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = account.authkey;
		BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
		// bindService on a BridgeService intent now returns this instance's binder, so the screens
		// talk to the service built here.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BridgeService.class),
				new ComponentName(app, BridgeService.class), bridge.onBind(null));
		NativeCaller.putCamera(DID, "admin", "888888", true);
		// Registered as reachable with the native fake and then connected, so the settings and
		// remote screens find a camera that is online.
		NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");
		LocalCameraData.AddCamera("hall", DID, "admin", "888888", "2", "0");
		// the firmware of an infrared camera, as the home keeps it when the camera connects
		app.getSharedPreferences("system_firm", 0).edit().putString(DID, "48.64.1.1").commit();

		CameraSettingMainActivity settings = Robolectric.buildActivity(CameraSettingMainActivity.class,
				new Intent(app, CameraSettingMainActivity.class).putExtra("cameraid", DID).putExtra("camera_name", "hall")
						.putExtra("camera_pwd", "888888").putExtra("camera_type_link", "0").putExtra("pppp_status", "2"))
				.setup().get();
		settings.findViewById(R.id.r4).performClick();
		settings.findViewById(R.id.rl_camera_infra_add).performClick();
		AddInfraredControlActivity add = next(settings);
		add.findViewById(R.id.btn_tv).performClick();
		Activity brands = next(add);
		final ListView list = (ListView) brands.findViewById(R.id.smart_brand_list);
		// await doesn't fail on its own, so a list that never fills shows up as a failure in the
		// click that follows.
		await(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		final RomoteControlDevListActivity models = next(brands);
		// Waits for tips_2 to get text before a key is tried.
		await(() -> !((android.widget.TextView) models.findViewById(R.id.tips_2)).getText().toString().isEmpty());
		// a key of the model is tried on the TV, which is then confirmed as having answered
		models.findViewById(R.id.btn1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// Index 1 of getCompoundDrawables is the top drawable; it is set once the tried key is
		// confirmed.
		assertTrue(((Button) models.findViewById(R.id.btn1)).getCompoundDrawables()[1] != null);
		models.findViewById(R.id.add_remote).performClick();
		await(models::isFinishing);

		// 2000 is the result code the model screen finishes with after the remote is added.
		assertEquals(2000, shadowOf(models).getResultCode());
		DatabaseUtil db = new DatabaseUtil(app);
		db.open();
		Cursor rows = db.findRZIDev(DID);
		assertTrue(rows.moveToFirst());
		// The name is the type and brand joined by colons, with a trailing 0.
		assertEquals("Tv:Sony:0", rows.getString(rows.getColumnIndex("name")));
		rows.close();
		db.close();

		ActivityController<DeviceControlDetailsActivity> remotes = Robolectric.buildActivity(DeviceControlDetailsActivity.class,
				new Intent(app, DeviceControlDetailsActivity.class).putExtra("did", DID).putExtra("pwd", "888888").putExtra("pos", 0))
				.setup();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys the activity and builds a new one from the same intent, so the power
		// press below goes through the rebuilt screen.
		remotes.recreate(); // turned: the framework rebuilds the page
		shadowOf(Looper.getMainLooper()).idle();
		remotes.get().findViewById(R.id.btn_power).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The native fake's recorded transfer parameter must contain a cmd key, which shows the
		// power press sent a command to the camera.
		assertTrue(NativeCaller.getCamera(DID).params.get("trans_2005_json_3").contains("\"cmd\""));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/**
	 * Calls done every 20 ms, idling the main looper each time, for up to 8 s; at the deadline it
	 * returns quietly, whatever done last answered.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
