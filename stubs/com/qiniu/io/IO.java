// Stand-in for the old Qiniu cloud-storage SDK's upload (com.qiniu.io, 6.x; Maven Central serves only the
// 7.x SDK, whose API differs): each upload is a form upload (file, key, token, the extra params) to
// Qiniu's upload host through the app's HTTP setting, which sends it to the server replacement's
// upload server (vendorserver.QiniuApi); its answer, or the failure, comes back on the main thread.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class IO {
    public static String UNDEFINED_KEY = null;

    public static void putFile(final Context context, final String uptoken, final String key, final Uri uri,
                               final PutExtra extra, final JSONObjectRet ret) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                        : context.getContentResolver().openInputStream(uri)) {
                    MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", uptoken)
                            .addFormDataPart("file", "file", RequestBody.create(MediaType.parse("application/octet-stream"), in.readAllBytes()));
                    if (key != null) {
                        form.addFormDataPart("key", key);
                    }
                    if (extra != null && extra.params != null) {
                        for (Map.Entry<String, String> param : extra.params.entrySet()) {
                            form.addFormDataPart(param.getKey(), param.getValue());
                        }
                    }
                    Response response = new OkHttpClient().newCall(new Request.Builder()
                            .url(OkHttpHelper.local("http://up.qiniu.com")).post(form.build()).build()).execute();
                    final JSONObject answer = new JSONObject(response.body().string());
                    if (!response.isSuccessful()) {
                        throw new Exception(answer.optString("error", "upload failed: " + response.code()));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onSuccess(answer);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
