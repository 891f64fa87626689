/*
 * Routes camera setup from this step to a Wi-Fi selection or connect screen, based on the type and
 * intentFlag launch extras. initValues reads the extras and, for type g96, moves straight on when
 * reqPermission("location_auto") returns false. The success button repeats this routing on demand.
 * It stops if reqPermission returns true, turns Wi-Fi on when not connected, and then starts
 * APCameraConnectActivity for type s18. Other types go to TSelectWiFiActivity when intentFlag is 1
 * or to ApSelectWiFiActivity when it is 2.
 */
package vstc.eye4zx.activity.apcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.publicfun.PublicDefine;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.addvideodoor.APCameraConnectActivity;
import vstc.eye4zx.smart.TSelectWiFiActivity;
import vstc.eye4zx.smart.TakePicDoorAddSelectTypeActivity;

public class ApSwitchActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "ApSwitchActivity";
    /**
     * Read from the startTask extra; a value of 1 makes initValues call finish().
     */
    private int startTask = 1;
    private boolean isO10 = false;

    private RelativeLayout aas_back_relative;
    private TextView aas_success_tv;
    private TextView tv_note;
    private Context mContext;
    /**
     * Raw info string forwarded as IPCSSIDInfo with IPCSSIDFlag 1, from which ApSelectWiFiActivity
     * derives the hotspot name and password.
     */
    private String jsonUid;
    /**
     * Picks the next screen: 1 for TSelectWiFiActivity, 2 for ApSelectWiFiActivity, and any other
     * value for none; defaults to 1.
     */
    private int intentFlag;
    private ImageView iv_cion_background;
    private ImageView iv_cion_background_O10;
    String type;
    private String numWifi;
    /**
     * Camera type forwarded unchanged to every next screen; -1 also edits the note text.
     */
    private int ipc_camera = 0;
    /**
     * -1 when launched from the scan screen; the g96 automatic path then closes this screen after
     * starting the next.
     */
    private int from_scan = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.activity_ap_switch;
        if (!"OEM".equalsIgnoreCase("vstc") && "OEM".equals("GENIUS")) {
            layoutId = R.layout.activity_ap_new_switch;
        }
        setContentView(layoutId);

        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
        aas_success_tv = (TextView) findViewById(R.id.aas_success_tv);
        tv_note = (TextView) findViewById(R.id.tv_note);
        if ("OEM".equals("GENIUS")) {
            iv_cion_background = (ImageView) findViewById(R.id.iv_cion_background);
            iv_cion_background_O10 = (ImageView) findViewById(R.id.iv_cion_background_O10);
        }
    }

    private void initValues() {
        Intent intent = getIntent();
        isO10 = intent.getBooleanExtra("O10", false);
        intentFlag = intent.getIntExtra("intentFlag", 1);
        jsonUid = intent.getStringExtra("IPCSSIDInfo");

        type = getIntent().getStringExtra("type");
        startTask = getIntent().getIntExtra("startTask", 0);
        numWifi = getIntent().getStringExtra("numWifi");
        ipc_camera = getIntent().getIntExtra("ipc_camera_type", 0);

        if (startTask == 1) {
            finish();
        }

        // For type -1 every "3" in the note text becomes "5", so a note reading "30" would read
        // "50".
        if (ipc_camera == -1) {
            String ll = tv_note.getText().toString();
            ll = ll.replace("3", "5");
            tv_note.setText(ll);
        }

        from_scan = getIntent().getIntExtra("ipc_from_scan_activity", 0);

        if (type != null && type.equals("g96")) {
            // Only g96 moves on without a tap, and only when reqPermission returns false.
            if (!reqPermission("location_auto")) {
                if (intentFlag == 1) {
                    Intent intent1 = new Intent(mContext, TSelectWiFiActivity.class);
                    intent1.putExtra("ipc_camera_type", ipc_camera);
                    intent1.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
                    intent1.putExtra("numWifi", numWifi);
                    intent1.putExtra("ipc_from_scan_activity", -1);
                    startActivity(intent1);
                    // Calling finish here keeps this screen off the back stack, so going back from
                    // the Wi-Fi screen does not return to it.
                    if (from_scan == -1) {
                        finish();
                    }
                } else if (intentFlag == 2) {
                    Intent intent1 = new Intent(mContext, ApSelectWiFiActivity.class);
                    intent1.putExtra("IPCSSIDInfo", jsonUid);
                    intent1.putExtra("ipc_camera_type", ipc_camera);
                    intent1.putExtra("IPCSSIDFlag", 1);
                    startActivity(intent1);
                }
            }
        }

        if ("OEM".equals("GENIUS")) {
            if (isO10) {
                iv_cion_background.setVisibility(View.GONE);
                iv_cion_background_O10.setVisibility(View.VISIBLE);
            } else {
                iv_cion_background.setVisibility(View.VISIBLE);
                iv_cion_background_O10.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        aas_back_relative.setOnClickListener(this);
        aas_success_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aas_back_relative:
                finish();
                break;
            case R.id.aas_success_tv:
                // If reqPermission returns true, the tap ends here.
                if (reqPermission("location_auto")) {
                    return;
                }
                if (!PublicDefine.isWiFiConnect(ApSwitchActivity.this)) {
                    PublicDefine.toggleWiFi(ApSwitchActivity.this,true);
                }
                // The s18 path passes neither the IPCSSIDInfo string nor any hotspot values.
                if (type != null && type.equals("s18")) {
                    Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                    intent.putExtra("ipc_camera_type", ipc_camera);
                    intent.putExtra("numWifi", numWifi);
                    startActivity(intent);
                } else {
                    if (intentFlag == 1) {
                        Intent intent = new Intent(mContext, TSelectWiFiActivity.class);
                        intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
                        intent.putExtra("numWifi", numWifi);
                        intent.putExtra("ipc_camera_type", ipc_camera);
                        // Unlike the automatic g96 path, which does not set this extra, a tap here
                        // passes false for CAN_SET_NULL_WIFI_PWD.
                        intent.putExtra(TSelectWiFiActivity.CAN_SET_NULL_WIFI_PWD, false);
                        startActivity(intent);
                    } else if (intentFlag == 2) {
                        Intent intent = new Intent(mContext, ApSelectWiFiActivity.class);
                        intent.putExtra("ipc_camera_type", ipc_camera);
                        intent.putExtra("IPCSSIDInfo", jsonUid);
                        // Flag 1 makes ApSelectWiFiActivity derive the hotspot values from
                        // jsonUid.
                        intent.putExtra("IPCSSIDFlag", 1);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

}
