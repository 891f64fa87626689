/*
 * Downloads one text over HttpURLConnection on a new thread for each call and hands the result to
 * the caller's callback through a main-looper Handler. The worker thread opens the connection,
 * reads the body into memory, decodes it and then posts exactly one callback.
 */
package com.example.smartlife.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * Fetches a text from the NVS server (through the app's HTTP setting, OkHttpHelper.local) on a
 * thread of its own, and tells it, or the failure, on the main thread.
 */
public class DownUtil {

	public interface onDataCallback {
		void OnData(String data);

		void OnFail();
	}

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread called
	 * DownString.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownUtil(Context context) {
	}

	public void DownString(final String url, final onDataCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(OkHttpHelper.local(url)).openConnection();
					// Ten seconds each to connect and to read; a timeout throws, and the call ends
					// in OnFail.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Any status other than 200 leaves data null, which also leads to OnFail.
					if (conn.getResponseCode() == 200) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						// read returns -1 at the end of the stream, which ends the loop.
						for (int n; (n = in.read(buf)) > 0; ) {
							out.write(buf, 0, n);
						}
						in.close();
						// The body is decoded as UTF-8 whatever charset the server declares.
						data = out.toString("UTF-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String result = data;
				// Exactly one callback fires for each call: OnData with the text, which may be
				// empty, or OnFail when any step threw or the status was not 200.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callback.OnData(result);
						} else {
							callback.OnFail();
						}
					}
				});
			}
		}, "DownUtil").start();
	}
}
