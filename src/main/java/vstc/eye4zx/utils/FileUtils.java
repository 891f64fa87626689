package vstc.eye4zx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the app caches the user's head picture, and its smaller copy for the upload.
 */
public class FileUtils {
    public static final String AP_UHEAD_PATH = "/userhead/";
    /** The longest side of an uploaded head picture, in pixels. */
    private static final int HEAD_MAX_SIDE = 480;

    /** The app's cache folder: on external storage when there is one. */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /** The cached head picture of an account: "<name>.jpg" in the head folder. */
    public static File getUserHeadCache(Context context, String name) {
        File dir = new File(getDiskCacheDir(context) + AP_UHEAD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name.endsWith(".jpg") ? name : name + ".jpg");
    }

    /** A copy of the picture at the uri's path, scaled to HEAD_MAX_SIDE at most, as JPEG beside it. */
    public static File scal(Uri uri) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > HEAD_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File out = new File(path + ".upload.jpg");
        if (bitmap == null) {
            return new File(path);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return out;
    }
}
