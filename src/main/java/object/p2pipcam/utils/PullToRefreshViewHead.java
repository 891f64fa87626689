package object.p2pipcam.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullToRefreshView that refreshes from the top only, with labels the screen chooses.
 */
public class PullToRefreshViewHead extends PullToRefreshView {

	public interface OnHeaderToRefreshListener {
		void onHeaderToRefresh(PullToRefreshViewHead view);
	}

	public PullToRefreshViewHead(Context context) {
		super(context);
	}

	public PullToRefreshViewHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderToRefreshListener(final OnHeaderToRefreshListener listener) {
		setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				listener.onHeaderToRefresh(PullToRefreshViewHead.this);
			}
		});
	}

	public void onHeaderToRefreshComplete() {
		onHeaderRefreshComplete();
	}

	/**
	 * The labels: last update, pull, release and refreshing at the top, then release, pull and
	 * refreshing at the bottom.
	 */
	public void setStringRes(int lastUpdate, int pull, int release, int refreshing, int footerRelease,
			int footerPull, int footerRefreshing) {
		lastUpdateLabel = lastUpdate;
		pullLabel = pull;
		releaseLabel = release;
		refreshingLabel = refreshing;
		footerReleaseLabel = footerRelease;
		footerPullLabel = footerPull;
		footerRefreshingLabel = footerRefreshing;
	}
}
