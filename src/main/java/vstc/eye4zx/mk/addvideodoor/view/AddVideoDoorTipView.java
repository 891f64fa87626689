/*
 * Tip screen shown before adding the doorbell. It sets the title, routes the back, tips and next
 * controls to the activity callback, and gates the next button behind a confirmation checkbox. The
 * checkbox listener ties the button's clickability to the checked state and switches its
 * background between blue and grey. setV3Icon swaps the hint image's background for a different
 * picture. Clicks are ignored until the callback is set.
 */
package vstc.eye4zx.mk.addvideodoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.library.R;

import vstc.eye4zx.mk.AbsBaseView;

public class AddVideoDoorTipView extends AbsBaseView implements
        IAddVideoDoorTipView, View.OnClickListener {
    private IAddVideoDoorTipViewCallBack mCallBack;

    private CheckBox mCheckBox;
    private View nextBtn;

    public AddVideoDoorTipView(Context context) {
        super(context);
    }

    public AddVideoDoorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorTipView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv))
                .setText(com.common.R.string.add_takepi_doorbell);
        findViewById(R.id.aatd_state_tv).setOnClickListener(this);
        findViewById(R.id.aatd_next_btn).setOnClickListener(this);
        nextBtn = findViewById(R.id.aatd_next_btn);
        mCheckBox = (CheckBox) findViewById(vstc.eye4zx.client.R.id.aatd_cb_next);
        mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        nextBtn.setClickable(isChecked);
                        if (isChecked) {
                            nextBtn.setBackgroundResource(vstc.eye4zx.client.R.drawable.z_bg_btn_blue);
                        } else {
                            nextBtn.setBackgroundResource(vstc.eye4zx.client.R.drawable.z_bg_btn_gray);
                        }
                    }
                });
        // Must come after setOnClickListener, which on Android makes a view clickable again. This
        // way the next button starts disabled until the box is checked.
        nextBtn.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped while no callback is set.
        if (mCallBack != null) {
            int id = v.getId();
            if (id == R.id.tv_back) {
                mCallBack.backActivity();
            } else if (id == R.id.aatd_next_btn) {
                mCallBack.skipNext();
            } else if (id == R.id.aatd_state_tv) {
                mCallBack.skipTips();
            }
        }
    }

    @Override
    public void setV3Icon() {
        ((ImageView) findViewById(R.id.aatd_hint_iv))
                .setBackgroundResource(vstc.eye4zx.client.R.drawable.icon_m8_bg);
    }

    @Override
    public int getViewLayoutId() {
        return vstc.eye4zx.client.R.layout.activity_add_adb1_tip;
    }

    @Override
    public void setIAddVideoDoorTipViewCallBack(IAddVideoDoorTipViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

}
