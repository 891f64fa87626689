/*
 * Full-screen viewer that shows the image named by the "file" extra in a GestureImageView, which
 * supports pinch zoom and panning, and closes on the back icon.
 */
package vstc.eye4zx.activity.tools;

import android.view.View;
import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureImageView;

import vstc.eye4zx.base.BaseActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.UniversalLoader;

public class PicDetailsActivity extends BaseActivity {


    private ImageView pic_back;
    private GestureImageView photo_full_image;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_picdetails);
    }

    @Override
    public void initView() {
        photo_full_image = (GestureImageView) findViewById(R.id.photo_full_image);
        pic_back = (ImageView) findViewById(R.id.pic_back);
    }

    @Override
    public void setListenner() {
        pic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        if (getIntent().getStringExtra("file") != null) {
            // The extra string is passed unchanged to UniversalLoader; without it the activity
            // just closes.
            UniversalLoader.getIns().dispaly(this, getIntent().getStringExtra("file"), photo_full_image);
        } else {
            finish();
        }

    }
}
