package vstc.eye4zx.mk.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import object.p2pipcam.utils.DatabaseUtil;
import vstc.eye4zx.content.ContentCommon;

/**
 * The phone's figures that the playback asks for, and the pictures the live view saves.
 */
public class Tools {

    public static int getPhoneSDKIntForPlayBack() {
        return Build.VERSION.SDK_INT;
    }

    /** 1 when the phone has 2.8 GB of memory or more (playback may use the larger buffer), else 0. */
    public static int getPhoneMemoryForPlayBack() {
        return getPhoneTotalMemory() >= 2.8 ? 1 : 0;
    }

    /** The phone's memory in GB, from /proc/meminfo; 0 when it can't be read. */
    public static double getPhoneTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    long kb = Long.parseLong(line.replaceAll("[^0-9]", ""));
                    return kb / 1024.0 / 1024.0;
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /** The minute, as the names of pictures and recordings carry it. */
    public static String getStrDate() {
        return new SimpleDateFormat("yyyy-MM-dd_HH_mm").format(new Date());
    }

    /** The camera's picture in the camera list. */
    public static void saveFirstVideoPicToSDcard(String uid, Bitmap bmp) {
        if (bmp == null) return;
        File dir = new File(ContentCommon.BASE_SDCARD_IMAGES);
        if (!dir.exists()) dir.mkdirs();
        write(bmp, new File(dir, uid + ".jpg"), 100);
    }

    /**
     * A picture taken in the live view: eye4/picture/<minute>_<n><uid>.jpg, n counting the
     * camera's pictures of that minute, and its row in the pictures table.
     */
    public static synchronized void savePicToSDcard(Context context, String uid, Bitmap bmp) {
        if (bmp == null) return;
        String strDate = getStrDate();
        DatabaseUtil dbUtil = new DatabaseUtil(context);
        dbUtil.open();
        Cursor cursor = dbUtil.queryVideoOrPictureByDate(uid, strDate, "picture");
        int seri = cursor.getCount() + 1;
        cursor.close();
        File dir = new File(Environment.getExternalStorageDirectory(), "/eye4/picture");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, strDate + "_" + seri + uid + ".jpg");
        if (write(bmp, file, 50)) {
            dbUtil.createVideoOrPic(uid, file.getAbsolutePath(), "picture", strDate);
        }
        dbUtil.close();
    }

    private static boolean write(Bitmap bmp, File file, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
