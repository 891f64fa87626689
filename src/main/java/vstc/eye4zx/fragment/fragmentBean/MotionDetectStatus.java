package vstc.eye4zx.fragment.fragmentBean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.rx.RxOnFinishListenner;

/**
 * A detection switch with a third state: OFF (0), ON (1), or on to a time plan (SCHEDULE, 2). Each
 * state shows its name in the switch's text.
 */
public class MotionDetectStatus {
    public static final int OFF = 0, ON = 1, SCHEDULE = 2;
    private static final int[] NAMES = {R.string.timing_off, R.string.timing_on, R.string.settings_alarm_plan};

    public void setOFF(Context context, TextView view) {
        view.setText(context.getString(NAMES[OFF]));
    }

    public void setON(Context context, TextView view) {
        view.setText(context.getString(NAMES[ON]));
    }

    public void setSCHEDULE(Context context, TextView view) {
        view.setText(context.getString(NAMES[SCHEDULE]));
    }

    /** Lets the user pick a state; the switch shows it and the listener gets it. */
    public void change(final Activity activity, final TextView view, final RxOnFinishListenner<Integer> listenner) {
        String[] items = {activity.getString(NAMES[OFF]), activity.getString(NAMES[ON]), activity.getString(NAMES[SCHEDULE])};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(activity.getString(NAMES[which]));
                listenner.onFinish(which);
            }
        }).show();
    }
}
