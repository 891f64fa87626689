package vstc.eye4zx.activity.ai.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.entity.BaseInfo;
import com.fenletro.app.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import vstc.eye4zx.client.R;

/**
 * Binds WeChat alarm notices: shows the QR code that the user scans with WeChat, which carries the
 * account and the device ("BaseInfo") whose alarms are to come there.
 */
public class BindWXActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx);
        BaseInfo bi = (BaseInfo) getIntent().getSerializableExtra("BaseInfo");
        findViewById(R.id.bind_wx_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            Bitmap code = EncodingHandler.createQRCode("userid=" + bi.userid + "&did=" + bi.did, 480);
            ((ImageView) findViewById(R.id.bind_wx_qr)).setImageBitmap(code);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
