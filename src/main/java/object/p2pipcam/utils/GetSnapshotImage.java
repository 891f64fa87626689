/*
 * Loads the saved snapshot for a device id from the card image folder, either as a Bitmap at half
 * size or as a Drawable. Both methods build the same file name from the id and return null when
 * that file is absent.
 */
package object.p2pipcam.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;

import object.p2pipcam.content.ContentCommon;

/**
 * 获取首页Item 图片
 * 
 */
public class GetSnapshotImage {

	// 根据 DID 获取 Bitmap 对象
	public static Bitmap getBitmap(String did) {
		String ImageNamePath = "";

		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		
		// A sample size of 2 halves each dimension, so a 1280x720 snapshot decodes to 640x360, a
		// quarter of the pixels.
		opts.inSampleSize = 2; // width，hight设为原来的1/2

		ImageNamePath = getImageFullName(did);

		if (!judgeExists(ImageNamePath)) {
			bm = null;
		} else {
			bm = BitmapFactory.decodeFile(ImageNamePath, opts);
		}

		return bm;
	}

	// 通过路径获取 Drawable 对象
	public static Drawable getDrawableFromPath(String did) {
		Drawable drawable = null;

		String path = getImageFullName(did);

		if (!judgeExists(path)) {
			drawable = null;
		} else {
			try {
				// Out-of-memory and other failures are caught and logged, which leaves the result
				// null.
				drawable = Drawable.createFromPath(path);
			} catch (Exception e) {

				LogTools.LogWe("获取图片时 out of memory ..........");
			} catch (OutOfMemoryError e) {

				LogTools.LogWe("获取图片时 out of memory ..........");
			}
		}

		return drawable;

	}

	// 获取全名
	private static String getImageFullName(String did) {
		String path = "";

		// For id "ABC" the path is the base image path followed by "ABC.jpg".
		path = ContentCommon.BASE_SDCARD_IMAGE_PATH + did + ".jpg";

		return path;
	}

	// 判断图片是否已存在
	private static boolean judgeExists(String strFilePath) {
		File fileExists = new File(strFilePath);
		return fileExists.exists();
	}
}
