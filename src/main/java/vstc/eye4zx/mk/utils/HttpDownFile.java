/*
 * Downloads a recording through xUtils HttpUtils to downPath + name and forwards progress and
 * failures to an XDownloadUtils.OnDownloadListener. On success it saves a finished VideoDbBean
 * whose times are parsed from the file name. get() returns one shared instance, and each download
 * call replaces its HttpUtils and database helper fields.
 */
package vstc.eye4zx.mk.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import vstc.eye4zx.widgets.recordsliderview.bean.VideoDbBean;
import vstc.eye4zx.widgets.recordsliderview.utils.XDownloadUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class HttpDownFile {

    private HttpUtils http;
    private static HttpDownFile httpDownFile;
    private XdbUtils dbUtils;

    public static HttpDownFile get() {
        if (httpDownFile == null) {

            httpDownFile = new HttpDownFile();

        }
        return httpDownFile;
    }

    //文件下载
    public void download(Context context, String url, final String downPath, final String name, final XDownloadUtils.OnDownloadListener listener) {
        // downPath is joined to name as is, so downPath must end with a path separator.
        http = new HttpUtils();
        dbUtils = XdbUtils.getDbUtils(context);
        http.download(url, downPath + name,
                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Integer percentage, multiplying before dividing: 512 of 2048 bytes gives
                        // 512 * 100 / 2048 = 25.
                        listener.onDownloading((int) (current * 100 / total));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The name must look like start-end with an optional .H264 suffix. For
                        // example, "100-160.H264" gives file name "100-160", start 100 and end
                        // 160. A name without a dash, or with non-numeric parts, throws before the
                        // record is saved or the listener is told.
                        String fileName = name.replace(".H264", "");
                        VideoDbBean bean = new VideoDbBean();
                        bean.setFileName(fileName);
                        bean.setFilePath(downPath + name);
                        bean.setStartTime(Long.valueOf(fileName.split("-")[0]));
                        bean.setEndTime(Long.valueOf(fileName.split("-")[1]));
                        bean.setIsdone(true);
                        // The record is saved as done before the listener hears of success.
                        dbUtils.save(bean);
                        listener.onDownloadSuccess();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listener.onDownloadFailed(msg);
                    }
                });

    }


    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed(String errorMsg);
    }

}
