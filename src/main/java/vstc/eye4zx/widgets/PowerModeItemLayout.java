/*
 * One selectable low-power mode row: setType picks the title and hint text for one of five mode
 * codes and sets the initial checked look, and a click on any of its four views toggles that look
 * and reports the row's mode code to the registered listener. The views are inflated and bound by
 * ButterKnife only in the two-argument constructor.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.eye4zx.client.R;

/**
 * 低功耗方式选择
 */

public class PowerModeItemLayout extends RelativeLayout {
    /**
     * Each row keeps its own checked state; nothing here unchecks other rows.
     */
    private boolean isSelected = false;//是否被选择
    private Context mContext;

    /**
     * Mode codes accepted by setType and passed back through onItemSelect.
     */
    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_PIR_MOTION_LOW = 2;
    public static final int ACTION_PIR_HUMAN_LOW = 3;
    public static final int ACTION_PIR_MOTION_SUPPER_LOW = 4;
    public static final int ACTION_PIR_HUMAN_SUPPER_LOW = 5;

    @BindView(R.id.cb_check_box)
    CheckBox cbCheckBox;
    @BindView(R.id.tv_title_item)
    TextView tvTitleItem;
    @BindView(R.id.tv_content_item)
    TextView tvContentItem;
    @BindView(R.id.ll_whole_item)
    LinearLayout llWholeItem;

    public PowerModeItemLayout(Context context) {
        super(context);

    }

    /**
     * Holds ACTION_CLOSE until setType runs.
     */
    private int selectType = 1;

    public PowerModeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_item_power_mode, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 设置具体是哪个条目
     * @param type
     * @param selectedValue
     */
    public void setType(int type, boolean selectedValue) {
        // The state is applied before the text switch, so an unknown code still updates the check
        // box and background but leaves the texts as they were; the code is stored either way.
        isSelected = selectedValue;
        updateUi(selectedValue);

        switch (type) {
            case ACTION_CLOSE:
                tvTitleItem.setText(com.common.R.string.sensor_close);
                tvContentItem.setText(com.common.R.string.super_lowpower_low_mode_hint2);
                break;
            case ACTION_PIR_MOTION_LOW:
                tvTitleItem.setText(com.common.R.string.bpg_pir_motion);
                tvContentItem.setText(com.common.R.string.bpg_pir_motion_tip);
                break;
            case ACTION_PIR_HUMAN_LOW:
                tvTitleItem.setText(com.common.R.string.bpg_pir_human);
                tvContentItem.setText(com.common.R.string.bpg_pir_human_tip);
                break;
            case ACTION_PIR_MOTION_SUPPER_LOW:
                tvTitleItem.setText(com.common.R.string.bpg_pir_motion_supper);
                tvContentItem.setText(com.common.R.string.bpg_pir_motion_tip_supper);
                break;
            case ACTION_PIR_HUMAN_SUPPER_LOW:
                tvTitleItem.setText(com.common.R.string.bpg_pir_human_supper);
                tvContentItem.setText(com.common.R.string.bpg_pir_human_tip_supper);
                break;

        }

        selectType = type;
    }

    @OnClick({R.id.cb_check_box, R.id.tv_title_item, R.id.tv_content_item, R.id.ll_whole_item})
    public void onViewClicked(View view) {
        // Toggles, so a second click on a selected row unselects it; the listener receives only
        // the mode code, not the new state, and is skipped when none is set.
        isSelected = !isSelected;
        updateUi(isSelected);
        if (onItemSelected != null) {
            onItemSelected.onItemSelect(selectType);
        }
    }

    /**
     * Blue background with the box checked when selected, white and unchecked otherwise.
     */
    private void updateUi(boolean selectedValue) {
        if (selectedValue) {
            llWholeItem.setBackgroundResource(R.drawable.bg_blue_corner_power);
            cbCheckBox.setChecked(true);
        } else {
            llWholeItem.setBackgroundResource(R.drawable.bg_white_corner_power);
            cbCheckBox.setChecked(false);
        }
    }

    private onItemSelected onItemSelected;

    public void setOnItemSelected(PowerModeItemLayout.onItemSelected selected) {
        this.onItemSelected = selected;
    }

    /**
     * Receives the clicked row's mode code, one of the ACTION_ constants.
     */
    public interface onItemSelected {
        void onItemSelect(int message);
    }
}
