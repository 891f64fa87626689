/*
 * Overlay panel with an icon and a SeekBar over 0..seekMax that reports a value through
 * VolSelectViewCallBack when the user releases the thumb. In level mode the released position
 * snaps to the top of one of seekLevel equal bands, and the band number is reported; otherwise the
 * raw progress is reported. Tapping the outer area or the cancel button hides the whole view.
 * setProgress maps values back onto the bar using the same mode.
 */
package vstc.eye4zx.mk.widgts;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import vstc.eye4zx.client.R;

public class VolSelectView extends RelativeLayout implements View.OnClickListener{
   private SeekBar seekBar;
    private ImageView ico;
    /**
     * Applied to the SeekBar once in init; the band arithmetic also divides this value.
     */
    private int seekMax=100;
    public enum SeekType{NON,VOL,BRIGHT};
    private boolean isLevelBar=true;
    /**
     * Number of bands in level mode; each band spans seekMax/seekLevel of the bar. It is changed
     * through rest2LeverBar.
     */
    private int seekLevel=2;
    public interface VolSelectViewCallBack{
        void setVol(int num);
    }
    private VolSelectViewCallBack mVolSelectViewCallBack;
    public VolSelectView(Context context) {
        super(context);
        init(context,null);
    }
    public VolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public VolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VolSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }
    private void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.dialog_door_vol_select,this,true);
        findViewById(R.id.out_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // Registered so the content area is clickable; onClick has no case for it, so taps there
        // do nothing.
        findViewById(R.id.content_layout).setOnClickListener(this);
        ico=(ImageView)findViewById(R.id.ico);
        seekBar=(SeekBar)findViewById(R.id.seekBar);
        seekBar.setMax(seekMax);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isLevelBar){
                    // A release at or below zero reports level 0.
                    if(seekBar.getProgress()<=0){
                        seekBar.setProgress(0);
                        if (mVolSelectViewCallBack!=null){
                            mVolSelectViewCallBack.setVol(0);
                        }
                        return;
                    }else if (seekBar.getProgress()<=seekMax){
                        // snap to the upper bound of the level the progress falls into
                        for (int i=0;i<seekLevel;i++){
                            // Products are taken before dividing, so each bound needs only one
                            // integer division: with seekMax 100 and seekLevel 3 the bounds are
                            // 33, 66 and 100, and a release at 34 falls in i = 1, snaps to 66 and
                            // reports 2.
                            if (seekBar.getProgress()>seekMax*i/seekLevel&&seekBar.getProgress()<=seekMax*(i+1)/seekLevel){
                                seekBar.setProgress(seekMax*(i+1)/seekLevel);
                                if (mVolSelectViewCallBack!=null){
                                    mVolSelectViewCallBack.setVol(i+1);
                                }
                                return;
                            }
                        }
                    }else {
                        seekBar.setProgress(seekMax);
                        if (mVolSelectViewCallBack!=null){
                            mVolSelectViewCallBack.setVol(seekLevel-1);
                        }
                    }
                }else {
                    // In free mode the raw progress is reported unchanged.
                    if (mVolSelectViewCallBack!=null){
                        mVolSelectViewCallBack.setVol(seekBar.getProgress());
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
            case R.id.out_layout:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Inverse of the snapping: level prog sits at seekMax*prog/seekLevel, so with the defaults
     * level 1 sets 50 and level 2 sets 100, and values above seekLevel clamp to the maximum. The
     * callback is not called.
     */
    public void setProgress(int prog){
        if (isLevelBar){
            if(prog<=0){
                seekBar.setProgress(0);
            }else if (prog<=seekLevel){
                seekBar.setProgress(seekMax*prog/seekLevel);
            }else {
                seekBar.setProgress(seekMax);
            }
        }else {
            seekBar.setProgress(prog);
        }

    }
    public void setVolSelectViewCallBack( VolSelectViewCallBack volSelectViewCallBack){
        this.mVolSelectViewCallBack=volSelectViewCallBack;
    }
    public void setIsLeverBar(boolean isLeverBar){
        this.isLevelBar=isLeverBar;
    }
    /**
     * Only BRIGHT changes anything, by swapping the icon; VOL and NON keep the layout's icon.
     */
    public void setViewType(SeekType seekType){
        switch (seekType){
            case VOL:
                break;
            case BRIGHT:
                ico.setImageResource(R.drawable.o10_bright);
                break;
        }
    }
    /**
     * Sets mode and band count together; call it before setProgress so the position is computed
     * with the new count.
     */
    public void rest2LeverBar(boolean isLevelBar,int level){
        this.isLevelBar=isLevelBar;
        this.seekLevel=level;
    }
    /**
     * Makes the sub button visible and sends its clicks to the given listener rather than to
     * onClick.
     */
    public void showSubView(OnClickListener listener){
        findViewById(R.id.sub_btn_btn).setVisibility(VISIBLE);
        findViewById(R.id.sub_btn_btn).setOnClickListener(listener);
    }
}
