/*
 * Checks the typed address and finds a free alarm-mail slot in the notice settings handed in as
 * "object". It then posts only that slot to the push-switch update service. On success RESULT_OK
 * is set and the screen closes; a duplicate, a full list or a network error shows a toast and
 * keeps it open.
 */
package vstc.eye4zx.activity.ai.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.util.SPUtils;

import vstc.eye4zx.activity.ai.presenter.AiRemindPresenter;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;

/**
 * Adds an address that alarm e-mails go to. It takes the free place among the account's alarm
 * addresses (the notice settings handed in as "object") and stays unchecked until its check mail is
 * answered; the screen closes with RESULT_OK once the server keeps it.
 */
public class BindNoticeEmailActivity extends Activity implements View.OnClickListener {
    private EditText mail;
    private JSONObject settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_notice_email);
        String object = getIntent().getStringExtra("object");
        // A missing or empty extra is read as "{}", so every slot counts as free and the address
        // goes to slot 1.
        settings = JSONObject.parseObject(TextUtils.isEmpty(object) ? "{}" : object);
        mail = (EditText) findViewById(R.id.bind_notice_email_et);
        findViewById(R.id.bind_notice_email_save).setOnClickListener(this);
        findViewById(R.id.bind_notice_email_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_notice_email_back) {
            finish();
            return;
        }
        String address = mail.getText().toString().trim();
        if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            Toast.makeText(this, R.string.notice_email_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        int free = 0;
        // Walking from slot MAILS down to 1 checks every slot for a duplicate and leaves free at
        // the lowest empty one: with slots 1 and 3 filled, free ends at 2. A missing key reads as
        // null and counts as empty.
        for (int n = AiRemindPresenter.MAILS; n >= 1; n--) {
            String kept = settings.getString("Relation_mail" + n);
            if (address.equals(kept)) {
                Toast.makeText(this, R.string.notice_email_added, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(kept)) {
                free = n;
            }
        }
        // Zero means all MAILS slots already hold an address.
        if (free == 0) {
            Toast.makeText(this, R.string.notice_email_full, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        params.put("userid", SPUtils.get("userid", ""));
        params.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        params.put("Relation_mail" + free, address);
        // Only the chosen slot is sent, with type "0", so the address starts unchecked.
        params.put("Relation_mail_type_" + free, "0");
        HttpRequest.getInstance().postAsyn("/user/push_switch/update", params.toJSONString(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String error) {
                // The screen stays open after a failure, so saving can be tried again.
                Toast.makeText(BindNoticeEmailActivity.this, R.string.net_connection_faile, Toast.LENGTH_SHORT).show();
            }
        }, this, false);
    }
}
