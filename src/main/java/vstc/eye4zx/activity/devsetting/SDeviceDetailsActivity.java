/*
 * Reuses the notice-way layout to show a section title and the device type read-only, hiding the
 * switch and the save button. Back is the only action.
 */
package vstc.eye4zx.activity.devsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;

/**
 * One section of a device's documentation, chosen by "choose_type" (1 appearance, 2 specification,
 * 3 phone app, 4 PC client, 5 questions, 6 installation) for the device type "choose_dt".
 */
public class SDeviceDetailsActivity extends GlobalActivity {
    /**
     * Ordered so that choose_type n picks entry n-1.
     */
    private static final int[] SECTIONS = {R.string.device_product_appearance, R.string.device_specification,
            R.string.device_manual_of_phone_app, R.string.device_manual_of_pc_client, R.string.ask_question,
            R.string.device_equipment_installation};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_way);
        int type = getIntent().getIntExtra("choose_type", 1);
        ((TextView) findViewById(R.id.tv_title)).setText(SECTIONS[Math.max(0, Math.min(SECTIONS.length, type) - 1)]);
        TextView device = (TextView) findViewById(R.id.et_notice_value);
        device.setText(getIntent().getStringExtra("choose_dt"));
        // The device type is shown only and cannot be edited.
        device.setEnabled(false);
        findViewById(R.id.tb_notice_switch).setVisibility(View.GONE);
        findViewById(R.id.save).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
