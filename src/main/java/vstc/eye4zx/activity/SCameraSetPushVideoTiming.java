/*
 * Unpacks one int plan into two 24-hour time pickers and seven weekday boxes, and packs them back
 * when saved. Bits 0 to 10 hold the start in minutes since midnight, bits 12 to 22 the end, and
 * bits 24 to 30 one bit per day in DAY_IDS order; 11 bits hold any value up to 1440. Back, save
 * and delete are the only exits, and only save and delete set a result.
 */
package vstc.eye4zx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Edits one time plan of the settings pages: a start and an end time and the weekdays. Type 0 adds
 * a plan (result 2011 with "jnitime"), type 1 edits the plan "value" of slot "key" (result 2012
 * with "jnitime" and "key") or deletes it (result 2013 with "key"). The plan value is packed as
 * PushVideoTimingAdapter reads it.
 */
public class SCameraSetPushVideoTiming extends GlobalActivity implements View.OnClickListener {
    /**
     * Index i maps to bit 24 + i, so id7 is bit 24 and id1 to id6 are bits 25 to 30.
     */
    private static final int[] DAY_IDS = {R.id.id7, R.id.id1, R.id.id2, R.id.id3, R.id.id4, R.id.id5, R.id.id6};
    private TimePicker startPicker, endPicker;
    private int type, key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_video_timing);
        type = getIntent().getIntExtra("type", 0);
        key = getIntent().getIntExtra("key", -1);
        startPicker = (TimePicker) findViewById(R.id.timePicker1);
        endPicker = (TimePicker) findViewById(R.id.timePicker2);
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        // For a new plan (type 0) the value defaults to 0, so the start picker shows 00:00.
        int value = Math.abs(getIntent().getIntExtra("value", 0));
        setTime(startPicker, value & 0x7FF);
        // A new plan opens with an end of 00:00 and, below, no day checked.
        setTime(endPicker, type == 1 ? (value >> 12) & 0x7FF : 0);
        for (int i = 0; i < 7; i++) {
            ((CheckBox) findViewById(DAY_IDS[i])).setChecked(type == 1 && ((value >> (24 + i)) & 1) == 1);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        View delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        delete.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Minutes are split into hour and minute: 510 shows as 8:30.
     */
    private static void setTime(TimePicker picker, int minutes) {
        picker.setCurrentHour(minutes / 60);
        picker.setCurrentMinute(minutes % 60);
    }

    private static int minutes(TimePicker picker) {
        return picker.getCurrentHour() * 60 + picker.getCurrentMinute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete: {
                // The delete button is visible only for type 1, so key here is the slot being
                // edited.
                Intent data = new Intent();
                data.putExtra("key", key);
                setResult(2013, data);
                finish();
                break;
            }
            case R.id.save: {
                int start = minutes(startPicker);
                int end = minutes(endPicker);
                // an end of 00:00 is the end of the day
                if (end == 0) {
                    end = 24 * 60;
                }
                // Only equal times are refused; an end earlier than the start is packed as it is.
                if (start == end) {
                    ToastUtils.showToast(this, getString(R.string.defense_sametime));
                    return;
                }
                int days = 0;
                for (int i = 0; i < 7; i++) {
                    if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
                        days |= 1 << (24 + i);
                    }
                }
                // At least one day must be checked, or the plan is refused with a message.
                if (days == 0) {
                    ToastUtils.showToast(this, getString(R.string.defense_nodate));
                    return;
                }
                Intent data = new Intent();
                // Example: start 08:30 (510), end 18:00 (1080), id7 and id1 checked give
                // (1<<24)|(1<<25) | (1080<<12) | 510 = 54755838.
                data.putExtra("jnitime", days | (end << 12) | start);
                // Sent for both types; for a new plan it is the default -1.
                data.putExtra("key", key);
                setResult(type == 1 ? 2012 : 2011, data);
                finish();
                break;
            }
            default:
                break;
        }
    }
}
