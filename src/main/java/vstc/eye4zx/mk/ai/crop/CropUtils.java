package vstc.eye4zx.mk.ai.crop;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.common.app.BaseCApplication;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * The pictures of a face being added: the photo taken (getFilePath), the crop made of it, and the
 * smaller JPEG that a large crop is turned into (getFileTempPath), all in the app's cache.
 */
public class CropUtils {

    private static File file(String name) {
        return new File(BaseCApplication.getApp().getCacheDir(), name);
    }

    public static String getFilePath() {
        return file("ai_face.jpg").getPath();
    }

    public static String getFileTempPath() {
        return file("ai_face_small.jpg").getPath();
    }

    /** The system camera, writing its photo to getFilePath through the app's FileProvider, which lets it write there. */
    public static Intent getCaptureIntent(Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, "vstc.eye4zx.client.fileProvider", new File(getFilePath()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Before Android 5.0 the grant covers the clip's URIs only, not EXTRA_OUTPUT.
        intent.setClipData(ClipData.newRawUri("", uri));
        return intent;
    }

    /** A picture of the phone's gallery. */
    public static Intent getPickIntent(Activity activity) {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    public static Uri getUrl(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /** The crop of the picture, written next to the photo. */
    public static UCrop getOptions(Uri source) {
        return UCrop.of(source, Uri.fromFile(file("ai_face_crop.png")));
    }
}
