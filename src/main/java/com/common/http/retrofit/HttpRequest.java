package com.common.http.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.common.http.url.Api;

import okhttp3.Request;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * Posts JSON to the web API through the app's {@link OkHttpHelper}, on a thread of its own; a 200
 * answer goes to onSuccess, read as the callback's type, anything else to onError, on the main thread.
 */
public class HttpRequest {
    private static HttpRequest ins;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized HttpRequest getInstance() {
        if (ins == null) {
            ins = new HttpRequest();
        }
        return ins;
    }

    /** showLoading: whether a waiting dialog shows meanwhile; every caller passes false and none is made. */
    public <T> void postAsyn(final String url, final String json, final HttpCallback<T> callback, Context context,
                             boolean showLoading) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpHelper.L().runPost(url.startsWith("/") ? Api.HOST + url : url, json, new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        error(callback, String.valueOf(e));
                    }

                    @Override
                    public void onResponse(int code, final String body) {
                        if (code != 200) {
                            error(callback, body);
                            return;
                        }
                        try {
                            final Object result = callback.type() == String.class ? body
                                    : JSON.parseObject(body, callback.type());
                            main.post(new Runnable() {
                                @SuppressWarnings("unchecked")
                                public void run() {
                                    callback.onSuccess((T) result);
                                }
                            });
                        } catch (Exception e) {
                            error(callback, body);
                        }
                    }
                });
            }
        }).start();
    }

    private void error(final HttpCallback<?> callback, final String error) {
        main.post(new Runnable() {
            public void run() {
                callback.onError(error);
            }
        });
    }
}
