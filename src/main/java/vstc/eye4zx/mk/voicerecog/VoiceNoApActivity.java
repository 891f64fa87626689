/*
 * Screen that builds its content from a VoiceApView and a VoiceNoApModel wired to call each other.
 * The view reports user actions to this activity and to the model, and the model reports back to
 * the view. The view gets the three voice extras from the launching intent and is put into NO_AP
 * mode. Pause, stop and resume are forwarded to the model, and destroy releases both.
 */
package vstc.eye4zx.mk.voicerecog;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.voicerecog.model.IVoiceApModel;
import vstc.eye4zx.mk.voicerecog.model.VoiceNoApModel;
import vstc.eye4zx.mk.voicerecog.view.IVoiceApView;
import vstc.eye4zx.mk.voicerecog.view.VoiceApView;

public class VoiceNoApActivity extends AbsBaseActivity implements IVoiceApView.IVoiceApView_CallBackActivity {

    public static VoiceNoApActivity instance;
    private IVoiceApView view;
    private VoiceNoApModel model;

    @Override
    protected View initActivity() {
        instance = this;
        view = new VoiceApView(this);

        model = new VoiceNoApModel(this);

        view.setIVoiceApView_CallBackActivity(this);
        view.setIVoiceApView_CallBackModel(model);

        // The view is cast to the model's callback interface, so VoiceApView must implement it or
        // this throws ClassCastException.
        model.setIVoiceApModel_CallBackView((IVoiceApModel.IVoiceApModel_CallBackView) view);

        model.setApInfo("MC-","0");
        view.viewInfo(getIntent().getIntExtra("voice_lan_type",0),getIntent().getStringExtra("voice_result_string"),getIntent().getIntExtra("voice_camera_type",0));
        view.viewNoApType(VoiceApView.VIEW_TYPE.NO_AP);

        return (View) view;
    }

    @Override
    public void backActivity() {
        BaseApplication.getInstance().backHome(this);
    }

    @Override
    public void openSet() {
        if("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(this))) {
            Intent wifiSeting = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // The result is ignored in onActivityResult; the return is seen only through onResume,
            // which is forwarded to the model.
            startActivityForResult(wifiSeting,0);
        }else {
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivityForResult(intent,0);
        }
    }

    @Override
    public void backFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.release();
        view.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        model.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        model.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        model.onResume();
    }
    @Override
    protected void keyBack() {

        // The hardware Back key goes home through BaseApplication instead of just finishing.
        backActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
