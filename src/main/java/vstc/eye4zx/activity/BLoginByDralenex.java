/*
 * Runs the app's login screen, which offers account/password login and Wechat login and can skip
 * straight to the main screen based on the last saved login type. Password login runs
 * checkAccountPwd, then getUserId on a worker thread, then optionally removeCheck, then rHandler's
 * GET_USERID_SUCCESS case calls doLogin; doLogin's reply is turned into LOGIN_SUCCESS, whose
 * handler case stores the authkey and opens the main screen. Wechat login runs
 * thridLoginByPlatform, then the platform listener, then AllLoginThread, then checkUserSafetyPwd,
 * then startLoginThird. The fields accountName, accountPwd, userid, loginResultNew and userIdFlag
 * are written on worker or network-callback threads and read in rHandler on the main thread.
 * onCreate's privacy-check callback runs startin and then loginTypeDeal.
 */
package vstc.eye4zx.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.R;
import com.common.util.LanguageUtil;
import com.common.util.SPUtils;
import com.common.view.recyclerview.LQRRecyclerView;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.MyTextWatcher;
import vstc.eye4zx.bean.Account;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.InitP2PServer;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.utils.LogToastTools;
import vstc.eye4zx.mk.widgts.PopSafetyCodeWindow;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.permissions.console.PrivacyManager;
import vstc.eye4zx.permissions.utils.TipDialog;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.BLoginByDralenexUtil;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.NetUtils;
import vstc.eye4zx.utils.PackUtils;
import vstc.eye4zx.utils.PlatformAuthorizeUserInfoManager;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.ErrResultAllInterface;

import vstc2.nativecaller.NativeCaller;

public class BLoginByDralenex extends GlobalActivity implements View.OnClickListener, DialogInterface.OnCancelListener, BaseQuickAdapter.OnItemClickListener{

    private Context mContext;
    /**
     * Spinner built in findview; rHandler dismisses it before handling any message, so every
     * message sent to rHandler ends the visible wait.
     */
    private ProgressDialog progressdialog = null;
    /**
     * Authkey from the latest successful login reply, written in a network callback before
     * LOGIN_SUCCESS is posted. The handler reads it and calls length() on it.
     */
    private String loginResultNew = null;
    public static ErrResultAllInterface errResultAllInterface;
    /**
     * Taken from the input fields in checkAccountPwd or from the register result in
     * onActivityResult; doLogin and the LOGIN_SUCCESS case both read these copies rather than the
     * fields.
     */
    private String accountName, accountPwd;
    private EditText et_account, et_accpwd;
    private CheckBox afr_showpwd_cb, afr_remember_cb;
    /**
     * Static, so it stays true after onCreate has run once, whatever instance is current.
     */
    public static boolean startApp = false;
    private Button button_login;
    private TextView tv_register, tv_forgotpwd;
    private DatabaseUtil dbUtil = null;
    /**
     * Set to 1 only after a successful third-party login reply; checkUserSafetyPwd asks the safety
     * question only when it is 1.
     */
    private int isThirdLogin;

    /**
     * 第三方登录
     */
    private RelativeLayout login_qq;
    private RelativeLayout login_sina;
    private RelativeLayout singleLineLayout;

    /**
     * token扫描
     */
    private Context ctxContext;
    /**
     * Every use opens the database, does one read or write and closes it again.
     */
    private LoginTokenDB loginDB;
    /**
     * Filled by doLogin before the login request; the LOGIN_SUCCESS case uses it to choose between
     * saving a first token and updating the last one.
     */
    private String lastToken;

    /**
     * Decides whether GET_USERID_SUCCESS goes on to doLogin. The login button and a register
     * result set it to true; the password-focus lookup sets it to false, so that lookup only
     * fetches userid and does not log in.
     */
    private boolean userIdFlag = false;
    /**
     * Message codes for rHandler. THIRD_ALREADY_BIND has no case of its own and so reaches the
     * default branch.
     */
    private final int LOGIN_FAILURE = 1000;
    private final int LOGIN_SUCCESS = 1001;
    private final int LOGIN_PWD_ERROR = 1002;
    private final int ACCOUNT_NOT_EXIST = 1003;
    private final int THIRD_ALREADY_BIND = 1004;
    private final int GET_USERID_SUCCESS = 1005;
    private final int NET_CONNECTION_FAILURE = 1006;

    // 多账户存储和查看
    LinearLayout login_rl_lrl;
    RelativeLayout login_rl_memory;
    TextView login_tv_memory;
    LQRRecyclerView login_rlv_account;
    /**
     * True while the saved-account dropdown is shown; memoryChoiceUI is the only place that
     * changes it.
     */
    boolean lrlBool;
    private BaseQuickAdapter adapter;
    /**
     * Starts empty and is replaced by the stored list whenever updateAccountList finds one.
     */
    List<Account> accountsList = new ArrayList<>();
    /**
     * Set once removeCheck gets a normal reply. After that, getUserId skips the deletion check and
     * posts GET_USERID_SUCCESS directly.
     */
    private boolean isDeleteState = false;
    private PlatformAuthorizeUserInfoManager platAuth;
    /**
     * User id parsed from the summary reply; doLogin and the LOGIN_SUCCESS case read it from here.
     */
    private String userid;

    /**
     * Created with no Looper argument while the activity is built on the main thread, so messages
     * run there. Overriding dispatchMessage means every message, whatever its code, first
     * dismisses the spinner.
     */
    protected Handler rHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if(progressdialog != null && progressdialog.isShowing()){
                progressdialog.dismiss();
            }
            switch (msg.what){
                case LOGIN_FAILURE:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_timeout));
                    break;
                case GET_USERID_SUCCESS:
                    // A lookup started from password focus leaves userIdFlag false, so it stops
                    // here with userid cached.
                    if(userIdFlag){
                        doLogin(userid);
                    }
                    break;

                case LOGIN_SUCCESS:
                    // The global authkey is set even when it is empty; the saving and navigation
                    // below run only for a non-empty key.
                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                    if(loginResultNew.length() > 0) {
                        LoginData.LOGIN_SUCESS_USERNAME = accountName;
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "accountname", accountName);
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "userid", userid);
                        SPUtils.put("userid", userid);
                        SPUtils.put("token", loginResultNew);
                        saveLoginType("dralenex");
                        MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark", false);

                        //------------保存此次的token---------从登陆处获取------------
                        loginDB.open();
                        // The value "0" inserts a first token record for this account; any other
                        // stored value updates the existing record.
                        if( lastToken.equals("0")){
                            loginDB.saveFristLoginToken("dralenex", accountName, loginResultNew);
                        }else{
                            //更新最后一次登入的token
                            loginDB.updateLastLoginToken("dralenex", accountName, loginResultNew);
                        }
                        loginDB.close();
                        LogTools.d("authkey", "普通登录成功后保存authkey");
                        //--------------保存帐号和密码--------------------------------
                        addUserInfoPwdShare();
                        //存储account
                        BLoginByDralenexUtil.saveAccount(accountName, accountPwd, afr_remember_cb.isChecked());

                        //-------初始化设备P2P网络-------------------------
                        InitP2PServer.startin(1);
                        //跳转到主界面
                        startLogin();
                    }
                    break;
                case LOGIN_PWD_ERROR:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_account_pwd_nomatch));
                    break;
                case ACCOUNT_NOT_EXIST:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_account_account_nomatch));
                    break;
                case NET_CONNECTION_FAILURE:
                    ToastUtils.showToast(ctxContext, getString(R.string.net_connetcion_falie));
                    break;
                // Used for THIRD_ALREADY_BIND and unknown codes. For a message sent with
                // sendEmptyMessage, getData returns an empty Bundle, so code reads as 0 and json
                // as null.
                default:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_timeout));
                    Bundle bundle = msg.getData();
                    int code = bundle.getInt("code");
                    String json = bundle.getString("json");
                    ToastUtils.showRequestLog(ctxContext, code, json);
                    break;
            }
        }
    };

    /**
     * Cleared when the platform returns both a token and a user id.
     */
    private volatile boolean needTobeLoginAgain = true;

    /**
     * Stamped when third-party login starts; AllLoginThread logs elapsed milliseconds against it.
     */
    private long startTime = 0L;
    /**
     * 防止重复调用
     */
    private boolean canLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login token database and the device database are created before privacyCheck,
        // because its callback (startin, and possibly the Wechat login chain) uses them.
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(vstc.eye4zx.client.R.layout.login_by_dralenex);

        // 界面全局处理
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);

        startApp = true;
        ctxContext = getApplicationContext();
        loginDB = new LoginTokenDB(ctxContext);
        dbUtil = new DatabaseUtil(ctxContext);

        // Once privacy handling finishes, the P2P address is chosen and the saved login type is
        // acted on. This can start the main screen without user input.
        PrivacyManager.getInstance().privacyCheck(this, new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean bean) {
                LogTools.print("showPrivacyPolicy privacyCheck: " + bean);

                //------------初始化P2P服务地址
                startin();
                loginTypeDeal(); //处理上次的登录类型
            }
        });
        findview();
        setListenner();
    }

    /**
     * Binds views and click handlers, prefills the form from saved preferences, builds the
     * spinner, and adds the focus and touch behaviour of the input fields.
     */
    private void findview(){
        et_account = findViewById(vstc.eye4zx.client.R.id.account);
        et_accpwd = findViewById(vstc.eye4zx.client.R.id.password);

        login_rl_lrl = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.login_rl_lrl);
        login_rl_memory = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.login_rl_memory);
        login_tv_memory = (TextView) findViewById(vstc.eye4zx.client.R.id.login_tv_memory);
        login_rlv_account = (LQRRecyclerView) findViewById(vstc.eye4zx.client.R.id.login_rlv_account);


        afr_showpwd_cb=(CheckBox)findViewById(vstc.eye4zx.client.R.id.afr_showpwd_cb);
        afr_remember_cb=(CheckBox)findViewById(vstc.eye4zx.client.R.id.afr_remember_cb);
        button_login = (Button)findViewById(vstc.eye4zx.client.R.id.login_button);
        button_login.setOnClickListener(this);
        tv_forgotpwd = (TextView)findViewById(vstc.eye4zx.client.R.id.forgot_pwd);
        tv_forgotpwd.setOnClickListener(this);
        tv_register= (TextView) findViewById(vstc.eye4zx.client.R.id.register);
        tv_register.setOnClickListener(this);
        // German text gets a smaller size for the two links, so the German labels are drawn at 12.
        if (LanguageUtil.isDeLanguage()) {
            tv_forgotpwd.setTextSize(12);
            tv_register.setTextSize(12);
        }


        singleLineLayout = findViewById(vstc.eye4zx.client.R.id.login_singleline);
        login_qq = findViewById(vstc.eye4zx.client.R.id.login_third_qq);
        login_qq.setOnClickListener(BLoginByDralenex.this);
        login_sina = findViewById(vstc.eye4zx.client.R.id.login_third_sina);
        login_sina.setOnClickListener(BLoginByDralenex.this);

        //-------获取存储的账号，密码，复选框--------------------------
        String userinfo = getUserInfoPwdShare("username");
        // The password starts masked; the show-password checkbox is reset to unchecked further
        // down to match.
        et_accpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        LogTools.logW("本地保存:"+userinfo);
        if(userinfo != null){
            et_account.setText(userinfo);
            // The password is refilled only for an account saved with the remember flag.
            boolean remember = BLoginByDralenexUtil.getAccountRemember(userinfo);
            if(remember){
                et_accpwd.setText(BLoginByDralenexUtil.getAccountPwd(userinfo));
            }

            updateAccountList(userinfo);
        }


        progressdialog = new ProgressDialog(this);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setOnCancelListener(this);
        progressdialog.setMessage(getResources().getString(R.string.login_progress));


        //--------密码框获得焦点时，获取用户ID---------------------------
        et_accpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            userIdFlag = false;
                            // This also overwrites accountName with the current text;
                            // checkAccountPwd reads it again when the button is pressed.
                            accountName = et_account.getText().toString();
                            if (!StringUtils.isEmpty(accountName))
                                getUserId(accountName, false);
                        }
                    }).start();
                }
            }
        });

        // A caller can pass the "remove" extra to show the removal-done tip once on arrival.
        if (this.getIntent().getBooleanExtra("remove", false)) {
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setText(getResources().getString(R.string.remove_done_tip), true);
            tipDialog.show();
        }

        afr_showpwd_cb.setChecked(false);

        // Touching the account field closes the dropdown. Returning false lets the normal touch
        // handling (cursor, keyboard) still run.
        et_account.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                memoryChoiceUI(false);
                return false;
            }
        });
    }

    private void setListenner(){
        afr_showpwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // HideReturnsTransformationMethod shows the password as plain text;
                // PasswordTransformationMethod masks it again.
                if (isChecked) {
                    et_accpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                   } else {
                    et_accpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Nothing happens on toggle; the checkbox state is read with isChecked() when
        // LOGIN_SUCCESS saves the account.
        afr_remember_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

            }
        });

        afr_showpwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    et_accpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_accpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        //-------当用户名编译框为空时,密码编辑框也要为空----
        et_account.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // When the account text is erased to empty, the password is cleared too, so it
                // does not stay next to a blank account.
                if(s.length() == 0 ){
                    if(et_accpwd.getText().length() > 0){
                        et_accpwd.setText("");
                    }
                }
            }
        });

        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    memoryChoiceUI(false);
                }
            }
        });
        login_rl_memory.setOnClickListener(this);

        findViewById(vstc.eye4zx.client.R.id.iv_login_by_wechat).setOnClickListener(this);
        // The Wechat button shows only when Custom.isAppAutoUpdata is set and PackUtils reports
        // the client as available.
        if (Custom.isAppAutoUpdata && PackUtils.isWeixinAvilible(this, false)) {
            findViewById(vstc.eye4zx.client.R.id.iv_login_by_wechat).setVisibility(View.VISIBLE);
        }else
            findViewById(vstc.eye4zx.client.R.id.iv_login_by_wechat).setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        final String accountTemp = accountsList.get(position).account;
        final String pwdTemp = accountsList.get(position).pwd;
        boolean isRememberTemp = accountsList.get(position).isRemember;
        LogTools.debug("login", "position="+position+",accountTemp="+accountTemp+", isRememberTemp="+isRememberTemp);
        et_account.setText(accountTemp);
        if(isRememberTemp){
           et_accpwd.setText(pwdTemp);
        }else{
            et_accpwd.setText("");
        }
        updateAccountList(accountTemp);
        // The list was open for the click to happen, so toggling here closes it: lrlBool goes from
        // true to false and the view becomes GONE.
        memoryChoiceUI(true);
    }

    /**
     * 更新用户名下拉列表
     */
    private void updateAccountList(String accountTemp){
        // If the helper returns null, the previous list (initially the empty ArrayList) is kept. A
        // new adapter is built and attached on every call.
        if (BLoginByDralenexUtil.getAccount() != null) {
            accountsList = BLoginByDralenexUtil.getAccount();
        }
        LogTools.debug("login", "accountsList ---1--- size=" + (accountsList != null ? accountsList.size() : "null"));
        LogTools.debug("login", "accountsList ---2--- size=" + (accountsList != null ? accountsList.size() : "null"));
        adapter = new BaseQuickAdapter<Account, BaseViewHolder>(vstc.eye4zx.client.R.layout.item_login_list, accountsList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Account item) {
                helper.setText(vstc.eye4zx.client.R.id.item_login_list_tv, item.account);
            }
        };
        login_rlv_account.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 显示记住帐号ui
     */
    private void memoryChoiceUI(boolean isClick) {
        if (isClick) {
            lrlBool = !lrlBool;
            login_rl_lrl.setVisibility(lrlBool ? View.VISIBLE : View.GONE);
            login_tv_memory.setBackgroundResource(lrlBool ?
                    vstc.eye4zx.client.R.drawable.login_ic_up : vstc.eye4zx.client.R.drawable.login_ic_down);
        } else {
            lrlBool = false;
            login_rl_lrl.setVisibility(View.GONE);
            login_tv_memory.setBackgroundResource(vstc.eye4zx.client.R.drawable.login_ic_down);
        }
    }

    /**
     * Posts the user id to the USER_ISDELETE endpoint. A normal reply marks isDeleteState,
     * dismisses the spinner and shows the removing-account tip without logging in. An error reply
     * posts GET_USERID_SUCCESS, which leads to doLogin when userIdFlag is set.
     */
    private void removeCheck(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpHelper.L().runPost(HttpConstants.USER_ISDELETE, jsonObject.toString(), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        isDeleteState = true;

                        if(progressdialog != null && progressdialog.isShowing()){
                            progressdialog.dismiss();
                        }
                        final TipDialog tipDialog = new TipDialog(BLoginByDralenex.this);
                        tipDialog.setText(getResources().getString(R.string.removing_account), true);
                        tipDialog.show();
                    }
                });
            }

            @Override
            public void onError(JsonBean e) {
                rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            /*
             * 登陆按钮
             */
            case vstc.eye4zx.client.R.id.login_button:
                // Records that a login was attempted before the inputs are checked.
                MySharedPreferenceUtil.putBoolean(this, "install_upload", true);

                checkAccountPwd();
                break;
            //忘记密码
            case vstc.eye4zx.client.R.id.forgot_pwd:
                Intent forgotIntent = new Intent(this, BForgetPwdTipActivity.class);
                this.startActivity(forgotIntent);
                break;
            //注册
            case vstc.eye4zx.client.R.id.register:
                Intent intent = new Intent(BLoginByDralenex.this, BFastRegisterActivity.class);
                // Request code 999 is the one onActivityResult checks to log in with the newly
                // registered account.
                this.startActivityForResult(intent, 999);
                break;
            case vstc.eye4zx.client.R.id.iv_login_by_wechat:
                // Passing true to isWeixinAvilible is the variant used on click. The third-party
                // flow starts only after the policy grant is reported complete, and it is run on
                // the main thread.
                if (PackUtils.isWeixinAvilible(mContext, true)) {
                    MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                        @Override
                        public void onComplete(Void data) {
                            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    thridLoginByPlatform(Wechat.NAME);
                                }
                            });
                            LogTools.print("MobSDK onComplete");
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            LogTools.print("MobSDK onFailure:" + t.getMessage());
                        }
                    });
                }
                break;
            case vstc.eye4zx.client.R.id.login_rl_memory:
                memoryChoiceUI(true);
                break;
        }
    }

    /**
     * 检测是否符合登录条件
     */
    private void checkAccountPwd() {
        accountName = et_account.getText().toString();
        accountPwd = et_accpwd.getText().toString();

        Log.e("accountName","*****"+ accountName);
        if (StringUtils.isEmpty(accountName)) {
            ToastUtils.showToast(ctxContext, R.string.login_account_emput);
        } else if (StringUtils.isEmpty(accountPwd)) {
            ToastUtils.showToast(ctxContext, R.string.login_password_emput);
        } else if (accountName.startsWith(" ")) {
            ToastUtils.showToast(ctxContext, R.string.account_contain_blank);
        }else {
            if(accountName.endsWith(" ")){
                // Trailing whitespace is stripped, for example "cam01  " becomes "cam01". A
                // leading space was already rejected above.
                accountName = accountName.replaceAll("\\s+$", "");
            }
            if (progressdialog != null) {
                progressdialog.show();
            }
            new Thread() {
                public void run() {
                    // Setting userIdFlag and passing true lets the lookup continue to the deletion
                    // check and then to doLogin.
                    userIdFlag = true;
                    getUserId(accountName, true);
                };
            }.start();
        }
    }

    /**
     * Posts the account to the user summary endpoint and stores the returned userid. A 200 reply
     * on a login attempt goes to removeCheck unless isDeleteState is already set; otherwise
     * GET_USERID_SUCCESS is posted. A 404 reply maps to ACCOUNT_NOT_EXIST and a transport failure
     * to NET_CONNECTION_FAILURE.
     */
    private void getUserId(String accountName, boolean bool) {
        String paramsData = ParamsForm.getUserBaseInfoParams(accountName);
        OkHttpHelper.L().runPost("https://api.camera-cloud.example/user/summary", paramsData, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api","获取用户基本信息：onFailure");
                rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api",
                        "获取用户基本信息：code:" + code + ",json:" + json);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jo = new JSONObject(json);
                            userid = jo.getString("userid");
                            // 是登录操作且用户非删除状态时，检查用户是否在删除状态
                            if (bool && !isDeleteState) {
                                removeCheck(userid);
                            } else {
                                rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
                            }
                        } catch (Exception e) {
                            // A reply without a readable userid shows the raw body as a service
                            // toast and dismisses the spinner, since no handler message is sent
                            // here.
                            e.printStackTrace();
                            LogToastTools.showServiceToast(json);
                            dialogDismiss();
                        }
                        break;
                    case 404:
                        //帐号不存在
                        rHandler.sendEmptyMessage(ACCOUNT_NOT_EXIST);
                        break;
                    default:
                        // Other status codes are shown as a toast, and the spinner is dismissed
                        // directly because rHandler is not involved.
                        LogToastTools.showServiceToast(""+code);
                        dialogDismiss();
                        break;
                }
            }
        });
    }

    /**
     * 密码不为空,则执行登录逻辑
     */
    private void doLogin(final String userId) {
        //-------获取上次保存的token----
        loginDB.open();
        // lastToken must be read before the request, because the LOGIN_SUCCESS handler relies on
        // it to pick insert or update.
        lastToken = loginDB.getLastLoginToken("dralenex", accountName);
        LogTools.d("authkey","普通登录 -- 获取上次保存的token");
        loginDB.close();

        String uuid = LoginData.getDeviceUUID(ctxContext);
        String package_name = LoginData.getDeviceInfo(ctxContext);
        String manufacturers = LoginData.getDeviceModel(ctxContext);
        String language = LanguageUtil.getCurrent();

        //----加载请求参数并格式化
        String paramsData = ParamsForm.getNormalLoginParams(userId, accountPwd, uuid, manufacturers, package_name, language);
        Log.e("derParams","******normal login params ready");
        OkHttpHelper.L().runPost("https://api.camera-cloud.example/login/common", paramsData, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api","普通登录 -- onFailure");
                rHandler.sendEmptyMessage(LOGIN_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                Log.e("api","普通登录："+"code:" + code + ",json"+json);
                switch(code){
                    case 200:
                        //生成设备密码,用于SP存储
                        String devicePwdKey = NativeCaller.GetDevEncryptKey(userId, accountPwd);
                        LogTools.debug("common", "EncryptKey：GetDevEncryptKey devicePwdKey generated");
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "save_device_pwd_key", devicePwdKey);
                        try {
                            JSONObject jObject=new JSONObject(json);
                            loginResultNew = jObject.getString("authkey");
                            rHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 401:
                        // A 401 reply is read as a wrong password; other codes only show a service
                        // toast.
                        rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);
                        break;
                    default:
                        LogToastTools.showServiceToast(""+code);
                        break;
                }
            }
        });
    }

    /**
     * 记录登录方式-用于下次启动自动登录
     */
    // 登录类型存储到公共参数中
    private void saveLoginType(String string) {
        // Stored with a synchronous commit under "login_type", the value that loginTypeDeal later
        // acts on.
        SharedPreferences chat = getSharedPreferences("login_type",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = chat.edit();
        e.putString("login_type", string);
        e.commit();
    }

    /**
     * 记住用户名密码
     */
    public void addUserInfoPwdShare(){
        // Each value is written through its own editor with its own commit; getUserInfoPwdShare
        // reads the "username" key back.
        SharedPreferences userInfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userInfo.edit().putString("username", et_account.getText().toString().trim()).commit();
        userInfo.edit().putString("userpwd", et_accpwd.getText().toString().trim()).commit();
    }

    /**
     * 获取记住的用户名密码
     */
    public String getUserInfoPwdShare(String key){
        SharedPreferences userInfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Null is the default, which findview treats as "nothing saved".
        return userInfo.getString(key, null);
    }

    //------------调用后台登录成功跳转-------------------------------------------
    private void startLogin(){
        // Passes on push extras only for push types 1, 2, 3, 7 or 8 with status 2 and non-null
        // content. Example: pushType 7, status 2 and content "x" are forwarded; pushType 5 is
        // dropped.
        Intent intent = new Intent(this, IHomeMainActivity.class);

		//有网络北登录成功后，若打开消息界面
        if(getIntent().getBooleanExtra("openMsg", false)){
            intent.putExtra("openMsg", true);
        }

        //有网络北登录成功后，若打开分享界面
        int mpushType = getIntent().getIntExtra("pushType", 0);
        int mpushStatus = getIntent().getIntExtra("pushStatus", 0);
        String  mcustomContent = getIntent().getStringExtra("customContent");
        if ((mpushType==8 || mpushType==7 || mpushType==1 ||
                mpushType==2 || mpushType==3) && mpushStatus == 2 && mcustomContent != null) {
            intent.putExtra("pushType", mpushType);
            intent.putExtra("pushStatus", mpushStatus);
            intent.putExtra("customContent", mcustomContent);
        }

        // Marks this as a password login and also passes the trimmed account and password from the
        // fields.
        intent.putExtra("isThirdLogin", 0);
        intent.putExtra("accname", et_account.getText().toString().trim());
        intent.putExtra("accpwd", et_accpwd.getText().toString().trim());
        intent.putExtra("login_isauto", 0);

        this.startActivity(intent);
        // Finishing removes the login screen from the back stack.
        this.finish();
    }

    /**
     * 按键处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("OEM".equalsIgnoreCase("vstc"))
            {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration returns its account and password. With userIdFlag true and
        // bool false, getUserId skips the deletion check and goes straight to doLogin with these
        // credentials.
        if(requestCode == 999 && RESULT_OK == resultCode) {
            accountName = data.getStringExtra("account");
            accountPwd = data.getStringExtra("pwd");
            et_account.setText(accountName);
            userIdFlag = true;
            if (!StringUtils.isEmpty(accountName))
                getUserId(accountName, false);
        }
    }

    //对话框--------------------------------------------------------------------
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Picks the P2P init string and the UI locale. Only a Russian locale reads the stored cameras:
     * no cameras, a null cursor, or a first marked did containing RUSS/russ sets isAddress, and a
     * first marked did containing VSTC sets isRuss. Example: dids ABC1 then VSTC2 give isAddress
     * false and isRuss true. Dids with neither marker are skipped.
     */
    private void startin() {
        LogTools.e("startin---");
        boolean isRuss = false;
        boolean isAddress = false;
        if (LanguageUtil.isRueeLanguage()) {
            dbUtil.open();
            Cursor cursor = dbUtil.fetchAllCameras();
            isAddress = true;
            if (cursor != null) {
                // 设备数量用于判断是否没有设备
                isAddress = cursor.getCount() == 0;
                while (cursor.moveToNext()) {
                    String strp2p = cursor.getString(cursor
                            .getColumnIndex("did"));
                    LogTools.e("cursor did" + strp2p);
                    if (strp2p.contains("RUSS") || strp2p.contains("russ")) {
                        isAddress = true;
                        break;
                    } else if (strp2p.contains("VSTC")) {
                        isRuss = true;
                        break;
                    }
                }
                cursor.close();
            }
            dbUtil.close();
        }
        LogTools.e("isRuss" + isRuss + "|||isAddress" + isAddress);
        // isAddress selects the fixed init string passed here; otherwise ContentCommon.initString
        // is used. Any non-Russian locale always takes the second path.
        if (isAddress) {
            LogTools.e("address  russ");
            NativeCaller.PPPPInitialOther("CDHECBBCKLIPDEJJAIGFFHBKHBJKCEOPCGHBEBHCFEJLOGKJHCFICBLKHNLBPMLJHAMJLIDMLHMKELDAJKIBIIEDJB");
        } else {
            LogTools.e("address  zh");
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
        }

        //---如果是俄文环境，则修改本地语言为英语
        if (isRuss) {
            LogTools.e("chang yuyin  englist");
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();

            //-设置为英文-
            config.locale = Locale.ENGLISH;
            getResources().updateConfiguration(config, dm);
        } else {
            LogTools.e("chang yuyin  def" + getResources().getConfiguration().locale.getCountry());
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale = Locale.getDefault();
            getResources().updateConfiguration(config, dm);
        }
    }

    /**
     * 第三方平台登录
     */
    private void thridLoginByPlatform(final String mplatform) {
        LogTools.debug("login", "mplatform="+mplatform);
        if (SystemUtil.checkActivityIsSurvive(this)){
            dialogShow();
        }

        startTime = System.currentTimeMillis();
        Platform plat = ShareSDK.getPlatform(mplatform);

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Known avatar keys from each platform's user info are cached in preferences under
                // their own keys.
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    LogTools.debug("login", "onComplete 第三方登录(授权进行中):" + platform + "--key:" + key + "： " + val);

                    if (key.equals("figureurl_qq_2")) { //qq
                        MySharedPreferenceUtil.putString(mContext, "qq_imageurl", (String) val);
                    }else if (key.equals("headimgurl")) {// wx
                        MySharedPreferenceUtil.putString(mContext, "thrindHead", (String) val);
                    } else if (key.equals("avatar_large")) {// sina
                        String imageurl = (String) val;
                        MySharedPreferenceUtil.putString(mContext, "sina_imageurl", imageurl);
                        MySharedPreferenceUtil.putString(mContext, "sina_imageurl", imageurl);
                    }
                }
                // A login request is made only when both the token and the user id are present.
                // The user id is sent as the open id and the token as the access token.
                if (platform.getDb().getToken() != null) {
                    if (platform.getDb().getUserId() != null) {
                        needTobeLoginAgain = false;
                        LogTools.debug("login", "onComplete 第三方登录(首次授权成功):登录接口");
                        AllLoginThread loginthread = new AllLoginThread(mplatform, platform.getDb().getUserName(), platform.getDb().getUserId(), platform.getDb().getToken());
                        ThreadUtils.getIns().runSingleThread(loginthread);
                    }
                }
            }

            @Override
            public void onError(final Platform platform, int i, final Throwable throwable) {
                // On failure or cancel the platform's stored account is removed and a failure
                // toast is shown through showInThread.
                dialogDismiss();
                platform.removeAccount(true);
                ToastUtils.showInThread(mContext, R.string.login_fail);
                LogTools.debug("login", "onError 第三方登录(首次授权失败):" + platform + "--msg:" + throwable.getMessage() + "---");
            }

            @Override
            public void onCancel(final Platform platform, int i) {
                dialogDismiss();
                platform.removeAccount(true);
                ToastUtils.showInThread(mContext, R.string.login_fail);
                LogTools.debug("login", "onCancel 第三方登录(首次授权失败):" + platform);

            }

        });


        if (platAuth == null) {
            platAuth = new PlatformAuthorizeUserInfoManager(this);
        }

        platAuth.doUserInfo(plat);
    }

    private void dialogShow() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(progressdialog != null
                        && !progressdialog.isShowing()){
                    progressdialog.show();
                }
            }
        });
    }

    private void dialogDismiss() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(progressdialog != null && progressdialog.isShowing()){
                    progressdialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the platform identity to the third-party login endpoint. On success it replaces local
     * state with the new account and then goes through the safety-question check.
     */
    class AllLoginThread implements Runnable {//第三方登录接口线程
        private String login_type = null;
        private String mNickName = null;
        private String mopenid = null;
        private String macc_Token = null;
        private String client_type = "";


        public AllLoginThread(String type, String NickName, String openid, String token) {
            login_type = type;
            this.mNickName = NickName;
            this.mopenid = openid;
            this.macc_Token = token;
            LogTools.debug("login", "login_type="+login_type+", mNickName="+mNickName+", mopenid="+mopenid);
        }

        public void run() {
            // Lets only one request run at a time; the flag is restored in both callbacks below.
            if(!canLogin){
                return;
            }
            canLogin = false;

            // Both branches record the same client type and login type, so any platform name is
            // sent as WECHAT.
            if (login_type.equals(Wechat.NAME)) {
                client_type = "WECHAT";
                saveLoginType(Wechat.NAME);
            }else{
                client_type = "WECHAT";
                saveLoginType(Wechat.NAME);
            }

            String uuid = LoginData.getDeviceUUID(mContext);
            String device_info = LoginData.getDeviceInfo(mContext);
            String package_name = LoginData.getDeviceInfo(mContext);

            final String mMsg_info = client_type;
            final String mPlat_uid = mopenid;
            // The platform token travels in the parameter slot named for the avatar.
            final String mRavatar = macc_Token;

            String language = LanguageUtil.getCurrent();

            //---------------统一请求参数形式----------------------
            String paramsData = ParamsForm.getThirdLoginParams(mPlat_uid, mRavatar, mMsg_info, uuid, package_name, device_info, language);
            LogTools.debug("login", "rParams="+ paramsData);
            LogTools.print("消耗时间2="+(System.currentTimeMillis() - startTime));
            OkHttpHelper.L().runPost("https://api.camera-cloud.example/login/other", paramsData, new BaseCallback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    canLogin = true;
                    LogTools.debug("login", "onFailure!!! rParams=" + paramsData);
                    rHandler.sendEmptyMessage(LOGIN_FAILURE);
                    dialogDismiss();
                }

                @Override
                public void onResponse(int code, String json) {
                    canLogin = true;
                    LogTools.debug("login", "onResponse code:" + code + ",json:" + json);
                    switch(code) {
                        case 200:
                            try{
                                //-----删除数据库设备-----
                                OneDev delDev = new OneDev();
                                // All locally stored devices are deleted before the new account's
                                // data is saved.
                                delDev.delFromDatabaseAll(mContext);

                                JSONObject jObject = new JSONObject(json);
                                // optString returns an empty string, not null, for a missing key.
                                // The block below therefore runs whenever the body parses as JSON.
                                loginResultNew = jObject.optString("authkey");
                                String userid = jObject.optString("userid");

                                //************************缓存相关操作*********************************
                                if (loginResultNew != null) {
                                    SharedPreferences userInfo = getSharedPreferences("username", Context.MODE_PRIVATE);
                                    userInfo.edit().putString("qqLoginName",mNickName).commit();
                                    userInfo.edit().putString("qqopenid",mopenid).commit();
                                    userInfo.edit().putString("qqToken",macc_Token).commit();
                                    userInfo.edit().putString("login_type",client_type).commit();
                                    //------------保存此次的token---------从登陆处获取------------
                                    loginDB.open();
                                    // The token is both saved as a first record and set as the
                                    // last one, keyed by the platform nickname.
                                    loginDB.saveFristLoginToken("dralenex",mNickName,loginResultNew);
                                    //更新最后一次登入的token
                                    loginDB.updateLastLoginToken("dralenex",mNickName,loginResultNew);
                                    loginDB.close();
                                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW=loginResultNew;
                                    LoginData.LOGIN_SUCESS_USERNAME=mNickName;
                                    MySharedPreferenceUtil.putString(mContext, "accountname", mNickName);
                                    MySharedPreferenceUtil.putString(mContext,"userid", userid);
                                    SPUtils.put("userid", userid);
                                    SPUtils.put("token", loginResultNew);

                                    // Must be set before checkUserSafetyPwd, which asks the safety
                                    // question only when this is 1.
                                    isThirdLogin = 1;
                                    MySharedPreferenceUtil.putBoolean(mContext, "login_mark", true);

                                    LogTools.print("消耗时间3="+(System.currentTimeMillis() - startTime));
                                    checkUserSafetyPwd(userid, loginResultNew);
                                }
                            }catch (Exception e){
                                LogTools.print("崩溃了");
                                e.printStackTrace();
                            }
                            break;

                        case 403:   //---账号已被其它账号绑定-----
                            // A 403 reply means the platform account is bound elsewhere. Its
                            // message reaches the handler's default branch, and other codes are
                            // only logged.
                            rHandler.sendEmptyMessage(THIRD_ALREADY_BIND);
                        break;

                    }
                }
            });
        }
    }

    /**
     * The safety question is checked only for a third-party login on a device with no stored key
     * from doLogin; otherwise the main screen opens at once. Runs on a network thread, so UI work
     * is posted with runOnUiThread.
     */
    private void checkUserSafetyPwd(final String userId, final String authKey) {
        String pwdKey = MySharedPreferenceUtil.getString(mContext, "save_device_pwd_key", "");
        LogTools.debug("login", "userid="+userId+", hasPwdKey="+!pwdKey.equals(""));

        //此处除了要判断三方登录，还要判断用户是否已经登录过。
        if(isThirdLogin == 1 && pwdKey.equals("")){
            String params = ParamsForm.checkUserSafetyPwd(userId, authKey);
            LogTools.debug("login", "params=" + params);
            OkHttpHelper.L().runPost("https://api.camera-cloud.example/user/question/show", params, new BaseCallback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    LogTools.debug("login", "！！！ e=" + e);
                    dialogDismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PrivacyManager.getInstance().privacyCheck(mContext, true);
                        }
                    });
                }

                @Override
                public void onResponse(int code, String json) {
                    LogTools.debug("login", "code=" + code + ", json=" + json);
                    // -100 means "no question to ask". A 404 reply gives -1 and a 200 reply gives
                    // the parsed "number"; for example {"number":"3"} gives 3. A 500 reply, or a
                    // number that fails to parse, stays -100.
                    int questionIndexT = -100;
                    if (code == 404) {
                        //直接进入
                        questionIndexT = -1;
                    } else if(code == 200) {
                        //弹安全码界面
                        try {
                            JSONObject aJO = new JSONObject(json);
                            final String questionIndex = aJO.optString("number");
                            questionIndexT = Integer.valueOf(questionIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    LogTools.debug("login", "questionIndexT=" + questionIndexT);
                    final int questionIndexT2 = questionIndexT;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogDismiss();
                            // Any value other than -100, including -1, opens the safety-code
                            // window. Its next callback opens the main screen and its cancel
                            // callback clears the saved login type.
                            if(questionIndexT2 != -100) {
                                PopSafetyCodeWindow aPop = new PopSafetyCodeWindow(mContext, questionIndexT2, new PopSafetyCodeWindow.PopSafetyCodeWindowCallBack() {
                                    @Override
                                    public void next() {
                                        startLoginThird();

                                    }

                                    @Override
                                    public void cancel() {
                                        MySharedPreferenceUtil.saveLoginType(mContext, "");
                                    }

                                });
                                aPop.show();
                            }
                            PrivacyManager.getInstance().privacyCheck(mContext, true);
                        }
                    });

                }
            });

        }else{
            startLoginThird();
        }

    }

    /**
     * 启动主界面
     */
    private void startLoginThird() {
        // Same push-extra forwarding as startLogin, but it marks a third-party login and sends no
        // account or password.
        Intent intent = new Intent(mContext ,IHomeMainActivity.class);

        //有网络北登录成功后，若打开消息界面
        if(getIntent().getBooleanExtra("openMsg", false)){
            intent.putExtra("openMsg", true);
        }

        //有网络北登录成功后，若打开分享界面
        int mpushType = getIntent().getIntExtra("pushType", 0);
        int mpushStatus = getIntent().getIntExtra("pushStatus", 0);
        String  mcustomContent = getIntent().getStringExtra("customContent");

        if ((mpushType ==8 || mpushType ==7 || mpushType ==1 ||
                mpushType ==2 || mpushType ==3) && mpushStatus == 2 && mcustomContent != null) {
            intent.putExtra("pushType", mpushType);
            intent.putExtra("pushStatus", mpushStatus);
            intent.putExtra("customContent", mcustomContent);
        }

        intent.putExtra("isThirdLogin", 1);
        intent.putExtra("login_isauto", 0);
        this.startActivity(intent);

        dialogDismiss();
        // P2P is initialised after the main screen is started and before this screen finishes.
        InitP2PServer.startin(1);
        this.finish();
    }


    /*************************
     * 一键登录部分
     *************************
     */
    private String Logintype;
    /**
     * 获取程序上次的登录方式
     */
    private String getLoginType() {
        // Reads the login type through MySharedPreferenceUtil; an empty value means no earlier
        // login to resume.
        return MySharedPreferenceUtil.getLoginType(this);
    }

    /**
     * Called from the privacy-check callback in onCreate. With a network connection, "dralenex"
     * opens the main screen with no new request, Wechat reruns the platform login, and any other
     * value only runs the privacy check. Without a network connection it shows a timeout toast and
     * stays on the form.
     */
    public void loginTypeDeal() {
        Logintype = getLoginType();
        LogTools.debug("login", "Logintype=" + Logintype);
        if (Logintype.equals("")) {
            PrivacyManager.getInstance().privacyCheck(mContext, true);
        } else {
            if (NetUtils.isNetworkAvailable(mContext)) {
                if(Logintype.equals("dralenex")){

                    MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark", false);
                    saveLoginType("dralenex");
                    startLogin();
                    return;
                } else if (Logintype.equals(Wechat.NAME)) {
                    LogTools.print("showPrivacyPolicy Logintype.equals(Wechat.NAME: ");
                    MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark", true);
                    saveLoginType(Wechat.NAME);
                    thridLoginByPlatform(Wechat.NAME);
                } else {
                    PrivacyManager.getInstance().privacyCheck(mContext, true);
                }
            } else {
                ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
            }
        }
    }
}
