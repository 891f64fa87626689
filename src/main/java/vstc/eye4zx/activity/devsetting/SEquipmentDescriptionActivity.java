/*
 * Builds a numbered menu of help topics for one camera and opens the topic the user taps. onCreate
 * inflates the layout, then initViews binds the six topic rows and their labels. initValues reads
 * the intent extras, then shows and numbers the rows whose digit appears in the summary_en extra.
 * initListener makes this activity the click handler. onClick either passes the topic number, the
 * showDt extra and the camera id to SDeviceDetailsActivity, or closes the screen when the back
 * icon is tapped.
 */
package vstc.eye4zx.activity.devsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;

public class SEquipmentDescriptionActivity extends GlobalActivity implements View.OnClickListener {

    public static final String TAG = "SEquipmentDescriptionActivity";
    private ImageView explan_back_iv;
    /**
     * Each topic is a RelativeLayout row paired with a TextView label; the row receives clicks and
     * the label receives the numbered title.
     */
    private RelativeLayout facility_facade_relative;
    private TextView facility_facade_tv;
    private RelativeLayout facility_specification_relative;
    private TextView facility_specification_tv;
    private RelativeLayout app_employ_relative;
    private TextView app_employ_tv;
    private RelativeLayout pc_employ_relative;
    private TextView pc_employ_tv;
    private RelativeLayout common_problem_relative;
    private TextView common_problem_tv;
    private RelativeLayout equipment_installation_relative;
    private TextView equipment_installation_tv;
    /**
     * Summary strings read from the intent in initValues; only showDeviceEn decides which rows
     * appear, in both language branches.
     */
    private String showDeviceCn;
    private String showDeviceEn;
    /**
     * Passed on unchanged as choose_dt to the detail screen for whichever topic is tapped.
     */
    private String showDt;
    private Context mContext;
    /**
     * Camera id from the cameraid extra, passed on under the same key to the detail screen.
     */
    private String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameraset_setfacility_explain);
        mContext = this;
        // Order matters: initValues and initListener use the view fields that initViews fills, so
        // running either of them first would dereference null fields.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        explan_back_iv = findViewById(R.id.explan_back_iv);
        facility_facade_relative = findViewById(R.id.facility_facade_relative);
        facility_facade_tv = findViewById(R.id.facility_facade_tv);
        facility_specification_relative = findViewById(R.id.facility_specification_relative);
        facility_specification_tv = findViewById(R.id.facility_specification_tv);
        app_employ_relative = findViewById(R.id.app_employ_relative);
        app_employ_tv = findViewById(R.id.app_employ_tv);
        pc_employ_relative = findViewById(R.id.pc_employ_relative);
        pc_employ_tv = findViewById(R.id.pc_employ_tv);
        common_problem_relative = findViewById(R.id.common_problem_relative);
        common_problem_tv = findViewById(R.id.common_problem_tv);
        equipment_installation_relative = findViewById(R.id.equipment_installation_relative);
        equipment_installation_tv = findViewById(R.id.equipment_installation_tv);
    }

    private void initValues() {
        // Running topic number: each row that is shown takes the current value and then advances
        // it, so the numbers stay consecutive even when topics are skipped.
        int i = 1;
        did = getIntent().getStringExtra("cameraid");
        showDeviceCn = getIntent().getStringExtra("summary_cn");
        showDeviceEn = getIntent().getStringExtra("summary_en");
        showDt = getIntent().getStringExtra("showDt");
        // A topic is chosen when its digit, 1 to 6, occurs anywhere in summary_en, and the rows
        // are always numbered in this fixed order whatever order the digits come in; for example
        // "61" gives 1.appearance and 2.installation, and "1356" gives 1.appearance, 2.phone app,
        // 3.common problems and 4.installation.
        if (LanguageUtil.isLunarSetting()) {
            if (showDeviceEn.indexOf("1") != -1) {
                facility_facade_relative.setVisibility(View.VISIBLE);
                facility_facade_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.device_product_appearance));
                i++;
            }
            if (showDeviceEn.indexOf("2") != -1) {
                facility_specification_relative.setVisibility(View.VISIBLE);
                facility_specification_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.device_specification));
                i++;
            }
            if (showDeviceEn.indexOf("3") != -1) {
                app_employ_relative.setVisibility(View.VISIBLE);
                app_employ_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.device_manual_of_phone_app));
                i++;
            }
            if (showDeviceEn.indexOf("4") != -1) {
                pc_employ_relative.setVisibility(View.VISIBLE);
                pc_employ_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.device_manual_of_pc_client));
                i++;
            }
            if (showDeviceEn.indexOf("5") != -1) {
                common_problem_relative.setVisibility(View.VISIBLE);
                common_problem_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.ask_question));
                i++;
            }
            // This is the last topic, so the counter is not advanced.
            if (showDeviceEn.indexOf("6") != -1) {
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.device_equipment_installation));
            }
        }
        // Checked independently of the branch above; when both conditions hold, this pass restarts
        // at 1, works out the same numbers and writes the same labels again.
        if ( LanguageUtil.isEnLanguage()) {
            // numbering restarts for this section
            i = 1;
            if (showDeviceEn.indexOf("1") != -1) {
                facility_facade_relative.setVisibility(View.VISIBLE);
                facility_facade_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.device_product_appearance));
                i++;
            }
            if (showDeviceEn.indexOf("2") != -1) {
                facility_specification_relative.setVisibility(View.VISIBLE);
                facility_specification_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.device_specification));
                i++;
            }
            if (showDeviceEn.indexOf("3") != -1) {
                app_employ_relative.setVisibility(View.VISIBLE);
                // Postfix i++ puts the current number in the label and then advances it, which
                // matches the separate increment used in the first branch.
                app_employ_tv.setText(i++ + "." +
                        mContext.getResources().getString(com.common.R.string.device_manual_of_phone_app));
            }
            if (showDeviceEn.indexOf("4") != -1) {
                pc_employ_relative.setVisibility(View.VISIBLE);
                pc_employ_tv.setText(i++ + "." +
                        mContext.getResources().getString(com.common.R.string.device_manual_of_pc_client));
            }
            if (showDeviceEn.indexOf("5") != -1) {
                common_problem_relative.setVisibility(View.VISIBLE);
                common_problem_tv.setText(i++ + "." +
                        mContext.getResources().getString(com.common.R.string.ask_question));
            }
            if (showDeviceEn.indexOf("6") != -1) {
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv.setText(i + "." +
                        mContext.getResources().getString(com.common.R.string.device_equipment_installation));
            }
        }
    }

    /**
     * Only the rows and the back icon get listeners, so onClick tells the topics apart by the row
     * ids, not by the label ids.
     */
    private void initListener() {
        explan_back_iv.setOnClickListener(this);
        facility_facade_relative.setOnClickListener(this);
        facility_specification_relative.setOnClickListener(this);
        app_employ_relative.setOnClickListener(this);
        pc_employ_relative.setOnClickListener(this);
        common_problem_relative.setOnClickListener(this);
        equipment_installation_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row maps to a fixed choose_type that matches the digit tested in initValues:
        // appearance 1, specification 2, phone app 3, PC client 4, common problems 5, installation
        // 6. The back icon only finishes, and any other id does nothing.
        switch (v.getId()) {
            case R.id.app_employ_relative:
                intent = new Intent(mContext, SDeviceDetailsActivity.class);
                intent.putExtra("choose_type", 3);
                intent.putExtra("choose_dt", showDt);
                intent.putExtra("cameraid", did);
                startActivity(intent);
                break;
            case R.id.common_problem_relative:
                intent = new Intent(mContext, SDeviceDetailsActivity.class);
                intent.putExtra("choose_type", 5);
                intent.putExtra("choose_dt", showDt);
                intent.putExtra("cameraid", did);
                startActivity(intent);
                break;
            case R.id.equipment_installation_relative:
                intent = new Intent(mContext, SDeviceDetailsActivity.class);
                intent.putExtra("choose_type", 6);
                intent.putExtra("choose_dt", showDt);
                intent.putExtra("cameraid", did);
                startActivity(intent);
                break;
            case R.id.explan_back_iv:
                finish();
                break;
            case R.id.facility_facade_relative:
                intent = new Intent(mContext, SDeviceDetailsActivity.class);
                intent.putExtra("choose_type", 1);
                intent.putExtra("choose_dt", showDt);
                intent.putExtra("cameraid", did);
                startActivity(intent);
                break;
            case R.id.facility_specification_relative:
                intent = new Intent(mContext, SDeviceDetailsActivity.class);
                intent.putExtra("choose_type", 2);
                intent.putExtra("choose_dt", showDt);
                intent.putExtra("cameraid", did);
                startActivity(intent);
                break;
            case R.id.pc_employ_relative:
                intent = new Intent(mContext, SDeviceDetailsActivity.class);
                intent.putExtra("choose_type", 4);
                intent.putExtra("choose_dt", showDt);
                intent.putExtra("cameraid", did);
                startActivity(intent);
                break;
        }
    }

}
