/*
 * Shows a confirmation screen for adding a camera that another user shared, then registers the
 * share with the cloud service once the user accepts. The share arrives as a JSON string in the
 * "json" intent extra. initValues parses it, decrypts the device password, loads the signed-in
 * user's id and latest login token, and fills in the prompt text. The add button posts these
 * values through OkHttpHelper, and the callback turns each response code into a message for
 * rHandler, which shows the feedback on the main thread. Only a successful add leaves through
 * goBackHome(true); every other exit calls goBackHome(false).
 */
package vstc.eye4zx.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.EncryptionUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.ResultDialog;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

import vstc2.nativecaller.NativeCaller;

public class TakeCameraShareAddActivity extends Activity implements View.OnClickListener {
    private final String TAG = "shareAdd";

    private Context mContext;
    private Button atda_add_btn;
    private ResultDialog resultDialog;
    private TextView atda_hint, atda_close_tv;
    private ImageView atda_hint_image;
    private TextView tv_title_hint;

    /**
     * Server-side insert time taken from the share JSON; it is sent with the add request and
     * repeated in the success broadcast.
     */
    private String insrtTime = "";

    /**
     * Share details parsed from the intent JSON: model, device id ("did"), sharer's user id,
     * password (decrypted later in initValues) and display name.
     */
    private String shareType;
    private String from_uid;
    private String from_userid;
    private String pwd;
    private String from_bellName;

    /**
     * The current user's id, account name and latest login token, read in initValues and sent as
     * credentials by uploadToService.
     */
    private String userid;
    private String accountName;
    private String authkey;
    private LoginTokenDB loginDB;

    /**
     * Message codes the network callback posts to rHandler; any other value falls into the
     * handler's default branch, which shows the same error as failure.
     */
    private final int ADD_SHARE_BELL_FAILURE = 1000;
    private final int ADD_SHARE_BELL_SUCCESS = 1001;
    private final int ADD_SHARE_BELL_EXISTS = 1002;

    private SimpleDateFormat formatInsertTime;

    private OneDev oneDev;

    private String from_mac;
    private byte from_type;
    private byte from_ver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(vstc.eye4zx.client.R.layout.activity_take_camera_share_add);
        mContext = this;

        // initValues writes into views that initViews locates, so the views have to be found
        // first.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        atda_close_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.atda_close_tv);
        atda_hint = (TextView) findViewById(vstc.eye4zx.client.R.id.atda_hint);
        atda_add_btn = (Button) findViewById(vstc.eye4zx.client.R.id.atda_add_btn);
        atda_hint_image = (ImageView) findViewById(vstc.eye4zx.client.R.id.atda_hint_image);
        tv_title_hint = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_title_hint);
    }

    /**
     * Parses the share and prepares everything the add request needs. A missing field or any
     * exception shows an invalid-code toast and returns home. from_userid is remembered per device
     * under "FROM_USERID" plus the did only when it is non-empty, and the model is saved before
     * validation, so it is stored even for a share that is then rejected.
     */
    private void initValues() {
        try {
            String json = getIntent().getStringExtra("json");
            from_userid = JSONUtils.getString(json, "from_userid");
            from_uid = JSONUtils.getString(json, "did");

            //当发送添加请求的时候用。
            insrtTime = JSONUtils.getString(json, "inserttime");
            if (from_userid != null && !from_userid.equals("")) {
                MySharedPreferenceUtil.putString(this, "FROM_USERID" + from_uid, from_userid);
            }
            from_bellName = JSONUtils.getString(json, "name");
            shareType = JSONUtils.getString(json, "model");
            pwd = JSONUtils.getString(json, "pwd");
            MySharedPreferenceUtil.saveModel(this, from_uid, shareType);
            LogTools.debug("common", "Model：put did=" + from_uid + ", model=" + shareType);
            // The non-short-circuit | still evaluates every comparison; the result is true if any
            // of the five values is absent, e.g. a share JSON without "pwd".
            if (pwd == null | shareType == null | from_bellName == null | from_uid == null | from_userid == null) {
                ToastUtils.showInThread(this, getResources().getString(R.string.qrcode_invalid));
                goBackHome(false);
                return;
            }

            // Replaces the encrypted password with its plain form through the native library,
            // keyed by an MD5 digest of a fixed string; this plain value is what both the request
            // and the success broadcast carry.
            pwd = NativeCaller.DeviceDecryptStr(pwd, EncryptionUtils.MD5("DEVICE_KEY_PLACEHOLDER"));
            tv_title_hint.setText(String.format(mContext.getString(R.string.dualauthentication_share_add1), from_uid));

            // Empty-string defaults keep userid and accountName non-null when nothing has been
            // stored.
            userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
            accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
            loginDB = new LoginTokenDB(getApplicationContext());
            // The database is opened only for this token lookup and closed right after it.
            loginDB.open();
            authkey = loginDB.getLastLoginToken("dralenex", accountName);
            loginDB.close();

            atda_hint.setText(getString(R.string.whether_add, from_bellName));
            resultDialog = new ResultDialog(mContext);

            formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            MySharedPreferenceUtil.getString(this, "FROM_USERID" + from_uid, "");
        } catch (Exception e) {
            ToastUtils.showInThread(TakeCameraShareAddActivity.this
                    , getResources().getString(R.string.qrcode_invalid));
            goBackHome(false);
        }

        if (shareType.equals("4G") || shareType.equals("DB1-4G") || shareType.equals("DB1")) {
            findViewById(vstc.eye4zx.client.R.id.ll_layout_camera_pic).setVisibility(View.GONE);
        } else {
            findViewById(vstc.eye4zx.client.R.id.ll_layout_camera_pic).setVisibility(View.GONE);
        }
    }

    private void initListener() {
        atda_close_tv.setOnClickListener(this);
        atda_add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.eye4zx.client.R.id.atda_add_btn:
                // A true result from CheckCameraInfo leads to the upload; false is treated as the
                // device already being on this phone, so the screen shows a toast and leaves.
                if (LocalCameraData.CheckCameraInfo(from_uid)) {
                    uploadToService();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.device_exists));
                    goBackHome(false);
                }
                break;
            case vstc.eye4zx.client.R.id.atda_close_tv:
                goBackHome(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes home through goBackHome(false) before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackHome(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there; the network callback posts codes here so toasts and the dialog are shown on the main
     * thread whatever thread the callback uses.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ADD_SHARE_BELL_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;

                case ADD_SHARE_BELL_SUCCESS:
                    // Shows the result dialog, then after 300 ms closes it if it is still visible
                    // and goes home with isSaveData true, which broadcasts the new camera.
                    resultDialog.showDialog(3, true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (resultDialog != null && resultDialog.isShowing()) {
                                resultDialog.dismiss();
                            }
                            goBackHome(true);
                        }
                    }, 300);
                    break;
                case ADD_SHARE_BELL_EXISTS:
                    ToastUtils.showToast(mContext, getString(R.string.device_exists));
                    break;
                default:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
            }
        }
    };

    /**
     * Builds the form body from the share data with a fixed "IPC" type and posts it. A 200 saves
     * the request parameters under "fromUser_" plus the upper-cased did and stores the returned
     * device_mark for this user, then reports success. A 403 means the device was already added, a
     * 550 toasts the server's "msg" text directly, and any other code or a transport error reports
     * failure.
     */
    private void uploadToService() {
        final String finalRParams = ParamsForm.getAddV2DeviceShareParams(authkey, userid, from_bellName
                , from_uid, pwd, "IPC", from_userid, insrtTime);
        OkHttpHelper.L().runPost("https://api.camera-cloud.example/device/v2/add", finalRParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
            }

            @Override
            public void onResponse(int code, String response) {
                switch (code) {
                    case 200:
                        MySharedPreferenceUtil.putString(mContext, "fromUser_" + from_uid.toUpperCase()
                                , finalRParams);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or unparsable device_mark is only logged; success is still
                            // reported below.
                            String device_mark = jsonObject.getString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_SUCCESS);
                        break;

                    case 403:
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_EXISTS);
                        break;

                    case 550:
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("msg");
                            ToastUtils.showInThread(mContext, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Returns to the home screen through BaseApplication. With isSaveData true it first sends a
     * broadcast limited to this package by setPackage, carrying option 1, the name, the id, the
     * fixed user "admin", the decrypted password and the insert time, so the home screen can add
     * the camera.
     */
    private void goBackHome(boolean isSaveData) {
        //将摄像机信息发送到首页添加
        if (isSaveData) {
            Intent intent = new Intent();
            intent.setAction("object.ipcam.client.camerainforeceiver");
            intent.setPackage(getPackageName());
            intent.putExtra("camera_option", 1);
            intent.putExtra("camera_name", from_bellName);
            intent.putExtra("cameraid", from_uid);
            intent.putExtra("camera_user", "admin");
            intent.putExtra("camera_pwd", pwd);
            intent.putExtra("inserttime", insrtTime);
            sendBroadcast(intent);
        }
        BaseApplication.getInstance().backHome(TakeCameraShareAddActivity.this);
    }
}
