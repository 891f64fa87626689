/*
 * Collects a Wi-Fi name and password typed by hand. Save returns them as "ssid" and "pwd" with
 * RESULT_OK, while back closes with no result set.
 */
package vstc.eye4zx.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ToastUtils;

/**
 * A Wi-Fi network that the camera's scan did not list, typed in: its name and password go back as
 * "ssid" and "pwd" with RESULT_OK.
 */
public class BindOtherWifiActivity extends GlobalActivity implements View.OnClickListener {
    private EditText ssidEdit, pwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_other_wifi);
        ssidEdit = (EditText) findViewById(R.id.wifi_name);
        pwdEdit = (EditText) findViewById(R.id.et_setwifipwd);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            // The name is trimmed and must not be empty, or a toast shows and the screen stays
            // open. The password is returned exactly as typed, untrimmed and possibly empty.
            String ssid = ssidEdit.getText().toString().trim();
            if (ssid.length() == 0) {
                ToastUtils.showToast(this, R.string.camerasetwifi_ssid_null);
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("ssid", ssid).putExtra("pwd", pwdEdit.getText().toString()));
        }
        // Reached by back as well as by a valid save, so both close the screen.
        finish();
    }
}
