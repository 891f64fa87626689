/*
 * Exercises DatabaseUtil on per-account databases chosen with setDbName before open. It covers
 * cameras keyed by DID, picture and video records per camera and minute, and network marks per
 * camera and network. The count helper closes each cursor it measures, and tearDown closes the
 * shared instance.
 */
package object.p2pipcam.utils;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {
    private final DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
    }

    private int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void camerasAreKeptPerAccountOneRowPerDid() {
        db.setDbName("account_a");
        db.open();
        db.createCamera("door", "VSTC123", "admin", "enc", "0", "0", "0", "-1", "-1");
        // the alarm camera path stores the same camera again with push2 "1"
        db.createCamera("door", "VSTC123", "admin", "enc", "0", "0", "1", "-1", "-1");
        // Storing the same DID twice leaves one row, which holds the second call's push2 value
        // "1"; updateCameraStatus then sets column 6 to "2".
        db.updateCameraStatus("VSTC123", "2");
        Cursor c = db.fetchAllCameras();
        assertEquals(1, c.getCount());
        c.moveToNext();
        // Columns are read by position: 1 is the name, 2 the DID, 4 the password and 6 the status.
        assertEquals("door", c.getString(1));
        assertEquals("VSTC123", c.getString(2));
        assertEquals("enc", c.getString(4));
        assertEquals("2", c.getString(6));
        c.close();
        assertEquals("1", db.fetchAllCamerasPush("VSTC123"));
        // updateCamera can change the DID as well. Afterwards the old DID has no password and the
        // new DID has "new".
        assertTrue(db.updateCamera("VSTC123", "gate", "VSTC999", "admin", "new", "0", "0", "-1"));
        assertNull(db.fetchAllCameraPwd("VSTC123"));
        assertEquals("new", db.fetchAllCameraPwd("VSTC999"));
        db.close();

        db.setDbName("account_b");
        db.open();
        // Another account name opens a separate database that holds no cameras.
        assertEquals(0, count(db.fetchAllCameras()));
        db.close();

        db.setDbName("account_a");
        db.open();
        db.open(); // the home stores each camera on its own thread: one closing leaves the database open to the other
        db.close();
        // The delete still works after two opens and one close, so that single close leaves the
        // database usable.
        assertTrue(db.deleteCamera("VSTC999"));
        assertEquals(0, count(db.fetchAllCameras()));
    }

    @Test
    public void picturesOfAMinuteAreCountedPerCameraAndDeletedByPath() {
        db.setDbName("account_pics");
        db.open();
        db.createVideoOrPic("VSTC1", "/a.jpg", "picture", "2024-01-01_10_00");
        db.createVideoOrPic("VSTC1", "/b.jpg", "picture", "2024-01-01_10_00");
        db.createVideoOrPic("VSTC2", "/c.jpg", "picture", "2024-01-01_10_00");
        db.createVideoOrPic("VSTC1", "/d.mp4", "video", "2024-01-01_10_00");
        // Only VSTC1's pictures from that minute count; the VSTC2 picture and the video are left
        // out.
        assertEquals(2, count(db.queryVideoOrPictureByDate("VSTC1", "2024-01-01_10_00", "picture")));
        assertEquals(2, count(db.queryAllPicture("VSTC1")));
        assertEquals(1, count(db.queryAllVideo("VSTC1")));
        // Deleting matches the type as well as the camera and path, so the wrong type removes
        // nothing and returns false.
        assertFalse(db.deleteVideoOrPicture("VSTC1", "/a.jpg", "video"));
        assertTrue(db.deleteVideoOrPicture("VSTC1", "/a.jpg", "picture"));
        assertEquals(1, count(db.queryAllPicture("VSTC1")));
    }

    @Test
    public void networkMarkCountsPerCameraAndNetwork() {
        db.setDbName("account_marks");
        db.open();
        assertEquals(0, count(db.queryNetMarkDB("VSTC1", "home_wifi")));
        db.addNetWorkMark("VSTC1", "home_wifi", 30, 1);
        db.updateNetMarkSum("VSTC1", "home_wifi", 5);
        db.updateNetMarkType("VSTC1", "home_wifi", 1);
        // The sum added as 30 is replaced by 5; column 1 reads the type and column 2 the sum.
        Cursor c = db.queryNetMarkDB("VSTC1", "home_wifi");
        assertTrue(c.moveToNext());
        assertEquals(1, c.getInt(1));
        assertEquals(5, c.getInt(2));
        c.close();
        // A mark for one network is not found under another network of the same camera.
        assertEquals(0, count(db.queryNetMarkDB("VSTC1", "net_3")));
    }
}
