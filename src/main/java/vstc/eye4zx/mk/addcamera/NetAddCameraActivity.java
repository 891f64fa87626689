/*
 * Screen for adding a wired camera. initActivity creates the view and the model, whose constructor
 * starts the spoken guide, and shows the guide dialog when the model reports it is due. The view's
 * callbacks drive navigation: searching stops the audio, then opens a no-Wi-Fi screen or the LAN
 * search screen and forwards the incoming jsonUid extra.
 */
package vstc.eye4zx.mk.addcamera;

import android.content.Intent;
import android.view.View;

import vstc.eye4zx.activity.addcamera.LannetInstructionActivity;
import vstc.eye4zx.mk.voicerecog.VoiceNoWifiActivity;
import vstc.eye4zx.mk.AbsBaseActivity;
import vstc.eye4zx.mk.addcamera.model.INetAddCameraModel;
import vstc.eye4zx.mk.addcamera.model.NetAddCameraModel;
import vstc.eye4zx.mk.addcamera.view.INetAddCameraView;
import vstc.eye4zx.mk.addcamera.view.NetAddCameraView;
import vstc.eye4zx.activity.ALanNetSearchCameraDurationActivity;
import vstc.eye4zx.mk.utils.MKNetStateTools;

/**
 * 用途:有线设备添加
 */

public class NetAddCameraActivity extends AbsBaseActivity implements
        INetAddCameraView.INetAddCameViewCallBack {
    private INetAddCameraView view;
    private INetAddCameraModel model;

    @Override
    protected View initActivity() {
        view = new NetAddCameraView(this);
        // Creating the model also starts the voice prompt, because its constructor calls
        // playSpeakGuide.
        model = new NetAddCameraModel(this);
        view.setINetAddCameViewCallBack(this);
        if (model.cheackGuideTip()) {
            view.showGuideTip();
        }
        return (View) view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so the prompt does not keep playing after this screen is
        // destroyed.
        model.cancelSpeakGuide();
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void toSearchCamera() {
        // Audio is stopped before leaving, whichever screen opens next.
        model.cancelSpeakGuide();
        if (!MKNetStateTools.isWifiConnected(this)) {
            startActivity(new Intent(this, VoiceNoWifiActivity.class));
        } else {
            Intent it = new Intent(this, ALanNetSearchCameraDurationActivity.class);
            // jsonUid is forwarded unchanged; if the extra is absent, null is forwarded.
            it.putExtra("jsonUid",getIntent().getStringExtra("jsonUid"));
            startActivity(it);
        }
    }

    @Override
    public void toQuestion() {
        startActivity(new Intent(this, LannetInstructionActivity.class));
    }
}
