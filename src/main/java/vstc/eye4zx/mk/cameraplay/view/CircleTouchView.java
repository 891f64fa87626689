/*
 * Builds a circular direction pad as a ViewGroup with seven stacked image children: a background
 * circle, four direction highlights over it, a pulsing image and a draggable knob on top. onLayout
 * measures the children and centres them all on the view, then records the background and inner
 * rectangles that the touch code needs, so touch handling relies on a layout pass having run
 * first. A down touch inside the background is intercepted while explicit is set; drags move the
 * knob, clamp it inside the circle, and turn its angle and distance into a direction reported
 * through CircleOnClickListener, and release puts the knob back and reports all false.
 * requestOnLayout rebuilds every child with drawables scaled to a square from areaBigCalculation
 * and forces a fresh layout, and choiceStatus limits which directions can be chosen.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ScreenUtils;

public class CircleTouchView extends ViewGroup {

	private static final String TAG = "CircleTouchView";
	
	private Context mContext;
	
	/**
	 * Background circle; its measured size sets the outer rectangle, the circle centre and the
	 * drag limit.
	 */
	private ImageView mBgView;

	/**
	 * Direction highlights laid over the background with its exact bounds; choiceDirection and
	 * choiceClick leave at most one of them visible.
	 */
	private ImageView mBgViewUp;
	private ImageView mBgViewDown;
	private ImageView mBgViewLeft;
	private ImageView mBgViewRight;
	
	/**
	 * mCenterView is the knob, moved with setX/setY; mAlphaView uses the same drawable at the same
	 * size and only carries the pulse animation.
	 */
	private ImageView mCenterView;
	private ImageView mAlphaView;
	
	private int mWidth;
	private int mHight;
	private int mScreenHalfWidth;

	/**
	 * Pixel bounds in this view's own coordinates, recomputed in each effective onLayout pass.
	 */
	private int mBgViewWidth, mBgViewHeight;
	private int mBgLeft, mBgRight;
	private int mBgViewTop, mBgViewBottom;
	
	/**
	 * Centre of the background; the origin for every distance and angle computed from a touch.
	 */
	private int circleCenterX, circleCenterY;

	private int mCenterViewWidth, mCenterViewHeight;
	private int mCenterViewLeft, mCenterViewRight;
	private int mCenterViewTop, mCenterViewBottom;

	private int mAlphaViewWidth, mAlphaViewHeight;
	private int mAlphaViewLeft, mAlphaViewRight;
	private int mAlphaViewTop, mAlphaViewBottom;
	
	/**
	 * Created lazily in onAnimationStart and dropped in onAnimationEnd, so each restart after a
	 * touch builds a new animation.
	 */
	private AlphaAnimation mAlphaAnimation;
	
	//所经历的区域
	public static final int bigUp = 20;
	public static final int bigDown = 20;
	public static final int smallUpArea = 10;
	public static final int smallDownArea = 10;
	public static final int smallLeft = 10;
	public static final int smallRight = 10;
	
	//—判断滑动单个事件对象
	private Rect mBgViewRect;
	private Rect mCenterViewRect;
	
	//是否显示bg为动态范围
	private boolean explicit = false;
	
	/**
	 * Divisor for the knob size: with a square side of 400 the knob and pulse images are scaled to
	 * 400 / 4 = 100.
	 */
	private final float matBS = 4.0f;
	/**
	 * True from an intercepted down until up or cancel; it selects the drag branch of onTouchEvent
	 * and lets choiceDirection accept real directions.
	 */
	private boolean mTracking = false;
	private boolean mClicking = false;
	
	/**
	 * Knob centre for the current move, in view coordinates, after clamping onto the limit circle.
	 */
	private float[] touchPosition = new float[2];
	
	/**
	 * Pixels taken off the selection threshold in touchChoice, so a direction fires before the
	 * knob reaches the edge; only setTouchSensitivity changes it.
	 */
	private float touchSensitivity = 0f;
	
	/**
	 * 变化标识
	 */
	private boolean updateOnLayout = false;
	/**
	 * Square side from areaBigCalculation; while either is 0 the drawables are used at their own
	 * size.
	 */
	private int newWidth = 0;
	private int newHeight = 0;
	
	private enum CHOICE_DIRECTION{ //选择方向
		UP,DOWN,LEFT,RIGHT,CIRCLE
	}
	
	//点击选择方向
	private CHOICE_DIRECTION clickChoice = CHOICE_DIRECTION.CIRCLE;
	//滑动选择方向
	private CHOICE_DIRECTION directionChoice = CHOICE_DIRECTION.CIRCLE;
	
	//0为全部方向可用，1为仅上下可用，2为仅左右可用
	private int choiceStatus = 0; //0,1,2代表三种状态
	
	/**
	 * Listener is optional; every callback site checks it for null first.
	 */
	private CircleOnClickListener mCircleOnClickListener;
	
	/**
	 * Each callback passes four flags with at most one true; all false means the pad went back to
	 * rest.
	 */
	public interface CircleOnClickListener{
		/**
		 * 选择的回调
		 */
		void OnChoiceDirectionCallBack(boolean up,boolean down,boolean left,boolean right);
		/**
		 * 点击的回调
		 */
		void OnChoiceClickCallBack(boolean up,boolean down,boolean left,boolean right);
	}
	
	/**
	 * initViews must run before onAnimationStart because the latter uses mAlphaView, and initValue
	 * sets explicit so the pulse starts at once.
	 */
	public CircleTouchView(Context context) {
		super(context);
		mContext = context;
		initViews(context);	
		initValue();
		onAnimationStart();
	}
	public CircleTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		mContext = context;
		initViews(context);	
		initValue();
		onAnimationStart();
	}
	
	/**
	 * Overrides the View hook and is also called directly; when explicit it shows the pulse image
	 * and fades it from 0 to 1 alpha over 1000 ms, repeating without end, and when not explicit it
	 * does nothing.
	 */
	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if(explicit) {
			mAlphaView.setVisibility(View.VISIBLE);
			
			if(null == mAlphaAnimation) {
				mAlphaAnimation = new AlphaAnimation(0f, 1f);
				mAlphaAnimation.setDuration(1000);
			}
			mAlphaAnimation.setRepeatCount(Animation.INFINITE);
			mAlphaView.startAnimation(mAlphaAnimation);
		}
	}
	
	/**
	 * Stops the pulse by clearing the animation and hiding the image; called on touch down and
	 * when explicit mode is turned off.
	 */
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(null != mAlphaAnimation) {
			mAlphaAnimation = null;
		}
		mAlphaView.setAnimation(null);
		mAlphaView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Keeps the default measure, so this view sizes itself from the parent's spec; children are
	 * measured separately in getViewMeasure.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Centres every child on half the view's size: with a 600 x 400 view and a 300 x 300
	 * background, the background spans left 150, top 50, right 450, bottom 350 and the centre is
	 * (300, 200). Halves use >> 1, so an odd size loses a pixel: a 301 background gives a
	 * 300-pixel rectangle.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.i(TAG, "onLayout changed=" + changed
								+ ", l=" + l
								+ ", t=" + t
								+ ", r=" + r
								+ ", b=" + b);
		// updateOnLayout forces a pass after requestOnLayout even when the bounds did not change,
		// since the rebuilt children have no position yet. r - l and b - t are used as the size, so
		// the centre is taken as half of each in this view's own coordinates.
		if(changed || updateOnLayout) {
		
			if(updateOnLayout) {
				updateOnLayout = false;
			}
			
			mWidth = r - l;
			mHight = b - t;
			mScreenHalfWidth = mWidth >> 1;
			Log.i(TAG, "onLayout mWidth=" + mWidth + ", mHight=" + mHight);
			
			// Must run before the bound arithmetic below, which reads the sizes it stores.
			getViewMeasure();
			
			/** 背景范围位置 **/
			mBgViewTop = (mHight >> 1) - (mBgViewHeight >> 1);
			mBgViewBottom = (mHight >> 1) + (mBgViewHeight >> 1);

			mBgLeft = (mWidth >> 1) - (mBgViewWidth >> 1);
			mBgRight = (mWidth >> 1) + (mBgViewWidth >> 1);
			
			//圆心位置
			circleCenterX = mBgLeft + (mBgViewWidth >> 1);
			circleCenterY = mBgViewTop + (mBgViewHeight >> 1);
			
			/** 小球（触碰范围 覆盖）位置 **/		
			mCenterViewTop = (mHight >> 1) - (mCenterViewHeight >> 1);
			mCenterViewBottom = (mHight >> 1) + (mCenterViewHeight >> 1);

			mAlphaViewTop = (mHight >> 1) - (mAlphaViewHeight >> 1);
			mAlphaViewBottom = (mHight >> 1) + (mAlphaViewHeight >> 1);

			mCenterViewLeft = (mWidth >> 1) - (mCenterViewWidth >> 1);
			mCenterViewRight = (mWidth >> 1) + (mCenterViewWidth >> 1);
			
			mAlphaViewLeft = (mWidth >> 1) - (mAlphaViewWidth >> 1);
			mAlphaViewRight = (mWidth >> 1) + (mAlphaViewWidth >> 1);
			
			/** 设置child位置 **/
			setChildViewLayout();
			
			//判断点击矩形范围
			mBgViewRect = new Rect(mBgLeft, mBgViewTop, mBgRight, mBgViewBottom);
			// The inner rectangle takes the pulse image's bounds, which share the knob's drawable
			// and size.
			mCenterViewRect = new Rect((mWidth >> 1) - (mAlphaViewWidth >> 1),
					mAlphaViewTop,
					(mWidth >> 1) + (mAlphaViewWidth >> 1),
					mAlphaViewBottom);
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Only a down touch inside the background rectangle while explicit is claimed; returning true
	 * sends this down and every later event of the gesture to onTouchEvent with mTracking already
	 * set. Any other touch falls through to the ViewGroup default.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		Log.i(TAG, "onInterceptTouchEvent action=" + action);

		if(action == MotionEvent.ACTION_DOWN) {
			if(mBgViewRect.contains((int)x, (int)y)) {
				if(explicit) { //可操作的
					if(mCenterViewRect.contains((int)x, (int)y)) {
						mTracking = true;
						// The pulse is hidden while a finger is down; resetMoveView starts it
						// again on release.
						onAnimationEnd();
					} else {
						mTracking = true;
						mClicking = false;
						onAnimationEnd();
					} return true;
				} 
			} 
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Down and move both reposition the knob, so the first contact already moves it under the
	 * finger. Returning true while a flag is set keeps the gesture coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG, "onTouchEvent action=" + event.getAction() + ", mTracking=" + mTracking + ", mClicking=" + mClicking);

		if(mTracking) {
			
			final int action = event.getAction();
			final float x = event.getX();
			final float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				
				handleMoveView(x, y);
				
				break;
			case MotionEvent.ACTION_MOVE:
			
				handleMoveView(x, y);
				
				break;
			case MotionEvent.ACTION_UP:
				// mTracking must be cleared before resetMoveView, because choiceDirection only
				// accepts CIRCLE when not tracking, and the highlights and the all-false callback
				// would otherwise be skipped.
				mTracking = false;
				//恢复原样
				resetMoveView();
				break;
			case MotionEvent.ACTION_CANCEL:
				mTracking = false;
				//恢复原样
				resetMoveView();
				break;
			default:
				break;
			}
		} else if(mClicking) {
			
			final int action = event.getAction();
			final float x = event.getX();
			final float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				
				handleClickView(x, y);
			
				break;
			case MotionEvent.ACTION_UP:
				// mClicking is cleared first for the same reason: choiceClick accepts CIRCLE only
				// when not clicking.
				mClicking = false;
				//恢复原样
				resetClickView();
				break;
			case MotionEvent.ACTION_CANCEL:
				mClicking = false;
				//恢复原样
				resetClickView();
				break;
			default:
				break;
			}
		}

		// Once up or cancel has cleared the flags this falls back to the View default result.
		return mTracking || mClicking || super.onTouchEvent(event);
	}

	private void initValue() {
		
		explicit = true;
	}

	/**
	 * Children are added from bottom to top, so the knob, added last, draws over the pulse image
	 * and the highlights.
	 */
	private void initViews(Context context) {
		Log.i(TAG, "initViews");
		
		mBgView = new ImageView(context);
		mBgView.setImageResource(R.drawable.circle_bg);
		setViewsLayout(mBgView);
		mBgView.setVisibility(View.VISIBLE);
		
		mBgViewUp = new ImageView(context);
		mBgViewUp.setImageResource(R.drawable.circle_up);
		setViewsLayout(mBgViewUp);
		mBgViewUp.setVisibility(View.INVISIBLE);
		
		mBgViewDown = new ImageView(context);
		mBgViewDown.setImageResource(R.drawable.circle_down);
		setViewsLayout(mBgViewDown);
		mBgViewDown.setVisibility(View.INVISIBLE);

		mBgViewLeft = new ImageView(context);
		mBgViewLeft.setImageResource(R.drawable.circle_let);
		setViewsLayout(mBgViewLeft);
		mBgViewLeft.setVisibility(View.INVISIBLE);
		
		mBgViewRight = new ImageView(context);
		mBgViewRight.setImageResource(R.drawable.circle_right);
		setViewsLayout(mBgViewRight);
		mBgViewRight.setVisibility(View.INVISIBLE);
		
		mAlphaView = new ImageView(context);
		mAlphaView.setImageResource(R.drawable.circle_touch_down);
		setViewsLayout(mAlphaView);
		mAlphaView.setVisibility(View.INVISIBLE);
		
		mCenterView = new ImageView(context);
		mCenterView.setImageResource(R.drawable.circle_touch_down);
		setViewsLayout(mCenterView);
		mCenterView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call adds another child, so the view list matches the fields only if every image is
	 * added once; CENTER shows the drawable unscaled.
	 */
	private void setViewsLayout(ImageView view) {
		view.setScaleType(ImageView.ScaleType.CENTER);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(view);
	}
	
	/** 获取view大小 **/
	private void getViewMeasure() {
		mBgView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		
		mBgViewWidth = mBgView.getMeasuredWidth();
		mBgViewHeight = mBgView.getMeasuredHeight();
		Log.i(TAG, "getViewMeasure mBgViewWidth=" + mBgViewWidth
				+ ", mBgViewHeight=" + mBgViewHeight);
		
		mAlphaView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		
		mAlphaViewWidth = mAlphaView.getMeasuredWidth();
		mAlphaViewHeight = mAlphaView.getMeasuredHeight();
		
		mCenterView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		
		mCenterViewWidth = mCenterView.getMeasuredWidth();
		mCenterViewHeight = mCenterView.getMeasuredHeight();
		Log.i(TAG, "getViewMeasure mCenterViewWidth=" + mCenterViewWidth
								+ ", mCenterViewHeight=" + mCenterViewHeight);
	}

	/** 设置子view位置 **/
	private void setChildViewLayout() {
		mBgView.layout(mBgLeft, mBgViewTop, mBgRight, mBgViewBottom);
		
		mBgViewUp.layout(mBgLeft, mBgViewTop, mBgRight, mBgViewBottom);
		mBgViewDown.layout(mBgLeft, mBgViewTop, mBgRight, mBgViewBottom);
		mBgViewLeft.layout(mBgLeft, mBgViewTop, mBgRight, mBgViewBottom);
		mBgViewRight.layout(mBgLeft, mBgViewTop, mBgRight, mBgViewBottom);
		
		mAlphaView.layout(mAlphaViewLeft, mAlphaViewTop, mAlphaViewRight, mAlphaViewBottom);
		mCenterView.layout(mCenterViewLeft, mCenterViewTop, mCenterViewRight, mCenterViewBottom);
	}
	
	/**
	 * Keeps the knob centre within r1 - r2 of the circle centre: with a 300 background and a 76
	 * knob the limit is 150 - 38 = 112, so a touch at dx = 224, dy = 0 is pulled back to dx = 112.
	 * atan of dy/dx only gives the slope, between -90 and 90 degrees, so touchChoice also checks
	 * the raw x and y to find the quadrant; clamping keeps the same ray, so those signs match.
	 */
	private void handleMoveView(float x, float y) {
		
		final int r2 = mCenterViewWidth >> 1;
		final int r1 = mBgViewWidth >> 1;
		
		touchPosition[0] = x;
		touchPosition[1] = y;
		
		//计算出滑动球与圆形背景中心坐标的距离
		double caclx = dist2(dynamicCalcTouchCircleLenX(x),
				dynamicCalcTouchCircleLenY(y));
		
		double distance = Math.sqrt(caclx);
		
		if(distance > (r1 - r2)) { //超出可滑动区域
			dynamicCalcCircleX(r1 - r2, x, y);
		}

		// Places the knob's top-left so that its centre sits on touchPosition.
		mCenterView.setX((int) touchPosition[0] - (mCenterView.getWidth() >> 1));
		mCenterView.setY((int) touchPosition[1] - (mCenterView.getHeight() >> 1));

		// A zero dx divides a float by zero and gives an infinity, so atan yields plus or minus 90
		// degrees instead of throwing.
		double radian = Math.atan((touchPosition[1] - circleCenterY) / (touchPosition[0] - circleCenterX));
		double angle = Math.toDegrees(radian);
		
		touchChoice(x, y, angle);
		invalidate();
		
	}
	
	/**
	 * Uses the raw touch point, with no clamping, for the angle passed to clickChoice.
	 */
	private void handleClickView(float x, float y) {
		
		double radian = Math.atan((y - circleCenterY) / (x - circleCenterX));
		double angle = Math.toDegrees(radian);
		
		clickChoice(x, y, angle);
		
		invalidate();
	}
	
	//恢复原来的样子
	private void resetMoveView() {
		mCenterView.setX(mCenterViewLeft);
		mCenterView.setY(mCenterViewTop);
		
		choiceDirection(CHOICE_DIRECTION.CIRCLE);
		onAnimationStart();
		invalidate();
	}
	
	//恢复原来的样子
	private void resetClickView() {
		mCenterView.setX(mCenterViewLeft);
		mCenterView.setY(mCenterViewTop);
		
		choiceClick(CHOICE_DIRECTION.CIRCLE);
		onAnimationStart();
		invalidate();
	}
	
	/**
	 * A direction is picked only once the touch is at least limit - touchSensitivity from the
	 * centre. Screen y grows downward, so y > centre is the lower half: dx = -50, dy = -100 is
	 * upper left, slope 2 gives 63.4 degrees, at least 45, so UP. A point exactly on either axis
	 * matches no quadrant and changes nothing.
	 */
	private void touchChoice(float x, float y, double angle) {
		
		double caclx = dist2(dynamicCalcTouchCircleLenX(x),
				dynamicCalcTouchCircleLenY(y));
		
		double distance = Math.sqrt(caclx);
		
		if(distance >= (mBgViewWidth >> 1) - (mCenterViewWidth >> 1) - touchSensitivity) {
			if(x > circleCenterX && y > circleCenterY) {
				//四象限
				
				if(angle >= 0d && angle <= 45d) {
					choiceDirection(CHOICE_DIRECTION.RIGHT);
				} else if(angle > 45d && angle <= 90d) {
					choiceDirection(CHOICE_DIRECTION.DOWN);
				}
				
			} else if(x > circleCenterX && y < circleCenterY) {
				//一象限
				
				if(angle >= -45d && angle <= 0d) {
					choiceDirection(CHOICE_DIRECTION.RIGHT);
				} else if(angle >= -90d && angle < -45d) {
					choiceDirection(CHOICE_DIRECTION.UP);
				}
				
			} else if(x < circleCenterX && y < circleCenterY) {
				//二象限
				
				if(angle >= 45d && angle <= 90d) {
					choiceDirection(CHOICE_DIRECTION.UP);
				} else if(angle >= 0d && angle < 45d) {
					choiceDirection(CHOICE_DIRECTION.LEFT);
				} 
				
			} else if(x < circleCenterX && y > circleCenterY) {
				//三象限
				
				if(angle >= -45d && angle <= 0d) {
					choiceDirection(CHOICE_DIRECTION.LEFT);
				} else if(angle >= -90d && angle < -45d) {
					choiceDirection(CHOICE_DIRECTION.DOWN);
				}
				
			}
		}
	}
	
	/**
	 * Only the ring between the drag limit and the outer radius counts. Within 30 degrees of
	 * horizontal gives LEFT or RIGHT, within 30 degrees of vertical gives UP or DOWN, and the 30
	 * to 60 degree gaps give nothing; the ranges do not overlap, so one touch makes at most one
	 * call. Example: dx = 100, dy = 20 is 11.3 degrees on the right, so RIGHT.
	 */
	private void clickChoice(float x, float y, double angle) {
		double caclx = dist2(dynamicCalcTouchCircleLenX(x),
				dynamicCalcTouchCircleLenY(y));
		
		double distance = Math.sqrt(caclx);
		
		if(distance >= (mBgViewWidth >> 1) - (mCenterViewWidth >> 1) //不在可操作范围内
				&& distance <= (mBgViewWidth >> 1)) { //在圆范围内
			
			if(x > circleCenterX) {//右边
				if(angle >= -30d && angle <= 0d) {
					choiceClick(CHOICE_DIRECTION.RIGHT);
				} else if(angle > 0d && angle <= 30d) {
					choiceClick(CHOICE_DIRECTION.RIGHT);
				}
			} else {//左边
				if(angle >= 0d && angle < 30d) {
					choiceClick(CHOICE_DIRECTION.LEFT);
				} else if(angle >= -30d && angle < 0d) {
					choiceClick(CHOICE_DIRECTION.LEFT);
				}
			}
			
			if(y > circleCenterY) { //下边
				if(angle >= 60d && angle <= 90d) {
					choiceClick(CHOICE_DIRECTION.DOWN);
				} else if(angle >= -90d && angle <= -60d) {
					choiceClick(CHOICE_DIRECTION.DOWN);
				}
			} else {//上边
				if(angle >= -90d && angle <= -60d) {
					choiceClick(CHOICE_DIRECTION.UP);
				} else if(angle >= 60d && angle <= 90d) {
					choiceClick(CHOICE_DIRECTION.UP);
				}
			}
		}
	}
	
	//若达到条件后，只会显示这个状态，不处理其他区域
	private void choiceDirection(CHOICE_DIRECTION which) {
		if(mTracking) {
			if(which == CHOICE_DIRECTION.UP && directionChoice != CHOICE_DIRECTION.UP) {
				if(choiceStatus == 2) //表示相反的方向是不可用的
					return;
				
				directionChoice = CHOICE_DIRECTION.UP;
				mBgViewUp.setVisibility(View.VISIBLE);
				mBgViewDown.setVisibility(View.INVISIBLE);
				mBgViewLeft.setVisibility(View.INVISIBLE);
				mBgViewRight.setVisibility(View.INVISIBLE);

				if(mCircleOnClickListener != null){ 
					mCircleOnClickListener.OnChoiceDirectionCallBack(true, false, false, false);
				}
			} else if(which == CHOICE_DIRECTION.DOWN && directionChoice != CHOICE_DIRECTION.DOWN) {
				if(choiceStatus == 2)
					return;
				
				directionChoice = CHOICE_DIRECTION.DOWN;
				mBgViewUp.setVisibility(View.INVISIBLE);
				mBgViewDown.setVisibility(View.VISIBLE);
				mBgViewLeft.setVisibility(View.INVISIBLE);
				mBgViewRight.setVisibility(View.INVISIBLE);

				if(mCircleOnClickListener != null){ 
					mCircleOnClickListener.OnChoiceDirectionCallBack(false, true, false, false);
				}
			} else if(which == CHOICE_DIRECTION.LEFT && directionChoice != CHOICE_DIRECTION.LEFT) {
				if(choiceStatus == 1)
					return;
				
				directionChoice = CHOICE_DIRECTION.LEFT;
				mBgViewUp.setVisibility(View.INVISIBLE);
				mBgViewDown.setVisibility(View.INVISIBLE);
				mBgViewLeft.setVisibility(View.VISIBLE);
				mBgViewRight.setVisibility(View.INVISIBLE);

				if(mCircleOnClickListener != null){ 
					mCircleOnClickListener.OnChoiceDirectionCallBack(false, false, true, false);
				}
			} else if(which == CHOICE_DIRECTION.RIGHT && directionChoice != CHOICE_DIRECTION.RIGHT) {
				if(choiceStatus == 1)
					return;
				
				directionChoice = CHOICE_DIRECTION.RIGHT;
				mBgViewUp.setVisibility(View.INVISIBLE);
				mBgViewDown.setVisibility(View.INVISIBLE);
				mBgViewLeft.setVisibility(View.INVISIBLE);
				mBgViewRight.setVisibility(View.VISIBLE);

				if(mCircleOnClickListener != null){ 
					mCircleOnClickListener.OnChoiceDirectionCallBack(false, false, false, true);
				}
			}
		} else if(which == CHOICE_DIRECTION.CIRCLE) {
			directionChoice = CHOICE_DIRECTION.CIRCLE;
			mBgViewUp.setVisibility(View.INVISIBLE);
			mBgViewDown.setVisibility(View.INVISIBLE);
			mBgViewLeft.setVisibility(View.INVISIBLE);
			mBgViewRight.setVisibility(View.INVISIBLE);

			if(mCircleOnClickListener != null){ 
				mCircleOnClickListener.OnChoiceDirectionCallBack(false, false, false, false);
			}
		}
	}
	
	//若达到条件后，只会显示这个状态，不处理其他区域
	private void choiceClick(CHOICE_DIRECTION which) {
		if(mClicking) {
			if(which == CHOICE_DIRECTION.UP) {
				if(choiceStatus == 2) //表示相反的方向是不可用的
					return;
				
				mBgViewUp.setVisibility(View.VISIBLE);
				mBgViewDown.setVisibility(View.INVISIBLE);
				mBgViewLeft.setVisibility(View.INVISIBLE);
				mBgViewRight.setVisibility(View.INVISIBLE);
				
				mCenterView.setX(circleCenterX - (mCenterViewWidth >> 1));
				mCenterView.setY(mBgViewTop);

				if(null != mCircleOnClickListener) {
					mCircleOnClickListener.OnChoiceClickCallBack(true, false, false, false);
				}
			} else if(which == CHOICE_DIRECTION.DOWN) {
				if(choiceStatus == 2) //表示相反的方向是不可用的
					return;
				
				mBgViewUp.setVisibility(View.INVISIBLE);
				mBgViewDown.setVisibility(View.VISIBLE);
				mBgViewLeft.setVisibility(View.INVISIBLE);
				mBgViewRight.setVisibility(View.INVISIBLE);
				
				mCenterView.setX(circleCenterX - (mCenterViewWidth >> 1));
				mCenterView.setY(mBgViewBottom - mCenterViewHeight);

				if(null != mCircleOnClickListener) {
					mCircleOnClickListener.OnChoiceClickCallBack(false, true, false, false);
				}
			} else if(which == CHOICE_DIRECTION.LEFT) {
				if(choiceStatus == 1) //表示相反的方向是不可用的
					return;
				
				mBgViewUp.setVisibility(View.INVISIBLE);
				mBgViewDown.setVisibility(View.INVISIBLE);
				mBgViewLeft.setVisibility(View.VISIBLE);
				mBgViewRight.setVisibility(View.INVISIBLE);
				
				mCenterView.setX(mBgLeft);
				mCenterView.setY(circleCenterY - (mCenterViewHeight >> 1));

				if(null != mCircleOnClickListener) {
					mCircleOnClickListener.OnChoiceClickCallBack(false, false, true, false);
				}
			} else if(which == CHOICE_DIRECTION.RIGHT) {
				if(choiceStatus == 1) //表示相反的方向是不可用的
					return;
				
				mBgViewUp.setVisibility(View.INVISIBLE);
				mBgViewDown.setVisibility(View.INVISIBLE);
				mBgViewLeft.setVisibility(View.INVISIBLE);
				mBgViewRight.setVisibility(View.VISIBLE);
				
				mCenterView.setX(mBgRight - mCenterViewHeight);
				mCenterView.setY(circleCenterY - (mCenterViewWidth >> 1));

				if(null != mCircleOnClickListener) {
					mCircleOnClickListener.OnChoiceClickCallBack(false, false, false, true);
				}
			}
		} else if(which == CHOICE_DIRECTION.CIRCLE) {
			mBgViewUp.setVisibility(View.INVISIBLE);
			mBgViewDown.setVisibility(View.INVISIBLE);
			mBgViewLeft.setVisibility(View.INVISIBLE);
			mBgViewRight.setVisibility(View.INVISIBLE);

			if(null != mCircleOnClickListener) {
				mCircleOnClickListener.OnChoiceClickCallBack(false, false, false, false);
			}
		}
	}
	
	/**
	 * 动态计算点的Y轴到圆心的Y轴距离
	 */
	private float dynamicCalcTouchCircleLenY(float y) {//点的Y轴到圆心的Y轴距离（算法）
		float dianLeny = y - circleCenterY;//坐标点的y轴距离到圆心y轴距离
		return dianLeny;
	}
	
	/**
	 * 动态计算点的X轴到圆心的X轴距离
	 */
	private float dynamicCalcTouchCircleLenX(float x) {//点的X轴到圆心的X轴距离（算法）
		float dianLenx = x - circleCenterX;//坐标点的x轴距离到圆心x轴距离
		return dianLenx;
	}
	
	/**
	 * 动态的计算圆坐标，保证点不滑出去
	 */
	private void dynamicCalcCircleX(int left, float x, float y) {
		touchPosition[0] = (float) (((double)left
				/	Math.sqrt(dist2(dynamicCalcTouchCircleLenX(x),
						dynamicCalcTouchCircleLenY(y))))
				* dynamicCalcTouchCircleLenX(x)
				+ circleCenterX);
		
		touchPosition[1] = (float) (((double)left
				/	Math.sqrt(dist2(dynamicCalcTouchCircleLenX(x),
						dynamicCalcTouchCircleLenY(y))))
				* dynamicCalcTouchCircleLenY(y)
				+ circleCenterY);
	}
	
	/**
	 * 与平面的X轴平行为0度，顺时间旋转逐渐增大
	 */
	private double angleToRadian(double angle) { //角度-->弧度
		return angle * Math.PI / 180.0;
	}
	
	/**
	 * Squared length; callers take the square root.
	 */
	private float dist2(float x, float y) {
		return x * x + y * y;
	}
	
	/**
	 * 弧度-->角度，与平行为0度，顺时间旋转逐渐增大
	 */
	private double radianToAngle(double radian) { //弧度-->角度
		return radian * 180.0 / Math.PI;
	}
	
	
	/**
	 * Description：设置显示圆形区域边界   bg
	 * 黑边边界的显示(触碰时，不显示)
	 */
	public void setBgExplicitMode(boolean mode) {
		if(null == mBgView || null == mCenterView)
			return;
		
		explicit = mode;
		
		if(explicit) { //添加边界范围，显示动画
			
			final int w;
			final int h;
			
			if(newWidth != 0 && newHeight != 0) {
				w = newWidth;
				h = newHeight;
				
				if(choiceStatus == 1) {
					mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg_ud, w, h));
				} else if(choiceStatus == 2) {
					mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg_lr, w, h));
				} else {
					mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg, w, h));
				}
				
				mCenterView.setImageDrawable(
						zoomImage(mContext, R.drawable.circle_touch_down, (int) (newWidth / matBS), (int) (newHeight / matBS)));
				
			} else {
				if(choiceStatus == 1) {
					mBgView.setImageResource(R.drawable.circle_bg_ud);
				} else if(choiceStatus == 2) {
					mBgView.setImageResource(R.drawable.circle_bg_lr);
				} else {
					mBgView.setImageResource(R.drawable.circle_bg);
				}
				
				mCenterView.setImageResource(R.drawable.circle_touch_down);
			}
			
			onAnimationStart();
			
		} else { //不显示边界范围，黑色动画消失
			
			final int w;
			final int h;
			
			if(newWidth != 0 && newHeight != 0) {
				w = newWidth;
				h = newHeight;
				
				if(choiceStatus == 1) {
					mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg1_ud, w, h));
				} else if(choiceStatus == 2) {
					mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg1_lr, w, h));
				} else {
					mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg1, w, h));
				}
				
				mCenterView.setImageDrawable(
						zoomImage(mContext, R.drawable.circle_touch_up, (int) (newWidth / matBS), (int) (newHeight / matBS)));
				
			} else {
				if(choiceStatus == 1) {
					mBgView.setImageResource(R.drawable.circle_bg1_ud);
				} else if(choiceStatus == 2) {
					mBgView.setImageResource(R.drawable.circle_bg1_lr);
				} else {
					mBgView.setImageResource(R.drawable.circle_bg1);
				} 
				
				mCenterView.setImageResource(R.drawable.circle_touch_up);
			}
			
			onAnimationEnd();
			
		}

		invalidate();
	}
	
	/**
	 * Ignored until a layout has measured the children, and outside 0 to the drag limit: with a
	 * 300 background and a 76 knob it accepts 0 to 112, and 20 makes a direction fire at distance
	 * 92.
	 */
	public void setTouchSensitivity(float dis) {
		
		if(mBgViewWidth <= 0 || mCenterViewWidth <= 0)
			return;
		
		if(dis >= 0 && dis <= (mBgViewWidth >> 1) - (mCenterViewWidth >> 1)) {
			touchSensitivity = dis;
		}
	}
	
	public void setCircleOnClickListener(CircleOnClickListener mCircleOnClickListener) {
		this.mCircleOnClickListener = mCircleOnClickListener;
	}
	
	
	/* ------------------------------------------------------------------------------------------
	 * - 尺寸变化  width和height为改变后的值，choice为可用方向的状态
	 * ------------------------------------------------------------------------------------------*/
	
	public void requestOnLayout(int width, int height, int choice) {
		Log.i(TAG, "requestOnLayout width=" + width
				+ ", height=" + height
				+ ", choice=" + choice);
		
		choiceStatus = choice;
		
		final int[] bigSize = areaBigCalculation(mContext, width, height);
		
		if(newWidth == bigSize[0] && newHeight == bigSize[1]) {
			return;
		}
		
		newWidth = bigSize[0];
		newHeight = bigSize[1];
		
		updateOnLayout = true;
		
		onAnimationEnd();
		deleteAllView();
		updateViews();
		setBgExplicitMode(explicit);
		onAnimationStart();
		
		invalidate();
		
		requestLayout();
	}
	
	private void deleteAllView() {

		removeAllViews();
	}
	
	/**
	 * Recreates the seven children in the same bottom-to-top order as initViews: backgrounds and
	 * highlights scaled to newWidth x newHeight, pulse image and knob to that size divided by
	 * matBS.
	 */
	private void updateViews() {
		Log.i(TAG, "updateViews newWidth=" + newWidth
				+ ", newHeight=" + newHeight);
		
		mBgView = new ImageView(mContext);
		
		if(choiceStatus == 1) {
			mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg_ud, newWidth, newHeight));
		} else if(choiceStatus == 2) {
			mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg_lr, newWidth, newHeight));
		} else {
			mBgView.setImageDrawable(zoomImage(mContext, R.drawable.circle_bg, newWidth, newHeight));
		}
		
		setViewsLayout(mBgView);
		mBgView.setVisibility(View.VISIBLE);
		
		mBgViewUp = new ImageView(mContext);
		mBgViewUp.setImageDrawable(zoomImage(mContext, R.drawable.circle_up, newWidth, newHeight));
		setViewsLayout(mBgViewUp);
		mBgViewUp.setVisibility(View.INVISIBLE);
		
		mBgViewDown = new ImageView(mContext);
		mBgViewDown.setImageDrawable(zoomImage(mContext, R.drawable.circle_down, newWidth, newHeight));
		setViewsLayout(mBgViewDown);
		mBgViewDown.setVisibility(View.INVISIBLE);

		mBgViewLeft = new ImageView(mContext);
		mBgViewLeft.setImageDrawable(zoomImage(mContext, R.drawable.circle_let, newWidth, newHeight));
		setViewsLayout(mBgViewLeft);
		mBgViewLeft.setVisibility(View.INVISIBLE);
		
		mBgViewRight = new ImageView(mContext);
		mBgViewRight.setImageDrawable(zoomImage(mContext, R.drawable.circle_right, newWidth, newHeight));
		setViewsLayout(mBgViewRight);
		mBgViewRight.setVisibility(View.INVISIBLE);
		Log.i(TAG, "updateViews touch newWidth=" + (int) (newWidth / matBS)
				+ ", newHeight=" + (int) (newHeight / matBS));
		
		mAlphaView = new ImageView(mContext);
		mAlphaView.setImageDrawable(zoomImage(mContext, R.drawable.circle_touch_down, (int) (newWidth / matBS), (int) (newHeight / matBS)));
		setViewsLayout(mAlphaView);
		mAlphaView.setVisibility(View.INVISIBLE);
		
		mCenterView = new ImageView(mContext);
		mCenterView.setImageDrawable(zoomImage(mContext, R.drawable.circle_touch_down, (int) (newWidth / matBS), (int) (newHeight / matBS)));
		setViewsLayout(mCenterView);
		mCenterView.setVisibility(View.VISIBLE);
	}
	
	private void updateViewsLayout(ImageView view) {
		view.setScaleType(ImageView.ScaleType.CENTER);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(view);
	}
	
	private Bitmap bitmapCreate(int id, int width, int height) {
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Log.i(TAG, "bitmapCreate width=" + w
				+ ", height=" + h);
		
		Matrix matrix = new Matrix();
		float scaleWidth =  ((float) width) / w;
		float scaleHeight = ((float) height) / h;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		
		Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		Log.i(TAG, "bitmapCreate newwidth=" + newBmp.getWidth()
				+ ", newheight=" + newBmp.getHeight());
		return newBmp;
	}
	
	/** 
     * 根据图片资源id获得缩放到指定大小的Drawable对象 
     */ 
    public static Drawable zoomImage(Context context, int id, int width, int height) { 
        
        
        Resources res = context.getResources();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 0;
        
        final Bitmap bm = BitmapFactory.decodeResource(res, id, opts);
        
        if(null != bm) {
            //对图片进行放大或缩小，返回一个bitmap。 
            Bitmap reBitmap = Bitmap.createScaledBitmap(bm, width, height, true); 
            //最后在转化为drawable   
            return new BitmapDrawable(res, reBitmap);
        }
        
        return res.getDrawable(id);
    } 
    
    /**
     * The square side is the smaller of half the width, rounded up for odd widths, and the height
     * less 40 dp: w = 1080, h = 800 with 40 dp = 120 px gives min(540, 680) = 540.
     */
    public static int[] areaBigCalculation(Context context, int w, int h) {
		final int[] result = new int[2];
		
		final int divisor = 2;
		final int otherCFW = ScreenUtils.dipConvertPx(context, 40f);
		
		int width = w - (w / divisor);
		int height = h - otherCFW;
		
		int res = width < height ? width : height;
		
		result[0] = res;
		result[1] = res;
		
		return result;
	}
	
	/**
	 * The square side is the smaller of a quarter width less 20 dp and a third of the height less
	 * 20 dp: w = 1080, h = 1920 with 20 dp = 60 px gives min(210, 620) = 210; on a tie either
	 * value is the same.
	 */
	public static int[] areaSmallCalculation(Context context, int w, int h) {
		final int[] result = new int[2];
		
		final int numberHeight = 3;
		final int divisor = 4;
		final int otherCFH = ScreenUtils.dipConvertPx(context, 20f);
		final int otherCFW = ScreenUtils.dipConvertPx(context, 20f);

		int width = w / divisor - otherCFW;
		int height = (h - otherCFH) / numberHeight;
		
		int res = width >= height ? height : width;
		
		result[0] = res;
		result[1] = res;
		
		return result;
	}
}
