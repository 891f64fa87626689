/*
 * Shows the door bell snapshot that a push opened. The "time" extra goes straight into the time
 * label. The picture at the "imgurl" extra is fetched and decoded on a worker thread, then handed
 * back to the UI thread for the image view. The back button only closes the screen.
 */
package vstc.eye4zx.push;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.LogTools;

/**
 * The snapshot that a door bell (D1) push brings: its picture (extra imgurl) and time.
 */
public class TakePicDoorBellPushActivity extends Activity implements View.OnClickListener {
    private ImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorbell_picture);
        findViewById(R.id.back).setOnClickListener(this);
        picture = (ImageView) findViewById(R.id.show_door);
        ((TextView) findViewById(R.id.takepic_time)).setText(getIntent().getStringExtra("time"));
        final String imgurl = getIntent().getStringExtra("imgurl");
        // Only a value that starts with "http" is fetched, so a missing or different value leaves
        // the image view empty.
        if (imgurl != null && imgurl.startsWith("http")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Android does not allow network reads on the main thread, so the download
                        // runs on this worker thread. The address passes through
                        // OkHttpHelper.local first.
                        InputStream in = new URL(OkHttpHelper.local(imgurl)).openStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // Views may only be changed on the UI thread, so the bitmap is set there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                picture.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        // A failed download or decode is only logged, and the screen stays open
                        // without a picture.
                        LogTools.e("door bell picture: " + e);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
