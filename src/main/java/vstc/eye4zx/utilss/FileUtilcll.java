/*
 * Writes a bitmap as JPEG at quality 100 to dir/fileName, creating missing folders first, and
 * returns the absolute path, or null after an IOException; the stream is closed even if compress
 * throws.
 */
package vstc.eye4zx.utilss;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到文件
 */
public class FileUtilcll {

	/** 把 bitmap 以 JPEG 存为 dir/fileName，返回文件路径；失败时返回 null */
	public static String saveFile(Context context, String dir, String fileName, Bitmap bitmap) {
		File file = new File(dir, fileName);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
