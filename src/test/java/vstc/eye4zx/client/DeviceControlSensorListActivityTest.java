/*
 * Sets up a simulated alarm camera whose "sensors" param holds one door sensor, stores the same
 * sensor in the local database, and reaches the sensor list through the camera settings screen.
 * Each test edits the first row, either its name or its preset, and then reads the camera's
 * "sensors" param back to see what the screens sent to the camera. Screens are chained by next,
 * which idles the main looper and builds whichever activity the previous one started. doorSensors
 * sets the camera field, so it must run before that field is read.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import vstc.eye4zx.client.camerset.CameraSettingMainActivity;
import vstc2.nativecaller.NativeCaller;

/** A door sensor of a camera, renamed and given the preset it turns the camera to, from the camera settings' sensor list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlSensorListActivityTest {
	/**
	 * One id for the native camera, the local camera list, the database row and the settings
	 * intent.
	 */
	private static final String DID = "VSTC000002ABCDE";

	/**
	 * Set by doorSensors; the tests read its params to see what the edit screens sent.
	 */
	private NativeCaller.Camera camera;

	@After
	public void tearDown() { // the cameras are static: this test's is left for no later test
		LocalCameraData.clearAllData();
	}

	@Test
	public void aSensorRenamedInTheListIsRenamedOnItsCamera() throws Exception {
		DeviceControlSensorListActivity list = doorSensors();
		ListView sensors = (ListView) list.findViewById(R.id.sensor_list);
		// getView builds the first row directly, and the click goes to its name view, which opens
		// the name editor.
		sensors.getAdapter().getView(0, null, sensors).findViewById(R.id.list_sensor_name).performClick();
		DeviceEditSensorNameActivity edit = next(list);
		((EditText) edit.findViewById(R.id.et_sensor)).setText("front door");
		edit.findViewById(R.id.ok).performClick();
		// Advances the looper clock by a second, so work the editor posts with a delay also runs
		// before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The name is read back from the camera's own sensor JSON, not from the screen, so the
		// test shows it reached the camera.
		assertEquals("front door", new JSONArray(camera.params.get("sensors")).getJSONObject(0).getString("name"));
		// The editor reports result code 502 back to the list.
		assertEquals(502, shadowOf(edit).getResultCode());
	}

	@Test
	public void thePresetPickedForASensorIsKeptOnItsCamera() throws Exception {
		DeviceControlSensorListActivity list = doorSensors();
		ListView sensors = (ListView) list.findViewById(R.id.sensor_list);
		// The row's description view opens the description editor instead of the name editor.
		sensors.getAdapter().getView(0, null, sensors).findViewById(R.id.list_sensor_desc).performClick();
		DeviceEditSensorDesActivity desc = next(list);
		desc.findViewById(R.id.preset_llt).performClick();
		// The preset picker is the latest dialog; its content frame holds one container whose
		// children are the preset entries.
		ViewGroup presets = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		presets.getChildAt(3).performClick(); // the fourth entry: preset 3
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, new JSONArray(camera.params.get("sensors")).getJSONObject(0).getInt("presetid"));
	}

	/** The door sensors of an alarm camera, as its settings' smart-home page lists them. */
	private DeviceControlSensorListActivity doorSensors() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The service is built once and bound under its own name, so screens that bind to
		// BridgeService receive this binder.
		BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BridgeService.class),
				new ComponentName(app, BridgeService.class), bridge.onBind(null));
		// Registers a simulated camera with a matching login, then connects it so the screens can
		// send commands to it.
		camera = NativeCaller.putCamera(DID, "admin", "888888", true);
		NativeCaller.StartPPPP(DID, "admin", "888888", 1, "");
		// One sensor with id 1 and sensor ids 11, 12 and 13; the database row below repeats the
		// same values.
		camera.params.put("sensors", "[{\"id\":1,\"name\":\"door\",\"type\":1,\"sensorid1\":11,\"sensorid2\":12,\"sensorid3\":13}]");
		LocalCameraData.AddCamera("hall", DID, "admin", "888888", "2", "0");
		// the paired sensor as the home stores it when the camera lists its sensors
		DatabaseUtil db = new DatabaseUtil(app);
		// The database is opened only for this write and closed again before any screen uses it.
		db.open();
		db.addSensorToDb(DID, 1, "door", 1, 11, 12, 13);
		db.close();

		// the extras that the camera settings' smart-home page (SControlFragment) hands over
		CameraSettingMainActivity settings = Robolectric.buildActivity(CameraSettingMainActivity.class,
				new Intent(app, CameraSettingMainActivity.class).putExtra("cameraid", DID).putExtra("camera_name", "hall")
						.putExtra("camera_pwd", "888888").putExtra("camera_type_link", "1").putExtra("pppp_status", "2"))
				.setup().get();
		settings.findViewById(R.id.r3).performClick(); // the sensor page of an alarm camera
		shadowOf(Looper.getMainLooper()).idle();
		ListView kinds = (ListView) settings.findViewById(R.id.sensor_list);
		// Position 1 of the sensor kinds opens the door sensor list.
		kinds.performItemClick(null, 1, 1); // door sensors
		return next(settings);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}
}
