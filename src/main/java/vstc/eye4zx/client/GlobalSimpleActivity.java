/*
 * Lighter base screen with the same layout, status and navigation bar tinting and resume-time lock
 * check as the gesture-enabled base. It creates no gesture detector, so its gesture callbacks all
 * return false or do nothing. Subclasses can change the tint through applySelectedColor.
 */
package vstc.eye4zx.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.fragment.SystemBarTintManager;

public class GlobalSimpleActivity extends Activity implements GestureDetector.OnGestureListener{
	private SystemBarTintManager mTintManager;
	private int color;
	/**
	 * These are recalculated in onCreate from the display size, as a third of the width and a
	 * quarter of the height.
	 */
	private int MINLEN = 100;//MINLEN表示用户滑动最小距离
	private int MINHEIGHT = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_layout);
		color = this.getResources().getColor(R.color.color_startcode_bg);
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);// 激活状态栏设置
		if (Build.MODEL.contains("MX4") || Build.MODEL.contains("vivo")
				|| Build.MODEL.contains("MX3")) {
			mTintManager.setStatusBarTintResource(0);
		} else {
			mTintManager.setNavigationBarTintEnabled(true);
		}
		applySelectedColor(color);
		MINLEN = getWindowManager().getDefaultDisplay().getWidth()/3;
		MINHEIGHT = getWindowManager().getDefaultDisplay().getHeight()/4;
		
	}
	/**
	 * Changes the tint now but does not update the color field.
	 */
	public void applySelectedColor(int color) {
		mTintManager.setTintColor(color);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reapplies the color loaded in onCreate, not any color later passed to
		// applySelectedColor.
		applySelectedColor(color);
	}
	@Override
    public void onResume(){
		super.onResume();
		// The lock screen opens only when "start_home" is true and a "lock_pwd" value exists.
		if (MySharedPreferenceUtil.getBoolean(this, "start_home", false) && 
				MySharedPreferenceUtil.getString(this, "lock_pwd", null)!= null) {
			HomeWatcher.startLockActivity(this);
		}
    }
	@Override
	protected void onStop() {
		super.onStop();
	}
	protected void onDestroy() {
        super.onDestroy();
        if(broadcast != null){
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
	class exitAppBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalSimpleActivity.this.finish();
		}
	}
	private exitAppBroadcast broadcast=null;
}
