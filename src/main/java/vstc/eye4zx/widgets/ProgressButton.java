/*
 * Wraps an OriginalProgressButtonBar and drives its progress from a 20 ms Timer, ignoring clicks
 * while a run is in progress. setTotalCount fixes the tick count, and onStart counts ticks on the
 * timer thread and posts each display update to the UI thread. A run ends either when the count is
 * reached or when onFinish is called. Progress climbs to 80 in the first fifth of the ticks and
 * creeps from 80 to 100 over the rest.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.client.R;

/**
 * 带进度的按钮
 */

public class ProgressButton extends LinearLayout implements OriginalProgressButtonBar.BindButtonActionCall {

    private Context mContext;
    private OriginalProgressButtonBar pbb_button;
    private Timer countTimer;
    private int mTotalCount = 1000 * 5;//更新的总数
    private int mCount = 0;
    private boolean isRunning = false;
    private OnButtonClickCall onButtonClickCall;
    private int firstCount = 0; //20%的完成进度
    private int secondCount = 0;//80%的完成进度
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void setOnButtonClickCall(OnButtonClickCall onButtonClickCall) {
        this.onButtonClickCall = onButtonClickCall;
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_progress_button, this, true);
        pbb_button = (OriginalProgressButtonBar) findViewById(R.id.pbb_button);
        pbb_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRunning) {
                    return;
                }
                if (onButtonClickCall != null) {
                    onButtonClickCall.onClick(v);
                }
            }
        });
    }

    @Override
    public void setDetails(String iconLeft, String iconRight, String content, boolean isTC) {
        pbb_button.setDetails(iconLeft, iconRight, content, isTC);
        pbb_button.postInvalidate();
    }

    @Override
    public void setTotalCount(int totalCount) {
        // At 50 ticks per second totalCount is in seconds: 10 gives 500 ticks, firstCount 100 and
        // secondCount 400.
        mTotalCount = totalCount * 50;
        firstCount = mTotalCount * 2 / 10;
        secondCount = mTotalCount * 8 / 10;
    }

    public void setReset() {
        pbb_button.reset();
    }

    @Override
    public void onStart() {
        // Set before the timer starts, so clicks are ignored from now until the run ends.
        isRunning = true;
        mCount = 1;
        pbb_button.setProgress(getNowCount());
        countTimer = new Timer();
        countTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isRunning) {
                    // mCount is incremented on the timer thread and read by the posted runnable on
                    // the thread that owns countHandler.
                    mCount++;
                    countHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pbb_button.setProgress(getNowCount());
                            // Completion is detected once mCount reaches mTotalCount.
                            // Then the timer is cancelled.
                            if (mCount >= mTotalCount)//计数结束
                            {
                                isRunning = false;
                                pbb_button.setProgress(100f);
                                pbb_button.finishLoad();
                                countTimer.cancel();
                            }
                        }
                    });
                }
            }
        }, 20, 20);
    }

    @Override
    public void onFinish() {
        // Ends the run at once regardless of mCount; the null check covers onFinish before any
        // onStart.
        pbb_button.setProgress(100f);
        pbb_button.finishLoad();
        isRunning = false;
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    /**
     * Integer maths with totalCount 10 (500 ticks): tick 50 gives 50*400/500 = 40, tick 100 gives
     * 80, tick 300 gives 80 + (400 + 200*25)/500 = 90, tick 500 gives 100. Before setTotalCount,
     * firstCount is 0, so the second branch applies from the first tick.
     */
    private int getNowCount() {
        if (mCount <= firstCount) {
            return mCount * 80 / 2 * 10 / mTotalCount;
        } else {
            return 80 + ((secondCount + (mCount - firstCount) * 25) / mTotalCount);
        }
    }

    /**
     * 直接绑定OnClickListener
     */
    public interface OnButtonClickCall {
        void onClick(View v);
    }
}
