/*
 * Runs the quick-registration screen: the user types an account and password, ticks the privacy
 * consent box and taps register. Every edit of either field re-runs registerCheck, which only
 * changes the register button's background. doRegister applies the same StringUtils rules, shows a
 * toast for the first one that fails and, when all pass and consent is given, shows a spinner and
 * sends the register request from a new thread. Focusing the password field sends a separate
 * lookup for the typed account. Register results reach rHandler as message codes, and success
 * hands the account and password back to the caller through setResult.
 */
package vstc.eye4zx.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.mk.utils.LogToastTools;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.permissions.utils.TipDialog;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;

/**
 * 快速注册
 */
public class BFastRegisterActivity extends GlobalActivity implements View.OnClickListener {
    private final static String TAG = "BFastRegisterActivity";

    /**
     * 注册账号规则判断
     * 0:成功/1:账号为空/2:密码为空/3:账号长度不符/4:密码长度不符/6:账号格式不符/7:密码格式不符
     */
    private static final int REGISITER_OK = 0;
    /**
     * Codes stored in checkRegisiterRules by doRegister. Any value other than REGISITER_OK stops
     * the request, and each code is paired there with its own toast.
     */
    private static final int ACCOUNT_EMPTY = 1;
    private static final int PASSWORD_EMPTY = 2;
    private static final int ACCOUNT_RANGE_NO = 3;
    private static final int PASSWORD_RANGE_NO = 4;
    private static final int PASSWORD_NORMAL_RULES_NO = 5;
    /**
     * Set when the account passes neither isStringFormatCorrect nor isStringEmailCorrect; the
     * toast then names the account characters, not the password.
     */
    private static final int PASSWORD_EMAIL_RULES_NO = 6;
    /**
     * Set when the account format is accepted, by either check, but isPwdCorrect rejects the
     * password.
     */
    private static final int PASSWORD_RULES_NO = 7;


    private Context mContext;
    private RelativeLayout afr_back_relative;
    private EditText afg_account_et;
    private EditText afr_password_et;
    private Button afr_register_btn;
    private TextView afr_privacy_tv;//隐私政策
    private CheckBox afr_privacy_cb;
    private TextView rg_note_tv;
    private CheckBox afr_showpwd_cb;
    /**
     * Shared by the UI thread and worker threads. registerCheck, doRegister and doCommonUrl
     * overwrite these from the fields, startRegister sends them, and goBackActivity returns them
     * to the caller.
     */
    private String account;
    private String pwd;


    /**
     * Result of the latest doRegister validation. Every branch there assigns it, so a value left
     * by an earlier tap never decides a later one.
     */
    private int checkRegisiterRules = REGISITER_OK;

    /**
     * Shown on the UI thread just before the register thread starts, and dismissed by rHandler
     * when any message arrives.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Values of msg.what for rHandler. Its switch only needs them to differ from each other; 1002
     * comes from both the lookup and the register reply.
     */
    private final int REGISTER_FAILURE = 1000;
    private final int REGISTER_SUCCESS = 1001;
    private final int USER_EXISTS = 1002;
    private TipDialog tipDialog;
    /**
     * Used as the preference key for the one-time tip and also as the value stored under it, so
     * after the first run the stored string is never empty.
     */
    public static String ACOUNT_NAME_TIP = "REGIRSTER_NAME_TO_EAMLIS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.eye4zx.client.R.layout.activity_fast_register);
        BaseApplication.getInstance().addActivity(this);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        mContext = this;
        // Views must be found before initValues and initListener use them. initValues runs before
        // initListener, so restoring the checkbox state does not fire the change listeners.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        afr_back_relative = findViewById(vstc.eye4zx.client.R.id.afr_back_relative);
        afg_account_et = findViewById(vstc.eye4zx.client.R.id.afg_account_et);
        afr_password_et = findViewById(vstc.eye4zx.client.R.id.afr_password_et);
        afr_showpwd_cb = findViewById(vstc.eye4zx.client.R.id.afr_showpwd_cb);
        afr_register_btn = findViewById(vstc.eye4zx.client.R.id.afr_register_btn);
        afr_privacy_cb = findViewById(vstc.eye4zx.client.R.id.afr_privacy_cb);
        afr_privacy_tv = findViewById(vstc.eye4zx.client.R.id.afr_privacy_tv);
        rg_note_tv = findViewById(vstc.eye4zx.client.R.id.rg_note_tv);
    }

    private void initValues() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.register_ok));

        // Restores the show-password choice saved under "FastRegister". Plain text uses
        // HideReturnsTransformationMethod; masked text uses PasswordTransformationMethod.
        if (MySharedPreferenceUtil.getBoolean(this, "FastRegister", false)) {
            afr_showpwd_cb.setChecked(true);
            afr_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            afr_showpwd_cb.setChecked(false);
            afr_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        rg_note_tv.setText(getResources().getString(R.string.sensor_lowbat_title) + ":");
        showTip();
    }

    private void showTip() {
        // An empty stored value means the tip has not been shown yet. The key is written before
        // the dialog opens, so the tip appears on the first launch only.
        String name = MySharedPreferenceUtil.getString(mContext, ACOUNT_NAME_TIP, "");
        if (name.equals("")) {
            MySharedPreferenceUtil.putString(mContext, ACOUNT_NAME_TIP, ACOUNT_NAME_TIP);
            tipDialog = new TipDialog(mContext);
            tipDialog.setText(getResources().getString(R.string.register_by_emails_tip));
            tipDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    private void initListener() {
        afr_back_relative.setOnClickListener(this);
        afr_register_btn.setOnClickListener(this);
        afr_privacy_tv.setOnClickListener(this);

        // Each toggle switches the masking and saves the choice, so the next visit to this screen
        // opens in the same mode.
        afr_showpwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    MySharedPreferenceUtil.putBoolean(BFastRegisterActivity.this, "FastRegister", true);
                    afr_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    afr_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    MySharedPreferenceUtil.putBoolean(BFastRegisterActivity.this, "FastRegister", false);
                }
            }
        });

        // Only recolours the button text to reflect consent. The consent itself is read again in
        // doRegister through isChecked.
        afr_privacy_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    afr_register_btn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    afr_register_btn.setTextColor(Color.parseColor("#b1b0b0"));
                }
            }
        });

        afr_password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Each time the field gains focus, a fresh thread and request start with whatever
                // account text is there at that moment, even if it is empty.
                if (b) {
                    new Thread() {
                        @Override
                        public void run() {
                            doCommonUrl();
                        }
                    }.start();
                }
            }
        });

        findViewById(vstc.eye4zx.client.R.id.tv_login).setOnClickListener(this);
        // Both watchers call registerCheck after every change, so the button's look follows the
        // current contents of both fields.
        afg_account_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                registerCheck();
            }
        });

        afr_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                registerCheck();
            }
        });
    }

    /**
     * Asks the server for the base info of the typed account. A 200 reply with a non-empty userid
     * sends USER_EXISTS to rHandler. Other outcomes only log or show a service toast, and
     * registration is never blocked here.
     */
    private void doCommonUrl() {
        account = afg_account_et.getText().toString().trim();
        String params = ParamsForm.getUserBaseInfoParams(account);
        OkHttpHelper.L().runPost("https://api.camera-cloud.example/user/summary", params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "获取用户基本信息：onFailure");
                LogToastTools.showServiceToast("0");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "获取用户基本信息：code:" + code + ",json:" + json);
                if (code != 200) {
                    // 400 and 404 are passed over with no toast; every other non-200 code shows
                    // its number through showServiceToast.
                    if (code == 400 || code == 404) {

                    } else {
                        LogToastTools.showServiceToast(code + "");
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optString returns an empty string when the key is missing, so a 200
                        // reply without userid takes the else branch and shows the raw body.
                        String userid = jsonObject.optString("userid");
                        if (userid != null && !userid.isEmpty()) {
                            //用户已存在
                            rHandler.sendEmptyMessage(USER_EXISTS);
                        } else {
                            LogToastTools.showServiceToast(json);
                        }

                    } catch (Exception e) {
                        LogToastTools.showServiceToast(json);
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        // The back area and the login link both just finish, returning to whichever screen started
        // this one with no result set.
        int id = view.getId();
        if (id == vstc.eye4zx.client.R.id.afr_back_relative) {
            finish();
        } else if (id == vstc.eye4zx.client.R.id.afr_register_btn) {
            doRegister();
        } else if (id == vstc.eye4zx.client.R.id.tv_login) {
            finish();
        } else if (id == vstc.eye4zx.client.R.id.afr_privacy_tv) {
            startActivity(new Intent(this, BPrivacyPolicyActivity.class));
        }
    }

    /**
     * 根据输入更新注册按钮背景
     */
    private void registerCheck() {
        // Reads both fields trimmed, so leading or trailing spaces never count towards the length
        // rules.
        account = afg_account_et.getText().toString().trim();
        pwd = afr_password_et.getText().toString().trim();
        // True only when both values are non-empty, the account and password pass their short and
        // long length checks, the account passes isStringFormatCorrect and the password passes
        // isPwdCorrect. Unlike doRegister, the email format is not accepted here. Only the
        // background changes, so the button stays clickable either way.
        boolean isCanClick = !StringUtils.isEmpty(account) && !StringUtils.isEmpty(pwd) && StringUtils.isMatchShortLength(account)
                && StringUtils.isMatchLongLength(account) && StringUtils.isPwdShortLength(pwd)
                && StringUtils.isPwdLongLength(pwd)
                && StringUtils.isStringFormatCorrect(account)
                && StringUtils.isPwdCorrect(pwd);
        if (isCanClick) {
            afr_register_btn.setBackgroundResource(vstc.eye4zx.client.R.drawable.bg_blue_corner);
        } else {
            afr_register_btn.setBackgroundResource(vstc.eye4zx.client.R.drawable.bg_black_corner);
        }
    }

    /**
     * 发送注册请求
     * 不能为空：账号密码
     * 规则
     */
    private void doRegister() {
        account = afg_account_et.getText().toString().trim();
        pwd = afr_password_et.getText().toString().trim();
        LogTools.d(TAG, "doRegister---account=" + account);
        LogTools.d(TAG, "doRegister---pwd length=" + pwd.length());
        // With consent unticked, the tap does nothing at all: no validation, no toast and no
        // request.
        if (afr_privacy_cb.isChecked()) {
            LogTools.d(TAG, "doRegister---账号密码判断");
            if (StringUtils.isEmpty(account)) {
                checkRegisiterRules = ACCOUNT_EMPTY;
                ToastUtils.showToast(mContext, getString(R.string.nameempty));
            } else if (StringUtils.isEmpty(pwd)) {
                checkRegisiterRules = PASSWORD_EMPTY;
                ToastUtils.showToast(mContext, getString(R.string.pwdempty));
            } else if (!StringUtils.isMatchShortLength(account) || !StringUtils.isMatchLongLength(account)) {
                checkRegisiterRules = ACCOUNT_RANGE_NO;
                ToastUtils.showToast(mContext, getString(R.string.user_name_toolen));
            } else if (!StringUtils.isPwdShortLength(pwd) || !StringUtils.isPwdLongLength(pwd)) {
                checkRegisiterRules = PASSWORD_RANGE_NO;
                ToastUtils.showToast(mContext, getString(R.string.register_pwd_claim));
            } else {
                // Example: an account rejected by isStringFormatCorrect but accepted by
                // isStringEmailCorrect still reaches the password check. An account rejected by
                // both ends with PASSWORD_EMAIL_RULES_NO.
                if (StringUtils.isStringFormatCorrect(account)) {
                    if (!StringUtils.isPwdCorrect(pwd)) {
                        checkRegisiterRules = PASSWORD_RULES_NO;
                        ToastUtils.showToast(mContext, getString(R.string.judge_pwd_chars));
                    } else {
                        checkRegisiterRules = REGISITER_OK;
                    }
                } else if (StringUtils.isStringEmailCorrect(account)) {
                    if (!StringUtils.isPwdCorrect(pwd)) {
                        checkRegisiterRules = PASSWORD_RULES_NO;
                        ToastUtils.showToast(mContext, getString(R.string.judge_pwd_chars));
                    } else {
                        checkRegisiterRules = REGISITER_OK;
                    }
                } else {
                    checkRegisiterRules = PASSWORD_EMAIL_RULES_NO;
                    ToastUtils.showToast(mContext, getString(R.string.judge_account_chars));
                }
            }

            // Only a fully valid input starts the request. The spinner is shown first, on the UI
            // thread, and the network call is made from a new thread.
            if (checkRegisiterRules == REGISITER_OK) {
                progressDialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        startRegister();
                    }
                }.start();
            }
        }
    }

    /**
     * Posts the register form built from the current account and pwd, and turns the reply into one
     * rHandler message.
     */
    private void startRegister() {

        String params = ParamsForm.getRegisterParams(account, pwd);
        OkHttpHelper.L().runPost("https://api.camera-cloud.example/register/normal", params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "注册 -- onFailure");
                rHandler.sendEmptyMessage(REGISTER_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "注册 -- code:" + code + ",json:" + json);
                // Example: 200 sends REGISTER_SUCCESS and 403 sends USER_EXISTS. Any other code,
                // such as 500, skips this block and is caught by the check below, which sends
                // REGISTER_FAILURE. So each reply yields exactly one message.
                if (code != 200) {
                    if (code == 403) {
                        rHandler.sendEmptyMessage(USER_EXISTS);
                    }
                } else {
                    rHandler.sendEmptyMessage(REGISTER_SUCCESS);
                }

                if (code != 200 && code != 403)
                    rHandler.sendEmptyMessage(REGISTER_FAILURE);
            }
        });
    }

    private void startRegister2() {
        String params = ParamsForm.getRegisterParams(account, pwd);
        OkHttpHelper.L().runPost("http://203.0.113.10:3000/register/normal", params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "注册 -- onFailure");
                rHandler.sendEmptyMessage(REGISTER_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "注册 -- code:" + code + ",json:" + json);
                if (code != 200) {
                    if (code == 403) {
                        rHandler.sendEmptyMessage(USER_EXISTS);
                    } else {
                        rHandler.sendEmptyMessage(REGISTER_FAILURE);
                    }
                } else {
                    rHandler.sendEmptyMessage(REGISTER_SUCCESS);
                }
            }
        });
    }


    /**
     * A Handler built without a Looper binds to the thread that creates it, here the main thread,
     * so the background callbacks reach the views only through this. Overriding dispatchMessage
     * means every message runs this body directly.
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            // Guarded by isShowing because USER_EXISTS can also arrive from the account lookup,
            // when no spinner is up.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case REGISTER_FAILURE:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_wrong));
                    break;

                case REGISTER_SUCCESS:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_success));
                    // Only success closes the screen; failure and a duplicate account leave the
                    // user on it to retry.
                    goBackActivity();
                    break;
                case USER_EXISTS:
                    //账号已存在
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_repeat));
                    break;
            }
        }
    };

    /**
     * Returns RESULT_OK with the trimmed account and pwd as extras under "account" and "pwd", so
     * the caller can fill in or use them.
     */
    private void goBackActivity() {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("pwd", pwd);
        setResult(RESULT_OK, intent);
        finish();
    }

}
