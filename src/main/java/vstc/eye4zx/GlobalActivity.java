/*
 * Base activity for permission-aware screens that does the same setup as BaseActivity and adds
 * gesture handling. The setup is a shared layout, a white status bar, a "com.eye4.exit" receiver
 * that finishes the screen, and a lock-screen check on each resume. Two GestureDetectors are used:
 * one sees every touch through dispatchTouchEvent, and the other, through onTouchEvent, only sees
 * touches that no child view consumed. The receiver lives from onCreate to onDestroy.
 */
package vstc.eye4zx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import vstc.eye4zx.client.R;
import vstc.eye4zx.permissions.BasePermissionFragmentActivity;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StatusUtils;
import object.p2pipcam.utils.HomeWatcher;

public class GlobalActivity extends BasePermissionFragmentActivity implements
		GestureDetector.OnGestureListener {
	private int color;
    /**
     * Built with the activity itself as listener; each of its callbacks below returns false or
     * does nothing, so onTouchEvent reports every event as not handled.
     */
    private GestureDetector touchGestureDetector = new GestureDetector(this);
    private GestureDetector mGustureDetector;
    protected MyGestureDetector mydetector;
	/**
	 * Starting values only; onCreate replaces them with a third of the screen width and a quarter
	 * of its height.
	 */
	private int MINLEN = 100, MINHEIGHT = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_layout);
		Resources res = getResources();
		color = res.getColor(R.color.theme_color_systembar);
		applySelectedColor(color);

		// For a 1080 x 1920 display this gives MINLEN = 360 and MINHEIGHT = 480; integer division
		// drops any remainder.
		MINLEN = this.getWindowManager().getDefaultDisplay()
			.getWidth()/3;
		MINHEIGHT = this.getWindowManager().getDefaultDisplay()
				.getHeight()/4;
        mydetector = new MyGestureDetector();
        mGustureDetector = new GestureDetector(this,mydetector);
		if(broadcast==null){
			broadcast = new exitAppBroadcast();
			registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
		}
		StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Feeding the detector before super sees the event lets it observe touches even when a
	    // child view consumes them; its result is ignored, so normal dispatch is unchanged.
	    mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		applySelectedColor(color);
	}

	public void applySelectedColor(int color2) {

	}

	class exitAppBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalActivity.this.finish();

		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		boolean open = MySharedPreferenceUtil.getBoolean(this, "start_home", false);
		String lock_pwd = MySharedPreferenceUtil.getString(this, "lock_pwd", null);
		// The lock screen opens only with the "start_home" flag on and a stored "lock_pwd".
		if(open && lock_pwd != null)
			HomeWatcher.startLockActivity(this);

	}
	private exitAppBroadcast broadcast = null;
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the single registration in onCreate, and resetting the
		// field stops a second unregister.
		if(broadcast!=null){
			unregisterReceiver(broadcast);
			broadcast = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	public class MyGestureDetector extends
            android.view.GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Delegates to SimpleOnGestureListener, which returns false, so flings pass through
            // unhandled.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

}
