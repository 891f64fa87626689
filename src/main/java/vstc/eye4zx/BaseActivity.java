/*
 * Base activity that sets a shared layout and a white status bar, and listens for the app-wide
 * "com.eye4.exit" broadcast, finishing itself when it arrives. The receiver is registered in
 * onCreate and unregistered in onDestroy. Each resume sends the user to the lock screen when the
 * home-lock setting is on.
 */
package vstc.eye4zx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StatusUtils;
import object.p2pipcam.utils.HomeWatcher;

public class BaseActivity extends FragmentActivity {


    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);
        Resources res = getResources();
        color = res.getColor(R.color.theme_color_systembar);
        applySelectedColor(color);
        // The null check keeps a single registration per instance; onDestroy unregisters it and
        // resets the field.
        if(broadcast==null){
            broadcast = new exitAppBroadcast();
            registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
        }
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        applySelectedColor(color);
    }

    private void applySelectedColor(int color2) {
    }

    class exitAppBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The application's one-minute background timer sends this broadcast, so each open
            // screen of this type closes together.
            BaseActivity.this.finish();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean open = MySharedPreferenceUtil.getBoolean(this, "start_home", false);
        String lock_pwd = MySharedPreferenceUtil.getString(this, "lock_pwd", null);
        // Both the "start_home" flag and a stored "lock_pwd" are needed; with no stored password
        // (null default) the lock screen is skipped even when the flag is on.
        if (open && lock_pwd != null) {
            HomeWatcher.startLockActivity(this);
        }
    }

    private exitAppBroadcast broadcast = null;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcast != null) {
            unregisterReceiver(broadcast);
            broadcast = null;
        }
    }

}
