/*
 * Hosts the main video doorbell search step. It wires an AddVideoDoorSearchView to an
 * AddVideoDoorSearchModel, with this activity as the view's navigation callback. The softAP extra
 * sets the model's camera mode, and when it is nonzero it also switches the view to type 4. A
 * public static instance exposes the live screen. On destroy, unless
 * AddVideoDoorSearchModel.isReset is set, a broadcast carries the saved device ids and Wi-Fi
 * switch value so voice configuration is restored. The model and view are released afterwards.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.addvideodoor.model.AddVideoDoorSearchModel;
import vstc.eye4zx.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.eye4zx.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.eye4zx.mk.addvideodoor.view.IAddVideoDoorSearchView;

public class AddVideoDoorSearch extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {
    private IAddVideoDoorSearchView view;
    private IAddVideoDoorSearchModel model;
    private int ipc_camera = 0;
    /**
     * Set in initActivity and cleared in onDestroy only if it still points to this object, so a
     * newer screen keeps its reference.
     */
    public static AddVideoDoorSearch instance;
    @Override
    protected View initActivity() {
        instance = this;
        ipc_camera = getIntent().getIntExtra("ipc_camera_type",0);
        view = new AddVideoDoorSearchView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);
        model = new AddVideoDoorSearchModel(this);
        int softAp = getIntent().getIntExtra("softAP",0);
        // The camera mode is set before the view callback is linked, so the model holds it before
        // any view call.
        model.setCameraModel(softAp);
        model.setIAddVideoDoorSearchModelCallBackView(((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView)view));
        // The cast requires AddVideoDoorSearchModel to also implement the view's model-callback
        // interface.
        view.setIAddVideoDoorSearchViewCallBackModel((IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel) model);
        // Unlike the AP screens, missing extras reach the model as null rather than empty strings.
        model.setWifi(getIntent().getStringExtra("wifiName"),getIntent().getStringExtra("wifiPwd"),getIntent().getStringExtra("numWifi"));
        model.setWifiMac(getIntent().getStringExtra("wifimac"));
        // softAP 0 leaves the view in its default type; any other value selects type 4.
        if (softAp != 0) {
            view.viewType(4);
        }
        view.setIsV3(getIntent().getBooleanExtra("V3", false));
        view.setIs4G(getIntent().getBooleanExtra("4G", false));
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

    /**
     * Empty, so returning from the Wi-Fi screen here does not restart the view's progress.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // The restore broadcast is skipped only when the model's static isReset flag is true.
        if (!AddVideoDoorSearchModel.isReset){
            Intent intent = new Intent();
            intent.setAction("object.ipcam.client.camerainforeceiver");
            intent.putExtra("camera_option", 9);//恢复语音配置
            // The cast requires didListResume to hold an ArrayList at runtime.
            intent.putStringArrayListExtra("voice_did_resume", (ArrayList<String>) AddVideoDoorSearchModel.didListResume);
            intent.putExtra("voice_wifi_resume",AddVideoDoorSearchModel.wifiSwitch);
            sendBroadcast(intent);
        }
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
}
