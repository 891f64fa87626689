/*
 * Shows a help screen about other indicator light states, with a back button that closes it. It
 * sets the title text and makes the four hint texts visible. It also shows the extra db1_tips view
 * when the DOORTYPE extra equals 3. The result is the same whether or not a SHOW_TYPE extra is
 * present.
 */
package vstc.eye4zx.smart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;

public class TIndicatorLightStatusActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "TIndicatorLightStatusActivity";

    private Context mContext;
    private ImageButton ails_back_ib;
    private TextView back_text;
    private TextView ails_hint_1;
    private TextView ails_hint_2;
    private TextView ails_hint_3;
    private TextView ails_hint_4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_indicator_light_status);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        ails_back_ib = (ImageButton) findViewById(com.pay.library.R.id.ails_back_ib);
        back_text = (TextView) findViewById(com.pay.library.R.id.back_text);

        ails_hint_1 = (TextView) findViewById(com.pay.library.R.id.ails_hint_1);
        ails_hint_2 = (TextView) findViewById(com.pay.library.R.id.ails_hint_2);
        ails_hint_3 = (TextView) findViewById(com.pay.library.R.id.ails_hint_3);
        ails_hint_4 = (TextView) findViewById(com.pay.library.R.id.ails_hint_4);
    }

    private void initValues() {
        // A missing DOORTYPE extra counts as 1, so db1_tips keeps its layout visibility unless the
        // caller passes 3.
        int doorType = getIntent().getIntExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 1);
        String type= getIntent().getStringExtra(TAddTakePicDoorBellActivity.SHOW_TYPE);
        // Both branches set the same title text and show the same four hints, so callers that omit
        // SHOW_TYPE get an identical screen.
        if (type != null) {
            back_text.setText(com.common.R.string.light_other_status);
            ails_hint_1.setVisibility(View.VISIBLE);
            ails_hint_2.setVisibility(View.VISIBLE);
            ails_hint_3.setVisibility(View.VISIBLE);
            ails_hint_4.setVisibility(View.VISIBLE);
            if (doorType == 3) {
                findViewById(com.pay.library.R.id.db1_tips).setVisibility(View.VISIBLE);
            }
        } else {
            back_text.setText(com.common.R.string.light_other_status);
            ails_hint_1.setVisibility(View.VISIBLE);
            ails_hint_2.setVisibility(View.VISIBLE);
            ails_hint_3.setVisibility(View.VISIBLE);
            ails_hint_4.setVisibility(View.VISIBLE);
            if (doorType == 3) {
                findViewById(com.pay.library.R.id.db1_tips).setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        ails_back_ib.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pay.library.R.id.ails_back_ib) {
            finish();
        }
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating, to round to the nearest pixel: 15sp at a scaledDensity of
        // 1.5 gives 22.5 + 0.5 = 23.
        return (int) (spValue * fontScale + 0.5f);
    }

}
