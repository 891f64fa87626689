package vstc.eye4zx.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows pictures and animations in image views, through Glide.
 */
public class ImageLoder {
    private static ImageLoder loder;

    public static synchronized ImageLoder getLoder() {
        if (loder == null) {
            loder = new ImageLoder();
        }
        return loder;
    }

    /** A picture from a path or URL. */
    public void dispaly(Context context, String uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    /** A drawable that may be an animated GIF; it plays when it is one. */
    public void dispalyGif(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
