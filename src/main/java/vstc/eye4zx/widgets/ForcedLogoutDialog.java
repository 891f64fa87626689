/*
 * A full-screen dialog that can't be cancelled. It tells the user the account was signed in from
 * another client at a given time, and offers either to log in again or to go back to the login
 * screen. Relogin hides the dialog, shows a progress dialog and posts the stored credentials over
 * HTTP. The HTTP callback reports the outcome to rHandler as message codes. On success rHandler
 * stores the new authkey in preferences and the token database, starts P2P, registers push and
 * notifies listeners; on failure it shows a toast and shows this dialog again. Going back to login
 * clears the accounts, cameras and cached preferences on a worker thread and then calls
 * BridgeService.SignOut.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.mirobex.msg_center.insertdb.MsgDbHelper;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.activity.IHomeMainActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.InitP2PServer;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.DateUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.DatabaseUtil;

public class ForcedLogoutDialog extends Dialog implements
        View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private static final String TAG = "ForcedLogoutDialog";
    /**
     * These codes are the only what values that rHandler handles specially; any other value just
     * shows the network toast.
     */
    private final int NORMAL_LOGIN_FAILURE = 1000;// 网络未连接
    private final int NORMAL_LOGIN_SUCCESS = 1001;
    private final int NORMAL_PWD_ERROR = 1002;

    private TextView dfl_hint_tv;
    private Button dfl_relogin_btn;
    private Button dfl_back_login_btn;
    /**
     * time and clientName are set by showDialog and read by show(), so showDialog must run before
     * the first show().
     */
    private String time;
    private String clientName;
    private String accountPwd;
    private String accountName;
    private Context mContext;
    /**
     * This is written on the HTTP callback and read later by rHandler, after the message is sent.
     */
    private String loginResultNew;
    private String userid;
    private LoginTokenDB loginDB;
    /**
     * Created lazily and set to null whenever it is dismissed, so each relogin can reuse or
     * rebuild it.
     */
    private CustomProgressDialog LoginProgressDialog;
    public onButtonClickListenner onButtonClickListenner;
    private onLoginSuccessLinstenner loginSuccessLinstenner;

    public interface onButtonClickListenner {
        void onClick();
    };

    public interface onLoginSuccessLinstenner{
        void onFinish();
    }

    public void setLoginSuccessLinstenner(onLoginSuccessLinstenner linstenner){
        this.loginSuccessLinstenner = linstenner;
    }

    public void setOnButtonClickListenner(onButtonClickListenner l) {
        this.onButtonClickListenner = l;
    }

    public ForcedLogoutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_forced_logout);

        Window win = this.getWindow();
        win.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1;
        setCanceledOnTouchOutside(false);
        // With both set, only the two buttons can close the dialog.
        setCancelable(false);

        // Views must be found before initListeners attaches handlers to them.
        initViews();
        initValues();
        initListeners();

    }

    /**
     * Posting here defers push registration to a later message-loop pass after a successful login.
     */
    private Handler regisXGpush = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IHomeMainActivity.regisPush.regisPush();
        }
    };

    /**
     * This handler is built with the dialog, so its UI work runs on the thread that constructed
     * the dialog. The HTTP callbacks reach the UI only through it.
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                // Unlike stopProgressDialog, this path does not call onButtonClickListenner. It
                // then shows the dialog again with the stored time and client name so the user can
                // retry.
                case NORMAL_LOGIN_FAILURE:
                    ToastUtils.showToast(mContext, mContext.getString(com.common.R.string.net_connetcion_falie));
                    if (LoginProgressDialog != null) {
                        LoginProgressDialog.dismiss();
                        LoginProgressDialog = null;
                    }
                    show();
                    break;
                case NORMAL_LOGIN_SUCCESS:
                    stopProgressDialog();
                    // An empty authkey skips every store step, but listeners are still notified
                    // and the broadcast below is still sent.
                    if(loginResultNew.length()>0){
                        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                        MySharedPreferenceUtil.putString(mContext, "accountname", accountName);
                        MySharedPreferenceUtil.putString(mContext, "userid", userid);

                        // 获取最新登录返回的Authkey
                        String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                        // authkey为0第一次登录
                        LoginData.LOGIN_SUCESS_USERNAME = accountName;
                        // The database is opened just for this write and closed right after it.
                        loginDB.open();
                        if (authKey.equals("0")) {
                            loginDB.saveFristLoginToken("camvendor",
                                    accountName, loginResultNew);
                        } else {

                            loginDB.updateLastLoginToken("camvendor", accountName,
                                    loginResultNew);

                        }
                        loginDB.close();
                        InitP2PServer.startin(1);
                        regisXGpush.sendEmptyMessage(1);
                        /**
                         * 提交用户token到守护控制台，便于消息推送
                         */
                        if (loginResultNew != null && !"-1".equals(loginResultNew)) {
                            PushConsoleManager.getInstance().commitPushToken(mContext,userid);
                        }


                    }
                    if (loginSuccessLinstenner != null) {
                        loginSuccessLinstenner.onFinish();
                    }
                    // This broadcast is sent on every successful response, with camera_option set
                    // to 10.
                    Intent intent = new Intent();
                    intent.setAction("object.ipcam.client.camerainforeceiver");
                    intent.putExtra("camera_option", 10);
                    mContext.sendBroadcast(intent);
                    break;
                default:
                    ToastUtils.showToast(mContext, mContext.getString(com.common.R.string.net_connetcion_falie));
                    break;
            }
        }
    };

    private void initViews() {
        dfl_hint_tv = (TextView) findViewById(R.id.dfl_hint_tv);
        dfl_relogin_btn = (Button) findViewById(R.id.dfl_relogin_btn);
        dfl_back_login_btn = (Button) findViewById(R.id.dfl_back_login_btn);

    }

    private void initValues() {
        loginDB = new LoginTokenDB(mContext);
        // The password and account name are loaded once, at construction; startReLogin reuses
        // accountPwd, and rHandler saves accountName.
        accountPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
        // Holds "-1" when no account name has been saved.
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "-1");
        LogTools.d("api", "ForcedLogoutDialog -- 帐号:" + accountName);
        if(accountName.equals("-1")){

        }
    }

    private void initListeners() {
        dfl_relogin_btn.setOnClickListener(this);
        dfl_back_login_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dfl_back_login_btn) {
                cancelDialog();
                // This flag is written before the worker starts, and the worker writes false to
                // the same key again near its end.
                if (LanguageUtil.isRueeLanguage()) {
                    MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, true);// 判断是否第一次调接口获取UID
                } else {
                    MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);// 判断是否第一次调接口获取UID
                }
                // All clearing runs on one background thread, in order, and SignOut comes last.
                ThreadUtils.getIns().runSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        MySharedPreferenceUtil.putString(mContext, "save_device_pwd_key", "");
                        OneDev oneDev = new OneDev();
                        oneDev.delFromDatabaseAll(mContext);

                        //停止设备的peppp监听
                        DatabaseUtil barDB = new DatabaseUtil(mContext);
                        barDB.open();
                        // Each saved camera has its connection stopped, its row deleted and its
                        // push flag reset. Entries with a null or empty id are skipped. The list
                        // is cleared only after this loop, which reads it.
                        for (int j = 0; j < LocalCameraData.listItems.size(); j++) {
                            String cameraid = (String) LocalCameraData.listItems.get(j).get("cameraid");
                            if (cameraid != null && !cameraid.equals("")) {
                                DualauthenticationUtils.stopPPPPAuto(cameraid);
                                barDB.deleteCamera(cameraid);
                                MySharedPreferenceUtil.saveIsPush2Server(mContext, cameraid, false);
                            }
                        }
                        MySharedPreferenceUtil.clearIsPush2ServerDelete(mContext);
                        barDB.close();
                        LocalCameraData.listItems.clear();
                        LocalCameraData.LowerPowerDevices.clear();
                        DualauthenticationData.getInstance().clearLawsPwd(mContext);
                        DualauthenticationData.getInstance().clearDualauthenticationPwdOpen(mContext);
                        DualauthenticationData.getInstance().clearRandomPwd(BaseApplication.getContext());

                        //清除登录缓存的数据
                        SharedPreferences settings = mContext.getSharedPreferences(
                                "userdata", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = settings.edit();
                        // commit() writes synchronously, which is acceptable here because this
                        // runs on the worker thread.
                        edit.clear();
                        edit.commit();

                        //清除消息回放的缓存数据
                        SharedPreferences maeMess = mContext.getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = maeMess.edit();
                        editor1.clear();
                        editor1.commit();

                        //设置第一次进入的标识
                        MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);// 判断是否第一次调接口获取UID

                        //停止守护控制台的消息连接与断开
                        PushConsoleManager.getInstance().exitPush();

                        new MsgDbHelper(mContext).drapAllData();

                        BridgeService.SignOut(mContext,true);
                    }
                });
        } else if (id == R.id.dfl_relogin_btn) {
                // Order matters: the dialog is hidden, the progress dialog is shown, and only then
                // is the request started.
                cancelDialog();
                startProgressDialog();
                startReLogin();
        }
    }

    // 重新普通登录
    private void startReLogin() {

        String uuid = LoginData.getDeviceUUID(mContext);
        String mac = LoginData.getDeviceInfo(mContext);
        // The user id is read again from preferences on every attempt and kept in a field so that
        // rHandler can save it on success.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        String url = "https://api.camera-cloud.example/login/common";
        String params = ParamsForm.getNormalLoginParams(userid, accountPwd, uuid, mac, mac, LanguageUtil.getCurrent());
        // 传入保存的用户名密码直接登录
        OkHttpHelper.L().runPost(url, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api","普通登录 -- onFailure");
                rHandler.sendEmptyMessage(NORMAL_LOGIN_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api","普通登录 -- code:" + code + ",json:" + json);
                // Any status other than 200 counts as a failure, whatever the body contains.
                if (code != 200) {
                    rHandler.sendEmptyMessage(NORMAL_LOGIN_FAILURE);
                } else {
                    try {
                        JSONObject obj = new JSONObject(json);

                        // A missing "authkey" or bad JSON goes to the catch, which reports a
                        // login failure to rHandler.
                        loginResultNew = obj.getString("authkey");
                        rHandler.sendEmptyMessage(NORMAL_LOGIN_SUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rHandler.sendEmptyMessage(NORMAL_LOGIN_FAILURE);
                    }
                }
            }

        });
    }

    public void cancelDialog() {
        // cancel() is called only while the dialog is showing, so calling this twice is harmless.
        if (isShowing())
            cancel();
    }

    public void showDialog(String time, String clientName) {
        this.time = time;
        this.clientName = clientName;
        LogTools.d("api","showDialog -- time:" + time + ",clientName:" + clientName);
        show();
    }

    @Override
    public void show() {
        super.show();

        StringBuffer sb = new StringBuffer();
        sb.append(mContext.getString(com.common.R.string.message_notify_offline_tips1));
        // A time beginning with "20" is treated as already formatted and appended as-is. Any other
        // value goes through DateUtils.getUnixToNormal.
        if(time.startsWith("20")){
            sb.append(time);
        }else{
            sb.append(DateUtils.getUnixToNormal(time));
        }
        // The final message joins four resource strings around the time and the client name.
        sb.append(mContext.getString(com.common.R.string.message_notify_offline_tips2)).append(clientName+mContext.getString(com.common.R.string.message_notify_offline_tips3)).append(mContext.getString(com.common.R.string.message_notify_offline_tips4));
        dfl_hint_tv.setText(BridgeService.ToDBC(sb.toString()));

    }

    private void startProgressDialog() {
        // An existing progress dialog is reused instead of being created again.
        if (LoginProgressDialog == null) {

            LoginProgressDialog = CustomProgressDialog.createDialog(mContext,0,this);
        }
        LoginProgressDialog.show();
    }

    private void stopProgressDialog() {
        // onButtonClickListenner fires only when a progress dialog was actually showing.
        if (LoginProgressDialog != null) {
            LoginProgressDialog.dismiss();
            LoginProgressDialog = null;
            if (ForcedLogoutDialog.this.onButtonClickListenner != null) {
                ForcedLogoutDialog.this.onButtonClickListenner.onClick();
            }
        }
    }

    @Override
    public void onTimeOut(Dialog d) {

    }
}
