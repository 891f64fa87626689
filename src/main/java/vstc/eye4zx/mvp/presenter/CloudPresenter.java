/*
 * Posts an area request to the cloud server from a background thread, parses a good answer with
 * Gson there, and hands either outcome to the callback on the main thread. showAreaChcek wraps
 * this and passes on only the answer's URL.
 */
package vstc.eye4zx.mvp.presenter;

import com.google.gson.Gson;

import vstc.eye4zx.bean.reqeust.RqAreaShow;
import vstc.eye4zx.bean.results.RsAreaShow;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.ThreadUtils;

/**
 * Asks the server for a camera's cloud storage area, off the main thread.
 */
public class CloudPresenter {

    /** The area of the user's camera; an error answer reaches onFailed with its code and body. */
    public static void showArea(final String userid, final String authkey, final String uid, final RxCallBack<RsAreaShow> callBack) {
        // The request is started from the single worker thread, never from the caller's thread.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // The body is the JSON of RqAreaShow, built from authkey, uid and userid in that
                // order.
                OkHttpHelper.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, new Gson().toJson(new RqAreaShow(authkey, uid, userid)), new HttpCallBack() {
                    @Override
                    public void onFinish(final JsonBean jsb) {
                        // Parsing runs before the hop to the main thread, so the callback gets a
                        // finished bean and the UI thread does no JSON work.
                        final RsAreaShow area = new Gson().fromJson(jsb.getJson(), RsAreaShow.class);
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(area);
                            }
                        });
                    }

                    @Override
                    public void onError(final JsonBean jsb) {
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The code and the raw body are passed on unparsed.
                                callBack.onFailed(jsb.getCode(), jsb.getJson());
                            }
                        });
                    }
                });
            }
        });
    }

    /** Tells listenner (with the answer) only when the camera has a cloud storage area. */
    public static void showAreaChcek(String userid, String authkey, String uid, final RxOnFinishListenner<String> listenner) {
        // onFailed is empty, so error answers end silently, and the listener receives only the URL
        // field of the parsed answer, not the bean.
        showArea(userid, authkey, uid, new RxCallBack<RsAreaShow>() {
            @Override
            public void onSuccess(RsAreaShow area) {
                listenner.onFinish(area.getUrl());
            }

            @Override
            public void onFailed(int code, String err) {
            }
        });
    }
}
