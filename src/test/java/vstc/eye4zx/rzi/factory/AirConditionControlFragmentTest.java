/*
 * Runs the camera's remote-control screen against a learning air-conditioner remote that
 * LearningRemote.add registers under DID and NAME with the code "5E6F7A8B". The first test clicks
 * the on switch, confirms the dialog and checks what the camera received. It then recreates the
 * screen, clicks again and expects the stored code to be sent, and finally reads the remote's
 * encrypted file. The second test long-presses the wind button. Both tests register the same
 * DID/NAME pair, so tearDown forgets it to keep one test's remote out of the next.
 */
package vstc.eye4zx.rzi.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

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

import java.time.Duration;

import vstc.eye4zx.client.DeviceControlDetailsActivity;
import vstc.eye4zx.client.LearningRemote;
import vstc.eye4zx.client.R;
import vstc2.nativecaller.NativeCaller;

/**
 * An air conditioner remote without codes, from the camera's remotes screen: switching it on offers to learn the
 * setting, the camera's infrared box learns it, the same setting then sends the learned code,
 * also once the phone is turned, and the library keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionControlFragmentTest {
	/**
	 * NAME is used both as the remote's key in LearningRemote and as the file name read back
	 * through Fileservice; DID and PWD together also form the decryption key.
	 */
	private static final String DID = "VSTC000078LEARN", PWD = "888888", NAME = "Air:Gree:0";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Runs even when an assertion failed, so a half-learned remote never reaches the other
		// test.
		LearningRemote.forget(DID, NAME);
	}

	@Test
	public void anUnknownSettingIsLearnedThenSent() throws Exception {
		LearningRemote.add(DID, PWD, NAME, "Air", "5E6F7A8B");

		ActivityController<DeviceControlDetailsActivity> screen = Robolectric.buildActivity(DeviceControlDetailsActivity.class,
				new Intent(app, DeviceControlDetailsActivity.class).putExtra("did", DID).putExtra("pwd", PWD).putExtra("pos", 0))
				.setup();
		// Lets the screen's posted setup work finish before the switch is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		screen.get().findViewById(R.id.switch_open).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog must put a command into the camera's trans_2005_json_3 parameter;
		// only the substring is checked, not the whole payload.
		assertTrue(NativeCaller.getCamera(DID).params.get("trans_2005_json_3").contains("55 aa 01"));
		screen.recreate(); // turned: the framework rebuilds the page
		shadowOf(Looper.getMainLooper()).idle();

		// The same switch on the rebuilt screen must now find the learned setting instead of
		// offering to learn it again.
		screen.get().findViewById(R.id.switch_open).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The code passed to add must appear verbatim inside the IR1 command JSON that the camera
		// receives.
		assertEquals("{\"cmd\":\"IR1,8,5E6F7A8B\"}", NativeCaller.getCamera(DID).params.get("trans_2005_json_3"));

		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// The check comes after the screen is destroyed and the looper is idled, so whatever the
		// screen saves on the way out is written. The key is "VSTC000078LEARN::888888" and the
		// decrypted text must end with "=5E6F7A8B".
		assertTrue(KeysUtil.desDecrypt(Fileservice.getInputstream(NAME), DID + "::" + PWD).endsWith("=5E6F7A8B"));
	}

	@Test
	public void aLongPressOffersToLearnTheKeyAndStepsItOnce() {
		LearningRemote.add(DID, PWD, NAME, "Air", "5E6F7A8B");
		Button wind = Robolectric.buildActivity(DeviceControlDetailsActivity.class,
				new Intent(app, DeviceControlDetailsActivity.class).putExtra("did", DID).putExtra("pwd", PWD)).setup().get()
				.findViewById(R.id.btn_wind);
		shadowOf(Looper.getMainLooper()).idle();
		// Both touch events share downTime t; the up event is stamped t + 1000.
		long t = SystemClock.uptimeMillis();
		wind.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advancing the main looper's clock by one second lets a pending long-press callback fire
		// between down and up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		wind.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press must leave the learning offer showing while the button's text has moved
		// one step, to wind_in_the.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(app.getString(R.string.wind_in_the), wind.getText().toString());
	}
}
