/*
 * Wraps a 60-second CountDownTimer that turns a verification-code TextView into a countdown: each
 * one-second tick disables the view and shows the seconds left, and the finish re-enables it with
 * its default label. initTimeCount must be called first; it builds the timer but does not start
 * it, which takes a call to start() on time.
 */
package com.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.common.R;

public class TimeCountView {
    public static final int TIME_COUNT = 1000;//时间间隔
    public static final int TIME_ALL = 60000;
    public TimeCount time;
    TextView tvGetVerificationCode;
    Context context;

    public void initTimeCount(Context context, TextView tvGetVerificationCode, View.OnClickListener onClickListener) {
        this.context=context;
        this.tvGetVerificationCode = tvGetVerificationCode;
        // onTick reads the context field set above to format its label.
        time = new TimeCount(tvGetVerificationCode, TIME_ALL, TIME_COUNT);
        this.tvGetVerificationCode.setOnClickListener(onClickListener);
    }

    public class  TimeCount extends CountDownTimer {
        TextView tvGetVerificationCode;
        public TimeCount(TextView tvGetVerificationCode, long millisInFuture, long countDownInterval) {
            this(millisInFuture,countDownInterval);
            this.tvGetVerificationCode=tvGetVerificationCode;
        }

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if(tvGetVerificationCode!=null){
                tvGetVerificationCode.setClickable(true);
                tvGetVerificationCode.setText(R.string.get_the_verification_code);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            if(tvGetVerificationCode!=null){
                tvGetVerificationCode.setClickable(false);
                // The remaining milliseconds are shown as whole seconds, so 42300 gives 42,
                // inserted into the to_obtain format string.
                tvGetVerificationCode.setText(String.format(context.getString(R.string.to_obtain),(int)millisUntilFinished/1000));
            }

        }
    }

}
