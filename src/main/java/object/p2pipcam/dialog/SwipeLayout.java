/*
 * A horizontal row that hides a left and a right view past its edges and reveals them by dragging.
 * Each side view gets a negative margin equal to its measured width, which pushes it out of the
 * visible area; dragging moves that margin between minus the width and zero. onTouchEvent records
 * the finger's x on down and turns each move into an offset from that point. setViewMoveState then
 * chooses which side moves, and on up or cancel the moving side snaps fully open or closed using
 * its show percentage. The show and move flags for both sides are shared by all these methods.
 */
package object.p2pipcam.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SwipeLayout extends LinearLayout {
	
	/**
	 * Default fraction of a side view's width that a release must pass to open it; for a 200 px
	 * view it is 10 px.
	 */
	private final float SHOW_PERCENT = 0.05f;
	
	private View leftView;
	private View rightView;
	
	private float leftShowPercent = SHOW_PERCENT;
	private float rightShowPercent = SHOW_PERCENT; 
	
	private float lastLocationX;
	/**
	 * Horizontal offset of the current move from lastLocationX; a positive value means the finger
	 * moved right.
	 */
	private float delayX = 0f;
	
	private int leftViewWidth;
	private int rightViewWidth;
	
	
	private boolean haveRightView = false;
	private boolean haveLeftView = false;
	
	/**
	 * The show flags mean a side is fully open. The move flags say which side the current drag is
	 * moving, and at most one of the two is set.
	 */
	private boolean rightViewShow = false;
	private boolean leftViewShow = false;
	
	private boolean rightViewMove = false;
	private boolean leftViewMove = false;
	
	public SwipeLayout(Context context) {
		super(context);
		init();
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	private void init() {	
		setLongClickable(true);
		// Children sit in one row, so changing a side view's left or right margin shifts it
		// sideways.
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.RIGHT);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	/**
	 * 设置左侧滑出View时突破左侧宽度的百分比(若未设置,使用默认突破宽度的5%的值)
	 * @param showPercent
	 */
	public void setLeftViewShowPercent(float showPercent) {
		// Values outside (0, 1] are ignored and the previous percentage is kept, so 0 or 1.5
		// leaves the 5% default.
		if(showPercent > 0f && showPercent <= 1f) {
			leftShowPercent = showPercent;
		}
		
	}
	
	/**
	 *	设置右侧侧滑出View时突破右侧宽度的百分比(若未设置,使用默认突破宽度的5%的值) 
	 * @param showPercent
	 */
	public void setRightViewShowPercent(float showPercent) {
		if(showPercent > 0f && showPercent <= 1f) {
			rightShowPercent = showPercent;
		} 
	}
	
	/**
	 * 添加右侧侧滑出的View
	 * @param rightView
	 */
	public void addRightView(View rightView) {
		// Passing null only marks the right side as absent and closes it; a view added earlier
		// stays a child.
		if(rightView == null) {
			haveRightView = false;
			hideRightView();
			return;
		}
		
		haveRightView = true;
		this.rightView = rightView;
		this.rightView.setTag("right");
		
		// The view is measured before it is added so its width is known for the negative margin. A
		// 120 px view gets rightMargin -120 and starts fully hidden past the right edge.
		measureView(this.rightView);
		rightViewWidth = this.rightView.getMeasuredWidth();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rightViewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		lp.rightMargin = -rightViewWidth;
		this.addView(this.rightView, lp );
	}
	
	/**
	 * 添加左侧滑出的View
	 * @param leftView
	 */
	public void addLeftView(View leftView) {
		if(leftView == null) {
			haveLeftView = false;
			hideLeftView();
			return;
		}
		
		haveLeftView = true;
		this.leftView = leftView;
		this.leftView.setTag("left");
		
		measureView(this.leftView);
		leftViewWidth = this.leftView.getMeasuredWidth();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(leftViewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		lp.leftMargin = -leftViewWidth;
		// Index 0 places the left view before the existing children, and the negative left margin
		// hides it past the left edge.
		this.addView(this.leftView, 0, lp);
	}
	
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
        }

        // The height spec comes from the child's own height parameter with a zero parent size. The
        // width is exact only when the child asks for a positive pixel width; otherwise the child
        // uses its natural width.
        int childHeightSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.height);
        int lpWidth = p.width;
        int childWidthSpec;
        if (lpWidth > 0) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(haveLeftView || haveRightView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				// Offsets of later moves are measured from this point.
				lastLocationX = event.getX();
				
				break;
			case MotionEvent.ACTION_MOVE:
				
				delayX = event.getX() - lastLocationX;
				
				setViewMoveState();
				
				if(haveLeftView && leftViewMove) {
					
					swipeLeftView(event.getX());
					
				} else if(haveRightView && rightViewMove) {
					
					swipeRightView(event.getX());
					
				}
				break;
			case  MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:				
				
				// Only the side picked during the drag is settled; a tap with no move settles
				// nothing.
				if(leftViewMove) {
					
					dealLeftViewMoveResult();
					
				} else if (rightViewMove) {
					
					dealRightViewMoveResult();
				 
				}
				
				leftViewMove = false;
				rightViewMove = false;
				
				break;
			}
		}
		
		// Every event is consumed, even without side views, so the layout keeps receiving the move
		// and up events of the gesture.
		return true;
	}
	
	private void setViewMoveState() {
		
		// An open side always takes the drag, in either direction. Otherwise a right drag moves
		// the left view and a left drag moves the right view. A zero offset with both sides closed
		// keeps the previous flags.
		if(leftViewShow) {
			leftViewMove = true;
			rightViewMove = false;
		} else if (rightViewShow) {
			leftViewMove = false;
			rightViewMove = true;
		}else if(haveLeftView && delayX > 0) {
			leftViewMove = true;
			rightViewMove = false;
		}else if(haveRightView && delayX < 0) {
			rightViewMove = true;
			leftViewMove = false;
		}
	}
	
	private void swipeLeftView(float currentLocatonX) {
		
		leftViewMove = true;
		rightViewMove = false;
		
		// For a 200 px left view: open and dragged to -50, the margin becomes -50; closed and
		// dragged to +50, the margin becomes -(200-50) = -150, so 50 px show.
		if(leftViewShow && delayX < 0) {
			if( delayX > -leftViewWidth) {
				
				setLeftViewMargin((int)(delayX) );
				
			} else {
				
				hideLeftView();
				
				// After hiding, the base point moves to the finger, so further movement is
				// measured from the closed position.
				lastLocationX = currentLocatonX;
			}
		} else if(!leftViewShow && delayX > 0) {
			if(delayX < leftViewWidth) {
				
				setLeftViewMargin(-(int)(leftViewWidth - delayX));
				
			} else {
				
				showLeftView();
				
				delayX = 0f;
			}
		}
	}
	
	private void swipeRightView(float currentLocatonX) {
		
		leftViewMove = false;
		rightViewMove = true;
		
		if(rightViewShow && delayX > 0) {
			if(delayX < rightViewWidth) {
				
				// An open right view dragged right by 30 px gets margin -30. A closed one of width
				// 200 dragged left by 50 gets -(200-50) = -150.
				setRightViewMargin(-(int)delayX);
				
			} else {
				
				hideRightView();
				
				lastLocationX = currentLocatonX;
			}
		} else if(!rightViewShow && delayX < 0) {
			if(delayX > -rightViewWidth) {
				
				setRightViewMargin(-(int)(rightViewWidth + delayX));
				
			} else {
				
				showRightView();
				
				delayX = 0f;
			}
		}
	}
	
	private void dealLeftViewMoveResult() {
		if(delayX > 0) {
			// With a 200 px view and the 5% default, the release threshold is 10 px. A 50 px right
			// drag opens the view, an 8 px drag closes it, and any leftward or zero offset closes
			// it.
			if(delayX > leftViewWidth * leftShowPercent) {
				
				showLeftView();
				
			} else {
				
				hideLeftView();
				
			}
		} else if(delayX <= 0) {
			
			hideLeftView();
			
		}
	}
	
	private void dealRightViewMoveResult() {
		if(delayX < 0) {
			// The same threshold mirrored to the left: for a 200 px view, -5 lies above -10 and
			// closes it, while -50 opens it. A rightward or zero offset closes it.
			if(delayX > -rightViewWidth * rightShowPercent) {
				
				hideRightView();
				
			} else {
				
				showRightView();
				
			}
		} else if(delayX >= 0 ) {
			
			hideRightView();
				
		}
	}
	
	private void setRightViewMargin(int margin) {
		LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams)rightView.getLayoutParams();
		rlp.rightMargin = margin;
		// Reassigning the layout params makes the new margin take effect through a new layout
		// pass.
		rightView.setLayoutParams(rlp);
		this.invalidate();
	}
	
	private void setLeftViewMargin(int margin) {
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)leftView.getLayoutParams();
		llp.leftMargin = margin;
		leftView.setLayoutParams(llp);
		this.invalidate();
	}
	
	/**
	 * Also works without a right view: the margin update is skipped, but the flags are still
	 * cleared.
	 */
	public void hideRightView() {
		if(rightView != null) {
			setRightViewMargin(-rightViewWidth);
		}
		rightViewShow = false;
		rightViewMove = false;
	}
	
	public void hideLeftView() {
		if(leftView != null) {
			setLeftViewMargin(-leftViewWidth);
			
		}
		leftViewShow = false;
		leftViewMove = false;
	}
	
	private void showLeftView() {
		if(leftView != null) {
			setLeftViewMargin(0);
		}
		leftViewShow = true;
		leftViewMove = false;
	}
	
	private void showRightView() {
		if(rightView != null) {
			setRightViewMargin(0);
		}
		rightViewShow = true;
		rightViewMove = false;
	}

}
