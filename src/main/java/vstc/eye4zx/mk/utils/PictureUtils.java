/*
 * Loads an image file downsampled to roughly fit a target size, by default the activity's display
 * size. It first reads only the image bounds, derives a single sample factor from the larger of
 * the height and width ratios, then decodes the pixels once with that factor.
 */
package vstc.eye4zx.mk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

public class PictureUtils {

    /**
     * The target is the full display size in pixels as reported by the default display.
     */
    public static Bitmap getScaledBitmap(String path, Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        int destWidth = size.x;
        int destHeight = size.y;

        return getScaledBitmap(path, destWidth, destHeight);
    }
    public static Bitmap getScaledBitmap(String path, int destWidth, int destHeight) {
        //1.读取图片的尺寸
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth/outHeight without allocating pixels, so the size can
        // be checked cheaply.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        float srcWidth = opts.outWidth;
        float srcHeight = opts.outHeight;

        //2.计算缩放系数
        int inSampleSize = 1;//缩放的大小默认为1----按照宽和高的比例缩放

        // An image that already fits keeps inSampleSize 1 and is decoded at full size.
        if (srcHeight > destHeight || srcWidth > destWidth) {
            float heightScale = srcHeight/destHeight;
            float widthScale = srcWidth /destWidth;

            // Example: a 4000x3000 image for 1080x1920 gives ratios 3.70 and 1.56, so inSampleSize
            // is round(3.70) = 4; the decoder may round this down to a power of two.
            inSampleSize = Math.round(heightScale>widthScale ? heightScale : widthScale);
        }

        //3. 按照缩放系数重新加载图片
        opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path,opts);
    }


}
