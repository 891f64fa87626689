package vstc.eye4zx.smart.bellshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletro.app.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import org.json.JSONException;
import org.json.JSONObject;

import elle.home.database.OneDev;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * Shares a doorbell: shows the QR code that another user scans (ScanAddActivity) to add it: this
 * account's userid, the bell's id "mac#type#ver", its kind and its name. Extras: "dev" (the smart
 * device's detail screen) or takepicName, mac, type and ver (the bell's settings).
 */
public class TakePicDoorBellShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dualauthentication_share_code);
        Intent intent = getIntent();
        OneDev dev = (OneDev) intent.getSerializableExtra("dev");
        String name = dev != null ? dev.devname : intent.getStringExtra("takepicName");
        String mac = dev != null ? dev.key() : intent.getStringExtra("mac");
        byte type = dev != null ? dev.type : intent.getByteExtra("type", (byte) 0);
        byte ver = dev != null ? dev.ver : intent.getByteExtra("ver", (byte) 0);
        ((TextView) findViewById(R.id.tv_share_code)).setText(name);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            String share = new JSONObject().put("userid", MySharedPreferenceUtil.getString(this, "userid", ""))
                    .put("uid", mac + "#" + type + "#" + ver).put("share_type", String.valueOf(type))
                    .put("nickname", name).toString();
            ((ImageView) findViewById(R.id.iv_share_qr)).setImageBitmap(EncodingHandler.createQRCode(share, 480));
        } catch (JSONException | WriterException e) {
            throw new IllegalStateException(e);
        }
    }
}
