/*
 * Lets the top child of a FrameLayout be dragged horizontally with a ViewDragHelper, from 0 to
 * minus the width of the child under it, and snaps it fully open or closed on release. The open
 * state changes only when dragging goes idle, and listeners then get onOpen or onClose; onUpdate
 * and onHandRelease arrive during the gesture. computeScroll drives the settle animation. onLayout
 * keeps the surface's offset and pins the lower children to the right edge. onTouchEvent tells a
 * tap from a drag, so that a tap can close the row or click the list item.
 */
package com.eye4zx.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) slides left to uncover the child under it (the bottom
 * view, e.g. a delete button) by the bottom view's width. Listeners hear every move, the release
 * of the finger, and the row settling open or closed. A tap closes an open row; on a closed row in
 * a list it clicks the list item.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onOpen(SwipeLayout layout);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * The list is copied before each round of calls, so a listener may add another while it is
     * being told without breaking the loop.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    /**
     * The system's touch slop in pixels; any move beyond it turns a tap into a drag.
     */
    private final int touchSlop;
    /**
     * The last settled state, changed only in onViewDragStateChanged, so it stays false while a
     * first opening is still sliding.
     */
    private boolean open;
    private float downX, downY;
    private boolean moved;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be captured; a touch on a bottom view starts no drag.
                return child == getSurfaceView();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Once the surface is captured, the parent, such as a list, can no longer take the
                // gesture as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above zero lets ViewDragHelper treat horizontal moves as a drag.
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [-distance, 0]: with a 120 px bottom view, -150 becomes -120
                // and 30 becomes 0, so the surface only slides left.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onUpdate(SwipeLayout.this, left, top);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // Any leftward speed opens the row and any rightward speed closes it. With no
                // speed, the row opens once past half the distance: at distance 120, left -70
                // opens and -50 closes.
                boolean toOpen = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > getDragDistance() / 2);
                settle(toOpen);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // The surface's position is compared with the stored state only once motion stops,
                // so listeners hear one onOpen or onClose per settled change, not one per frame.
                if (state == ViewDragHelper.STATE_IDLE) {
                    View surface = getSurfaceView();
                    // Any offset counts as open; the clamp and settle leave left at 0 or at minus
                    // the distance when idle.
                    boolean nowOpen = surface != null && surface.getLeft() != 0;
                    if (nowOpen != open) {
                        open = nowOpen;
                        for (SwipeListener l : new ArrayList<>(listeners)) {
                            if (open) {
                                l.onOpen(SwipeLayout.this);
                            } else {
                                l.onClose(SwipeLayout.this);
                            }
                        }
                    }
                }
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        // The last child is the surface because a FrameLayout draws later children on top.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int getDragDistance() {
        // The child just under the surface sets the drag distance; with fewer than two children
        // the distance is 0 and the row cannot open.
        return getChildCount() < 2 ? 0 : getChildAt(getChildCount() - 2).getWidth();
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        settle(true);
    }

    public void close() {
        settle(false);
    }

    private void settle(boolean toOpen) {
        View surface = getSurfaceView();
        // smoothSlideViewTo returns true while motion remains, and the invalidate then calls
        // computeScroll every frame until it ends. If the surface is already in place, it returns
        // false and no listener is told.
        if (surface != null && dragHelper.smoothSlideViewTo(surface, toOpen ? -getDragDistance() : 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Moves the surface one animation step; true means steps remain, so another frame is
        // requested.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        // The offset is read before the parent lays out, because FrameLayout puts the surface back
        // at its start and would otherwise close an open row on every relayout.
        int offset = surface == null ? 0 : surface.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View bottomView = getChildAt(i);
            // Every lower child is pinned to the right edge, where the surface uncovers it as it
            // slides left.
            bottomView.layout(getWidth() - bottomView.getMeasuredWidth(), bottomView.getTop(), getWidth(), bottomView.getBottom());
        }
        if (surface != null && offset != 0) {
            surface.offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the drag helper take the gesture away from children, such as buttons on the
        // surface, once it sees a drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every event first; the fields below only follow the same gesture to tell
        // whether it was a tap.
        dragHelper.processTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Once the finger passes the slop in either direction, the gesture stays a move even
            // if the finger comes back.
            moved |= Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
            break;
        case MotionEvent.ACTION_UP:
            // A tap on an open row closes it instead of clicking. On a closed row inside an
            // AdapterView, the tap clicks the list item, because this view consumes the touch and
            // the list never sees it. Anywhere else, the row's own click runs.
            if (!moved) {
                if (open) {
                    close();
                } else if (getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    // For a view that is not in the list this gives INVALID_POSITION, and then no
                    // click is made.
                    int position = list.getPositionForView(this);
                    if (position != AdapterView.INVALID_POSITION) {
                        list.performItemClick(this, position, list.getItemIdAtPosition(position));
                    }
                } else {
                    performClick();
                }
            }
            break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
