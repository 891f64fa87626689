/*
 * Looks up the web address of one message-center record's picture and passes that address to a
 * callback, without downloading anything. run checks tfcard, then posts the user id, tfcard
 * without the Db1Pic prefix and the auth key as JSON to the imgurl endpoint with a blocking OkHttp
 * call. The reply's url field is returned through onSuccess. Request, HTTP-status and JSON
 * failures all go to onFailed(0, ""), and because the call is synchronous, run belongs on a worker
 * thread.
 */
package vstc.eye4zx.utils.msg;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.adapter.RecentlyLogAdapter;
import vstc.eye4zx.bean.reqeust.D1PicBean;
import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class D1LoaderPicRunnable implements Runnable {

    private MsgCenterDeatilsBean bean;
    private Context context;

    private RxCallBack<String> listenner;
    private String date;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public D1LoaderPicRunnable(Context context, MsgCenterDeatilsBean bean, RxCallBack<String> listenner) {
        this.bean = bean;
        this.context = context;
        this.listenner = listenner;
        date = bean.getDate().split(" ")[0];
    }

    @Override
    public void run() {
        LogTools.print("MsgDb1PicRunnable:" + bean.toString());
        // Proceeds when tfcard starts with Db1Pic and does not end in ***0, or when it is neither
        // empty nor "0". For "" or "0" it logs and returns without any callback.
        if (!((bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic) && !bean.getTfcard().endsWith("***0"))
                || !bean.getTfcard().equals("") && !bean.getTfcard().equals("0"))) {
            LogTools.print(bean.getDate() + "--没有下载地址");
            return;
        }
        // A missing user id is sent as an empty string.
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        D1PicBean d1Pic = new D1PicBean(userid, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""),
                LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(d1Pic));
        Request request = new Request.Builder().url(OkHttpHelper.local("https://api.pushservice.example/push/D1/imgurl")).post(body).build();
        try {
            // Blocks the running thread. An IOException, a non-2xx reply or a JSON error is logged
            // and reported to the listener as a failure.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                // Logs endpoint, request parameter and raw reply before parsing, so a malformed
                // reply is recorded even when parsing then fails.
                LogTools.print("DB1获取图片-地址：" + "https://api.pushservice.example/push/D1/imgurl");
                LogTools.print("DB1获取图片-参数：" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""));
                LogTools.print("DB1获取图片-结果：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply lacking url throws JSONException here and ends in onFailed.
                    String imgurl = jsonObject.getString("url");
                    if (imgurl != null) {
                        listenner.onSuccess(imgurl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listenner.onFailed(0, "");
                }
            } else {
                LogTools.print("DB1获取图片-地址：" + "https://api.pushservice.example/push/D1/imgurl");
                LogTools.print("DB1获取图片-参数：" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""));
                LogTools.print("DB1获取图片-结果：" + response.message());
                // Closes the response on a non-2xx status so its connection is released before
                // failure is reported.
                response.close();
                listenner.onFailed(0, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            listenner.onFailed(0, "");
        }
    }
}
