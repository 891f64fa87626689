// Stand-in for the vendor's OpenCV image library (native, served by no registry): PngToJpg, done
// with Android's own bitmap calls.
package com.pelnerix.vsopencv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

public class vsOpenCvInterface {

    /**
     * The picture src from (x, y) to its end, scaled to width x height, written to dst as JPEG;
     * 0 when done, -1 when it can't be read or written.
     */
    public static int PngToJpg(String src, String dst, int x, int y, int width, int height) {
        Bitmap picture = BitmapFactory.decodeFile(src);
        if (picture == null || x >= picture.getWidth() || y >= picture.getHeight()) {
            return -1;
        }
        Bitmap part = Bitmap.createBitmap(picture, x, y, picture.getWidth() - x, picture.getHeight() - y);
        try (FileOutputStream out = new FileOutputStream(dst)) {
            Bitmap.createScaledBitmap(part, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
