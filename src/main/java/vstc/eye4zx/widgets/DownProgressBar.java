/*
 * A download control that shows either a status icon or a round progress ring. The inflating
 * constructor starts it disabled with the ring at zero. updateStatus picks the enabled or disabled
 * icon and shows it. A tap on an enabled icon hides the icon, shows the ring and calls the
 * registered callback, and setProgress then drives the ring. downFinishOrCannotDown returns the
 * control to the disabled icon. The canDown flag, shared by all these methods, gates both taps and
 * progress updates.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.eye4zx.client.R;

public class DownProgressBar extends RelativeLayout {

    private onClickListennner listen;
    private RoundProgressBar imib_progress;
    private ImageView iv_status;
    /**
     * Starts true, but the inflating constructor's updateStatus(false) sets it to false, so a new
     * control ignores taps until updateStatus(true).
     */
    private boolean canDown = true;

    private Context mContext;

    public DownProgressBar(Context context) {
        super(context);
        this.mContext = context;
    }

    public DownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_video_down_view,this,true);

        imib_progress = (RoundProgressBar)findViewById(R.id.imib_progress);
        imib_progress.setProgress(0);
        iv_status = (ImageView)findViewById(R.id.iv_status);
        // Leaves the control showing the disabled icon with the ring hidden.
        updateStatus(false);
        initListenner();

    }

    private void initListenner(){
        iv_status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while disabled does nothing. After an accepted tap the icon is gone, so it
                // cannot be tapped again until updateStatus or downFinishOrCannotDown shows it.
                if(canDown){
                    iv_status.setVisibility(GONE);
                    imib_progress.setVisibility(VISIBLE);

                    // The callback is optional; without it a tap only swaps the icon for the ring.
                    if(listen != null){
                        listen.onDownload();
                    }
                }
            }
        });
    }

    public void updateStatus(boolean isOk){

        if(isOk){
            canDown = true;
            iv_status.setBackgroundResource(R.drawable.video_down_able);
        }else{
            canDown = false;
            iv_status.setBackgroundResource(R.drawable.video_down_unable);
        }
        iv_status.setVisibility(VISIBLE);
        imib_progress.setVisibility(GONE);

    }

    public void setProgress(int progress){
        // Values are dropped while disabled, so the ring keeps its last value after
        // updateStatus(false) or downFinishOrCannotDown.
        if(canDown){
            imib_progress.setProgress(progress);
        }
    }


    /**
     * Has the same effect as updateStatus(false).
     */
    public void downFinishOrCannotDown(){
        canDown = false;
        iv_status.setBackgroundResource(R.drawable.video_down_unable);
        iv_status.setVisibility(VISIBLE);
        imib_progress.setVisibility(GONE);
    }


    public void setCallBack(onClickListennner listennner){

        this.listen = listennner;
    }

    public interface onClickListennner{
        void onDownload();
    }

}
