/*
 * Hosts SAlarmFragment for one camera, under a back button, in the shared settings page layout.
 */
package vstc.eye4zx.client;

import android.os.Bundle;
import android.view.View;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.fragment.SAlarmFragment;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;

/** A camera's alarm settings on a screen of their own: the alarm page of the settings screen. */
public class SettingAlarmActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        String did = getIntent().getStringExtra("cameraid");
        String pwd = getIntent().getStringExtra("camera_pwd");
        // Without a "camera_pwd" extra, the password comes from DualauthenticationData for this
        // camera id.
        if (pwd == null) {
            pwd = DualauthenticationData.getInstance().getCameraPwd(did);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is built with the camera id, the password and the "camera_name" extra, and
        // replaces whatever fl_page holds.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_page, new SAlarmFragment(did, pwd, getIntent().getStringExtra("camera_name"))).commit();
    }
}
