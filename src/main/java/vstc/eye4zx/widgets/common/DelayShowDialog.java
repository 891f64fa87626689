/*
 * Bottom-anchored, full-width sheet offering five delay choices, from 5 minutes to 24 hours, plus
 * a cancel row. The caller passes a base time and a callback to showDialog. Tapping a choice adds
 * that choice's length in seconds to the base, hands the sum and the choice's label to the
 * callback, then closes the sheet. View lookups, texts and click wiring are done once in the
 * constructor, so showDialog can be called again on the same instance with a new base and
 * callback.
 */
package vstc.eye4zx.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.rx.TCallBack;

public class DelayShowDialog extends Dialog implements View.OnClickListener {

    private static DelayShowDialog mDelayShowDialog;

    /**
     * Builds a new instance on every call; it neither reuses nor stores one.
     */
    public static DelayShowDialog init(Context context) {
        return new DelayShowDialog(context);
    }

    private Context mContext;
    private TextView tv_delay_time1, tv_delay_time2, tv_delay_time3, tv_delay_time4, tv_delay_time5, tv_cancel;
    /**
     * Base time from the last showDialog call; every choice is added to it, so it must be in the
     * same unit as the added seconds.
     */
    private long orignTime = 0;
    public DelayShowDialog(Context context) {
        //会让弹出框显示全屏
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_delay_show);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        // A tap outside the sheet does not close it.
        setCanceledOnTouchOutside(false);
        mContext = context;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        tv_delay_time1 = (TextView) findViewById(R.id.tv_delay_time1);
        tv_delay_time2 = (TextView) findViewById(R.id.tv_delay_time2);
        tv_delay_time3 = (TextView) findViewById(R.id.tv_delay_time3);
        tv_delay_time4 = (TextView) findViewById(R.id.tv_delay_time4);
        tv_delay_time5 = (TextView) findViewById(R.id.tv_delay_time5);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * Each row fills the shared delay_show pattern with its label; these labels match the ones
     * onClick passes to the callback.
     */
    private void initValues() {
        tv_delay_time1.setText(String.format(mContext.getString(R.string.delay_show), "5min"));
        tv_delay_time2.setText(String.format(mContext.getString(R.string.delay_show), "10min"));
        tv_delay_time3.setText(String.format(mContext.getString(R.string.delay_show), "30min"));
        tv_delay_time4.setText(String.format(mContext.getString(R.string.delay_show), "60min"));
        tv_delay_time5.setText(String.format(mContext.getString(R.string.delay_show), "24h"));
    }

    private void initListener() {
        tv_delay_time1.setOnClickListener(this);
        tv_delay_time2.setOnClickListener(this);
        tv_delay_time3.setOnClickListener(this);
        tv_delay_time4.setOnClickListener(this);
        tv_delay_time5.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * Both values stay until the next call, so a later tap always uses the most recent base and
     * callback.
     */
    public void showDialog(long time, TCallBack<Long, String> onFinishListennerToUse) {
        orignTime = time;
        this.onFinishListenner = onFinishListennerToUse;
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    private TCallBack<Long, String> onFinishListenner;


    @Override
    public void onClick(View view) {
        // Without a callback every tap, cancel included, is ignored and the sheet stays open.
        if (onFinishListenner == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel:
                cancelDialog();
                break;
            case R.id.tv_delay_time1:
                // 5 * 60 = 300 seconds, so with a base of 1000 the callback gets 1300 and "5min".
                // The callback runs before the sheet closes.
                retrueDelayTime(5 * 60, "5min");
                cancelDialog();
                break;
            case R.id.tv_delay_time2:
                retrueDelayTime(10 * 60,"10min");
                cancelDialog();
                break;
            case R.id.tv_delay_time3:
                retrueDelayTime(30 * 60, "30min");
                cancelDialog();
                break;
            case R.id.tv_delay_time4:
                retrueDelayTime(60 * 60, "60min");
                cancelDialog();
                break;
            case R.id.tv_delay_time5:
                // 24 * 60 * 60 = 86400 seconds, the largest step offered.
                retrueDelayTime(24 * 60 * 60,"24h");
                cancelDialog();
                break;
        }
    }

    /**
     * Reads onFinishListenner without a null check; the early return in onClick is what guarantees
     * it is set here.
     */
    private void retrueDelayTime(long addtime, String showTime) {
        onFinishListenner.call(orignTime + addtime, showTime);
    }
}
