/*
 * The singleton ignores the context it is given. An address found in the message or in the cache
 * is handed over at once on the caller's thread; only fetched ones are posted to the main thread.
 */
package com.mirobex.msg_center.loader;

import android.content.Context;
import android.widget.ImageView;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.Action2Call;
import com.mirobex.msg_center.utils.MsgPicIoIns;
import com.mirobex.msg_center.utils.MsgThreadUtils;

/**
 * Finds the picture address of a message: one in the picture key itself, else one got before
 * (D1MemoryCache), else one asked from the server (cloud file of a type 10 dz 20 message, else the
 * D1 picture), off the main thread. The answer comes on the main thread.
 */
public class D1ImageLoader {
    private static D1ImageLoader ins;

    public static synchronized D1ImageLoader getInstance(Context context) {
        if (ins == null) {
            ins = new D1ImageLoader();
        }
        return ins;
    }

    public void display(final MsgInfo info, ImageView iv, final Action2Call call) {
        // A key that already holds an address is returned with the Constant.Db1Pic part removed,
        // with no cache lookup or request.
        if (info.getTfcard().contains("http://")) {
            call.onSuccess(info.getTfcard().replace(Constant.Db1Pic, ""));
            return;
        }
        // Both fields "0" or both empty means the message has no picture; the caller gets a
        // failure with code 0 and empty text.
        if ((info.getTfcard().equals("0") && info.getFileid().equals("0")) || (info.getTfcard().isEmpty() && info.getFileid().isEmpty())) {
            call.onFailed(0, "");
            return;
        }
        final boolean cloud = info.getType().equals("10") && info.getDz().equals("20");
        // Cloud messages are keyed by fileid, others by tfcard without Db1Pic, so the lookup and
        // the later put use the same key.
        final String key = cloud ? info.getFileid() : info.getTfcard().replace(Constant.Db1Pic, "");
        String path = D1MemoryCache.getInstance().get(key);
        if (path != null) {
            call.onSuccess(path);
            return;
        }
        MsgThreadUtils.getIns().runThread(new Runnable() {
            @Override
            public void run() {
                Action2Call answer = new Action2Call() {
                    @Override
                    public void onSuccess(final String url) {
                        // Only successes are cached, so a failed picture is asked for again on its
                        // next display.
                        D1MemoryCache.getInstance().put(key, url);
                        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                call.onSuccess(url);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int code, final String response) {
                        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                call.onFailed(code, response);
                            }
                        });
                    }
                };
                if (cloud) {
                    MsgPicIoIns.getD005Pic(info, answer);
                } else {
                    MsgPicIoIns.getD1Pic(info, answer);
                }
            }
        });
    }
}
