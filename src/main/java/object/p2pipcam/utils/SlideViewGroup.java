/*
 * A layout that turns a horizontal swipe into a screen-wide slide animation and, when the slide
 * ends, moves a current item index one step within 0 to itemCount-1 and reports it to a listener.
 * onInterceptTouchEvent takes over a gesture once it travels far enough sideways, or at once on a
 * down while a slide runs. onTouchEvent then starts at most one slide per gesture. The animation
 * callbacks keep mAnimationStart and apply the index change only after the animation finishes.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class SlideViewGroup extends RelativeLayout implements AnimationListener {
	/**
	 * Sideways travel in pixels from the down point that must be exceeded before the gesture is
	 * taken from the children.
	 */
	private final static int OFFSET_X_DISTANCE = 150;

	private float mLastMotionX = 0.0f;
	private boolean mIsHookTouchEvent = false;
	private boolean mAnimationStart = false;
	/**
	 * Cleared on up or cancel and set after the first taken-over move, so a single gesture cannot
	 * start two slides.
	 */
	private boolean mMoveFinish = true;
	private boolean mMoveLeft = true;
	private int mItemCount = 1;
	private int mCurItemIndex = 0;// 当前的item是第几个
	private int mScreenWidth = 0;
	private TranslateAnimation mMoveLeftAnimation;
	private TranslateAnimation mMoveRightAnimation;

	private onItemChangeListener mItemChangeListener;

	public interface onItemChangeListener {
		public void onItemChange(int item);
	};

	public void setOnItemChangeListener(onItemChangeListener listener) {
		mItemChangeListener = listener;
	}

	public void setItemCount(int count) {
		mItemCount = count;
	}

	public int getItemCount() {
		return mItemCount;
	}

	/**
	 * Clamps to the valid range, so with a count of 3 an item of 5 becomes 2 and -1 becomes 0. No
	 * listener is called from here.
	 */
	public void setCurItem(int item) {
		if (item < 0) {
			item = 0;
		} else if (item >= mItemCount) {
			item = mItemCount - 1;
		}

		// Cleared first so a slide ended by clearing does not move the item, and so the next
		// down is not intercepted as if a slide were running.
		mAnimationStart = false;
		clearAnimation();
		mCurItemIndex = item;
	}

	public int getCurItem() {
		return mCurItemIndex;
	}

	public SlideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideViewGroup(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		reset();
		mScreenWidth = getScreenWidth(context);
		// The width is read once at construction, so both slides keep that distance afterwards.
		mMoveLeftAnimation = new TranslateAnimation(0.0f, -mScreenWidth, 0.0f,
				0.0f);
		mMoveLeftAnimation.setDuration(500);
		mMoveRightAnimation = new TranslateAnimation(0.0f, mScreenWidth, 0.0f,
				0.0f);
		mMoveRightAnimation.setDuration(500);
		mMoveLeftAnimation.setAnimationListener(this);
		mMoveRightAnimation.setAnimationListener(this);
	}

	private void reset() {
		mLastMotionX = 0.0f;
		mIsHookTouchEvent = false;
		mAnimationStart = false;
		mMoveFinish = true;
		mMoveLeft = true;
		mItemCount = 1;
		mCurItemIndex = 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		int action = ev.getAction();
		float curX = ev.getX();

		float curY = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsHookTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a down at x=400 then a move to x=240 gives 160 > 150, so this move is
			// intercepted and later events go to onTouchEvent.
			if (!mIsHookTouchEvent) {
				int xDistance = (int) Math.abs(curX - mLastMotionX);
				if (xDistance > OFFSET_X_DISTANCE) {
					mIsHookTouchEvent = true;
					result = mIsHookTouchEvent;
				}
			} else {
				result = mIsHookTouchEvent;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = curX;
			// A down during a running slide is taken at once, so the children never see a gesture
			// that starts mid-slide.
			mIsHookTouchEvent = mAnimationStart;
			result = mIsHookTouchEvent;
			break;
		default:
			result = mIsHookTouchEvent;
			break;
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// A down with any edge flag returns false, so this view gets no further events of that
		// gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			result = false;
			return result;
		}
		int action = event.getAction();
		float curX = event.getX();
		float curY = event.getY();
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mMoveFinish = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsHookTouchEvent && !mMoveFinish) {
				if (!mAnimationStart) {
					boolean moveLeft;
					// The direction compares against the down position, so a finger moving toward
					// smaller x slides the content left and asks for the next item.
					if (curX < mLastMotionX) {
						moveLeft = true;
					} else {
						moveLeft = false;
					}
					// Example: with 3 items at index 2, a left swipe fails the check and nothing
					// moves, while a right swipe animates and later lands on index 1.
					if (isCanMoveDirection(moveLeft)) {
						startMoveAnimotion(moveLeft);
					}
				}
				mMoveFinish = true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = curX;
			break;
		default:
			break;
		}
		// Every other event is reported as consumed so the rest of the gesture keeps arriving
		// here.
		result = true;
		return result;
	}

	private void startMoveAnimotion(boolean moveLeft) {
		if (moveLeft) {
			startAnimation(mMoveLeftAnimation);
		} else {
			startAnimation(mMoveRightAnimation);
		}
		mMoveLeft = moveLeft;
	}

	/**
	 * Left needs a following item and right needs a preceding one, so the ends of the range never
	 * animate.
	 */
	private boolean isCanMoveDirection(boolean moveLeft) {
		boolean result;
		if (moveLeft) {
			result = (mCurItemIndex < (mItemCount - 1));
		} else {
			result = (mCurItemIndex > 0);
		}
		return result;
	}

	/**
	 * The clamps keep the index in range even if mItemCount changed while the slide ran.
	 */
	private void changeItemAuto(boolean moveLeft) {
		if (moveLeft) {
			mCurItemIndex++;
			if (mCurItemIndex >= mItemCount) {
				mCurItemIndex = mItemCount - 1;
			}
		} else {
			mCurItemIndex--;
			if (mCurItemIndex < 0) {
				mCurItemIndex = 0;
			}
		}
		if (mItemChangeListener != null) {
			mItemChangeListener.onItemChange(mCurItemIndex);
		}
	}

	@SuppressWarnings("deprecation")
	private int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Pixel width of the default display, the distance each slide travels.
		return display.getWidth();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag set in onAnimationStart gates the step, so an end with the flag already cleared
		// leaves the index alone.
		if (!mAnimationStart) {
			return;
		}
		mAnimationStart = false;
		changeItemAuto(mMoveLeft);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		mAnimationStart = true;
	}

}
