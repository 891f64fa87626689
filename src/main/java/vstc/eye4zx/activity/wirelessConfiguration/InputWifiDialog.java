/*
 * Shows a full-screen dialog with the phone's current network name and a password field; tapping
 * outside does not close it. A tap on either button closes the dialog first. It then hands an
 * operation code and the typed text to the callback set by setInputWifiCallback, if one is set.
 * showDialog refreshes the network name before each show, so callers use it rather than show().
 */
package vstc.eye4zx.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vstc.eye4zx.able.InputWifiCallBack;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.WifiUtils;

/**
 * Asks for the password of the Wi-Fi the phone is on, which is to be sent to the camera. It
 * answers 1 (back) or 2 (send) with the password typed.
 */
public class InputWifiDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final TextView diw_ssid_tv;
    private final EditText diw_pwd_et;
    private InputWifiCallBack inputWifiCallBack;

    public InputWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.dialog_input_wifi);
        // Only the two buttons close the dialog, so every close goes through onClick and reaches
        // the callback.
        setCanceledOnTouchOutside(false);
        diw_ssid_tv = (TextView) findViewById(R.id.diw_ssid_tv);
        diw_pwd_et = (EditText) findViewById(R.id.diw_pwd_et);
        findViewById(R.id.diw_back_tv).setOnClickListener(this);
        findViewById(R.id.diw_ok_tv).setOnClickListener(this);
    }

    public void setInputWifiCallback(InputWifiCallBack callBack) {
        inputWifiCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than diw_ok_tv counts as back (1); only the ok view gives 2.
        int operation = v.getId() == R.id.diw_ok_tv ? 2 : 1;
        cancelDialog();
        if (inputWifiCallBack != null) {
            // The password goes out even on back, untrimmed; with no callback set, the tap only
            // closes the dialog.
            inputWifiCallBack.inputWifi(operation, diw_pwd_et.getText().toString());
        }
    }

    public void showDialog() {
        // The name is read on each show, so a network change between shows is picked up.
        diw_ssid_tv.setText(WifiUtils.getCurrentSSID(mContext));
        show();
    }

    public void cancelDialog() {
        // Cancels only while showing, so a second call does nothing.
        if (isShowing()) {
            cancel();
        }
    }
}
