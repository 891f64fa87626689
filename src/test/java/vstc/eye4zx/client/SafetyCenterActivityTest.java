/*
 * Opens the safety centre the way the side menu does and checks its password check on stored
 * cameras. Three cameras are stored, the home screen's side menu item 2 is clicked, and the
 * started intent builds SafetyCenterActivity. The test waits for the device password row to become
 * enabled and clicks it. The intent it starts must list exactly the two cameras with repeated
 * passwords, in stored order. AsyncTasks go to a fresh single-thread executor that is shut down
 * after the test.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import object.p2pipcam.utils.DatabaseUtil;
import vstc.eye4zx.bean.WeakPassWordBean;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The safety centre as the side menu opens it: its check of the stored cameras' passwords. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCenterActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One thread, so the submitted checks run one after another in submission order.
	 */
	private final ExecutorService tasks = Executors.newSingleThreadExecutor();

	@Before
	public void setUp() { // the checks run as AsyncTasks: none that an earlier test left running (the bell screen's 15 s timer) goes first
		// Every AsyncTask of this test goes to tasks instead of the shared executor.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void tearDown() {
		// shutdownNow interrupts a task still running, so nothing from this test keeps the
		// executor busy for the next one.
		tasks.shutdownNow();
	}

	@Test
	public void onlyTheCamerasWithARepeatedPasswordAreListedAsWeak() throws Exception {
		DatabaseUtil db = new DatabaseUtil(app);
		db.open();
		// The three passwords: one character repeated, mixed characters, and two characters taken
		// by turns.
		db.createCamera("hall", "VSTC000004ABCDE", "admin", "888888", "0", "0", "0", "0", "0");
		db.createCamera("yard", "VSTC000005ABCDE", "admin", "a8Kx9q2L", "0", "0", "0", "0", "0");
		db.createCamera("gate", "VSTC000006ABCDE", "admin", "8a8a8a8", "0", "0", "0", "0", "0"); // two characters by turns, odd length
		db.close();

		FragmentMainActivity home = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		((ListView) home.findViewById(R.id.left_listview)).performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(home).getNextStartedActivity();
		SafetyCenterActivity safety = Robolectric.buildActivity(SafetyCenterActivity.class, intent).setup().get();
		View row = safety.findViewById(R.id.rl_safety_devicepw);
		// Polls for up to 8 s, idling the main looper every 20 ms, until the row is enabled; at
		// the deadline the loop ends anyway and the assertions below decide.
		for (long end = System.currentTimeMillis() + 8000; !row.isEnabled() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(row.getHeight() > 0); // a row a finger can find
		row.performClick();

		ArrayList<WeakPassWordBean> weak = shadowOf(safety).getNextStartedActivity().getParcelableArrayListExtra("weak");
		// Two entries in stored order, hall then gate; yard with its mixed password is not listed.
		assertEquals(2, weak.size());
		assertEquals("VSTC000004ABCDE", weak.get(0).getDid());
		assertEquals("VSTC000006ABCDE", weak.get(1).getDid());
	}
}
