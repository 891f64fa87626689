/*
 * Edits a camera's name taken from the "camera_name" extra and decides, when the user leaves by
 * the back arrow or the back key, whether to close at once, refuse the name or ask the server
 * first. The server call runs on a shared worker pool, and its answer is moved back to the main
 * thread through a Handler made with the screen, so the message, the result and finish all happen
 * there.
 */
package vstc.eye4zx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import okhttp3.Request;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Renames a camera from the settings pages. Going back with a changed, non-blank name sends it to
 * the server (device/update) and, once the server takes it, returns it as "camera_name" with result
 * 1004; a blank name, or one the server doesn't take, is refused with a message and the screen stays.
 */
public class SCameraNameActivity extends GlobalActivity implements View.OnClickListener {
    private EditText nameEdit;
    /**
     * The name the screen opened with; the trimmed text is compared with it to tell whether
     * anything changed.
     */
    private String name;
    /**
     * Created on the main thread together with the activity, so work posted to it runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameraset_editcameraname_layout);
        name = getIntent().getStringExtra("camera_name");
        nameEdit = (EditText) findViewById(R.id.camername);
        nameEdit.setText(name);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setBackData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that the screen isn't closed before the name has been checked or
        // sent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBackData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setBackData() {
        // Trimmed first, so "  Door  " equals an unchanged "Door" and a name made of spaces counts
        // as blank.
        String newName = nameEdit.getText().toString().trim();
        // An unchanged name closes the screen without setting any result.
        if (newName.equals(name)) {
            finish();
        } else if (newName.length() == 0) {
            ToastUtils.showToast(this, R.string.set_cameraname_tipno);
        } else {
            // The request carries the login key, the stored user id (empty if none is stored), the
            // "cameraid" extra and the single field to change, "name".
            final String rParams = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                    MySharedPreferenceUtil.getString(this, "userid", ""), "0", getIntent().getStringExtra("cameraid"), "name", newName);
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkHttpHelper.L().runPost("https://api.camcloud.example/device/update", rParams, new BaseCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            // A failed request is handled as an answer with code 0, so it gives
                            // the same network message as any other code but 200.
                            onResponse(0, null);
                        }

                        @Override
                        public void onResponse(final int code, String json) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only code 200 counts as accepted; otherwise the screen stays
                                    // open so the user can try again or change the name.
                                    if (code != 200) {
                                        ToastUtils.showToast(SCameraNameActivity.this, R.string.net_connetcion_falie);
                                        return;
                                    }
                                    setResult(1004, new Intent().putExtra("camera_name", newName));
                                    finish();
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
