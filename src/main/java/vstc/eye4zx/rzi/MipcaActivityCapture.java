package vstc.eye4zx.rzi;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;

/** A QR scan screen; it also finds the file of a picture picked from the album, to read a code from it. */
public class MipcaActivityCapture extends ScanAddActivity {

    /** The file path of a picture given by a file or a media content URI, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
