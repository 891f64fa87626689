/*
 * Downloads one URL into a local file and reports progress, success or failure to a listener.
 * get() hands out a single lazily created instance that holds one OkHttpClient. download() passes
 * the URL through OkHttpHelper.local, then enqueues the call, so the work and every listener
 * callback run on an OkHttp background thread, not the caller's thread. The response body is
 * streamed in 2048-byte chunks into destFileDir/destFileName, and the directory is created first
 * when it is absent.
 */
package com.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(OkHttpHelper.local(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failures reach the listener here, before any file is created.
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File dir = new File(destFileDir);
                // mkdirs creates any missing parent directories as well; its result is not
                // checked, so a failed mkdirs shows up later as an exception from
                // FileOutputStream.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is the percentage of contentLength received so far. For
                        // example, 1024 of 4096 bytes gives (int)(0.25 * 100) = 25. When the
                        // length is unknown, contentLength() returns -1 and the value comes out
                        // negative.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onDownloading(progress);
                    }
                    fos.flush();

                    // Success is reported only after the whole stream has been written and
                    // flushed.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Any exception raised while opening, reading or writing ends up here, so the
                    // listener receives exactly one of success or failure.
                    listener.onDownloadFailed(e);
                } finally {
                    // Both streams are closed separately, and their close errors are swallowed, so
                    // a failing close cannot hide the result already reported.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * onDownloading can fire many times, once per chunk read, before the single final call to
     * onDownloadSuccess or onDownloadFailed.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
