/*
 * Asks the user for the email address bound to an account, checks it locally, then posts a
 * password-recovery request and reacts to the answer. A tap on next validates the trimmed text,
 * and only a non-empty, well-formed address starts a worker thread that calls findAccountPwd. The
 * request callback turns the HTTP status into message codes sent to rHandler, which shows toasts
 * on the main thread. The address is kept in bindEmail so that, on success, it can be passed to
 * BForgetPwdActivity before this screen closes.
 */
package vstc.eye4zx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.common.R;
import com.common.util.LanguageUtil;

import okhttp3.Request;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;

public class BForgetPwdTipActivity extends GlobalActivity implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout back;
    private Button next;
    private EditText email_et;
    /**
     * Set on each valid next tap and read later by rHandler to fill the "email" extra, so it holds
     * the address the request was sent for.
     */
    private String bindEmail;
    /**
     * Message codes for rHandler; they differ from each other and from 0, the what value that
     * reaches the handler's default branch with a raw status log.
     */
    private final int FIND_ACCOUNTPWD_FAILURE = 1000;
    private final int FIND_ACCOUNTPWD_SUCCESS = 1001;
    private final int EMAIL_NOT_BIND = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.eye4zx.client.R.layout.activity_forgetpwd_tip);
        BaseApplication.getInstance().addActivity(this);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
        next = (Button) findViewById(vstc.eye4zx.client.R.id.next);
        email_et = (EditText) findViewById(vstc.eye4zx.client.R.id.email_et);
    }

    private void initValues() {

    }

    private void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pay.library.R.id.back) {
            finish();
        } else if (id == vstc.eye4zx.client.R.id.next) {
            // Trimmed first, so an entry of only spaces counts as empty and shows the null-mail
            // toast instead of reaching the format check.
            bindEmail = email_et.getText().toString().trim();
            if (StringUtils.isEmpty(bindEmail)) {
                ToastUtils.showToast(mContext, R.string.forget_pwd_nullmail);
            } else if(!StringUtils.emailFormat(bindEmail))
            {
                ToastUtils.showToast(mContext, R.string.userset_mail_geshi);

            }else {
                // The request starts off the main thread; all UI work afterwards goes back through
                // rHandler.
                new Thread() {
                    @Override
                    public void run() {
                        findAccountPwd(bindEmail);
                    }
                }.start();
            }
        }
    }

    // 通过邮箱找回密码
    private void findAccountPwd(String email) {
        // The body carries the address together with the current app language from LanguageUtil.
        String params = ParamsForm.getForgetPwdEmailParams(email, LanguageUtil.getCurrent());
        OkHttpHelper.L().runPost("https://api.camvendor.example/retrieve/email", params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api:", "通过邮箱找回密码 -- onFailure");
                // A failure with no response at all gives the same generic failure toast as an
                // unexpected status.
                rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api:", "通过邮箱找回密码 -- code:" + code + ",json:" + json);
                // Status 200 means the mail was sent and 404 means no account has this address;
                // anything else, e.g. 500, goes to default.
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_SUCCESS);
                        break;
                    case 404:
                        rHandler.sendEmptyMessage(EMAIL_NOT_BIND);
                        break;
                    default:
                        // For any other status two messages go out: the failure code, then one
                        // from obtainMessage whose what stays 0, so it reaches the handler's
                        // default branch with the code and body in its Bundle; e.g. 500 gives the
                        // failure toast followed by the request log.
                        rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_FAILURE);
                        Message msg = rHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", code);
                        bundle.putString("json", json);
                        msg.setData(bundle);
                        msg.sendToTarget();
                        break;
                }
            }
        });
    }

    /**
     * Built on the main thread as a field of the activity, so its messages run there even when the
     * callback arrives on another thread; it overrides dispatchMessage, so handleMessage plays no
     * part.
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {

            switch (msg.what) {
                case FIND_ACCOUNTPWD_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.forget_pwd_getfaile));
                    break;
                case FIND_ACCOUNTPWD_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.send_suc));
                    // bindEmail is read now, after the request returns, so a further valid next
                    // tap in between would change the address passed on.
                    startActivity(new Intent(mContext, BForgetPwdActivity.class).putExtra("email", bindEmail));
                    finish();
                    break;
                case EMAIL_NOT_BIND:
                    ToastUtils.showToast(mContext, getString(R.string.email_not_bind));
                    break;
                default:
                    Bundle data = msg.getData();
                    int code = data.getInt("code");
                    String json = data.getString("json");
                    ToastUtils.showRequestLog(mContext, code, json);
                    break;
            }
        }
    };

}
