/*
 * Drives the profile screen through Robolectric against the VendorServer account records. Each
 * test signs in under its own user name with SignIn.as, sets up a FragmentMainActivity and reaches
 * the profile through SignIn.open. It then clicks rows and dialog buttons, answers activity
 * results through the activity's shadow, and waits with SignIn.idleUntil before checking the
 * server-side account. A picked photo arrives in one of two ways: as a bitmap in the result's
 * "data" extra, or as a bare URI that first goes through a crop activity. Either way it ends as an
 * uploaded avatar whose pixels are read back. The failure test reuses one profile for two picks,
 * so the network state it changes must be put back between them.
 */
package vstc.eye4zx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.fragment.FragmentMainActivity;

/** The side menu's profile: signing out ends the session and opens the sign-in screen; a photo from the album, inline or cropped from its URI, becomes the avatar, and one that can't be uploaded closes its spinner with a notice. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    /**
     * SignIn.leaveHome runs after every test, whether it passed or failed.
     */
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /**
     * Confirming the sign-out prompt must clear the account's authkey on the server and start
     * BLoginByDralenex.
     */
    @Test
    public void signOutEndsTheSession() throws Exception {
        VendorServer.Account account = SignIn.as("uma0001", "password1");
        UserSettingActivity profile = SignIn.open(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.user_photo);
        profile.findViewById(R.id.btn_userinfo_exitLogin).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The session ends asynchronously, so the test idles until the server-side authkey is null
        // and only then asserts.
        SignIn.idleUntil(() -> account.authkey == null);
        assertNull(account.authkey);
        assertTrue(SignIn.starts(BLoginByDralenex.class));
    }

    @Test
    public void aPhotoFromTheAlbumBecomesTheAvatar() throws Exception {
        VendorServer.Account account = SignIn.as("uma0002", "password1");
        UserSettingActivity profile = SignIn.open(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.user_photo);
        // The condition is never true, so nothing cuts the wait short and the profile gets the
        // whole idle to finish reading the account.
        SignIn.idleUntil(() -> false); // the profile reads the account
        assertTrue(profile.findViewById(R.id.rl_user_set_touxiang).getHeight() > 0); // a row a finger can find
        profile.findViewById(R.id.rl_user_set_touxiang).performClick();
        // The newest dialog is the photo-source picker that the avatar row opens, and
        // btn_user_pop_gre1 starts the album activity that is read back below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_user_pop_gre1).performClick();
        Bitmap picked = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); // the album's crop of it
        picked.eraseColor(Color.BLUE);
        // The album's intent is taken from the shadow and answered with RESULT_OK and the bitmap
        // in the "data" extra, which is the inline route that skips cropping.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", picked));
        SignIn.idleUntil(() -> !account.avatar.isEmpty());
        assertFalse("no avatar uploaded", account.avatar.isEmpty());
        // account.avatar holds the URL of the uploaded picture, so the test downloads and decodes
        // it to see what was sent.
        try (InputStream in = new URL(account.avatar).openStream()) {
            // The bitmap was erased to a single color, so its center pixel, 50 by 50 of a 100 by
            // 100 image, must come back blue.
            assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(50, 50));
        }
    }

    @Test
    public void anAlbumPickWithOnlyAUriIsCroppedIntoTheAvatar() throws Exception {
        VendorServer.Account account = SignIn.as("uma0003", "password1");
        UserSettingActivity profile = SignIn.open(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.user_photo);
        SignIn.idleUntil(() -> false);
        profile.findViewById(R.id.rl_user_set_touxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_user_pop_gre1).performClick();
        // This result carries only a data URI and no "data" bitmap, so the next activity the
        // profile starts must be the crop.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        // The crop answers with a 150 by 150 green bitmap, and its center, 75 by 75, is the pixel
        // read back from the upload.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        SignIn.idleUntil(() -> !account.avatar.isEmpty());
        assertFalse("the crop was not uploaded", account.avatar.isEmpty());
        try (InputStream in = new URL(account.avatar).openStream()) {
            assertEquals(Color.GREEN, BitmapFactory.decodeStream(in).getPixel(75, 75));
        }
    }

    @Test
    public void anAvatarThatCantBeUploadedClosesItsSpinnerWithANotice() throws Exception {
        VendorServer.Account account = SignIn.as("uma0004", "password1");
        UserSettingActivity profile = SignIn.open(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.user_photo);
        SignIn.idleUntil(() -> false);
        // The active network is saved before the first pick clears it, so it can be restored for
        // the second pick.
        ConnectivityManager network = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = network.getActiveNetworkInfo();
        assertTrue("offline", pickedPhotosSpinnerCloses(profile, null)); // the network drops while the album is open
        shadowOf(network).setActiveNetworkInfo(up);
        SignIn.onAnotherPhone(account, "password1"); // the server hands this phone no upload key
        // With the network back, this failure comes from the missing upload key, and the same
        // notice must appear.
        assertTrue("no upload key", pickedPhotosSpinnerCloses(profile, up));
        // Neither failed pick may leave an avatar on the account.
        assertTrue(account.avatar.isEmpty());
    }

    /** Picks a photo from the album, the network being as given when it comes back: whether its upload's spinner closes with the notice. */
    private static boolean pickedPhotosSpinnerCloses(UserSettingActivity profile, NetworkInfo network) throws Exception {
        // Clearing toasts first means the check at the end sees only a toast raised by this pick.
        ShadowToast.reset();
        profile.findViewById(R.id.rl_user_set_touxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_user_pop_gre1).performClick();
        // The network is set after the album opens and before its result arrives, so only the
        // upload sees the given state; null leaves no active network.
        shadowOf((ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // After the result, the newest dialog is the upload's spinner, held here so its state can
        // be polled.
        Dialog spinner = ShadowDialog.getLatestDialog();
        SignIn.idleUntil(() -> !spinner.isShowing());
        // True only when the spinner is gone and the latest toast is the userset_network_delay
        // text; the offline failure and the keyless failure share that notice.
        return !spinner.isShowing() && profile.getString(R.string.userset_network_delay).equals(ShadowToast.getTextOfLatestToast());
    }
}
