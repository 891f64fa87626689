/*
 * Saves two small pictures for one camera through the app's own save helper, then walks from the
 * camera's menu to the local picture grid and on to the picture viewer. Each screen is built with
 * Robolectric from the intent the screen before it started, so the path follows what the app
 * itself asks to open. The viewer's delete button and its confirming dialog are then pressed once
 * per picture, and each file is checked gone from storage.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import vstc.eye4zx.history.LocalPictureAndVideoActivity;
import vstc.eye4zx.mk.utils.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pictures the app took of a camera, on the phone: found from the camera's menu, shown, deleted. */
@RunWith(RobolectricTestRunner.class)
public class CameraLocalPicVideoAndSDCardActivityTest {
    /**
     * The same id goes to the save helper and to the menu's "cameraid" extra; the grid is expected
     * to hold exactly the two pictures saved under it.
     */
    private static final String DID = "VSTA111111ABCDE";

    @Test
    @SuppressWarnings("unchecked")
    public void opensTheCamerasSavedPicturesAndDeletesThem() {
        Application app = RuntimeEnvironment.getApplication();
        // Two saves give the grid its count of 2 and the viewer a list with two paths; a 4x4
        // bitmap is enough to produce a file.
        Tools.savePicToSDcard(app, DID, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Tools.savePicToSDcard(app, DID, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        CameraLocalPicVideoAndSDCardActivity menu = Robolectric.buildActivity(CameraLocalPicVideoAndSDCardActivity.class,
                new Intent().putExtra("cameraid", DID).putExtra("camera_name", "Door")).setup().get();
        // The click only starts an activity; Robolectric records the intent, and
        // getNextStartedActivity hands it back so the next screen can be built from it.
        menu.findViewById(R.id.local_pic_video).performClick();
        Intent local = shadowOf(menu).getNextStartedActivity();
        assertEquals(LocalPictureAndVideoActivity.class.getName(), local.getComponent().getClassName());

        LocalPictureAndVideoActivity list = Robolectric.buildActivity(LocalPictureAndVideoActivity.class, local).setup().get();
        GridView grid = list.findViewById(R.id.playback_local_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Taps the second cell, position 1, so the viewer opens on the last picture.
        shadowOf(grid).performItemClick(1);
        Intent show = shadowOf(list).getNextStartedActivity();
        // The viewer receives the whole picture list as one serializable extra: a list of maps,
        // each with its file under "path".
        ArrayList<Map<String, Object>> pictures = (ArrayList<Map<String, Object>>) show.getSerializableExtra("list");
        File first = new File((String) pictures.get(0).get("path"));
        File last = new File((String) pictures.get(1).get("path"));
        // The file must exist before the delete, so the later assertFalse shows that the delete
        // removed it.
        assertTrue(last.exists());

        // the last picture goes first, then the one the viewer moved back to
        ShowLocalPictureActivity viewer = Robolectric.buildActivity(ShowLocalPictureActivity.class, show).setup().get();
        for (File picture : new File[] {last, first}) {
            // Each pass deletes the picture the viewer shows at that moment; the array's order
            // must match the order the viewer moves through them.
            viewer.findViewById(R.id.btn_delete).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the work posted by the dialog's button run before the file is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(picture.exists());
        }
        // Once both pictures are gone, the viewer has nothing left to show and is expected to
        // close itself.
        assertTrue(viewer.isFinishing());
    }
}
