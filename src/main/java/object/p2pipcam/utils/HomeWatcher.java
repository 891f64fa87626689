/*
 * Passes the system's dialog-closing broadcasts to a listener. setOnHomePressedListener stores the
 * listener and creates the receiver, so startWatch registers nothing until a listener has been
 * set, and stopWatch undoes startWatch. The receiver reads the broadcast's reason extra and calls
 * onHomePressed for "homekey" or onHomeLongPressed for "recentapps"; it ignores any other reason.
 * startLockActivity stands apart and opens the lock screen by its class name.
 */
package object.p2pipcam.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen when the Home key sends the app away (or opens the recent apps), and opens the
 * pattern lock when the app comes back.
 */
public class HomeWatcher {
    private final Context mContext;
    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is what the system sends when Home or the recent-apps key closes
     * dialogs, and its reason extra tells which key it was.
     */
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            // Registered as exported, because the broadcast comes from the system, outside this
            // app's process.
            mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // was not watching
            }
        }
    }

    /** Opens the pattern lock over the app. */
    public static void startLockActivity(Context context) {
        Intent intent = new Intent().setClassName(context, "vstc.eye4zx.client.StartLockActivity");
        intent.putExtra("isMain", false);
        context.startActivity(intent);
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (reason == null || mListener == null) {
                return;
            }
            if (reason.equals("homekey")) {
                mListener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                mListener.onHomeLongPressed();
            }
        }
    }
}
