/*
 * Stores and reads text files by name in a smartlife folder under external storage, always encoded
 * as UTF-8.
 */
package com.example.smartlife.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** The infrared code libraries kept on external storage, one file a remote, by name. */
public class Fileservice {

	private static File file(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "smartlife");
		// The folder is made on every access, so the first save works. If making it fails, the
		// failure shows later as an exception when the file is opened.
		dir.mkdirs();
		return new File(dir, name);
	}

	public static void saveContentTosdCard(String name, String content) throws IOException {
		// Opening the stream this way replaces any content the file already had.
		FileOutputStream out = new FileOutputStream(file(name));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** The file's content, null when there is none. */
	public static String getInputstream(String name) {
		File f = file(name);
		if (!f.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(f);
			try {
				// The buffer is sized from the file's length at this moment; if the file grows
				// meanwhile, the extra bytes are not read.
				byte[] bytes = new byte[(int) f.length()];
				int n = 0;
				while (n < bytes.length) {
					int r = in.read(bytes, n, bytes.length - n);
					// If the file shrinks meanwhile, the loop stops early and only the n bytes
					// read are decoded.
					if (r < 0) {
						break;
					}
					n += r;
				}
				return new String(bytes, 0, n, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A read error gives null, just like a missing file.
			return null;
		}
	}
}
