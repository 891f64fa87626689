/*
 * Resolves a picture address for one message-center record, then downloads the picture to local
 * storage and reports the saved path to a callback. run first checks the record's tfcard value. It
 * then posts a JSON body to the imgurl endpoint with a blocking OkHttp call; the body holds the
 * user id, tfcard without the Db1Pic prefix, and the auth key. It reads the url field from the
 * reply and hands that URL to an xUtils HttpUtils download into SDPath. The listener gets the
 * local file path on success, or onFailed(0, "") on any request, status, parse or download
 * failure.
 */
package vstc.eye4zx.utils.msg;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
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

public class D1HuaweiLoaderPicRunnable implements Runnable {

    /**
     * Download folder: the external storage root followed by /sdcard/WSDK/pic/. It ends in a slash
     * so a file name can be appended directly, and it is computed once when the class loads.
     */
    public static String SDPath =
            Environment.getExternalStorageDirectory() + "/" + "sdcard" + "/" + "WSDK" + "/" + "pic" + "/";
    private MsgCenterDeatilsBean bean;
    private Context context;
    private RxCallBack<String> listenner;
    private String date;
    /**
     * Downloader and request handle for the latest run; they are reassigned each time a URL is
     * obtained.
     */
    private HttpUtils http;
    private HttpHandler handler;

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public D1HuaweiLoaderPicRunnable(Context context, MsgCenterDeatilsBean bean, RxCallBack<String> listenner) {
        this.bean = bean;
        this.context = context;
        this.listenner = listenner;
        // Keeps only the text before the first space of the record's date, so "A B" gives "A".
        // This becomes the file name prefix; a date with no space is used whole, and a null date
        // fails here in the constructor.
        date = bean.getDate().split(" ")[0];
    }

    @Override
    public void run() {
        LogTools.print("MsgDb1PicRunnable:" + bean.toString());
        // && binds tighter than ||, so the download goes ahead when tfcard starts with Db1Pic and
        // does not end in ***0, or when tfcard is neither empty nor "0". For "" or "0" both tests
        // fail, so run logs and returns without calling the listener at all.
        if (!((bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic) && !bean.getTfcard().endsWith("***0"))
                || !bean.getTfcard().equals("") && !bean.getTfcard().equals("0"))) {
            LogTools.print(bean.getDate() + "--没有下载地址");
            return;
        }
        // A missing user id falls back to an empty string, which is still sent in the request.
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        D1PicBean d1Pic = new D1PicBean(userid, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""),
                LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(d1Pic));
        // The endpoint URL is passed through OkHttpHelper.local before use, while the failure log
        // below prints it as written here.
        Request request = new Request.Builder().url(OkHttpHelper.local("https://api.pushservice.example/push/D1/imgurl")).post(body).build();
        try {
            // Synchronous call. An IOException, a non-2xx reply or a JSON error is logged and
            // reported to the listener as a failure.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws JSONException when url is absent, so a reply without it
                    // ends in the catch below and reports failure.
                    String imgurl = jsonObject.getString("url");
                    if (imgurl != null) {
                        http = new HttpUtils();
                        LogTools.print(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + "-DB1--待下载连接=" + imgurl);
                        // Target file is SDPath + date + "-" + tfcard without the Db1Pic prefix +
                        // ".png". With date part D and tfcard Db1Pic followed by "abc", that is
                        // SDPath + "D-abc.png". The flags ask xUtils to resume an existing partial
                        // file and not to rename it, so repeated runs for one record write one
                        // file.
                        handler = http.download(imgurl,
                                SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png", true, false,
                                new RequestCallBack<File>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onLoading(long l, long l1, boolean b) {

                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {

                                        LogTools.print("下载图片成功" + responseInfo.result.getAbsolutePath());
                                        // Reports the path it built rather than
                                        // responseInfo.result, so the caller gets the same string
                                        // the record determines.
                                        listenner.onSuccess(SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic,
                                                "") + ".png");

                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        LogTools.print(bean.getTfcard() + "--DB1下载图片失败=" + s);
                                        // A failure message containing "downloaded completely" is
                                        // treated as the file already being whole on disk, so the
                                        // same path is reported as success.
                                        if (s.contains("downloaded completely")) {
                                            listenner.onSuccess(SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic
                                                    , "") + ".png");
                                        } else {
                                            listenner.onFailed(0, "");
                                        }
                                    }
                                });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listenner.onFailed(0, "");
                }
            } else {
                // Closes the unread body so the connection is released before logging and
                // reporting failure.
                response.body().close();
                LogTools.print("DB1获取地址失败=" + response.message());
                LogTools.print("DB1请求连接：https://api.pushservice.example/push/D1/imgurl");
                LogTools.print("DB1请求参数=" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""));
                listenner.onFailed(0, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            listenner.onFailed(0, "");
        }
    }
}
