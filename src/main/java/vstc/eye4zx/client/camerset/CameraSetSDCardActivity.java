package vstc.eye4zx.client.camerset;

import android.os.Bundle;
import android.view.View;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.SRecordFragment;

/** A camera's SD card on a screen of its own: the TF card page of the settings screen. */
public class CameraSetSDCardActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_page,
                new SRecordFragment(getIntent().getStringExtra("cameraid"), getIntent().getStringExtra("camera_pwd"))).commit();
    }
}
