/*
 * Shows a tip screen before a video doorbell's Wi-Fi setup. The intent supplies numWifi, the IPC
 * camera type and the V3 flag, and V3 swaps in its own icon. Next runs a location permission
 * check, then opens TSelectWiFiActivity with Wi-Fi selection disabled, door type 3, the IPC type
 * and numWifi. The tips action opens the indicator light screen with door type 3.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.addvideodoor.view.AddVideoDoorTipView;
import vstc.eye4zx.mk.addvideodoor.view.IAddVideoDoorTipView;
import vstc.eye4zx.smart.TIndicatorLightStatusActivity;
import vstc.eye4zx.smart.TSelectWiFiActivity;
import vstc.eye4zx.smart.TakePicDoorAddSelectTypeActivity;

public class AddVideoDoorTip extends AbsBaseActivity implements IAddVideoDoorTipView.IAddVideoDoorTipViewCallBack {
    private IAddVideoDoorTipView view;
    private String numWifi;
    private boolean isV3 = false;
    private int ipc_camera = 0;

    @Override
    protected View initActivity() {
        numWifi = getIntent().getStringExtra("numWifi");
        ipc_camera = getIntent().getIntExtra("ipc_camera_type", 0);
        view = new AddVideoDoorTipView(this);
        view.setIAddVideoDoorTipViewCallBack(this);
        isV3 = getIntent().getBooleanExtra("V3", false);
        // The icon is swapped only for V3 devices; others keep the default view image.
        if (isV3) {
            view.setV3Icon();
        }
        return ((View)view);
    }

    @Override
    public void backActivity() {
        this.finish();
    }

    @Override
    public void skipNext() {
       // 检测权限
        if (reqPermission("location_auto")) {
            return;
        }
        Intent intent0 = new Intent(this, TSelectWiFiActivity.class);
        intent0.putExtra(TSelectWiFiActivity.CAN_SELECT_WIFI, false);
        intent0.putExtra("ipc_camera_type", ipc_camera);
        intent0.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 3);
        // V3 is added only when true, so a receiver reading it with a false default treats
        // "absent" and "false" the same.
        if (isV3)
            intent0.putExtra("V3", true);
        // 保存numwifi
        intent0.putExtra("numWifi", numWifi);
        startActivity(intent0);
    }

    @Override
    public void skipTips() {
        Intent intent7 = new Intent(this, TIndicatorLightStatusActivity.class);
        intent7.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 3);
        startActivity(intent7);
    }
    protected void keyBack() {
        backActivity();
    }
}
