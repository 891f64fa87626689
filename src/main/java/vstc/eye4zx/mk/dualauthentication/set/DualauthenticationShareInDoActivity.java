/*
 * Asks the server for a share code for the camera passed as "cameraid", then shows the code as
 * text and as a QR image. onCreate chooses the login key and posts the request. Both callbacks
 * move to the main thread before touching views or toasts. A 200 reply goes to showCode; any other
 * code or a failed request shows the timeout toast. Back only finishes the screen.
 */
package vstc.eye4zx.mk.dualauthentication.set;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Shares a camera by code: the server makes a share code for it, and the screen shows the QR code
 * {"dualauthentication":{"code":..,"id":did,"type":model}} that another account scans to add the
 * camera (DualauthenticationShareAddActivity).
 */
public class DualauthenticationShareInDoActivity extends GlobalActivity implements View.OnClickListener {
    private String did;
    private ImageView qrImage;
    private TextView codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dualauthentication_share_code);
        did = getIntent().getStringExtra("cameraid");
        qrImage = (ImageView) findViewById(R.id.iv_share_qr);
        codeText = (TextView) findViewById(R.id.tv_share_code);
        findViewById(R.id.back).setOnClickListener(this);
        String userid = MySharedPreferenceUtil.getString(this, "userid", "");
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // The in-memory key counts as missing when it is null or "-1". In that case the last login
        // token stored for the saved account name is read from the token database, which is opened
        // just for this read and closed right after.
        if (authkey == null || "-1".equals(authkey)) {
            LoginTokenDB loginDB = new LoginTokenDB(getApplicationContext());
            loginDB.open();
            authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
            loginDB.close();
        }
        OkHttpHelper.L().runPost("https://api.camshare.example/share/code/create", ParamsForm.getShareV2User(authkey, userid, did), new BaseCallback() {
            @Override
            public void onResponse(final int code, final String json) {
                // The reply is handed to the main thread, because showCode and the toast touch
                // views.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            showCode(json);
                        } else {
                            ToastUtils.showToast(DualauthenticationShareInDoActivity.this, R.string.smart_login_time_timeout);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(DualauthenticationShareInDoActivity.this, R.string.smart_login_time_timeout);
                    }
                });
            }
        });
    }

    private void showCode(String json) {
        try {
            // The reply must be JSON with a string field "code". If the field is missing or the
            // body is not JSON, the exception goes to the catch below, which shows the toast and
            // no QR code.
            String code = new JSONObject(json).getString("code");
            // The model comes from shared preferences under the camera id, so the scanned payload
            // carries the code, the id and the model together.
            String qr = new JSONObject().put("dualauthentication", new JSONObject().put("code", code).put("id", did)
                    .put("type", MySharedPreferenceUtil.getModel(this, did))).toString();
            codeText.setText(code);
            // The encoder gives a matrix of the requested 300 by 300 size. It is copied cell by
            // cell into an RGB_565 bitmap of the matrix's own width and height, black where a cell
            // is set and white elsewhere.
            BitMatrix matrix = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(DualauthenticationShareInDoActivity.this, R.string.smart_login_time_timeout);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
