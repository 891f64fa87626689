/*
 * Checks the "Me", private info screen: signing out must clear the server session and open the
 * sign-in screen. A photo from the album, after the crop step, must upload as the account's
 * avatar. A later start without the local copy must load it from the server. The camera, album and
 * crop screens are played through started intents and receiveResult.
 */
package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import vendorserver.VendorServer;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.IHomeMainActivity;
import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.utils.FileUtils;

/** "Me", private info: signing out ends the session; a photo from the album becomes the account's avatar. */
@RunWith(RobolectricTestRunner.class)
public class PrivateInfoActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        VendorServer.Account account = SignIn.as("erin001", "password1");
        PrivateInfoActivity info = SignIn.open(SignIn.home, R.id.home_wo_name);
        info.findViewById(R.id.api_exitLogin_btn).performClick();
        // The sign-out button only opens a confirm dialog, so its confirm button must be pressed
        // too.
        ShadowDialog.getLatestDialog().findViewById(com.pay.library.R.id.del_confirm_btn).performClick();
        // Sign-out reaches the server asynchronously; a null authkey on the account means the
        // session was ended there.
        SignIn.idleUntil(() -> account.authkey == null);
        assertNull(account.authkey);
        assertTrue(SignIn.starts(BLoginByDralenex.class));
    }

    @Test
    public void aPhotoFromTheAlbumBecomesTheAvatar() throws Exception {
        VendorServer.Account account = SignIn.as("erin002", "password1");
        PrivateInfoActivity info = SignIn.open(SignIn.home, R.id.home_wo_name);
        // The avatar row is tapped only after these are granted, so the app goes straight to the
        // camera and album screens.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.api_touxiang_relative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dsso_tv1).performClick(); // the camera, then the crop screen: the app's provider hands them the head photo's file
        Intent take = shadowOf(info).getNextStartedActivity();
        // A camera result with no data intent, as when the photo is written to the EXTRA_OUTPUT
        // file.
        shadowOf(info).receiveResult(take, Activity.RESULT_OK, null);
        // The crop screen must be handed the same URI the camera was told to write to.
        assertEquals(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(info).getNextStartedActivity().getData());
        info.findViewById(R.id.api_touxiang_relative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dsso_tv2).performClick(); // the album
        // A real 300 by 200 PNG is written so the album result points at a file that can be read.
        File photo = new File(info.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop result returns its bitmap in the "data" extra; red fill lets the upload be
        // recognised.
        Bitmap cropped = Bitmap.createBitmap(170, 170, Bitmap.Config.ARGB_8888); // what the phone's crop screen returns
        cropped.eraseColor(Color.RED);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload is asynchronous; the server account's avatar URL is empty until it lands.
        SignIn.idleUntil(() -> !account.avatar.isEmpty());
        assertFalse("no avatar uploaded", account.avatar.isEmpty());
        // Fetches the uploaded image from the server URL and checks it is the red crop.
        try (InputStream in = new URL(account.avatar).openStream()) {
            assertTrue(red(BitmapFactory.decodeStream(in)));
        }

        // the next start of the app, on a phone that has no copy of the picture: the screen loads the server's avatar
        SignIn.leaveHome();
        // Deleting the user's local head cache means the avatar can only come from the server.
        FileUtils.getUserHeadCache(info, "erin002").delete();
        // The static key from the earlier sign-in survives within this JVM, so it is emptied
        // before the app starts again.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "";
        SignIn.home = (IHomeMainActivity) SignIn.startApp();
        // Element 2 of the home's fragment list is the "Me" tab, whose userInfo field is polled
        // below.
        Object me = ((java.util.List<?>) ReflectionHelpers.getField(SignIn.home, "fragList")).get(2);
        SignIn.home.findViewById(R.id.v_mine).performClick();
        SignIn.idleUntil(() -> ReflectionHelpers.getField(me, "userInfo") != null); // the "Me" tab reads the account
        ImageView avatar = SignIn.<PrivateInfoActivity>open(SignIn.home, R.id.home_wo_name).findViewById(R.id.api_circle_iv);
        // Up to three waits, each ending early once Glide has put its bitmap drawable in place.
        for (int i = 0; i < 3 && !(avatar.getDrawable() instanceof GlideBitmapDrawable); i++) { // Glide loads on its own threads
            SignIn.idleUntil(() -> avatar.getDrawable() instanceof GlideBitmapDrawable);
        }
        assertTrue(avatar.getDrawable() instanceof GlideBitmapDrawable); // else the default picture
    }

    /**
     * Samples the centre pixel and allows some loss, so a re-encoded red image still counts: red
     * above 200, green and blue below 50.
     */
    private static boolean red(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50;
    }
}
