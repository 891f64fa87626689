/*
 * Wires a view and a model for the hotspot setup and forwards the activity's life cycle to the
 * model. initActivity links them both ways, gives the model the hotspot settings and the Wi-Fi
 * name, password and MAC from the intent, shows the earlier result and starts in the AP view. The
 * view calls back here to go home, finish or open the system Wi-Fi settings, and back also goes
 * home.
 */
package vstc.eye4zx.mk.voicerecog;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.voicerecog.model.VoiceApModel;
import vstc.eye4zx.mk.voicerecog.view.IVoiceApView;
import vstc.eye4zx.mk.voicerecog.view.VoiceApView;

/**
 * Sets a camera up through its own hotspot when the sound setup did not reach it: the phone joins
 * the camera's hotspot and hands it the Wi-Fi network chosen before, then the camera is added.
 */
public class VoiceApActivity extends AbsBaseActivity implements IVoiceApView.IVoiceApView_CallBackActivity {

    private IVoiceApView view;
    private VoiceApModel model;

    @Override
    protected View initActivity() {
        // The view is kept twice: as the interface for this screen's calls, and as the concrete
        // type that the model calls back and that becomes the screen's content.
        VoiceApView apView = new VoiceApView(this);
        view = apView;
        model = new VoiceApModel(this);
        view.setIVoiceApView_CallBackActivity(this);
        view.setIVoiceApView_CallBackModel(model);
        model.setIVoiceApModel_CallBackView(apView);
        Intent intent = getIntent();
        model.setApInfo("MC-", "0");
        model.setWifi(intent.getStringExtra("voice_wifi_name"), intent.getStringExtra("voice_wifi_pwd"), "0");
        model.setWifiMac(intent.getStringExtra("voice_wifi_mac"));
        // Missing extras fall back to defaults: lan type and camera type become 0, and the result
        // string becomes null.
        view.viewInfo(intent.getIntExtra("voice_lan_type", 0), intent.getStringExtra("voice_result_string"), intent.getIntExtra("voice_camera_type", 0));
        view.viewNoApType(VoiceApView.VIEW_TYPE.AP);
        return apView;
    }

    @Override
    public void backActivity() {
        BaseApplication.getInstance().backHome(this);
    }

    @Override
    public void backFinish() {
        finish();
    }

    @Override
    public void openSet() {
        // The system Wi-Fi settings open for result, so the user can join the camera's hotspot by
        // hand; request code 0.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        model.onResume();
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
    protected void onDestroy() {
        super.onDestroy();
        model.release();
        view.release();
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
