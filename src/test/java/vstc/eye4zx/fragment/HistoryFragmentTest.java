/*
 * Opens the main screen and switches to its history page, then works on pictures saved for a
 * camera added to LocalCameraData. The tests open a picture in the viewer, delete one from the
 * grid's long-press dialog and from the viewer, and press back. openHistory keeps the activity
 * controller in main, so tearDown can take the screen down and clear the camera data. All three
 * tests call it.
 */
package vstc.eye4zx.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import object.p2pipcam.utils.HistoryDateItem;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.history.HistoryLocalPictureActivity;
import vstc.eye4zx.mk.utils.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's history button: the pictures the app saved of the cameras, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private static final String DID = "VSTA222222ABCDE";
    private ActivityController<FragmentMainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        LocalCameraData.clearAllData();
    }

    /** The main screen, as the sign-in screen opens it, with its history shown. */
    private FragmentMainActivity openHistory() {
        // The isThirdLogin extra of 1 is what the test passes when opening the main screen as the
        // sign-in screen does.
        main = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("isThirdLogin", 1)).setup();
        FragmentMainActivity screen = main.get();
        screen.findViewById(R.id.btn_history).performClick();
        // Runs the fragment switch posted by the history click before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheSavedPictureOpensItAndDeletesIt() {
        LocalCameraData.AddCamera("door", DID, "admin", "pw", "0", "");
        Tools.savePicToSDcard(RuntimeEnvironment.getApplication(), DID, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        FragmentMainActivity screen = openHistory();

        GridView local = screen.findViewById(R.id.history_gridview_local);
        assertEquals(1, local.getAdapter().getCount());
        shadowOf(local).performItemClick(0);
        Intent show = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryLocalPictureActivity.class.getName(), show.getComponent().getClassName());
        // The "list" extra is an ArrayList of HistoryDateItem whose first entry's paths field is
        // the saved file's path.
        File picture = new File(((ArrayList<HistoryDateItem>) show.getSerializableExtra("list")).get(0).paths);
        assertTrue(picture.exists());
        HistoryLocalPictureActivity viewer = Robolectric.buildActivity(HistoryLocalPictureActivity.class, show).setup().get();
        // The label is the position, a slash and the count, with a leading space: one picture
        // gives " 1/1".
        assertEquals(" 1/1", ((TextView) viewer.findViewById(R.id.picdesc)).getText().toString());

        // The listener is called directly with a null view and position 0, as a long press on the
        // first tile would.
        local.getOnItemLongClickListener().onItemLongClick(local, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion finish before the file and the grid are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picture.exists());
        assertEquals(0, local.getAdapter().getCount());
    }

    @Test
    public void deletingAMiddlePictureShowsTheNextOne() {
        LocalCameraData.AddCamera("door", DID, "admin", "pw", "0", "");
        for (int i = 0; i < 3; i++) {
            Tools.savePicToSDcard(RuntimeEnvironment.getApplication(), DID, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        FragmentMainActivity screen = openHistory();
        // Index 1 of three pictures is the middle one, shown as position 2.
        shadowOf((GridView) screen.findViewById(R.id.history_gridview_local)).performItemClick(1);
        HistoryLocalPictureActivity viewer = Robolectric.buildActivity(HistoryLocalPictureActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(" 2/3", ((TextView) viewer.findViewById(R.id.picdesc)).getText().toString());

        viewer.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete the count drops to 2 while the position stays 2, so the viewer now
        // shows the picture that came after the deleted one.
        assertEquals(" 2/2", ((TextView) viewer.findViewById(R.id.picdesc)).getText().toString());
    }

    @Test
    public void backFromTheHistoryShowsTheCamerasAgain() {
        FragmentMainActivity screen = openHistory();

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back from history does not finish the activity; it swaps the camera list fragment back
        // into content_frame.
        assertFalse(screen.isFinishing());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CamerMainFragment);
    }
}
