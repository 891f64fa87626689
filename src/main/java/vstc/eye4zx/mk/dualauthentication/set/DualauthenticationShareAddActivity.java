/*
 * Lets the signed-in account accept a device that another account shared by code. onCreate finds
 * the views, then reads the share code, device id and device type from the launching intent and
 * resolves the user id and auth key. initViews must therefore run before initValues, which writes
 * the title. Tapping add posts the user id, auth key and share code on a new thread, and the
 * response code picks the outcome. On success the device type is saved under the device id, the
 * P2P link to that device is stopped, a broadcast asks the camera list to refresh, and the screen
 * goes home; cancel and back also go home.
 */
package vstc.eye4zx.mk.dualauthentication.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Request;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.ResultDialog;

/**
 * Adds a device that another account shared through a share code.
 */
public class DualauthenticationShareAddActivity extends Activity implements View.OnClickListener {
    private final String TAG = "shareAdd";
    private final int ADD_SHARE_BELL_FAILURE = 1000;
    private final int ADD_SHARE_BELL_SUCCESS = 1001;
    private final int ADD_SHARE_BELL_EXISTS = 1002;

    private Context mContext;
    private Button atda_cacle_btn, atda_add_btn;
    private TextView atda_hint, tv_title_hint;
    private ImageView iv_image;
    private LoginTokenDB loginDB;
    private SimpleDateFormat formatInsertTime;

    /**
     * Session key sent with the add request; it is resolved once in initValues and is not
     * refreshed afterwards.
     */
    private String authkey;
    private String userid, accountName;

    /**
     * Values from the launching intent: from_code is what the server receives, from_uid labels the
     * title and keys the saved model data, and from_type picks which model tag is saved on
     * success.
     */
    private String from_code, from_uid, from_mac, from_userid, from_type;
    private byte from_ver;
    private ResultDialog resultDialog;
    private OneDev oneDev;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, since a window feature can no longer be requested
        // once content is set; the keep-screen-on flag applies only while this window is visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dualauthentication_share_add_activity);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        tv_title_hint = findViewById(R.id.tv_title_hint);
        atda_add_btn = findViewById(R.id.atda_add_btn);
        atda_cacle_btn = findViewById(R.id.atda_cacle_btn);
        iv_image = findViewById(R.id.iv_image);
    }

    private void initValues() {
        Intent intent = getIntent();
        // A missing extra yields null. from_uid then shows as the text null in the title, and a
        // null from_type skips the model save after a successful add.
        from_code = intent.getStringExtra("from_code");
        from_uid = intent.getStringExtra("from_id");
        from_type = intent.getStringExtra("from_type");
        LogTools.debug("camera_config", "from_code=" + from_code + ", from_uid=" + from_uid + ", from_type=" + from_type);

        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        // A null or "-1" in-memory key counts as no live key. The last token stored for this
        // account name is then read from the local token database, which is opened and closed
        // around that single read.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || "-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            loginDB = new LoginTokenDB(getApplicationContext());
            loginDB.open();
            authkey = loginDB.getLastLoginToken("dralenex", accountName);
            loginDB.close();
        } else {
            authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        }
        // The string resource is a format pattern that takes the shared device id as its argument.
        tv_title_hint.setText(String.format(mContext.getString(com.common.R.string.dualauthentication_share_add1), from_uid));
        resultDialog = new ResultDialog(mContext);
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    private void initListener() {
        this.atda_cacle_btn.setOnClickListener(this);
        this.atda_add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atda_cacle_btn:
                goBackHome();
                break;
            case R.id.atda_add_btn:
                // The request runs on its own thread. Each tap starts a new thread and a new
                // request, and the callbacks below report back through toasts and navigation.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the user id, auth key and share code are sent; the device id and
                        // type stay local and are used only after success.
                        String rParams = ParamsForm.getDeviceAddShareParams(userid, authkey, from_code);
                        LogTools.debug("camera_config", "rParams=" + rParams);
                        OkHttpHelper.L().runPost("https://api.camshare.example/share/code/add", rParams, new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {
                                LogTools.debug("camera_config", "onFailure e=" + e);
                                ToastUtils.showToast(mContext, getString(R.string.add_camera_fail));
                            }

                            @Override
                            public void onResponse(int code, String json) {
                                LogTools.debug("camera_config", "onResponse code=" + code + ", json=" + json);
                                // 200 means the device was added; 403 and 404 show a message and
                                // keep this screen; 550, any other code and onFailure show a
                                // failure message and keep this screen.
                                // Only success leaves the screen.
                                switch (code) {
                                    case 200:
                                        // Only three type tags are stored. For example, from_type
                                        // "DB1-4G" saves both the model and the low-power model
                                        // under from_uid, "DB1" or "4G" saves the model alone, and
                                        // any other value saves nothing.
                                        if (from_type != null) {
                                            if ("DB1".equals(from_type)) {
                                                MySharedPreferenceUtil.saveModel(mContext, from_uid, "DB1");
                                            } else if ("DB1-4G".equals(from_type)) {
                                                MySharedPreferenceUtil.saveModel(mContext, from_uid, "DB1-4G");
                                                MySharedPreferenceUtil.saveLowerPowerModel(mContext, from_uid, "DB1-4G");
                                            } else if ("4G".equals(from_type)) {
                                                MySharedPreferenceUtil.saveModel(mContext, from_uid, "4G");
                                            }
                                        }

                                        // Stop the P2P link and tell the camera list to refresh
                                        DualauthenticationUtils.stopPPPP(from_uid);
                                        Intent intent = new Intent();
                                        // The action string and the camera_option value 10 are
                                        // what the list's receiver is sent, so they must stay in
                                        // step with that receiver.
                                        intent.setAction("object.ipcam.client.camerainforeceiver");
                                        intent.putExtra("camera_option", 10);
                                        mContext.sendBroadcast(intent);

                                        // Comes after the saves and the broadcast, so all of them
                                        // have run before the screen is left.
                                        goBackHome();
                                        break;

                                    case 403:
                                        ToastUtils.showToast(mContext, getString(com.common.R.string.smart_device_exists));
                                        break;

                                    case 404:
                                        ToastUtils.showToast(mContext, getString(com.common.R.string.dual_share_expired));
                                        break;
                                    case 550:
                                    default:
                                        ToastUtils.showToast(mContext, getString(R.string.add_camera_fail));
                                        break;
                                }
                            }
                        });
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes home, and the event is still handed to Activity's default handling afterwards;
        // other keys go straight to the default.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://声明返回键
                goBackHome();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackHome() {
        // Cancel, back and a successful add all leave through this one call to the application
        // object.
        BaseApplication.getInstance().backHome(this);
    }
}
