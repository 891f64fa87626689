/*
 * Checks that moving the colour and brightness sliders of a bulb behind a camera does not block
 * the UI thread. The extras are the ones the bulb's screen hands on when it opens this one.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colours of a bulb behind a camera, with the extras that the bulb's closed screen hands on. */
@RunWith(RobolectricTestRunner.class)
public class BulbColorSelectActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void draggingTheColourSliderDoesNotHoldTheScreen() {
		// The camera UID and the bulb's id, name, type, version and rf type that the screen reads
		// on creation.
		Intent intent = new Intent(app, BulbColorSelectActivity.class).putExtra("UID", "VSTC-000001-ABCDE")
				.putExtra("dev_did", "0801").putExtra("dev_name", "bulb").putExtra("dev_type", "80")
				.putExtra("dev_ver", "1").putExtra("rf_type", "1");
		BulbColorSelectActivity screen = Robolectric.buildActivity(BulbColorSelectActivity.class, intent).setup().get();
		SeekBar colour = (SeekBar) screen.findViewById(R.id.seekbar_color);
		SeekBar brightness = (SeekBar) screen.findViewById(R.id.seekbar_alpha);
		long start = System.currentTimeMillis();
		// Five steps move the colour slider up by 4 each time and set brightness to 90, 80, 70, 60
		// and 50, ten changes in all.
		for (int step = 1; step <= 5; step++) {
			colour.setProgress(colour.getProgress() + 4);
			brightness.setProgress(100 - step * 10);
		}
		// Wall time across all ten changes; a listener that blocked on each send would push this
		// past the 1500 ms limit.
		long held = System.currentTimeMillis() - start;
		assertTrue(held + " ms", held < 1500); // ten steps, each sent at once
	}
}
