/*
 * Opens the device manager from the home's side menu after starting the simulated vendor server
 * and binding the smart-home and bridge services the screens use. One test binds an NVS recorder
 * to account "test", checks it is listed, opens its info and rename screens, deletes it, and
 * expects the server's list for that account to be empty. The other adds a camera that no server
 * account holds, asks to delete it, and expects both its picture file and its list row to stay.
 * next builds each screen from the intent the previous one started, and await polls a condition
 * while running the main looper.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import elle.home.app.AutoService;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.partactivity.DevInfoReNameActivity;
import elle.home.partactivity.NVSInfoActivity;
import vendorserver.NvsApi;
import vendorserver.VendorServer;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The side menu's device manager: an NVS recorder that the account holds is listed and unbound; a camera stays whole until the server deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() { // the cameras are static: this test's is left for no later test
		LocalCameraData.clearAllData();
	}

	@Test
	public void aRecorderOfTheAccountIsListedAndUnbound() throws Exception {
		// Binds the recorder on the simulated server before the manager opens, so the first load
		// already lists it.
		NvsApi.bind("test", "NVS00001ABCDE", "hall"); // nobody signed in: the app asks for the account "test"
		DeviceManagerActivity manager = open();
		final ListView recorders = (ListView) manager.findViewById(R.id.nvs_listview);
		// The adapter is set only once the recorders have loaded, so the count is read after it
		// appears.
		await(() -> recorders.getAdapter() != null);
		assertEquals(1, recorders.getAdapter().getCount());
		// The click goes to the row's FrameLayout1 view, which opens the recorder's info screen.
		recorders.getAdapter().getView(0, null, recorders).findViewById(R.id.FrameLayout1).performClick();
		final NVSInfoActivity info = next(manager);
		info.findViewById(R.id.smart_nvs_rename).performClick();
		// The rename screen is only opened and checked, never confirmed; the delete that follows
		// is pressed on the info screen.
		DevInfoReNameActivity rename = next(info); // it opens on the recorder's name
		assertEquals("NVS0", ((EditText) rename.findViewById(R.id.edit_dev_info_rename)).getText().toString());
		info.findViewById(R.id.smart_nvs_delete).performClick();
		// await returns without failing when time runs out, so the assertTrue below is what fails
		// the test.
		await(info::isFinishing);
		assertTrue(info.isFinishing());
		// The server's list for the account must now be empty, showing the unbind reached the
		// server.
		assertEquals(0, NvsApi.list("test").length());
	}

	@Test
	public void aCameraWhoseDeleteTheServerRefusesKeepsItsPictures() throws Exception {
		// An empty file named after the camera's id in the images folder; mkdirs makes sure the
		// folder exists first.
		File picture = new File(ContentCommon.BASE_SDCARD_IMAGES + "VSTC000007ABCDE.jpg");
		picture.getParentFile().mkdirs();
		picture.createNewFile();
		LocalCameraData.AddCamera("porch", "VSTC000007ABCDE", "admin", "888888", "0", "0"); // no account on the server holds it
		DeviceManagerActivity manager = open();
		ListView cameras = (ListView) manager.findViewById(R.id.dmcamera_listview);
		// Calls the long-click listener directly, with no view and position 0, to bring up the
		// delete dialog for the first camera.
		cameras.getOnItemLongClickListener().onItemLongClick(cameras, null, 0, 0);
		// The toast count is taken before confirming, so only a toast shown after the confirm
		// satisfies the wait.
		final int toasts = ShadowToast.shownToastCount();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> ShadowToast.shownToastCount() > toasts); // the refusal is told
		// A short pause so work that follows the toast has run before the file and the row are
		// checked.
		Thread.sleep(200);
		assertTrue(picture.exists());
		// The camera's row stays in the list.
		assertEquals(1, cameras.getAdapter().getCount());
	}

	/** The device manager, opened from the home's side menu. */
	private DeviceManagerActivity open() throws Exception {
		// The returned server is not kept; it only has to be running for the app's calls.
		VendorServer.start();
		// SmartHomeService's binder is handed out for AutoService's name, so a screen binding
		// AutoService receives it.
		IBinder smart = Robolectric.setupService(SmartHomeService.class).onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AutoService.class),
				new ComponentName(app, AutoService.class), smart);
		BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BridgeService.class),
				new ComponentName(app, BridgeService.class), bridge.onBind(null));

		FragmentMainActivity home = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.left_listview);
		// Position 0 of the side menu opens the device manager.
		menu.performItemClick(null, 0, 0);
		return next(home);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Polls for up to 8 seconds, idling the main looper and then sleeping 20 ms on each pass;
		// when time runs out it returns without failing.
		long end = System.currentTimeMillis() + 8000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
