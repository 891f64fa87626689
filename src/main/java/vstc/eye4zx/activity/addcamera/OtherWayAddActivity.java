/*
 * Lists other ways to add a device and sends each tapped row to its own add or pairing screen,
 * with type extras such as camera_type or door_type. When launched with isAP it first opens
 * ApSwitchActivity for a result, and closes itself if that screen answers with result code 1001.
 * Some rows check a permission through reqPermission first and stop when it returns true. The
 * extras read in initValues come from the launching screen, such as ScanAddInstructionActivity.
 */
package vstc.eye4zx.activity.addcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.util.IntentUtil;

import vstc.device.smart.activity.search.SmartAddSelectTypeActivity;
import vstc.eye4zx.smart.TAddTakePicDoorBellActivity;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.AAddNetCameraActivity;
import vstc.eye4zx.activity.apcamera.ApSwitchActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.voicerecog.VoiceInfoActivity;
import vstc.eye4zx.smart.TakePicDoorAddSelectTypeActivity;
import vstc.eye4zx.utils.NetTypeUtils;

public class OtherWayAddActivity extends GlobalActivity implements View.OnClickListener {
    private boolean isNewDeviceFound;

    private String locatname;

    private int shownum;

    private Context mContext;

    private ImageView aowa_back_iv;
    private ImageView iv_scan;
    private RelativeLayout aowa_camera_add_relative;
    private RelativeLayout aowa_ipbell_add_relative;
    private RelativeLayout aowa_takepic_add_relative;
    private RelativeLayout aowa_camera_light_relative;
    private RelativeLayout aowa_blub_add_relative;
    private RelativeLayout aowa_smoke_relative;
    private RelativeLayout other_way_add_tv_ll_4g;
    private RelativeLayout aowa_toplight_add_relative;
    private RelativeLayout aowa_camera_add_floodlight;
    private RelativeLayout aowa_picsmoke_add_relative;
    private RelativeLayout other_way_add_tv_ll_battery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AP switch screen is started before setContentView, so this activity still builds its
        // own layout underneath and stays open unless the result below closes it.
        boolean isAP = getIntent().getBooleanExtra("isAP", false);
        if (isAP) {
            Intent aIntent = new Intent(this, ApSwitchActivity.class);
            aIntent.putExtra("ipc_camera_type", -1);
            aIntent.putExtra("intentFlag", 1);// 1表示从首页点击的（AP），就不关闭首页
            aIntent.putExtra("isAP", true);
            startActivityForResult(aIntent, 1001);
        }
        setContentView(R.layout.activity_other_way_add);

        // finish() does not end onCreate, so the views and listeners below are still set up before
        // the activity closes.
        int startTask = getIntent().getIntExtra("startTask", 0);
        //AP添加后，需要自动开始远程连接，结束界面
        if (startTask == 1) {
            finish();
        }
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result code are both 1001, so only the AP switch screen started in onCreate,
        // answering with 1001, closes this list.
        if (requestCode == 1001 & resultCode == 1001) {
            finish();
        }
    }

    /**
     * Only the rows looked up here get listeners in initListener; clicks are matched by these
     * views' ids.
     */
    private void initViews() {
        aowa_back_iv = (ImageView) findViewById(R.id.aowa_back_iv);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        aowa_camera_add_relative = (RelativeLayout) findViewById(R.id.aowa_camera_add_relative);
        aowa_ipbell_add_relative = (RelativeLayout) findViewById(R.id.aowa_ipbell_add_relative);
        aowa_takepic_add_relative = (RelativeLayout) findViewById(R.id.aowa_takepic_add_relative);
        aowa_camera_light_relative = (RelativeLayout) findViewById(R.id.aowa_camera_light_relative);
        // This field holds the plug row (id aowa_plug_relative); onClick matches on that id, not
        // on the field's name.
        aowa_blub_add_relative = (RelativeLayout) findViewById(R.id.aowa_plug_relative);
        aowa_smoke_relative = (RelativeLayout) findViewById(R.id.aowa_smoke_relative);
        other_way_add_tv_ll_4g = (RelativeLayout) findViewById(R.id.other_way_add_tv_ll_4g);
        other_way_add_tv_ll_battery = (RelativeLayout) findViewById(R.id.other_way_add_tv_ll_battery);
    }

    private void initValues() {
        // Values passed in by ScanAddInstructionActivity's other-way button; when the extras are
        // absent the defaults are false, null and 0.
        Intent lastIntent = getIntent();
        isNewDeviceFound = lastIntent.getBooleanExtra("isNewDeviceFound", false);
        locatname = lastIntent.getStringExtra("locatname");
        shownum = lastIntent.getIntExtra("shownum", 0);
    }

    private void initListener() {
        aowa_back_iv.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        aowa_camera_add_relative.setOnClickListener(this);
        aowa_ipbell_add_relative.setOnClickListener(this);
        aowa_takepic_add_relative.setOnClickListener(this);
        aowa_camera_light_relative.setOnClickListener(this);
        aowa_blub_add_relative.setOnClickListener(this);
        aowa_smoke_relative.setOnClickListener(this);
        other_way_add_tv_ll_4g.setOnClickListener(this);
        other_way_add_tv_ll_battery.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.aowa_back_iv:
                finish();
                break;
            case R.id.iv_scan:
                // When reqPermission returns true the click stops here and the scan screen is not
                // opened.
                if (reqPermission("location_mix"))
                    return;
                IntentUtil.startActivity(this, ScanAddActivity.class);
                break;
            case R.id.aowa_camera_light_relative:
            {
                Intent mIntent = new Intent(mContext, AAddNetCameraActivity.class);
                // The light row and the camera row open the same screen and differ only in
                // camera_type: 2 here, 0 for the camera row.
                mIntent.putExtra("camera_type", 2);
                mIntent.putExtra("ipc_camera_type", -1);
                startActivity(mIntent);
            }
            break;
            case R.id.aowa_camera_add_relative:
                // On a mobile data connection the camera row opens directly; on any other
                // connection the location_auto check must return false first.
                if (NetTypeUtils.isMobile(this)) {
                    Intent mIntent = new Intent(mContext, AAddNetCameraActivity.class);
                    mIntent.putExtra("camera_type", 0);
                    mIntent.putExtra("ipc_camera_type", -1);
                    startActivity(mIntent);
                } else {
                    if (reqPermission("location_auto"))
                        return;
                    Intent mIntent = new Intent(mContext, AAddNetCameraActivity.class);
                    mIntent.putExtra("camera_type", 0);
                    mIntent.putExtra("ipc_camera_type", -1);
                    startActivity(mIntent);
                }
                break;
            // The C95 and D1 rows both open TakePicDoorAddSelectTypeActivity and differ only in
            // door_type.
            case R.id.aowa_ipbell_add_relative://C95
            {
                Intent mIntent = new Intent(mContext, TakePicDoorAddSelectTypeActivity.class);//加载配网界面
                mIntent.putExtra("door_type", "C95");
                startActivity(mIntent);
            }
            break;
            case R.id.aowa_takepic_add_relative://D1
            {
                Intent mIntent = new Intent(mContext, TakePicDoorAddSelectTypeActivity.class);//加载配网界面
                mIntent.putExtra("door_type", "D1");
                startActivity(mIntent);
            }
            break;
            // The plug opens TAddTakePicDoorBellActivity with door_type MQTT_PLUG, a different
            // screen from the doorbell rows.
            case R.id.aowa_plug_relative://智能插头，MQTT_PLUG
            {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, TAddTakePicDoorBellActivity.class);//加载配网界面
                mIntent.putExtra("door_type", "MQTT_PLUG");
                startActivity(mIntent);
            }
            break;
            case R.id.other_way_add_tv_ll_battery://低功耗电池
            {
                // Same permission gate as the camera row, but applied on every network type.
                if (reqPermission("location_auto"))
                    return;
                VoiceInfoActivity.startVoiceConfigChoice(mContext, 0, 1);
            }
            break;
            case R.id.other_way_add_tv_ll_4g://4G插卡摄像机
            {
                IntentUtil.startActivity(mContext, Add4GCaneraActivity.class);
            }
            break;
            case R.id.aowa_smoke_relative://烟感器
            {
                // The smoke sensor goes to the smart-device type screen with door_type PIC_SMOKE.
                Intent mIntent = new Intent(mContext, SmartAddSelectTypeActivity.class);//加载配网界面
                mIntent.putExtra("door_type", "PIC_SMOKE");
                startActivity(mIntent);
            }
            break;
            default:
                break;
        }
    }
}
