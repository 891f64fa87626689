/*
 * Shows the account's bound phone number read-only, next to its alarm-call switch. Saving posts
 * only tel_open ("1" on, "0" off) with the account's userid and last login token to the
 * push-switch update service. The screen closes only on a 200 answer.
 */
package vstc.eye4zx.activity.alarmnotice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import okhttp3.Request;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Alarm calls to the account's bound phone ("bindtel"): the switch "tel_open", saved with the
 * account's push settings.
 */
public class TelNoticeActivity extends GlobalActivity implements View.OnClickListener {
    private ToggleButton noticeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_way);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.settings_notice_tel);
        noticeSwitch = (ToggleButton) findViewById(R.id.tb_notice_switch);
        // Only an extra of exactly "1" turns the switch on; a missing extra leaves it off.
        noticeSwitch.setChecked("1".equals(getIntent().getStringExtra("tel_open")));
        EditText telText = (EditText) findViewById(R.id.et_notice_value);
        telText.setText(getIntent().getStringExtra("bindtel"));
        // The number is for display only; it is never read back or sent.
        telText.setEnabled(false);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than save, which here is back, closes without saving.
        if (v.getId() != R.id.save) {
            finish();
            return;
        }
        // The authkey is the last login token stored for the saved account name; the database is
        // opened just for this read and closed right after.
        LoginTokenDB loginDB = new LoginTokenDB(this);
        loginDB.open();
        String authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
        loginDB.close();
        // ParamsForm builds the body from the userid, the authkey and the one key and value being
        // changed.
        String params = ParamsForm.modifyPushStateParams(MySharedPreferenceUtil.getString(this, "userid", ""), authkey,
                "tel_open", noticeSwitch.isChecked() ? "1" : "0");
        OkHttpHelper.L().runPost("https://api.vendor.example/user/push_switch/update", params, new BaseCallback() {
            @Override
            public void onResponse(final int code, String json) {
                // Both callbacks hand their work to the main thread, where finish and the toasts
                // run. Any code but 200, or a failure, leaves the screen open with a network error
                // toast so save can be pressed again.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            finish();
                        } else {
                            ToastUtils.showToast(TelNoticeActivity.this, R.string.net_connetcion_falie);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(TelNoticeActivity.this, R.string.net_connetcion_falie);
                    }
                });
            }
        });
    }
}
