/*
 * Runs at most one download at a time through XDownloadUtils, passing success, progress and
 * failure on to the caller's listener. A static volatile flag marks a download in progress: start
 * sets it, and the success or failure callback clears it. Calls made while the flag is set return
 * at once and never reach their listener.
 */
package vstc.eye4zx.utils;

import java.io.File;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.widgets.recordsliderview.utils.XDownloadUtils;

/**
 * des: 单例下载器
 */
public class SingleDownLoader {

    private static volatile boolean isDownLoading;

    /**
     * Holder idiom: the instance is built when init first touches LoaderHolder. The JVM runs class
     * initialisation once, so only one instance is ever built.
     */
    private static class LoaderHolder {
        private static SingleDownLoader loader = new SingleDownLoader();
    }

    public static SingleDownLoader init() {
        return LoaderHolder.loader;
    }

    public synchronized void start(String url, String saveFolderName, String fileName, final SingleDownListener mSingleDownListener) {
        // synchronized plus this check stops two callers from both starting; a second request is
        // dropped, not queued.
        if(isDownLoading) return;
        LogTools.d("PushPlayModel","getYunFile  20: start down load");
        isDownLoading = true;
        XDownloadUtils.get().download2(BaseApplication.getContext(),url, saveFolderName,fileName, new XDownloadUtils.OnDownloadListener2(){
            @Override
            public void onDownloadSuccess(File file) {
                isDownLoading = false;
                if(mSingleDownListener != null) mSingleDownListener.onDownloadSuccess(file);
            }

            @Override
            public void onDownloading(int progress) {
                // Progress does not touch the flag, because only success or failure ends the
                // download.
                if(mSingleDownListener != null) mSingleDownListener.onDownloading(progress);
            }

            @Override
            public void onDownloadFailed(String msg) {
                isDownLoading = false;
                if(mSingleDownListener != null) mSingleDownListener.onDownloadFailed(msg);
            }
        });
    }

    public interface SingleDownListener{
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(String msg);
    }
}
