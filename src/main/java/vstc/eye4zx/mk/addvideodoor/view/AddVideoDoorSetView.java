/*
 * Naming screen for the doorbell: a name field prefilled with the tiny_camera string and three
 * action buttons. Each button first pushes the field's current text to the callback through
 * setName, then fires its action (configWifi, play or skipInstraction). The callback therefore
 * always holds the latest name before acting. Clicks do nothing until
 * setIAddVideoDoorTipViewCallBack has been called.
 */
package vstc.eye4zx.mk.addvideodoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.AbsBaseView;

public class AddVideoDoorSetView extends AbsBaseView implements IAddVideoDoorSetView, View.OnClickListener {
    private EditText et_name;
    private IAddVideoDoorSetViewCallBack mCallBack;

    public AddVideoDoorSetView(Context context) {
        super(context);
    }

    public AddVideoDoorSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeView() {
        et_name = findViewById(R.id.et_name);
        et_name.setText(getContext().getResources().getString(com.common.R.string.tiny_camera));
        findViewById(R.id.bt_config_wifi).setOnClickListener(this);
        findViewById(R.id.bt_play).setOnClickListener(this);
        findViewById(R.id.bt_instraction).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mCallBack != null) {
            switch (v.getId()) {
                case R.id.bt_config_wifi:
                    // The name is read at click time and passed unchanged, with no trimming, even
                    // when the field is empty.
                    mCallBack.setName(et_name.getText().toString());
                    mCallBack.configWifi();
                    break;
                case R.id.bt_play:
                    mCallBack.setName(et_name.getText().toString());
                    mCallBack.play();
                    break;
                case R.id.bt_instraction:
                    mCallBack.setName(et_name.getText().toString());
                    mCallBack.skipInstraction();
                    break;
            }
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_ap_camera_set;
    }

    @Override
    public void setIAddVideoDoorTipViewCallBack(IAddVideoDoorSetViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}
