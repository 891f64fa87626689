// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (not served by any registry), HTTP side, on
// okhttp3: downloads a URL into a file on a thread of its own and reports on the main thread. The
// request goes through the app's HTTP setting (OkHttpHelper.local). With autoResume, an existing
// file is continued from its end when the server answers a range (206) and kept as it is when it
// is already whole (416). autoRename (a name from the answer) is not done: every caller passes false.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * Runs one download per HttpHandler. The runnable streams the response into the target file in 8
 * KB chunks and posts onStart, onLoading, and then onSuccess or onFailure to a Handler on the main
 * looper. Any other exception is wrapped as an HttpException that carries its text.
 */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, final RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    public void run() {
                        callBack.onStart();
                    }
                });
                final File file = new File(target);
                try {
                    long have = autoResume && file.exists() ? file.length() : 0;
                    Request.Builder request = new Request.Builder().url(OkHttpHelper.local(url));
                    if (have > 0) {
                        request.header("Range", "bytes=" + have + "-");
                    }
                    Response response = client.newCall(request.build()).execute();
                    try {
                        final int code = response.code();
                        if (code != 416 || have == 0) {
                            if (!response.isSuccessful()) {
                                throw new HttpException(code + " " + response.message());
                            }
                            boolean append = code == 206;
                            final long total = response.body().contentLength() + (append ? have : 0);
                            long current = append ? have : 0;
                            File parent = file.getParentFile();
                            if (parent != null) {
                                parent.mkdirs();
                            }
                            InputStream in = response.body().byteStream();
                            OutputStream out = new FileOutputStream(file, append);
                            try {
                                byte[] buffer = new byte[8192];
                                for (int n; (n = in.read(buffer)) > 0; ) {
                                    out.write(buffer, 0, n);
                                    current += n;
                                    final long now = current;
                                    // Progress is posted after every chunk that is read, so a
                                    // large file queues many onLoading calls; xUtils 2 spaces them
                                    // out by the callback's rate.
                                    main.post(new Runnable() {
                                        public void run() {
                                            callBack.onLoading(total, now, false);
                                        }
                                    });
                                }
                            } finally {
                                out.close();
                            }
                        }
                    } finally {
                        response.close();
                    }
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e
                            : new HttpException(String.valueOf(e));
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
        handler.start();
        return handler;
    }
}
