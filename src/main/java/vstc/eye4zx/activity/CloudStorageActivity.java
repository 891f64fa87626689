package vstc.eye4zx.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.opgl.decode.GLFrameSurface;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.bean.results.D004Info;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.cameraplay.view.MyPictureCameraSurface;
import vstc.eye4zx.utils.cloud.CloudButtoClickHelper;
import vstc.eye4zx.widgets.CloudCalendarView;

/**
 * A camera's cloud storage screen (extra "uid"). Its static state is shared with the cloud helpers:
 * the camera shown, whether the plan keeps recordings 7 days, whether seeking is paused and the
 * plans on offer; the pay screens broadcast STATUSRECIVER_ACTION when a plan was bought and
 * VIDEORECIVER_ACTION when the video may go on.
 */
public class CloudStorageActivity extends BaseActivity2 {
    public static final String STATUSRECIVER_ACTION = "vstc.eye4zx.cloudstorage.STATUS";
    public static final String VIDEORECIVER_ACTION = "vstc.eye4zx.cloudstorage.VIDEO";
    public static String uid;
    public static boolean is7DayCycle = true;
    public static boolean isVideoSeekPause = false;
    public static D004Info d004Info;

    LinearLayout ivNoVideo;
    GLSurfaceView glsurfaceview;
    MyPictureCameraSurface c61sView;
    FrameLayout flVideo;
    Button btnBuyservice;
    LinearLayout llPlayLayout;
    Button btnBack;
    RelativeLayout rlTobar;
    FrameLayout content;
    ImageView imIcon;
    ImageView imIconRight;
    TextView tvDateText;
    LinearLayout activityCloud;
    LinearLayout rlTimeDialog;
    ImageView ivBlur;
    TextView tvTopTime;
    GLFrameSurface vrSurface;
    ImageView zooinImage;
    ImageView zoooutImage;
    CloudCalendarView rlCalendarView;
    ImageView ivCalenBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("uid");
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_buyservice || id == R.id.iv_no_video) {
            CloudButtoClickHelper.l().openRechargeCard(this, uid);
        } else if (id == R.id.iv_calen_btn) {
            rlCalendarView.setVisibility(rlCalendarView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
