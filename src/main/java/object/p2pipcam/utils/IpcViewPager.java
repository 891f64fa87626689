/*
 * ViewPager whose swiping can be switched off. While disabled it neither intercepts nor handles
 * touches, so gestures reach its child views instead.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IpcViewPager extends ViewPager{

	/**
	 * 判断是否可以滑动
	 */
	private boolean scrollble = false;

	public IpcViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public IpcViewPager(Context context) {
		super(context);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (!scrollble) {
			// Returning false lets the touch fall through instead of turning pages.
			return false;
		}
		return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (!scrollble) {
			// Not intercepting lets child views receive taps and their own scroll gestures.
			return false;
		}
		return super.onInterceptTouchEvent(arg0);
	}

	/**
	 * 判断是否可以滑动
	 */
	public boolean isScrollble() {
		return scrollble;
	}

	/**
	 * 是否可以滑动 如果不能滑动，则可以点击子视图
	 * 
	 * @param scrollble
	 */
	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}
	
}
