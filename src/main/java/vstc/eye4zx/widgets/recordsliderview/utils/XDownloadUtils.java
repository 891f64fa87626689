/*
 * Downloads a remote file into a local directory through xUtils HttpUtils and reports progress and
 * outcome through listener callbacks. One shared instance from get() serves all callers. The
 * download overload that takes an OnDownloadListener also records the finished file in the
 * XdbUtils database as a VideoDbBean whose start and end times are parsed from the file name.
 * download2 instead hands the downloaded File to its listener and writes nothing to the database.
 * The three-argument download has empty callbacks, so its only effect is the file on disk.
 */
package vstc.eye4zx.widgets.recordsliderview.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mirobex.msg_center.utils.MsgLog;

import java.io.File;

import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;
import vstc.eye4zx.widgets.recordsliderview.bean.VideoDbBean;

public class XDownloadUtils {
    /**
     * Created on the first get() call; every later call returns this same object.
     */
    private static XDownloadUtils downloadUtil;
    /**
     * Replaced with a new HttpUtils at the start of each download call.
     */
    private HttpUtils http;
    private XdbUtils dbUtils;

    public static XDownloadUtils get() {
        if (downloadUtil == null) {
            downloadUtil = new XDownloadUtils();
        }
        return downloadUtil;
    }

    /**
     * 缓存到本地
     *
     * @param context
     * @param url
     * @param target
     * @param filename
     */
    public void download(final Context context, String url, final String target, final String filename, final OnDownloadListener listener) {
        // The path is target + filename with no separator added, so target must end with one, e.g.
        // "dir/" + "a.H264".
        http = new HttpUtils();
        dbUtils = XdbUtils.getDbUtils(context);
        // The true and false flags are xUtils' autoResume and autoRename: a partly written file is
        // resumed where possible, and the given name is kept.
        http.download(url, target + filename, true, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                MsgLog.print("请求 XDownloadUtils onStart ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // current * 100 is computed in long before the cast to int; e.g. 500 of 2000 bytes
                // gives 50000 / 2000 = 25.
                int baifen = (int) (current * 100 / total);
                MsgLog.print("请求 XDownloadUtils onLoading ：" + baifen + "% " + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
                // listener is called with no null check, so callers must pass one.
                listener.onDownloading(baifen);
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                // The name must have the form <start>-<end>.H264 with numeric parts; e.g.
                // "100-250.H264" becomes "100-250", giving start 100 and end 250. A name with no
                // "-" or with a non-numeric part throws inside this callback.
                String fileName = filename.replace(".H264", "");
                VideoDbBean bean = new VideoDbBean();
                bean.setFileName(fileName);
                // The stored path keeps ".H264" while fileName drops it; XdbUtils.delete(String)
                // and findSingleVideo match on this stripped name.
                bean.setFilePath(target + filename);
                bean.setStartTime(Long.valueOf(fileName.split("-")[0]));
                bean.setEndTime(Long.valueOf(fileName.split("-")[1]));
                bean.setIsdone(true);
                // The row is saved before the listener runs, so it already exists when
                // onDownloadSuccess fires.
                dbUtils.save(bean);
                listener.onDownloadSuccess();// 下载成功

                MsgLog.print("请求 XDownloadUtils onSuccess ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MsgLog.print("请求 XDownloadUtils onFailure ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
                // arg1 is the failure message that xUtils passes along with the HttpException.
                listener.onDownloadFailed(arg1);// 下载失败
            }
        });
    }

    /**
     * 缓存到本地
     *
     * @param url
     * @param target
     * @param filename
     */
    public void download(String url, String target, String filename) {
        http = new HttpUtils();
        // All four callbacks are empty, so no progress, result or failure reaches the caller.
        http.download(url, target + filename, true, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
    }

    public void download2(final Context context, String url, final String target, final String filename, final OnDownloadListener2 listener) {
        http = new HttpUtils();
        dbUtils = XdbUtils.getDbUtils(context);
        http.download(url, target + filename, true, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                MsgLog.print("请求 XDownloadUtils onStart ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                int baifen = (int) (current * 100 / total);
                MsgLog.print("请求 XDownloadUtils onLoading ：" + baifen + "% " + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
                listener.onDownloading(baifen);
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                // arg0.result is the File that xUtils wrote at target + filename.
                listener.onDownloadSuccess(arg0.result);// 下载成功

                MsgLog.print("请求 XDownloadUtils onSuccess ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MsgLog.print("请求 XDownloadUtils onFailure ：" + TimeStringUtils.getDateFormat(System.currentTimeMillis()));
                listener.onDownloadFailed(arg1);// 下载失败
            }
        });
    }

    /**
     * Callbacks for download(Context, ...): success carries no data because the result is recorded
     * in the database instead.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed(String Error);
    }

    /**
     * Callbacks for download2: the same as OnDownloadListener, except that success receives the
     * downloaded File.
     */
    public interface OnDownloadListener2 {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(String Error);
    }

}
