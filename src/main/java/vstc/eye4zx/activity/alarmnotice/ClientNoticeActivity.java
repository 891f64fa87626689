package vstc.eye4zx.activity.alarmnotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;

/**
 * Whether alarms are told on this phone (app notices): the switch comes as "isApp" (on when
 * missing) and goes back as "isApp" when the screen closes.
 */
public class ClientNoticeActivity extends GlobalActivity implements View.OnClickListener {
    private ToggleButton noticeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_way);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.settings_notice_client);
        findViewById(R.id.et_notice_value).setVisibility(View.GONE);
        findViewById(R.id.save).setVisibility(View.GONE);
        noticeSwitch = (ToggleButton) findViewById(R.id.tb_notice_switch);
        noticeSwitch.setChecked(getIntent().getBooleanExtra("isApp", true));
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("isApp", noticeSwitch.isChecked()));
        super.finish();
    }
}
