/*
 * Tests the start gesture lock. A pattern is stored in preferences. The test follows the app's
 * launch chain from the launcher intent until StartLockActivity starts, or for at most four
 * screens. draw sends one touch stroke through the centres of the given cells of a three-by-three
 * grid. A wrong pattern leaves the screen open with the count message; after two seconds the
 * stored pattern finishes it and sets start_home to false.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.eye4zx.utils.MySharedPreferenceUtil;

/** The gesture lock that the first screen after the start opens once a pattern is kept. */
@RunWith(RobolectricTestRunner.class)
public class StartLockActivityTest {
	/** Draws the cells {row, column} on the pattern view with one finger. */
	private static void draw(View view, int[]... cells) {
		// Every event of the stroke gets this same down and event time.
		long t = SystemClock.uptimeMillis();
		// One more pass than cells: DOWN on the first cell, MOVE on each later one, and UP again
		// on the last, clamped by Math.min; four cells give five events.
		for (int i = 0; i <= cells.length; i++) {
			int[] c = cells[Math.min(i, cells.length - 1)];
			// Centre of the cell: column 1 gives width × 3 / 6, half the width, and row 2 gives
			// height × 5 / 6.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
					view.getWidth() * (c[1] * 2 + 1) / 6f, view.getHeight() * (c[0] * 2 + 1) / 6f, 0));
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theKeptPatternUnlocksAndAWrongOneDoesNot() throws Exception {
		// Counted row by row from 0, the path drawn second ({0,0}, {1,0}, {2,0}, {2,1}) is 0, 3,
		// 6, 7, this string; the first path is 0, 1, 2, 5.
		MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "lock_pwd", "0,3,6,7"); // as the gesture screen keeps it
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = null;
		// Builds each screen from the intent the previous one started, at most 4 steps, stopping
		// at the lock screen.
		for (int step = 0; step < 4 && !(screen instanceof StartLockActivity); step++) {
			screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(screen).getNextStartedActivity();
		}
		StartLockActivity lock = (StartLockActivity) screen;
		View pattern = lock.findViewById(R.id.lpv_start_lock);
		draw(pattern, new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2}, new int[] {1, 2});
		// After the wrong pattern the screen stays open and the hint contains
		// start_lock_inputpw_count.
		assertFalse(lock.isFinishing());
		assertTrue(((TextView) lock.findViewById(R.id.tv_start_lock)).getText().toString()
				.contains(lock.getString(R.string.start_lock_inputpw_count)));

		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the wrong pattern is cleared
		draw(pattern, new int[] {0, 0}, new int[] {1, 0}, new int[] {2, 0}, new int[] {2, 1});
		assertTrue(lock.isFinishing());
		// Read with default true, so this passes only if unlocking actually stored false under
		// start_home.
		assertFalse(MySharedPreferenceUtil.getBoolean(lock, "start_home", true));
	}
}
