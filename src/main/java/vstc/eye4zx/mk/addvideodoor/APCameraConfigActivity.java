/*
 * Hosts the AP-mode configuration step for a camera. It builds an AddVideoDoorConfigView and an
 * APCameraConfigModel and links them both ways: the model reports to the view, and the view calls
 * the model. The activity is the view's callback for navigation. Wi-Fi name, password, numWifi and
 * the device id come from the intent and go to the model. The model follows the activity lifecycle
 * and is released with the view on destroy.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.addvideodoor.model.APCameraConfigModel;
import vstc.eye4zx.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.eye4zx.mk.addvideodoor.view.AddVideoDoorConfigView;
import vstc.eye4zx.mk.addvideodoor.view.IAddVideoDoorSearchView;

/**
 * ap模式
 */
public class APCameraConfigActivity extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {

    private IAddVideoDoorSearchView view;
    private APCameraConfigModel model;

    @Override
    protected View initActivity() {
        view = new AddVideoDoorConfigView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);
        model = new APCameraConfigModel(this);
        // The cast requires AddVideoDoorConfigView to also implement the model's callback
        // interface.
        model.setIAddVideoDoorSearchModelCallBackView(((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView)view));
        // A missing wifiName or wifiPwd becomes an empty string. numWifi and did are passed as-is
        // and may be null.
        String wifiName = getIntent().getStringExtra("wifiName") != null ? getIntent().getStringExtra("wifiName") : "";
        String wifiPwd  = getIntent().getStringExtra("wifiPwd") != null ? getIntent().getStringExtra("wifiPwd") : "";
        model.setWifi(wifiName,wifiPwd ,getIntent().getStringExtra("numWifi"));
        model.setUid(getIntent().getStringExtra("did"));
        view.setIAddVideoDoorSearchViewCallBackModel(model);
        // Mode 5 here, while APCameraConnectActivity passes 4 to its search view.
        view.viewType(5);
        return ((View)view);
    }

    public void backActivity() {
        BaseApplication.getInstance().backHome(this);
    }

    public void openSet() {
        //跳转到系统的wlka控制页面
        if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(this))) {
            startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"),0);
        }else {
            Intent switchSystem = new Intent();
            switchSystem.setAction( "android.net.wifi.PICK_WIFI_NETWORK" );
            startActivityForResult(switchSystem,0);
        }
    }
    public void backFinish() {
        finish();
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity, then backHome runs the app-wide return.
        super.onBackPressed();
        backActivity();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0){
            //恢复
            view.restartProgress();
        }
    }
    protected void onDestroy() {
        super.onDestroy();
        model.release();
        view.release();
    }
    protected void onResume() {
        super.onResume();
        model.onResume();
    }

    protected void onPause() {
        // The model is paused before the superclass, the reverse of onResume.
        model.onPause();
        super.onPause();
    }

    protected void onStop() {
        model.onStop();
        super.onStop();
    }

    protected void keyBack() {
        backActivity();
    }

}
