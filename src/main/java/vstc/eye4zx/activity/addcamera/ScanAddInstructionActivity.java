/*
 * Offers two ways to start adding a device: scanning a QR code, or opening OtherWayAddActivity.
 * Scanning needs the camera permission through reqPermission and starts ScanAddActivity for a
 * result; a result code of -10 shows an invalid-code toast placed under the QR tip view. The
 * extras received from the caller are passed on unchanged to the other-way screen.
 */
package vstc.eye4zx.activity.addcamera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;

public class ScanAddInstructionActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "ScanAddInstructionActivity";

    private boolean isNewDeviceFound;

    private String locatname;

    private int shownum;

    private Context mContext;

    private Button asa_other_add_btn;

    private Button asa_scan_add_btn;

    private RelativeLayout asa_back_relative;

    /**
     * Read in initValues; a value of 1 closes the screen right after it is created.
     */
    private int startTask = 0;

    /**
     * The same code is checked in onActivityResult, so only replies from the scan screen are
     * handled.
     */
    private static final int SCAN_QR_REQUEST = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_instruction);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }


    private void initViews() {
        asa_back_relative = (RelativeLayout) findViewById(R.id.asa_back_relative);
        asa_other_add_btn = (Button) findViewById(R.id.asa_other_add_btn);
        asa_scan_add_btn = (Button) findViewById(R.id.asa_scan_add_btn);
    }

    private void initValues() {
        Intent lastIntent = getIntent();
        isNewDeviceFound = lastIntent.getBooleanExtra("isNewDeviceFound", false);
        locatname = lastIntent.getStringExtra("locatname");
        shownum = lastIntent.getIntExtra("shownum", 0);
        startTask = getIntent().getIntExtra("startTask", 0);
        //AP添加后，需要自动开始远程连接，结束界面
        if (startTask == 1) {
            // finish() is called from inside onCreate, and initListener still runs after it.
            finish();
        }

    }

    private void initListener() {
        asa_back_relative.setOnClickListener(this);
        asa_other_add_btn.setOnClickListener(this);
        asa_scan_add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.asa_back_relative:
                finish();
                break;

            case R.id.asa_other_add_btn://其他添加方式
                // Passes on the three extras this screen received, so OtherWayAddActivity gets the
                // same values or their defaults.
                Intent mIntent = new Intent(mContext, OtherWayAddActivity.class);
                mIntent.putExtra("isNewDeviceFound", isNewDeviceFound);
                mIntent.putExtra("locatname", locatname);
                mIntent.putExtra("shownum", shownum);
                startActivity(mIntent);
                break;

            case R.id.asa_scan_add_btn://二维码扫描
                // When reqPermission returns true the scan is not started.
                if (reqPermission(Manifest.permission.CAMERA))
                    return;
                startActivityForResult(new Intent(mContext, ScanAddActivity.class), SCAN_QR_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -10: the scanned QR code was not valid
        if (requestCode == SCAN_QR_REQUEST && resultCode == -10) {
            qrToast(findViewById(R.id.ig_qrcode_tip));
        }
    }

    /**
     * Places the toast at the top of the screen just below the anchor, at its top y plus its
     * height plus 10 pixels. For an anchor at y=300 with height 120, the toast's y offset is 430.
     */
    private void qrToast(final View anchor) {
        Toast toast = Toast.makeText(this, com.common.R.string.qrcode_invalid, Toast.LENGTH_LONG);
        int yOffset = anchor.getHeight();
        toast.setGravity(Gravity.TOP, 0, (int) anchor.getY() + yOffset + 10);
        toast.show();
    }
}
