/*
 * Wraps two image libraries behind one lazily created singleton: Glide handles URL, resource and
 * GIF loads, while Universal Image Loader handles local file paths and its own caches. Most Glide
 * display overloads fill in defaults and pass through baseDisplay into action. action builds one
 * request from the error drawable, the animation choice and the disk cache mode, then binds it to
 * the view. The ImageLoader-based methods need initImageLoader to have run once with a context
 * first, because that library will not display anything before it is configured. Each library's
 * caches are cleared separately: clearMemoryCache and clearDiscCache clear Glide's, and
 * clearIMemoryCache clears Universal Image Loader's.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.rx.RxOnFinishListenner;

public class UniversalLoader {
    /**
     * Zero works as the "no drawable" value because Android resource IDs are never 0, and action
     * skips setting an error drawable when it sees it.
     */
    public static final int NO_ERROR_PIC = 0;
    public static final int NO_PLACEHOLDER_PIC = 0;

    private com.lidroid.xutils.BitmapUtils bitmapUtils;

    /**
     * Chosen per request and mapped one-to-one onto Glide's DiskCacheStrategy in action; every
     * overload in this class passes SOURCE.
     */
    enum CacheType {
        ALL,
        NONE,
        RESULT,
        SOURCE
    }

    /**
     * The holder class is loaded only on the first getIns call, so the single instance is created
     * lazily, and JVM class initialization makes that creation run exactly once even with
     * concurrent callers.
     */
    private static class UniversalLoaderHolder {
        private static UniversalLoader loader = new UniversalLoader();
    }

    UniversalLoader() {
    }

    public static UniversalLoader getIns() {
        return UniversalLoaderHolder.loader;
    }


    /**
     * Loads into a SimpleTarget rather than into the view itself, so the result becomes the view's
     * background, not its image. The listener, when given, hears success before the background is
     * set and failure after Glide's default failure handling.
     */
    public void displayImage(Context context, String imgurl, final ImageView img, final onLoadListenner loadListenner) {
        Glide.with(context)
                .load(imgurl)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (loadListenner != null)
                            loadListenner.onLoadingComplete();

                        img.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (loadListenner != null)
                            loadListenner.onLoadingFailed();
                    }
                });

    }

    public void displayImage(Context context, String imgurl, String dirImagePath, ImageView img) {
        String url = dirImagePath.replace("file://","");
        File file = new File(url);
        try {
            if (!file.exists()) {
                return;
            }
            ImageLoader.getInstance().displayImage(dirImagePath, img);
        } catch (Exception e) {
            LogTools.print("加载失败：" + dirImagePath + "\n" + e.getMessage());
        }
    }


    /**
     * Unlike the overload above, passes the URI straight through without checking that a local
     * file exists.
     */
    public void displayImages(String dirImagePath, ImageView img) {
        ImageLoader.getInstance().displayImage(dirImagePath, img);
    }


    public void display() {

    }

    /**
     * @return 返回当前时间
     */
    public static String GetNowTime() {
        // Formats in the default locale and time zone as year-month-day with 24-hour time; a new
        // formatter is made on each call because SimpleDateFormat instances must not be shared
        // across threads.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fmt.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Used by the listener overload of displayImage: onLoadingComplete on success, onLoadingFailed
     * on failure.
     */
    public interface onLoadListenner {
        void onLoadingComplete();
        void onLoadingFailed();
    }


    public void displayImage(String uriSource, ImageView imageView, int errorDrawable) {
        baseDisplay(BaseApplication.getContext(), uriSource, imageView, errorDrawable, NO_PLACEHOLDER_PIC, true, CacheType.SOURCE);
    }

    public void displayImage(String uriSource, ImageView imageView) {
        baseDisplay(BaseApplication.getContext(), uriSource, imageView, NO_ERROR_PIC, NO_PLACEHOLDER_PIC, true, CacheType.SOURCE);
    }

    public void clearMemoryCache() {
        // Glide allows clearing its memory cache only on the main thread, hence the hop through
        // ThreadUtils.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Glide.get(BaseApplication.getContext()).clearMemory();
            }
        });
    }

    public void clearDiscCache() {
        // Glide's disk cache clear must run off the main thread, so it is handed to a background
        // runner.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                Glide.get(BaseApplication.getContext()).clearDiskCache();
            }
        });
    }

    public void initImageLoader(Context context) {
        // Caching in memory and on disc becomes the default for every ImageLoader display call
        // that gives no options of its own.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        // Thread priority NORM_PRIORITY - 2 is 5 - 2 = 3, and only one cached size is kept per
        // image URI. The fixed memory cache size is 2 * 1024 * 1024 = 2,097,152 bytes, followed by
        // a 13 percent share setting. LIFO loads the newest requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .imageDownloader(new BaseImageDownloader(context))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Clears only the Universal Image Loader caches, memory and disc; Glide's caches are
     * untouched.
     */
    public void clearIMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
    }


    public void dispaly(Context context, String uri, ImageView imageView) {
        baseDisplay(context, uri, imageView, NO_ERROR_PIC, NO_PLACEHOLDER_PIC, true, CacheType.SOURCE);

    }

    public void dispaly(Context context, String uri, ImageView imageView, int errorDrawable) {
        baseDisplay(context, uri, imageView, errorDrawable, NO_PLACEHOLDER_PIC, true, CacheType.SOURCE);
    }


    /**
     * Decodes the URI to a Bitmap scaled with fitCenter. Only success is overridden, so
     * finishListenner hears nothing when the load fails.
     */
    public void getBitmap(Context context, String uri, final RxOnFinishListenner<Bitmap> finishListenner) {
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        finishListenner.onFinish(resource);

                    }
                });


    }

    public void dispalyGif(Context context, int gifResId, ImageView imageView) {
        // Loads a bundled resource as an animated GIF and caches the source data on disk.
        Glide.with(context).load(gifResId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * Protected so subclasses can reach the shared request builder; every argument is forwarded
     * unchanged.
     */
    protected void baseDisplay(Context context, String uriSource, ImageView mImageView, int errorDrawable, int placeholderDrawable, boolean crossFade, CacheType cacheType) {
        action(context, uriSource, mImageView, errorDrawable, placeholderDrawable, crossFade, cacheType);
    }

    private void action(Context context, String uriSource, ImageView mImageView, int errorDrawable, int placeholderDrawable, boolean crossFade, CacheType cacheType) {
        // The builder calls below configure this same request object in place, so their return
        // values need not be kept.
        DrawableTypeRequest<String> request = Glide.with(context).load(uriSource);

        if (errorDrawable != NO_ERROR_PIC) {
            request.error(errorDrawable);
        }

        // crossFade animates the swap into the loaded image; dontAnimate shows it at once.
        if (crossFade) {
            request.crossFade();
        } else {
            request.dontAnimate();
        }

        // A null cacheType matches no branch and leaves Glide's default disk strategy in place.
        if (cacheType== CacheType.ALL){
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else if (cacheType== CacheType.NONE){
            request.diskCacheStrategy(DiskCacheStrategy.NONE);

        } else if (cacheType== CacheType.RESULT){
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);

        } else if (cacheType== CacheType.SOURCE){
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);

        }
        request.into(mImageView);
    }
}
