/*
 * Shows a screen whose only button closes it, and on creation reads the first line of
 * /proc/meminfo to log the device's total memory in several units; the lifecycle and key overrides
 * only pass through to the base class.
 */
package vstc.eye4zx.activity.tools;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;

public class GoogleTestActivity extends BaseActivity2 {

	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_test);
		getTotalMemory();
		btn = (Button) findViewById(R.id.btn_add_dev);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * log mobile total memory size
	 */
	private void getTotalMemory() {
		// Stays 0 if opening or reading the file throws an IOException, so the final log then
		// formats zero bytes.
		long size = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");

			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			String firstLine;
			try {
				firstLine = bufferedReader.readLine();
			} finally {
				bufferedReader.close();
			}

			LogTools.e("memory", "getTotalMemory---str2=" + firstLine);

			// The first meminfo line has the form "MemTotal:   3915420 kB"; splitting on runs of
			// whitespace gives ["MemTotal:", "3915420", "kB"], so index 1 is the total in
			// kilobytes.
			String strs[] = firstLine.split("\\s+");

			for (String num : strs) {
				LogTools.e("memory", "getTotalMemory---num=" + num);

			}

			LogTools.e(
					"memory",
					"getTotalMemory---KB---arrayOfString[1]="
							+ Integer.valueOf(strs[1]));

			int totalKb = Integer.valueOf(strs[1]);
			// The long literal makes the product a long so it cannot overflow int: 3915420 KB
			// gives 4009390080 bytes, which is above the int range.
			size = totalKb * 1024L;

			// Divides by 1000 rather than 1024, so 3915420 KB logs as 3915.42 here and 3.91542 in
			// the next step.
			double m = totalKb / 1000.0;

			LogTools.e("memory", "getTotalMemory---MB---length=" + m);

			double g = m / 1000.0;

			LogTools.e("memory", "getTotalMemory---GB---length=" + g);
		} catch (IOException e) {
		}

		// Formats the byte total into a readable size string through the base context, so the
		// number style follows the device locale.
		LogTools.e("memory", "getTotalMemory---size=" + Formatter.formatFileSize(getBaseContext(), size));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int ori = newConfig.orientation;
	}

}
