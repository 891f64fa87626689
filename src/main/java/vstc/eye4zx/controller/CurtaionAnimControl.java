/*
 * Plays a curtain animation on an ImageView by showing drawables named "curtain" plus a frame
 * index, one frame for each TIMER_CALL message that the TimerUtils instance posts to vHandler.
 * Every public method goes through setAnimTimer, which stops the current timer and either stops
 * there (pause) or restarts it. getLimit, called from setAnimTimer, stores the direction in
 * isOpenCur. The handler reads isOpenCur to decide whether animPos moves up or down, so a new
 * direction takes effect on the next tick.
 */
package vstc.eye4zx.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import vstc.eye4zx.utils.TimerUtils;

/**
 * 开窗帘和关窗帘的动画
 */
public class CurtaionAnimControl {
    private ImageView animIgView = null;
    private Context mContext;
    private TimerUtils animTimerUitls;
    /**
     * Message code the timer is told to post; vHandler reacts only to this value.
     */
    private final int TIMER_CALL = -10102;
    /**
     * animPos is the current frame index, kept between 0 and animCount (15) by the tick limit from
     * getLimit; animCount is the number of frames in one full run.
     */
    private int animPos = 0, animCount = 15;
    private boolean isOpenCur = false;

    public CurtaionAnimControl(ImageView igAnim) {
        this.animIgView = igAnim;
        mContext = animIgView.getContext();
    }

    /**暂停动画 */
    public void pauseAnim() {
        setAnimTimer(false,false);
    }
    /**开启窗帘动画 */
    public void openCurtain() {
        setAnimTimer(true,true);
    }
    /**关闭窗帘 */
    public void closeCurtain() {
        setAnimTimer(true,false);
    }
    /**重置开窗帘参数,并开启动画*/
    public void openCurtainReset() {
        animPos = 0;
        setAnimTimer(true,true);
    }
    /**重置关窗帘参数,并开启动画*/
    public void closeCurtainReset() {
        animPos = animCount;
        setAnimTimer(true,false);
    }
    /**
     * Returns how many ticks reach the end in the given direction and records that direction.
     * Opening from animPos 5 gives 15 - 5 = 10 ticks; closing from 6 gives 6. When already at the
     * end (opening at 15 or closing at 0) a full run of 15 is used instead of 0.
     */
    private int getLimit(boolean isOpen) {
        isOpenCur = isOpen;
        int limit = 0;
        if (isOpen) {
            limit = animCount - animPos != 0 ? animCount - animPos : animCount;
        } else {
            limit = animPos != 0 ? animPos : animCount;
        }
        return limit;

    }
    /**
     * The timer is created once, on first use. It is always closed before being set up again, so
     * an earlier run cannot keep posting ticks with old settings.
     */
    private void setAnimTimer(boolean isLoop,boolean isOpen) {
        if (animTimerUitls == null) {
            animTimerUitls = new TimerUtils(vHandler);
        }
        if (isLoop) {
            animTimerUitls.closeTimer();
            animTimerUitls.setTriggerLimit(getLimit(isOpen));
            animTimerUitls.setTime(0,500);
            animTimerUitls.setNotifyWhat(TIMER_CALL);
            animTimerUitls.startTimer();
        } else {
            animTimerUitls.closeTimer();
        }
    }
    /**
     * Created during construction with no Looper argument, so it runs on the Looper of the thread
     * that builds this object.
     */
    private Handler vHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER_CALL:
                    // Closing steps down before drawing and opening steps up after drawing.
                    // Opening from 0 therefore shows curtain0 through curtain14, and closing from
                    // 15 shows curtain14 down to curtain0.
                    if (!isOpenCur) {
                        animPos--;
                    }
                    // Any exception from the resource lookup or the image update is ignored, and
                    // the frame index still moves on.
                    try {
                        int resourceId1 =mContext.getResources().getIdentifier("curtain" + animPos, "drawable",mContext.getPackageName());
                        animIgView.setImageResource(resourceId1);
                    }catch (Exception e){
                    }
                    if(isOpenCur){
                        animPos++;
                    }
                    break;
            }
        }
    };
}
