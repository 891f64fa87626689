/*
 * Loads drawables from file paths through GetSnapshotImage and caches them by path with soft
 * references. The garbage collector may drop cached images under memory pressure, and the next
 * request for that path then reloads it.
 */
package object.p2pipcam.utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 获取本地图片工具类(带软引用缓存)
 */
public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadDrawableFromURl(final String imageurl) {
		Drawable drawable = null;
		if (imageCache.containsKey(imageurl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageurl);
			drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		drawable = loadImage(imageurl);
		// Null results are not cached, so a path that failed is retried on every call.
		if (drawable != null) {
			imageCache.put(imageurl, new SoftReference<Drawable>(drawable));
		} else {
			drawable = null;
		}
		return drawable;
	}


	public static Drawable loadImage(String url) {
		return GetSnapshotImage.getDrawableFromPath(url);
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
