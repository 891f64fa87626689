/*
 * Shows a hint screen before AP configuration, with an animated GIF guide and a next button. The
 * Wi-Fi slot number and device id are read from the intent. After a location permission check, the
 * next button opens APCameraConfigActivity with those two values. The back area closes the screen.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.R;
import vstc.eye4zx.permissions.BasePermissionActivity;
import vstc.eye4zx.utils.ImageLoder;

public class APCameraConfigHintActivity extends BasePermissionActivity implements View.OnClickListener{
    private RelativeLayout aac_back_relative;
    private TextView add_device;
    private Context mContext;
    private ImageView iv_view;
    private Button bt_next;
    private int cameratype;

    private String numWifi = "";
    private String did = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_camera_hint);
        // Registers this screen with the application's activity list.
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    /**
     * 按钮等
     */
    private void initViews() {
        aac_back_relative = findViewById(R.id.aac_back_relative);
        add_device = findViewById(R.id.add_device);
        iv_view = findViewById(R.id.iv_view);

        // Loads the guide as an animated GIF into iv_view.
        ImageLoder.getLoder().dispalyGif(this, R.drawable.cs_start_login_view, iv_view);

        bt_next = findViewById(R.id.bt_next);



    }

    /**
     * 初始化参数
     */
    private void initValues() {
        // Overwrites the empty-string defaults; both become null if the intent lacks the extra.
        numWifi = getIntent().getStringExtra("numWifi");

        did = getIntent().getStringExtra("did");
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        aac_back_relative.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.aac_back_relative:
                finish();
                break;
            //下一步
            case R.id.bt_next:
                // When reqPermission returns true, the click ends here and no next screen opens.
                if (reqPermission("location_auto")) {
                    return;
                }
                Intent intent = new Intent(mContext,APCameraConfigActivity.class);
                // Only numWifi and did are passed, so APCameraConfigActivity falls back to empty
                // strings for the Wi-Fi name and password.
                intent.putExtra("numWifi",numWifi);
                intent.putExtra("did",did);
                startActivity(intent);
                break;
        }
    }
}
