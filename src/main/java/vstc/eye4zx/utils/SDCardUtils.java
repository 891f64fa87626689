/*
 * Wraps Environment and StatFs to report the external storage state, path and space, and writes a
 * Bitmap to a file. Each space method builds a StatFs for the given path and multiplies block
 * counts by the block size to get bytes. Failure comes back as -1, or as null for the array form,
 * instead of an exception. All methods are static and no instance can be made.
 */
package vstc.eye4zx.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SDCard相关操作
 */

public final class SDCardUtils {

	private SDCardUtils() {
		// Throwing here also blocks creation through reflection, not only through the private
		// modifier.
		throw new Error("Do not need instantiate!");
	}

	/**
	 * 判断SD卡是否可用
	 */
	public static boolean isSDCardEnable() {
		// Only the read-write MEDIA_MOUNTED state counts; read-only or removed storage returns
		// false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	/**
	 * 获取SD卡路径
	 */
	public static File getSDCartFile() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * 获取SD卡路径
	 */
	public static String getSDCartPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 获取SD卡的完整空间大小，返回字节数
	 */
	public static long getAllBlockSize(String path) {
		try {
			StatFs statFs = new StatFs(path);
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getBlockCount();
			// Both factors are long, so the product is computed in 64 bits. For example, 1,000,000
			// blocks of 4096 bytes give 4,096,000,000, which is beyond int range.
			long size = blockCount * blockSize;
			return size;
		} catch (Exception e) {
			// Any failure, such as a path that StatFs cannot read, gives -1, which callers must
			// tell apart from a real size.
			return -1;
		}
	}

	/**
	 * 获取SD卡的可用空间大小
	 */
	public static long getAvailableBlocks(String path) {
		try {
			StatFs statFs = new StatFs(path);
			long blockSize = statFs.getBlockSize();
			// Counts the blocks available to apps, which can be fewer than the free blocks.
			long availBlocks = statFs.getAvailableBlocks();
			return availBlocks * blockSize;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 获取SD卡的已使用存储空间大小
	 */
	public static long getAlreadyBlock(String path) {
		try {
			StatFs statFs = new StatFs(path);
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getBlockCount();
			long availBlocks = statFs.getAvailableBlocks();
			// Used space is the total minus the app-available blocks, so blocks reserved from apps
			// count as used.
			return (blockCount - availBlocks) * blockSize;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 获取SD卡相关的信息
	 */
	public static long[] getBlockSizeInfos(String path) {
		try {
			StatFs statFs = new StatFs(path);
			// Gets the size of the file system block in byte
			long blockSize = statFs.getBlockSize();
			// Gets the size of the file system block
			long blockCount = statFs.getBlockCount();
			// Number of free block file system
			long availableBlock = statFs.getAvailableBlocks();

			// The order is fixed: index 0 is total, 1 is available and 2 is used, all in bytes,
			// matching the three single-value methods above.
			long[] infos = new long[3];
			infos[0] = blockSize * blockCount;
			infos[1] = blockSize * availableBlock;
			infos[2] = (blockCount - availableBlock) * blockSize;
			return infos;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存图片到SD卡
	 * 
	 * @param bitmap
	 * @param path
	 *            路径
	 * @param CompressFormat
	 *            保存图片的格式
	 * @param quality
	 *            图片质量
	 */
	public static void saveBitmapToSDCard(Bitmap bitmap, String path,
			Bitmap.CompressFormat CompressFormat, int quality) {
		try {
			// FileOutputStream creates or truncates the file at path, and its directory must
			// already exist. Failures are only printed, so the caller gets no sign that nothing
			// was written.
			FileOutputStream fos = new FileOutputStream(path);
			// quality runs from 0 to 100 and is ignored by lossless formats such as PNG.
			bitmap.compress(CompressFormat, quality, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
