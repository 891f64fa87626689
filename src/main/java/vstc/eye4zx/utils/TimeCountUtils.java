package vstc.eye4zx.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * show time
 */
public class TimeCountUtils extends CountDownTimer {
    /**
     * Posts the countdown progress to a Handler: hintWhat carries each step and TIME_FINISH marks
     * the end.
     */
    private final String TAG = "TimeCountUtils";
    public int hintWhat = -1;//send message what
    private Handler vHandler = null;//time send
    private int tPos = -1;//message arg1
    public long tInterval;//time interval

    /**
     * @param millisInFuture Number of millis in the future from the call to
     *                       {@link #start()} until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public TimeCountUtils(long millisInFuture, long countDownInterval){
        // countDownInterval must be non-zero, because onTick divides by it.
        super(millisInFuture, countDownInterval);
        this.tInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        final int idiv = 1;
        // arg1 is the number of whole intervals left. Example: interval 1000 and 4980 ms left give
        // 4. A message is sent only when that number changes.
        int tArg = (int)(millisUntilFinished/this.tInterval/idiv);
        if ((vHandler != null) && (this.tPos != tArg)){
            this.tPos = tArg;
            Message msg = new Message();
            msg.what = hintWhat;
            msg.arg1 = tPos;
            vHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {
        // The finish message uses what = TIME_FINISH (-2000), not hintWhat, so handlers must check
        // both.
        if (vHandler != null) vHandler.sendEmptyMessage(TIME_FINISH);
    }

    public static final int TIME_FINISH = -2000;//time finish
    public void startTick(Handler handler, int what){
        // With a null handler the timer is not started at all.
        if (handler == null) return;
        this.hintWhat = what;
        this.vHandler = handler;
        start();
    }
}
