/*
 * Builds a wait dialog with an optional timeout. The createDialog factories inflate the layout,
 * centre the dialog and store the timeout and listener. Each time the dialog starts, a Timer is
 * scheduled for mTimeOut milliseconds, and onStop cancels it. When the timer fires, its thread
 * sends a message to mHandler, which calls the listener on the handler's thread and then dismisses
 * the dialog if the stored context is an Activity that is not finishing. setActivity makes the
 * back key finish a given Activity.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.client.R;

public class CustomProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Each factory call overwrites this field with the new dialog. setTitile returns whatever this
     * field holds, which may be a different dialog from the one it is called on.
     */
    private static CustomProgressDialog customProgressDialog = null;

    public static final String TAG = "ProgressDialog";

    /**
     * A value of 0 means no timer is started in onStart.
     */
    private long mTimeOut = 0; //超时时间
    private OnTimeOutListener mTimeOutListener = null;//接口回调

    private Timer mTimer = null;

    private Activity activity;

    /**
     * Only this constructor stores the context that the timeout handler later reads. The themed
     * constructor leaves it null.
     */
    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return createDialog(context, 0, null);
    }

    /**
     * A timeOut of 0 leaves the dialog with no timeout. The listener is then ignored.
     */
    public static CustomProgressDialog createDialog(Context context, long timeOut, OnTimeOutListener listener) {
        customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
        customProgressDialog.setContentView(R.layout.smssdk_progress_dialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);

        if (timeOut != 0) {
            customProgressDialog.setTimeOut(timeOut, listener);
        }

        return customProgressDialog;
    }

    /**
     * Same as the plain factory, but it inflates a layout with a text line and fills that line
     * with txt.
     */
    public static CustomProgressDialog createDialog(Context context, String txt, long timeOut, OnTimeOutListener listener) {
        customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
        View view = View.inflate(context, R.layout.smssdk_progress_dialog_hint, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(txt);
        customProgressDialog.setContentView(view);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);

        if (timeOut != 0) {
            customProgressDialog.setTimeOut(timeOut, listener);
        }

        return customProgressDialog;
    }

    /**
     * The timeout is applied only when islong is true. With islong false, the dialog never times
     * out even when timeOut is set.
     */
    public static CustomProgressDialog createDialog(Context context, long timeOut, OnTimeOutListener listener, boolean islong) {
        customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
        customProgressDialog.setContentView(R.layout.smssdk_progress_dialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);

        if (timeOut != 0) {
            if (islong) {
                customProgressDialog.setTimeOut(timeOut, listener);
            }
        }

        return customProgressDialog;
    }

    /**
     * A back key press finishes the given Activity if it is not already finishing. Returning false
     * lets the dialog handle the key as usual as well.
     */
    public void setActivity(final Activity activity) {
        this.activity = activity;
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }

                return false;
            }
        });
    }

    /**
     * The string is ignored and nothing about the dialog changes.
     */
    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    /**
     * A null listener keeps any listener set earlier, while the time is always replaced.
     */
    public void setTimeOut(long time, OnTimeOutListener listener) {
        mTimeOut = time;

        if (listener != null) {
            mTimeOutListener = listener;
        }
    }

    /**
     * The timer is cancelled so that no timeout fires once the dialog has stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        //设置超时 dialog消失
        if (mTimeOut != 0) {
            // A new Timer is made on each start, so showing the dialog again restarts the full
            // countdown.
            mTimer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The timer task runs on the Timer's own thread. Sending a message moves the
                    // callback and the dismiss onto the handler's thread.
                    Message msg = mHandler.obtainMessage();
                    mHandler.sendMessage(msg);
                }
            };

            mTimer.schedule(task, mTimeOut);
        }
    }

    /**
     * This Handler is built with no Looper argument, so it binds to the Looper of the thread that
     * constructs the dialog, which must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Without a listener a timeout does nothing, and the dialog stays open.
            if (mTimeOutListener != null) {
                mTimeOutListener.onTimeOut(CustomProgressDialog.this);
                // The stored context must be an Activity or null, because any other Context fails
                // this cast. When it is null, the listener still runs but the dialog is not
                // dismissed.
                Activity context = (Activity) CustomProgressDialog.this.context;
                if (context != null && !context.isFinishing()) {
                    dismiss();
                }
            }
        }
    };

    public interface OnTimeOutListener {
        void onTimeOut(Dialog dialog);
    }
}
