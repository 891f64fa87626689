/*
 * Slides the last child horizontally over the first to reveal it. A drag wider than a tenth of the
 * view is taken from the children, and on release a leftward drag opens the row by the first
 * child's width while a rightward one closes it. setStatus does the moving for both touch and
 * callers; the listener hears a start-animation call on every request but onStatusChanged only
 * when the status really changes.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides open to the left to show what lies behind it (its first child, such as a
 * delete button) under its second child, the row itself.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private Status status = Status.Close;
    /**
     * When false, onTouchEvent falls back to FrameLayout's handling and onInterceptTouchEvent
     * never intercepts.
     */
    private boolean canSwipe = true;
    private float downX;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /** Lets the row slide open. */
    public void setOpenDraw() {
        canSwipe = true;
    }

    /** Keeps the row closed. */
    public void setCloseDraw() {
        canSwipe = false;
    }

    public void setStatus(Status status, boolean smooth) {
        View row = getChildAt(getChildCount() - 1);
        View behind = getChildAt(0);
        // With fewer than two children the row and the view behind are the same view or absent, so
        // nothing moves.
        if (row == null || behind == null || row == behind) {
            return;
        }
        // A 160 px wide first child gives a translationX of -160 when opening; closing returns to
        // 0.
        float x = status == Status.Open ? -behind.getWidth() : 0;
        if (listener != null) {
            if (status == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        if (smooth) {
            row.animate().translationX(x);
        } else {
            row.setTranslationX(x);
        }
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Only a move more than a tenth of the width from the down point, e.g. 48 px in a 480 px
        // row, is taken, so taps still reach the children.
        return canSwipe && ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            float dx = ev.getX() - downX;
            // Direction alone decides: any leftward release opens, any rightward one closes, and
            // no movement changes nothing.
            if (dx < 0) {
                setStatus(Status.Open, true);
            } else if (dx > 0) {
                setStatus(Status.Close, true);
            }
        }
        return true;
    }
}
