/*
 * Checks that AlarmLogActivity, opened for one camera and then handed a new intent for another,
 * lists the second camera's log and passes that camera on. One log row for CAMHALL is put straight
 * into the app's database, which DatabaseUtil creates first.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import object.p2pipcam.utils.DatabaseUtil;

/** A camera's alarm log, as the older alarm list opens it for a camera. */
@RunWith(RobolectricTestRunner.class)
public class AlarmLogActivityTest {

	@Test
	public void openedAgainForAnotherCameraItListsThatCamerasLog() {
		Application app = RuntimeEnvironment.getApplication();
		DatabaseUtil db = new DatabaseUtil(app);
		// Opening DatabaseUtil creates the database file and its tables, so the raw insert below
		// has an alarmlog table to write into.
		db.open(); // the tables
		db.close();
		ContentValues log = new ContentValues();
		log.put("did", "CAMHALL");
		log.put("createtime", "2026-12-18 10:00:00");
		log.put("content", "Motion Alarm");
		// The row is written through a plain SQLiteDatabase on the same file name, so only the
		// table and column names have to match.
		SQLiteDatabase file = app.openOrCreateDatabase(DatabaseUtil.DATABASE_NAME, 0, null);
		file.insert("alarmlog", null, log);
		file.close();

		// Starting on CAMDOOR, which has no log rows, means a list showing a row can only come
		// from the new intent.
		ActivityController<AlarmLogActivity> screen = Robolectric.buildActivity(AlarmLogActivity.class,
				new Intent(app, AlarmLogActivity.class).putExtra("cameraid", "CAMDOOR").putExtra("camera_name", "door")).setup();
		screen.newIntent(new Intent(app, AlarmLogActivity.class).putExtra("cameraid", "CAMHALL").putExtra("camera_name", "hall"));
		ListView list = screen.get().findViewById(R.id.listView1);
		// The list holding one row shows that the new intent's camera id was used to reload it.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Tapping the row must pass CAMHALL on, not the id the screen was first opened with.
		assertEquals("CAMHALL", shadowOf(screen.get()).getNextStartedActivity().getStringExtra("cameraid"));
	}
}
