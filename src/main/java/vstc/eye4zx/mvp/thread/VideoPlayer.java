package vstc.eye4zx.mvp.thread;

import android.content.Context;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import vstc.eye4zx.bean.results.RenderBean;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.RxClickListenner;
import vstc.eye4zx.rx.RxOnFinishListenner;

/**
 * Plays one cloud video file (a local path or a web address) on its own thread: each frame goes to
 * the render listener, the share read so far to the progress listener, and the end to the finish
 * listener. Only the player whose id was last passed to setSingleThreadVerify keeps playing.
 * The video decoder is a device-side renderer that is not here: frames are handed on as read,
 * in the frame layout of the local recordings (4-byte little-endian length, type, data, time in ms,
 * session id), paced by their time stamps.
 */
public class VideoPlayer extends Thread {

    public interface ProgerssListenner {
        void callback(int progres);
    }

    private static volatile int verifyId;

    private final int playId;
    private final String url;
    private final RxClickListenner<RenderBean> renderListener;
    private final RxOnFinishListenner<String> finishListener;
    private ProgerssListenner progerssListenner;
    private volatile boolean cancel;

    public VideoPlayer(Context context, int playId, String url, RxClickListenner<RenderBean> renderListener,
                       RxOnFinishListenner<String> finishListener, RxOnFinishListenner<Long> timeListener, boolean isPush) {
        this.playId = playId;
        this.url = url;
        this.renderListener = renderListener;
        this.finishListener = finishListener;
    }

    public static void setSingleThreadVerify(int id) {
        verifyId = id;
    }

    public void setProgerssListenner(ProgerssListenner progerssListenner) {
        this.progerssListenner = progerssListenner;
    }

    public void cancle() {
        cancel = true;
    }

    private boolean playing() {
        return !cancel && verifyId == playId;
    }

    @Override
    public void run() {
        long total = 0, read = 0, firstTime = -1, startMs = System.currentTimeMillis();
        try {
            InputStream in;
            if (url.startsWith("http")) {
                URLConnection conn = new URL(OkHttpHelper.local(url)).openConnection();
                total = conn.getContentLength();
                in = conn.getInputStream();
            } else {
                total = new java.io.File(url).length();
                in = new FileInputStream(url);
            }
            DataInputStream data = new DataInputStream(in);
            try {
                while (playing()) {
                    int len = Integer.reverseBytes(data.readInt());
                    int type = Integer.reverseBytes(data.readInt());
                    byte[] frame = new byte[len];
                    data.readFully(frame);
                    int time = Integer.reverseBytes(data.readInt());
                    data.readInt();
                    read += len + 16;
                    if (firstTime < 0) {
                        firstTime = time;
                    }
                    long wait = (time - firstTime) - (System.currentTimeMillis() - startMs);
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                    if (!playing()) {
                        break;
                    }
                    renderListener.onFinish(new RenderBean(type, frame, len, 0, 0));
                    if (progerssListenner != null && total > 0) {
                        progerssListenner.callback((int) (read * 100 / total));
                    }
                }
            } catch (EOFException end) {
                // the whole file has been played
            } finally {
                data.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (verifyId == playId) {
            finishListener.onFinish(cancel ? "cancel" : "finish");
        }
    }
}
