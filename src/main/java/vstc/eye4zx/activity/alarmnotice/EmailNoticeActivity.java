/*
 * Loads the alarm-mail switch and the first address from the intent, and checks the address when
 * the switch is on. On save it posts email_open, Relation_mail1 and Relation_mail_type_1 to the
 * push-switch update service, along with the account's userid and last login token. The screen
 * closes only when the server answers 200; back leaves without saving.
 */
package vstc.eye4zx.activity.alarmnotice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Alarm e-mails: whether they are sent ("email_open") and to which address ("Relation_mail1" and
 * its switch "Relation_mail_type_1"), saved with the account's push settings.
 */
public class EmailNoticeActivity extends GlobalActivity implements View.OnClickListener {
    private ToggleButton noticeSwitch;
    private EditText mailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_way);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.settings_notice_email);
        noticeSwitch = (ToggleButton) findViewById(R.id.tb_notice_switch);
        // Only an extra of exactly "1" turns the switch on; a missing extra leaves it off.
        noticeSwitch.setChecked("1".equals(getIntent().getStringExtra("email_open")));
        mailEdit = (EditText) findViewById(R.id.et_notice_value);
        mailEdit.setText(getIntent().getStringExtra("Relation_mail1"));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than save, which here is back, closes without sending anything.
        if (v.getId() != R.id.save) {
            finish();
            return;
        }
        String mail = mailEdit.getText().toString().trim();
        // The address is checked only while the switch is on, so mails can be switched off with an
        // empty or malformed address still in the field.
        if (noticeSwitch.isChecked() && !android.util.Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            ToastUtils.showToast(this, R.string.settings_notice_email_wrong);
            return;
        }
        LoginTokenDB loginDB = new LoginTokenDB(this);
        loginDB.open();
        // The authkey is the last login token stored for the saved account name. The database is
        // opened just for this read and closed right after.
        String authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
        loginDB.close();
        try {
            JSONObject params = new JSONObject().put("userid", MySharedPreferenceUtil.getString(this, "userid", ""))
                    .put("authkey", authkey).put("email_open", noticeSwitch.isChecked() ? "1" : "0")
                    .put("Relation_mail1", mail).put("Relation_mail_type_1", mail.isEmpty() ? "0" : "1");
            OkHttpHelper.L().runPost("https://api.vendor.example/user/push_switch/update", params.toString(), new BaseCallback() {
                @Override
                public void onResponse(final int code, String json) {
                    // Both callbacks hand their work to the main thread, where finish and the
                    // toasts run. Any code but 200 leaves the screen open with a network error
                    // toast.
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                finish();
                            } else {
                                ToastUtils.showToast(EmailNoticeActivity.this, R.string.net_connetcion_falie);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(EmailNoticeActivity.this, R.string.net_connetcion_falie);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // A failure while building the body or starting the post is only printed; no toast
            // shows and the screen stays open.
            e.printStackTrace();
        }
    }
}
