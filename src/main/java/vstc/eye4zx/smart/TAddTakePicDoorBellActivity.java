/*
 * Shows the add-photo-doorbell step, where the user confirms the device's indicator light is
 * flashing before picking a Wi-Fi network. The door_type extra chooses the artwork and texts. Two
 * checkboxes act as mutually exclusive answers that recolour the next button. Once a box is ticked
 * and reqPermission lets the click through, the next button carries the same type on to
 * TSelectWiFiActivity. The underlined state text opens TIndicatorLightStatusActivity with that
 * type, for other light states.
 */
package vstc.eye4zx.smart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;

/**
 * 添加拍照门铃：确认指示灯状态后进入 WiFi 选择
 */

public class TAddTakePicDoorBellActivity extends GlobalActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Intent extra key shared with TIndicatorLightStatusActivity and passed on to the Wi-Fi
     * screen.
     */
    public static final String SHOW_TYPE = "door_type";
    private ImageButton aatd_back_ib;
    private TextView titletext;
    private ImageView aatd_hint_iv;
    private TextView aatd_hint_tv;
    private TextView aatd_state_tv;
    // 指示灯是否闪烁
    private CheckBox aatd_cb_next1;
    private TextView boxtext1;
    private CheckBox aatd_cb_next2;
    private TextView boxtext2;

    private Button aatd_next_btn;



    private AnimationDrawable animationDrawable;

    private String type_;

    /**
     * Mirror of each checkbox's checked state; each box's listener reads the other box's flag to
     * pick the button colour.
     */
    private boolean boxStatus1 = false;
    private boolean boxStatus2 = false;
    private boolean isAP = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_takepic_doorbell);
        mContext = this;
        // Order matters: initValues fills the views that initViews found, and initListener reads
        // the type_ set by initValues.
        initViews();
        initValues();
        initListener();

    }

    private void initViews() {
        aatd_back_ib = (ImageButton) findViewById(com.pay.library.R.id.aatd_back_ib);
        titletext = (TextView) findViewById(com.pay.library.R.id.titletext);
        aatd_hint_iv = (ImageView) findViewById(com.pay.library.R.id.aatd_hint_iv);
        aatd_hint_tv = (TextView) findViewById(com.pay.library.R.id.aatd_hint_tv);
        aatd_state_tv = (TextView) findViewById(com.pay.library.R.id.aatd_state_tv);
        aatd_cb_next1 = (CheckBox) findViewById(com.pay.library.R.id.aatd_cb_next1);
        boxtext1 = (TextView) findViewById(com.pay.library.R.id.boxtext1);
        aatd_cb_next2 = (CheckBox) findViewById(com.pay.library.R.id.aatd_cb_next2);
        boxtext2 = (TextView) findViewById(com.pay.library.R.id.boxtext2);
        aatd_next_btn = (Button) findViewById(com.pay.library.R.id.aatd_next_btn);

    }

    private void initValues() {
        boxStatus1 = false;
        boxStatus2 = false;
        Intent intent = getIntent();
        type_ = intent.getStringExtra(SHOW_TYPE);
        // Only D1 and D2 change the layout. For them the second checkbox is hidden, so a single
        // "light flashing" box remains, and the two branches differ only in the hint image. A null
        // or other type keeps the layout's defaults.
        if (type_ != null) {
            if (type_.equals("D1")) {
                titletext.setText(com.common.R.string.add_takepi_doorbell);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type1_icon);
                aatd_hint_tv.setText(com.common.R.string.add_takepic_doorbell_hint);
                aatd_state_tv.setText(com.common.R.string.light_on_other_state);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(com.common.R.string.light_flashing);
            } else if (type_.equals("D2")) {
                titletext.setText(com.common.R.string.add_takepi_doorbell);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type2_icon);
                aatd_hint_tv.setText(com.common.R.string.add_takepic_doorbell_hint);
                aatd_state_tv.setText(com.common.R.string.light_on_other_state);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(com.common.R.string.light_flashing);
            }
        }
    }


    private void initListener() {
        aatd_back_ib.setOnClickListener(this);
        aatd_state_tv.setOnClickListener(this);
        aatd_next_btn.setOnClickListener(this);
        // setOnClickListener marks the view clickable, so turning clicks off for PIC_SMOKE has to
        // come after it.
        if ("PIC_SMOKE".equals(type_)) {
            aatd_state_tv.setClickable(false);
        }
        aatd_cb_next1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is set before unchecking the other box. That uncheck runs the other
                // listener, which then sees boxStatus1 true and leaves the button blue instead of
                // turning it gray.
                if (isChecked) {
                    boxStatus1 = true;
                    aatd_cb_next2.setChecked(false);
                    aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                } else {
                    boxStatus1 = false;
                    // With the second box hidden there is no other answer, so unchecking this one
                    // grays the button.
                    if (aatd_cb_next2.getVisibility() == View.GONE) {
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    } else {
                        if (boxStatus2) {
                            aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                        } else {
                            aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                        }
                    }
                }
            }
        });
        aatd_cb_next2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rules as the first box, with the roles swapped: the flag is set first so
                // that unchecking the first box keeps the button blue.
                if (isChecked) {
                    boxStatus2 = true;
                    aatd_cb_next1.setChecked(false);
                    aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                } else {
                    boxStatus2 = false;
                    if (aatd_cb_next1.getVisibility() == View.GONE) {
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    } else {
                        if (boxStatus1) {
                            aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                        } else {
                            aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        if (id == com.pay.library.R.id.aatd_back_ib) {
            finish();
        } else if (id == com.pay.library.R.id.aatd_state_tv) {
            intent = new Intent(mContext, TIndicatorLightStatusActivity.class);
            intent.putExtra(TAddTakePicDoorBellActivity.SHOW_TYPE, type_);
            startActivity(intent);
        } else if (id == com.pay.library.R.id.aatd_next_btn) {
            // The button colour is only a cue; this isChecked test is what stops the user moving
            // on with no box ticked.
            if(aatd_cb_next1.isChecked() || aatd_cb_next2.isChecked()) {
                // When reqPermission returns true, the click ends here and no screen is opened on
                // this press.
                if(reqPermission("location_auto")){
                    return;
                }
                intent = new Intent();
                // Both branches open TSelectWiFiActivity, and the type, possibly null, is
                // forwarded either way.
                if ("D1".equals(type_) || "D2".equals(type_)) {
                    intent.setClass(TAddTakePicDoorBellActivity.this, TSelectWiFiActivity.class);
                } else {
                    intent.setClass(TAddTakePicDoorBellActivity.this, TSelectWiFiActivity.class);
                }
                intent.putExtra(TAddTakePicDoorBellActivity.SHOW_TYPE, type_);
                startActivity(intent);
            }
        }
    }

}
