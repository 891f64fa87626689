/*
 * Static screen shown when there is no Wi-Fi for voice configuration. It sets the yellow
 * status-bar theme, registers with BaseApplication and offers only a back area.
 */
package vstc.eye4zx.mk.voicerecog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.StatusUtils;

public class VoiceNoWifiActivity extends GlobalActivity implements View.OnClickListener {

    private RelativeLayout ancw_back_relative;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_no_wifi);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.Yellow);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initListener();
    }

    private void initViews() {
        ancw_back_relative = (RelativeLayout) findViewById(R.id.ancw_back_relative);

    }

    private void initListener() {
        ancw_back_relative.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back area is the only view with a click listener, and tapping it finishes the
            // screen.
            case R.id.ancw_back_relative:
                finish();
                break;
        }
    }

}
