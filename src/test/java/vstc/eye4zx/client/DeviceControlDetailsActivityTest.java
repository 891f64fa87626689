package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.KeysUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import vstc2.nativecaller.NativeCaller;

/**
 * A key of a light-switch remote learned from the camera's remotes screen, opened as the camera list opens it:
 * the camera's infrared box learns the code the real remote sends, a finger on the power key then sends it, also
 * once the phone is turned, and the remote's library keeps it when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlDetailsActivityTest {
	private static final String DID = "VSTC000077LEARN", PWD = "888888", NAME = "Switch:Opple:0";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		LearningRemote.forget(DID, NAME);
	}

	@Test
	public void aLearnedKeyIsSentByThePowerKeyAndKeptInTheRemotesLibrary() throws Exception {
		LearningRemote.add(DID, PWD, NAME, "Switch", "0A1B2C3D");

		// the intent of the camera list's remote row (BigCamearLayout)
		ActivityController<DeviceControlDetailsActivity> screen = Robolectric.buildActivity(DeviceControlDetailsActivity.class,
				new Intent(app, DeviceControlDetailsActivity.class).putExtra("did", DID).putExtra("pwd", PWD).putExtra("pos", 0)
						.putExtra("type", "Switch").putExtra("mac", "null").putExtra("name", NAME)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		screen.get().findViewById(R.id.fscd_iv_power).performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		screen.recreate(); // turned: the framework rebuilds the page
		shadowOf(Looper.getMainLooper()).idle();

		tap(screen.get().findViewById(R.id.fscd_iv_power));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("{\"cmd\":\"IR1,8,0A1B2C3D\"}", NativeCaller.getCamera(DID).params.get("trans_2005_json_3"));

		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		String lib = KeysUtil.desDecrypt(Fileservice.getInputstream(NAME), DID + "::" + PWD);
		assertEquals("0A1B2C3D", lib.split(";")[0]);
	}

	/** A finger on the key: down and up at its centre, sent to the window as a phone sends them. */
	private static void tap(View key) {
		int[] at = new int[2];
		key.getLocationInWindow(at);
		float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		key.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		key.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
	}
}
