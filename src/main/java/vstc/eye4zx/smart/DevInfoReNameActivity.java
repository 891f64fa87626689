/*
 * Lets the user rename a smart device. The current name, MAC, type and version come in through the
 * launching Intent, and the text box is capped at 10 characters. The save button sends the new
 * name to the server from a worker thread. The outcome comes back as a message to rHandler, which
 * on success renames the local database record for that MAC and returns the new name to the caller
 * with RESULT_OK. An unchanged name closes the screen without a request, and an empty one shows a
 * hint instead.
 */
package vstc.eye4zx.smart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;

public class DevInfoReNameActivity extends GlobalActivity {

    private static final String TAG = "DevInfoReNameActivity";
    private Context mContext;
    private EditText editName;
    private TextView nameNum;
    /** 修改名称按钮 */
    private RelativeLayout btnName;


    private String newDevName;
    private String devName;
    private String accountName;
    private String userid;
    private String authkey;
    private String mac;
    private String smartType;
    /**
     * Filled from the Intent in adddata, and a missing extra becomes 0. The type code drives both
     * the hyphen rule on save and the server type string.
     */
    private Byte type;
    private Byte ver;
    private LoginTokenDB loginDB;


    /**
     * Message codes sent from the network callback to rHandler; only these two are handled.
     */
    private final int MODIFY_NAME_FAILURE = 1000;
    private final int MODIFY_NAME_SUCCESS = 1001;

    /**
     * Created while the activity is constructed on the UI thread, so its messages are handled on
     * that thread whichever thread sends them. This is what lets the network callback show toasts
     * and finish the activity.
     */
    private Handler rHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                // On failure the screen stays open with the typed name, so the user can press save
                // again.
                case MODIFY_NAME_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;

                case MODIFY_NAME_SUCCESS:
                    // The local record is renamed before the result is returned, so by the time
                    // the caller reads the "name" extra the database already holds it.
                    ReNameDatabase();
                    Intent intent = new Intent();
                    intent.putExtra("name", newDevName);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(vstc.eye4zx.client.R.layout.activity_dev_info_rename);
        mContext = this;
        editName = (EditText) findViewById(com.pay.library.R.id.edit_dev_info_rename);
        nameNum = (TextView) findViewById(com.pay.library.R.id.text_name_num);
        btnName = (RelativeLayout) findViewById(com.pay.library.R.id.btn_re);

        final TextView tvtitle = (TextView) this.findViewById(com.pay.library.R.id.tvtitle);
        final View viewBack = this.findViewById(R.id.home);

        // Must run after the views are found, since it writes the old name into editName; the next
        // lines then move the cursor to the end of that text.
        adddata();
        tvtitle.setText(R.string.smartlife_dev_detailed);
        editName.setSelection(editName.getText().length());

        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text = editName.getText();
        // Initial counter, e.g. a 4-character name shows "4/10".
        nameNum.setText(editName.length() + "/10");
        loginDB = new LoginTokenDB(mContext);

        btnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code 67 names may not contain a hyphen. The check looks at the trimmed
                // text, while the name that is saved is the untrimmed text.
                if (type.byteValue() == 67 && editName.getText().toString().trim().contains("-")) {
                    ToastUtils.showToast(mContext, getString(R.string.smart_bell_name_hint));
                    return;
                }
                modifySmartName();
            }
        });

        editName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                editName.setSelection(editName.getText().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tmp = editName.getText().toString();
                // The counter uses the length before truncation. Pasting a 12-character string
                // first shows "12/10"; setText then cuts it to 10, which fires this watcher again
                // and sets "10/10", and afterTextChanged keeps the cursor at the end.
                nameNum.setText(s.length() + "/10");
                // 名称最多 10 个字符
                if (tmp.length() > 10) {
                    editName.setText(tmp.substring(0, 10));
                }
            }
        });
    }

    private CharSequence text;

    /**
     * Runs on the UI thread and compares against the name loaded in adddata. Saving "Door"
     * unchanged just closes the screen with no result set; only a changed, non-empty name starts
     * the request on a new thread.
     */
    private void modifySmartName() {
        newDevName = editName.getText().toString();
        if (devName.equals(newDevName)) {
            finish();
            return;
        }

        if (StringUtils.isEmpty(newDevName)) {
            ToastUtils.showToast(mContext, getString(R.string.set_cameraname_tipno));
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                doModifySmartName();
            }
        }).start();
    }

    /**
     * Worker-thread body. It reads the account name and user id from preferences (defaults "Login
     * fail" and ""), fetches the last login token for that account from LoginTokenDB, then builds
     * the form and posts it.
     */
    private void doModifySmartName() {
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "Login fail");
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");

        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();

        // 设备类型码转换为服务端的单品类型
        if (type.byteValue() == 32) {
            smartType = "B1";
        } else if (type.byteValue() == 16) {
            smartType = "S1";
        } else if (type.byteValue() == 80) {
            smartType = "C1";
        } else if (type.byteValue() == 67) {
            smartType = "D1";
        }
        // Byte fields print as signed decimals, so MAC "AA" with type 67 and version 2 gives
        // "AA#67#2".
        String identify = mac + "#" + type + "#" + ver;
        String rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType, identify, "name", newDevName);
        LogTools.d(TAG, "修改单品名称 -- rParams");
        OkHttpHelper.L().runPost("https://api.device-cloud.example/device/update", rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d(TAG, "修改单品名称 -- onFailure");
                rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d(TAG, "修改设备名称 -- onResponse -- code:" + code + ",json:" + json);
                // Success means only HTTP status 200; the response body is not read.
                if (code != 200) {
                    rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
                } else {
                    rHandler.sendEmptyMessage(MODIFY_NAME_SUCCESS);
                }
            }
        });
    }




    /**
     * Called once from onCreate. newDevName starts equal to devName, so it holds the old name
     * until the user saves.
     */
    public void adddata() {

        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        type = intent.getByteExtra("type", (byte) 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        devName = intent.getStringExtra("devname");
        LogTools.d(TAG, "mac:" + mac + ",type:" + type
                + ",ver:" + ver + ",devname:" + devName);
        editName.setText(devName);
        newDevName = devName;
    }




    /**
     * Called from rHandler on success, with newDevName already set. It passes the new name, the
     * MAC and the old name to HelperBenond, then logs the name read back for that MAC.
     */
    public void ReNameDatabase(){
        HelperBenond helperBenond = new HelperBenond(DevInfoReNameActivity.this);
        helperBenond.updataName(newDevName, mac, devName);
        LogTools.d(TAG, "新名称：" + helperBenond.getDataName("" + mac) + ",mac:" + mac);
    }


}
