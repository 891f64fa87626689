/*
 * Overlay panel, like VolSelectView, but it carries two bars: a platform SeekBar and an
 * IndicatorSeekBar whose minimum is seekMin. Both bars feed one VolSelectViewCallBack with the
 * same release handling. In level mode that handling snaps to seekLevel bands and reports the
 * band; otherwise it reports the raw progress. setProgress positions only the IndicatorSeekBar,
 * and the view hides itself on outside or cancel taps.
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

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import vstc.eye4zx.client.R;

public class VolSelectViewCustom extends RelativeLayout implements View.OnClickListener{
   private SeekBar seekBar;
    private IndicatorSeekBar seekBar1;
    private ImageView ico;
    /**
     * Shared upper bound of both bars and the base of the band arithmetic.
     */
    private int seekMax=100;
    /**
     * Lower bound, applied only to the IndicatorSeekBar.
     */
    private int seekMin=1;
    public enum SeekType{NON,VOL,BRIGHT};
    private boolean isLevelBar=true;
    /**
     * Band count in level mode, changed through rest2LeverBar.
     */
    private int seekLevel=2;
    public interface VolSelectViewCallBack{
        void setVol(int num);
    }
    private VolSelectViewCallBack mVolSelectViewCallBack;
    public VolSelectViewCustom(Context context) {
        super(context);
        init(context,null);
    }
    public VolSelectViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public VolSelectViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VolSelectViewCustom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }
    private void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.dialog_door_vol_select_new_custom,this,true);
        findViewById(R.id.out_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // Registered so the content area is clickable; onClick has no case for it.
        findViewById(R.id.content_layout).setOnClickListener(this);
        ico = (ImageView) findViewById(R.id.ico);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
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
                // Level mode, for example with seekMax 100 and seekLevel 2: a release at 37 snaps
                // to 50 and reports 1, and a release at 73 snaps to 100 and reports 2.
                if (isLevelBar){
                    if(seekBar.getProgress()<=0){
                        seekBar.setProgress(0);
                        if (mVolSelectViewCallBack!=null){
                            mVolSelectViewCallBack.setVol(0);
                        }
                        return;
                    }else if (seekBar.getProgress()<=seekMax){
                        // snap to the upper bound of the level the progress falls into
                        for (int i=0;i<seekLevel;i++){
                            // Products are taken before dividing, so seekLevel 3 gives band bounds
                            // 33, 66 and 100.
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
                    // Free mode reports the raw progress unchanged.
                    if (mVolSelectViewCallBack!=null){
                        mVolSelectViewCallBack.setVol(seekBar.getProgress());
                    }
                }
            }
        });
        // IndicatorSeekBar from the warkiz library; its range is set to seekMin..seekMax instead
        // of starting at 0.
        seekBar1 = (IndicatorSeekBar) findViewById(R.id.seekBar1);
        seekBar1.setMin(seekMin);
        seekBar1.setMax(seekMax);


        seekBar1.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // Mirrors the SeekBar handler; the parameter named seekBar is the IndicatorSeekBar and
            // shadows the field, so every read and write below acts on seekBar1.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (isLevelBar){
                    if(seekBar.getProgress()<=0){
                        seekBar.setProgress(0);
                        if (mVolSelectViewCallBack!=null){
                            mVolSelectViewCallBack.setVol(0);
                        }
                        return;
                    }else if (seekBar.getProgress()<=seekMax){
                        // snap to the upper bound of the level the progress falls into
                        for (int i=0;i<seekLevel;i++){
                            // Same band test as above: with seekLevel 2, progress 50 is in band 0
                            // (0 < 50 <= 50), so it stays at 50 and reports 1, while 51 moves to
                            // 100 and reports 2.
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
                    // Raw IndicatorSeekBar progress is reported as it is.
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
     * Only BRIGHT swaps the icon; VOL and NON leave the layout's icon.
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
     * Writes to the IndicatorSeekBar only, so the plain SeekBar keeps its position. Level prog
     * maps to seekMax*prog/seekLevel (level 1 of 2 gives 50), and anything above seekLevel clamps
     * to seekMax.
     */
    public void setProgress(int prog){
        if (isLevelBar){
            if(prog<=0){
                seekBar1.setProgress(0);
            }else if (prog<=seekLevel){
                seekBar1.setProgress(seekMax*prog/seekLevel);
            }else {
                seekBar1.setProgress(seekMax);
            }
        }else {
            seekBar1.setProgress(prog);
        }

    }
    public void setVolSelectViewCallBack( VolSelectViewCallBack volSelectViewCallBack){
        this.mVolSelectViewCallBack=volSelectViewCallBack;
    }
    public void setIsLeverBar(boolean isLeverBar){
        this.isLevelBar=isLeverBar;
    }
    /**
     * Both release handlers and setProgress read these fields when they run, so a change takes
     * effect from the next release or setProgress call.
     */
    public void rest2LeverBar(boolean isLevelBar,int level){
        this.isLevelBar=isLevelBar;
        this.seekLevel=level;
    }
}
