/*
 * Hosts the AP-mode search step. It pairs an AddVideoDoorSearchView with an APCameraSearchModel in
 * the same two-way way as the AP configuration screen, and sets view type 4. The Wi-Fi values from
 * the intent go to the model and the IPC camera type goes to the view. No device id is passed on.
 * Lifecycle events go to the model, and both model and view are released on destroy.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.addvideodoor.model.APCameraSearchModel;
import vstc.eye4zx.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.eye4zx.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.eye4zx.mk.addvideodoor.view.IAddVideoDoorSearchView;

public class APCameraConnectActivity extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {
    private IAddVideoDoorSearchView view;
    private APCameraSearchModel model;
    private int ipc_camera = 0;
    @Override
    protected View initActivity() {
        view = new AddVideoDoorSearchView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);
        model = new APCameraSearchModel(this);
        // The cast requires AddVideoDoorSearchView to implement the model's callback interface.
        model.setIAddVideoDoorSearchModelCallBackView(((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView)view));
        // A missing name or password becomes an empty string so the model never gets null for
        // these two.
        String wifiName = getIntent().getStringExtra("wifiName") != null ? getIntent().getStringExtra("wifiName") : "";
        String wifiPwd  = getIntent().getStringExtra("wifiPwd") != null ? getIntent().getStringExtra("wifiPwd") : "";
        model.setWifi(wifiName,wifiPwd ,getIntent().getStringExtra("numWifi"));
        view.setIAddVideoDoorSearchViewCallBackModel(model);
        view.viewType(4);
        // Defaults to 0 when the caller sent no ipc_camera_type.
        ipc_camera = getIntent().getIntExtra("ipc_camera_type",0);
        view.setIpc_camera(ipc_camera);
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
    @Override
    public void backFinish() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0){
            //恢复
            view.restartProgress();
        }
    }
    protected void onDestroy() {
        super.onDestroy();
        // Model and view are released after the superclass has run its own teardown.
        model.release();
        view.release();
    }
    protected void onResume() {
        super.onResume();
        model.onResume();
    }

    protected void onPause() {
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
    @Override
    public void onBackPressed() {
        // The default back action finishes the activity, then backHome performs the app-wide
        // return.
        super.onBackPressed();
        backActivity();
    }
}
