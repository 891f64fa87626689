/*
 * An ExpandableListView that listens to its own scroll events to drive paging and scroll
 * notifications. When scrolling comes to rest with the last item showing and no load is pending,
 * it adds a footer view and asks the load-more listener for data. The caller must then call
 * setLoadCompleted to remove the footer and allow the next load. At each rest it also reports
 * whether the last visible position moved past where the touch scroll began. While the list sits
 * at the very top, it reports whether the user is still dragging.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.eye4zx.client.R;

public class LoadMoreListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private Context mContext;
    private View mFootView;
    /**
     * Item count from the latest onScroll callback, footer included; onScrollStateChanged compares
     * the last visible position against it to detect the bottom.
     */
    private int mTotalItemCount;
    /**
     * Guards against repeated load requests; it is set when the footer is added and cleared only
     * by setLoadCompleted.
     */
    private boolean mIsLoading = false;

    private OnLoadMoreListener mLoadMoreListener;
    private ScrollTopListenner mScrollTopListenner;
    private RxOnFinishListenner<Boolean> mScorllMoreListenner;
    /**
     * False between the start of a touch scroll and the next idle state; onScroll uses it to tell
     * a drag at the top from a list resting there.
     */
    private boolean isStop = true;
    /**
     * Last visible position when the touch scroll began, compared at idle to see whether the list
     * moved toward the end.
     */
    private int currentIndex = 0;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The same footer instance is added and removed on every load cycle.
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.foot_view, null);
        setOnScrollListener(this);
    }

    public void setmScorllMoreListenner(RxOnFinishListenner<Boolean> mScorllMoreListenner) {
        this.mScorllMoreListenner = mScorllMoreListenner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastVisibleItem = view.getLastVisiblePosition();
        // Example: with 20 items, resting with position 19 visible triggers a load; the footer
        // then becomes an extra item, and mIsLoading blocks a second request until
        // setLoadCompleted.
        if (!mIsLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == mTotalItemCount - 1) {
            mIsLoading = true;
            addFooterView(mFootView);
            if (mLoadMoreListener != null)
                mLoadMoreListener.onloadMore(view.getId());
        }
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Example: a drag that started with position 7 last visible and rests with
                // position 12 last visible reports true; resting at 7 or less reports false.
                if (view.getLastVisiblePosition() > currentIndex) {
                    if (mScorllMoreListenner != null) {
                        mScorllMoreListenner.onFinish(true);
                    }
                } else {
                    if (mScorllMoreListenner != null) {
                        mScorllMoreListenner.onFinish(false);
                    }
                }
                isStop = true;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                currentIndex = view.getLastVisiblePosition();
                isStop = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int mTotalItemCount) {
        this.mTotalItemCount = mTotalItemCount;
        // Without a top listener, only the item count is recorded.
        if (mScrollTopListenner == null) return;


        if (firstVisibleItem == 0) {
            View firstVisibleItemView = view.getChildAt(0);
            // Reports true only while the first row sits flush at the top and a touch scroll is in
            // progress; any other case at position 0 reports false, and nothing is reported below
            // the top.
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                if (!isStop) {
                    mScrollTopListenner.onAction(true);
                } else {
                    mScrollTopListenner.onAction(false);
                }
            } else {
                mScrollTopListenner.onAction(false);
            }

        }


    }


    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }


    /**
     * Must be called after each load-more request finishes, or no further load will be requested
     * and the footer stays.
     */
    public void setLoadCompleted() {
        mIsLoading = false;
        removeFooterView(mFootView);
    }


    public interface OnLoadMoreListener {

        public void onloadMore(int viewId);

    }

    public interface ScrollTopListenner {
        void onAction(boolean isScroll);
    }


    public void setmScrollTopListenner(ScrollTopListenner mScrollTopListenner) {
        this.mScrollTopListenner = mScrollTopListenner;
    }
}
