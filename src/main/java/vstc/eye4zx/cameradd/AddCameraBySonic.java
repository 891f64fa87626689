package vstc.eye4zx.cameradd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.cameradd.AddCameraByLocalNet;
import vstc.eye4zx.utilss.MyUtil;

/**
 * Sound setup: plays the Wi-Fi password (with the end of the network's BSSID, "sendMac") as tones
 * for the camera to hear, while the LAN is searched for it as in AddCameraByLocalNet. Without a
 * password given ("pwd"), it asks for the password first (PwdDialog).
 */
public class AddCameraBySonic extends AddCameraByLocalNet {

    private final VoicePlayer player = new VoicePlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pwd = getIntent().getStringExtra("pwd");
        if (pwd == null) {
            new PwdDialog(this).show();
        } else {
            playWifi(pwd);
        }
    }

    private void playWifi(String pwd) {
        String sendMac = getIntent().getStringExtra("sendMac");
        byte[] mac = sendMac == null ? new byte[0] : MyUtil.HexString2Bytes(sendMac);
        int[] freqs = new int[19];
        freqs[0] = 6500;
        for (int i = 0; i < 18; i++) {
            freqs[i + 1] = freqs[i] + 200;
        }
        player.setFreqs(freqs);
        player.play(DataEncoder.encodeMacWiFi(mac, pwd), 8, 1000);
    }

    @Override
    public void finish() {
        player.stop();
        super.finish();
    }

    /** Asks for the password of the Wi-Fi network that the phone is on. */
    public class PwdDialog extends Dialog implements View.OnClickListener {

        private final EditText pwdText;

        public PwdDialog(Context context) {
            super(context, R.style.Theme_Light_FullScreenDialogAct);
            setContentView(R.layout.dialog_input_wifi);
            setCanceledOnTouchOutside(false);
            pwdText = (EditText) findViewById(R.id.diw_pwd_et);
            findViewById(R.id.diw_ssid_tv).setVisibility(View.GONE);
            findViewById(R.id.diw_back_tv).setOnClickListener(this);
            findViewById(R.id.diw_ok_tv).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (v.getId() == R.id.diw_ok_tv) {
                playWifi(pwdText.getText().toString());
            } else {
                finish();
            }
        }
    }
}
