/*
 * An overlay layout with two seek bars, 0 to 31, for microphone and horn volume. It reports each
 * final value to a callback when the user lifts their finger. All three constructors inflate the
 * layout into this view through init. Tapping the cancel button or the outer area hides the view
 * with GONE. The content area also has a click listener, so taps on it are consumed there and do
 * not reach the outer area. setProgress lets outside code move both bars.
 */
package vstc.eye4zx.mk.widgts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import vstc.eye4zx.client.R;

public class MicoVolSelectView extends RelativeLayout implements View.OnClickListener {
    public MicoVolSelectView(Context context) {
        super(context);
        init(context, null);
    }

    public MicoVolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MicoVolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    /**
     * Package-private, and assigned only in init, so the constructors must have run before
     * setProgress.
     */
    SeekBar seekBar,hornSeekBar;

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot set to true, the inflated layout becomes a child of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.dialog_door_vol_select,this,true);
        View out_layout = findViewById(com.pay.library.R.id.out_layout);
        out_layout.setOnClickListener(this);

        View cancel_btn = findViewById(com.pay.library.R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);

        View content_layout = findViewById(com.pay.library.R.id.content_layout);
        content_layout.setOnClickListener(this);

         seekBar = (SeekBar) findViewById(com.pay.library.R.id.seekBar);
        // With a max of 31 the bar gives 32 steps, 0 to 31, for the microphone.
        seekBar.setMax(31);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is sent only when a drag ends, not on every change. The callback must
                // be set before the user touches a bar, or this line throws a
                // NullPointerException.
                mSelectViewCallBack.setMico(seekBar.getProgress());
            }
        });

        // The horn row and its label are made visible here, whatever visibility the layout gives
        // them.
        findViewById(com.pay.library.R.id.horn_seek_view).setVisibility(VISIBLE);
        findViewById(com.pay.library.R.id.mico_tv).setVisibility(VISIBLE);
        hornSeekBar = (SeekBar) findViewById(com.pay.library.R.id.horn_seekBar);
        hornSeekBar.setMax(31);
        hornSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the horn level, 0 to 31. Like the microphone bar, it needs
                // mSelectViewCallBack to be set first.
                mSelectViewCallBack.setHorn(seekBar.getProgress());
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pay.library.R.id.cancel_btn || id == com.pay.library.R.id.out_layout) {
            // Hiding the view does not reset either bar, so showing it again keeps the last
            // positions.
            setVisibility(GONE);
        }
    }

    /**
     * A programmatic setProgress does not trigger onStopTrackingTouch, so no callback fires.
     * SeekBar clamps values above 31.
     */
    public void setProgress(int micoPro,int hornPro){
        seekBar.setProgress(micoPro);
        hornSeekBar.setProgress(hornPro);
    }

    private SelectViewCallBack mSelectViewCallBack;

    public void setSelectViewCallBack(SelectViewCallBack selectViewCallBack) {
        mSelectViewCallBack = selectViewCallBack;
    }

    public interface SelectViewCallBack {
        void setMico(int progress);
        void setHorn(int progress);

    }


}
