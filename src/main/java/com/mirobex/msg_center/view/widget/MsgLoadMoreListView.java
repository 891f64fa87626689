/*
 * An ExpandableListView with scroll-driven paging that uses its own footer layout and an
 * ActionCall for the scroll result. Resting with the last item showing and no load pending adds
 * the footer and requests more data; no further request is made until setLoadCompleted is called.
 * Each rest also reports whether the last visible position moved past where the drag began. The
 * top listener takes no argument and fires only while the first row is flush at the top during a
 * touch scroll.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.mirobex.msg_center.itf.ActionCall;

import vstc.eye4zx.client.R;

public class MsgLoadMoreListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private Context mContext;
    private View mFootView;
    /**
     * Latest total item count from onScroll, used to spot when the final item is visible.
     */
    private int mTotalItemCount;
    private boolean mIsLoading = false;

    private OnLoadMoreListener mLoadMoreListener;
    private ScrollTopListenner mScrollTopListenner;
    private ActionCall<Boolean> mScorllMoreListenner;
    /**
     * Cleared when a touch scroll starts and set again at idle.
     */
    private boolean isStop = true;
    private int currentIndex = 0;

    public MsgLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MsgLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MsgLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.msg_foot_view, null);
        setOnScrollListener(this);
    }

    public void setmScorllMoreListenner(ActionCall<Boolean> mScorllMoreListenner) {
        this.mScorllMoreListenner = mScorllMoreListenner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastVisibleItem = view.getLastVisiblePosition();
        // The last visible position must equal count minus one, and mIsLoading prevents repeat
        // requests while the footer is shown.
        if (!mIsLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == mTotalItemCount - 1) {
            mIsLoading = true;
            addFooterView(mFootView);
            if (mLoadMoreListener != null)
                mLoadMoreListener.onloadMore(view.getId());
        }
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // True only when the list rests with a later last position than when the drag
                // started.
                if (view.getLastVisiblePosition() > currentIndex) {
                    if (mScorllMoreListenner != null) {
                        mScorllMoreListenner.call(true);
                    }
                } else {
                    if (mScorllMoreListenner != null) {
                        mScorllMoreListenner.call(false);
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
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = view.getChildAt(0);
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                // Fires once per onScroll callback while the top row is flush and a drag is in
                // progress; nothing is reported otherwise.
                if (mScrollTopListenner != null && !isStop)
                    mScrollTopListenner.onAction();
            }
        }


    }


    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }


    /**
     * Callers must invoke this after a load finishes, so the footer goes away and the next rest at
     * the bottom can load again.
     */
    public void setLoadCompleted() {
        mIsLoading = false;
        removeFooterView(mFootView);
    }


    public interface OnLoadMoreListener {

        public void onloadMore(int viewId);

    }

    public interface ScrollTopListenner {
        void onAction();
    }


    public void setmScrollTopListenner(ScrollTopListenner mScrollTopListenner) {
        this.mScrollTopListenner = mScrollTopListenner;
    }
}
