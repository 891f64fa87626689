/*
 * Lets the user open the Alexa screen from a voice-service row, and on start asks the camera for
 * its video format through a native CGI call. The activity always registers itself as
 * BridgeService's static piecemeal callback. When the intent carries a non-empty camera id and
 * password, it also shows a progress dialog and sends the request. The reply arrives in
 * updateCallBack, which parses the H.265 flag, closes the progress dialog on the UI thread and,
 * when the flag is 1, shows the exit-login dialog with type 14. onDestroy clears the static
 * callback again.
 */
package vstc.eye4zx.activity.cameraset;

import android.app.Dialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.view.BaseTitle;
import com.pay.library.R;

import vstc.device.smart.widgets.CustomProgressStarDialog;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.Native_CGI;

public class CameraSetVoiceActivity extends MVPBaseActivity<CameraSetContac.Presenter> implements CameraSetContac.View, BridgeService.UpdatePiecemealInterface, CustomProgressStarDialog.OnTimeOutListener {
    private String did;
    private String pwd;
    private ExitLoginDialog mExitLoginDialog;
    private int isH265Support = 0; // 是否支持H265解码 0-不支持 1-支持
    ConstraintLayout voice_re;

    @Override
    protected void initView() {
        toolbar = (BaseTitle) findViewById(R.id.toolbar);
        voice_re = (ConstraintLayout) findViewById(vstc.eye4zx.client.R.id.voice_re);
        voice_re.setOnClickListener(this);
        mExitLoginDialog = new ExitLoginDialog(this);
        mExitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int code, int result) {
                // Code 2 passes result 1017 back to the caller before closing; any other code
                // closes without setting a result.
                if (code == 2) {
                    setResult(1017);
                    finish();
                } else
                    finish();

            }
        });
        // Set before the request is sent so the reply can reach updateCallBack. The field is
        // static, so only one listener is registered at a time.
        BridgeService.mUpdatePiecemealInterface = this;
        did = this.getIntent().getStringExtra("cameraid");
        pwd = this.getIntent().getStringExtra("camera_pwd");
        // With a missing or empty id or password, no request is sent and no progress dialog
        // appears.
        if (did != null && did.length() > 0 && pwd != null && pwd.length() > 0) {
            startProgressDialog();
            Native_CGI.getDeviceVideoFormat(did,pwd);
        }
    }

    @Override
    protected void initData() {
        toolbar.setTitle("接入语音服务");
    }

    @Override
    protected int getLayout() {
        return vstc.eye4zx.client.R.layout.activity_camera_set_voice;
    }

    @Override
    protected CameraSetContac.Presenter getPresenter() {
        return new CameraSetVoicePresenter().attachView(this);
    }

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == vstc.eye4zx.client.R.id.voice_re) {
            IntentUtil.startActivity(this, AlexaActivity.class);
        }
    }

    private CustomProgressStarDialog progressDialog;

    @Override
    public void updateCallBack(String... strings) {
        // Only a reply with at least four elements whose second element is "2105" updates the
        // flag. For example, {a, "2105", b, "1"} sets it to 1, while a non-numeric fourth element
        // falls back to 0. Other replies leave the flag unchanged but still close the progress
        // dialog below.
        if (strings != null && strings.length >= 4 && strings[1].equals("2105")) {
            try {
                isH265Support = Integer.valueOf(strings[3]);
            } catch (Exception e) {
                isH265Support = 0;
            }
        }
        // Posted to the UI thread so the dialog calls run there, whatever thread delivers the
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopProgressDialog();
                if (isH265Support == 1) {
                    if (mExitLoginDialog != null) {
                        mExitLoginDialog.showDialog(14);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressDialog();
        BridgeService.mUpdatePiecemealInterface = null;
    }

    private void startProgressDialog() {
        try {
            // Created once and reused. 30000 ms is the timeout handed to the dialog, and this
            // activity's onTimeOut does nothing.
            if (progressDialog == null)
                progressDialog = CustomProgressStarDialog.createDialog(this, 30000, "", this);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopProgressDialog() {
        // Nulling the field after dismissal makes the next startProgressDialog build a fresh
        // dialog.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }
}
