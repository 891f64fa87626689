/*
 * Shows the recording's name as the title and draws its frames one at a time into an ImageView.
 * Reading and decoding run on a background thread started in onCreate, and each decoded frame is
 * posted to the view's UI thread. The thread stops at the end of the file, on an unknown frame
 * type, on a read error, or once onDestroy clears playing.
 */
package vstc.eye4zx.history;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.ByteBuffer;

import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.HistoryFragment;
import vstc2.nativecaller.NativeCaller;

/**
 * Plays a recording that the app saved on the phone in its own format ("filepath"): frames one
 * after another, each a 4-byte type, then for 1 (H.264) its length, I-frame flag, time and data,
 * decoded by the camera library, for 2 (picture) its length, time and image, as HistoryFragment
 * reads them for the thumbnails.
 */
public class HistoryLocalVideoActivity extends Activity {
    /**
     * The pause after each frame, which paces playback at about 25 frames a second (1000 / 40).
     */
    private static final int FRAME_MS = 40;
    private ImageView frameView;
    /**
     * Volatile because onDestroy writes it on the UI thread while the playback thread checks it
     * before each frame.
     */
    private volatile boolean playing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_local_video);
        ((TextView) findViewById(R.id.playback_video_title)).setText(getIntent().getStringExtra("videotime"));
        frameView = (ImageView) findViewById(R.id.playback_video_frame);
        final String path = Uri.parse(getIntent().getStringExtra("filepath")).getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(path);
            }
        }).start();
    }

    private void play(String path) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] head = new byte[4];
            // A short read of the type field means the file has ended.
            while (playing && in.read(head) == 4) {
                int type = HistoryFragment.byteToInt(head);
                int len = readInt(in);
                final Bitmap frame;
                if (type == 1) {
                    // The I-frame flag and the time come between the length and the data; both are
                    // read and dropped.
                    readInt(in);
                    readInt(in);
                    frame = decodeH264(read(in, len), len);
                } else if (type == 2) {
                    readInt(in);
                    byte[] pic = read(in, len);
                    frame = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                } else {
                    // After an unknown type the next frame can't be found, so playback ends here.
                    return;
                }
                if (frame != null) {
                    frameView.post(new Runnable() {
                        @Override
                        public void run() {
                            frameView.setImageBitmap(frame);
                        }
                    });
                }
                Thread.sleep(FRAME_MS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int readInt(DataInputStream in) throws Exception {
        return HistoryFragment.byteToInt(read(in, 4));
    }

    private static byte[] read(DataInputStream in, int len) throws Exception {
        byte[] data = new byte[len];
        in.readFully(data);
        return data;
    }

    private static Bitmap decodeH264(byte[] data, int len) {
        // Room for one 1280 × 720 YUV 4:2:0 frame: 1280 × 720 × 3 / 2 = 1,382,400 bytes. The
        // decoder writes the frame's width and height into size.
        byte[] yuv = new byte[1280 * 720 * 3 / 2];
        int[] size = new int[2];
        // A result of 0 or less means this data gave no picture, and the frame is skipped.
        if (NativeCaller.DecodeH264Frame(data, 1, yuv, len, size) <= 0) {
            return null;
        }
        // RGB565 takes two bytes a pixel, so a 640 × 360 frame needs 460,800 bytes.
        byte[] rgb = new byte[size[0] * size[1] * 2];
        NativeCaller.YUV4202RGB565(yuv, rgb, size[0], size[1]);
        Bitmap bmp = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.RGB_565);
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
        return bmp;
    }

    @Override
    protected void onDestroy() {
        playing = false;
        super.onDestroy();
    }
}
