/*
 * Base screen for the app. It sets a shared layout and tints the status bar a fixed color; the
 * navigation bar is also tinted except on a few device model names. A broadcast receiver for
 * "com.eye4.exit" is registered in onCreate and removed in onDestroy, and it finishes the screen.
 * Every touch is fed to a fling detector that closes the screen on a mostly horizontal swipe to
 * the right. On resume, the lock screen opens when a lock is configured.
 */
package vstc.eye4zx.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.fragment.SystemBarTintManager;

public class GlobalActivity extends Activity implements GestureDetector.OnGestureListener{
	private SystemBarTintManager mTintManager;
	private GestureDetector mGustureDetector;
	private MyGestureDetector mydetector;
	private int color;
	/**
	 * This detector uses the activity's own gesture callbacks, which all return false; it handles
	 * only touches that reach onTouchEvent.
	 */
	private GestureDetector gt = new GestureDetector(this);
	/**
	 * These defaults are replaced in onCreate. On a 1080x1920 display, MINLEN becomes 360 and
	 * MINHEIGHT becomes 480.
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
		// On these models the status tint resource is cleared and the navigation bar is not
		// tinted.
		if (Build.MODEL.contains("MX4") || Build.MODEL.contains("vivo")
				|| Build.MODEL.contains("MX3")) {
			mTintManager.setStatusBarTintResource(0);
		} else {
			mTintManager.setNavigationBarTintEnabled(true);
		}
		applySelectedColor();
		MINLEN = getWindowManager().getDefaultDisplay().getWidth()/3;
		MINHEIGHT = getWindowManager().getDefaultDisplay().getHeight()/4;
		//实例化自定义的监听类
		mydetector = new MyGestureDetector();
		mGustureDetector = new GestureDetector(this, mydetector);
		// Registers only when no receiver is held; onDestroy unregisters it and sets the field
		// back to null.
		if(broadcast == null){
			broadcast = new exitAppBroadcast();
			registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
		}
		
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sees every touch before child views do, so the swipe works over widgets that consume
		// touches; the super result is still returned so those widgets behave normally.
		mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev); 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gt.onTouchEvent(event);
	}
	private void applySelectedColor() {
		mTintManager.setTintColor(color);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		applySelectedColor();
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
	class exitAppBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalActivity.this.finish();
		}
	}
	protected void onDestroy() {
        super.onDestroy();
        if(broadcast != null){
			unregisterReceiver(broadcast);
			broadcast = null;
		}
    }
	private exitAppBroadcast broadcast=null;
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
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{
		public boolean onFling(android.view.MotionEvent e1, android.view.MotionEvent e2, float velocityX, float velocityY) {  
			float xx;  
			float yy;  
			float x1 = e1.getX();  
			float x2 = e2.getX();  
			float y1 = e1.getY();  
			float y2 = e2.getY();  
			if (x1 - x2 > 0) {  
			               xx = x1 - x2;  
			           } else {  
			               xx = x2 - x1;  
			           }  
			         
			           if (y1 - y2 > 0) {  
			              yy = y1 - y2;  
			           } else {  
			               yy = y2 - y1;  
			           }  
			         
			     // The swipe must start left of where it ends, travel more than MINLEN across and
			     // drift less than MINHEIGHT vertically. For example, with MINLEN 360 and
			     // MINHEIGHT 480, x 100 to 500 with y 300 to 350 gives xx 400 and yy 50, so the
			     // screen closes.
			     if(x1 <x2 && xx > MINLEN && yy < MINHEIGHT){ 
			    	 GlobalActivity.this.finish();
			    	 // Sets the exit animation for the finish just requested.
			    	 overridePendingTransition(R.anim.out_to_right,R.anim.in_from_left);
			     }
			    
			     return super.onFling(e1, e2, velocityX, velocityY);  
		           }	    
	}
}
