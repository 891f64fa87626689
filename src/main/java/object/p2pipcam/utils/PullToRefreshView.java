/*
 * Turns vertical drags into refresh requests. Both touch methods feed detectPull, which marks a
 * pull once the finger passes the touch slop while the content is at its top (down) or bottom (up)
 * and a matching listener is set. From then on onTouchEvent sizes the header or footer to half the
 * finger's travel. On release past the threshold it fixes that edge at threshold height, sets
 * refreshing and calls the listener. Touches then get plain LinearLayout handling until the
 * matching complete call clears refreshing and hides the edge.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/**
 * Wraps a list or scroll view (its child in the layout). Pulling down at the top shows a header and,
 * let go far enough, asks the header listener to refresh; pulling up at the bottom does the same
 * with a footer. The header or footer stays until the matching ...RefreshComplete call.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * pull holds one of these for the drag that began at the last ACTION_DOWN, and stays PULL_NONE
	 * until detectPull sees a pull.
	 */
	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private final int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private float downY;
	private int pull = PULL_NONE;
	private boolean refreshing;
	private CharSequence lastUpdateTime;
	/**
	 * Package-visible so that PullToRefreshViewHead can put in its own labels; setEdgeText reads
	 * them again on every move and release.
	 */
	int lastUpdateLabel = R.string.last_update, pullLabel = R.string.pull_to_refresh_pull_label,
			releaseLabel = R.string.pull_to_refresh_release_label, refreshingLabel = R.string.pull_to_refresh_refreshing_label,
			footerReleaseLabel = R.string.pull_to_refresh_footer_release_label, footerPullLabel = R.string.pull_to_refresh_footer_pull_label,
			footerRefreshingLabel = R.string.pull_to_refresh_footer_refreshing_label;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, for example 120 px on a density-2 screen: the edge height at which
		// letting go starts a refresh.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = edge(context);
		footer = edge(context);
		// The header is added in the constructor, before the inflated children, and the footer
		// waits for onFinishInflate so that it ends up last; this leaves the content at index 1.
		addView(header, 0);
	}

	private TextView edge(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// Zero height keeps the edge hidden until a pull gives it a size.
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footer);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		// Stamped only here, so the header shows a last-update line only after the first completed
		// refresh.
		lastUpdateTime = DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
		finish(header);
	}

	public void onFooterRefreshComplete() {
		finish(footer);
	}

	private void finish(TextView edge) {
		refreshing = false;
		setEdgeHeight(edge, 0);
	}

	private View content() {
		// Children are header, content and footer; with fewer than three there is no content, and
		// atTop and atBottom then report true.
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	boolean atTop() {
		View c = content();
		if (c instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) c;
			// An empty list counts as at the top; otherwise the first item must be shown and not
			// scrolled above the top padding.
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return !(c instanceof ScrollView) || c.getScrollY() == 0;
	}

	boolean atBottom() {
		View c = content();
		if (c instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) c;
			int n = list.getChildCount();
			return n == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (c instanceof ScrollView) {
			ScrollView sv = (ScrollView) c;
			return sv.getChildCount() == 0 || sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight();
		}
		return true;
	}

	/** Follows the finger until it shows a pull at the top or the bottom; true once it does. */
	private boolean detectPull(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && headerListener != null && atTop()) {
				pull = PULL_DOWN;
			} else if (dy < -touchSlop && footerListener != null && atBottom()) {
				pull = PULL_UP;
			}
			break;
		}
		return pull != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !refreshing && detectPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return super.onTouchEvent(ev);
		}
		if (pull == PULL_NONE) {
			// Reached when no child took the touch: keep following it.
			detectPull(ev);
			// Claims the touch whenever a listener exists, so that later moves arrive here and can
			// still start a pull.
			return headerListener != null || footerListener != null;
		}
		// The travel is cut to an int, then halved: a 250 px drag gives 125, which with a 120 px
		// threshold counts as release.
		int distance = (int) Math.abs(ev.getY() - downY) / 2;
		boolean down = pull == PULL_DOWN;
		TextView edge = down ? header : footer;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setEdgeHeight(edge, distance);
			boolean release = distance >= threshold;
			setEdgeText(edge, down ? (release ? releaseLabel : pullLabel) : (release ? footerReleaseLabel : footerPullLabel));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pull = PULL_NONE;
			// A cancel never refreshes, however far the pull went; like a short release, it only
			// hides the edge.
			if (distance >= threshold && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				setEdgeHeight(edge, threshold);
				setEdgeText(edge, down ? refreshingLabel : footerRefreshingLabel);
				if (down) {
					headerListener.onHeaderRefresh(this);
				} else {
					footerListener.onFooterRefresh(this);
				}
			} else {
				setEdgeHeight(edge, 0);
			}
			break;
		}
		return true;
	}

	private void setEdgeText(TextView edge, int label) {
		String text = getResources().getString(label);
		if (edge == header && lastUpdateTime != null) {
			text += "\n" + getResources().getString(lastUpdateLabel) + " " + lastUpdateTime;
		}
		edge.setText(text);
	}

	private void setEdgeHeight(TextView edge, int height) {
		LayoutParams lp = (LayoutParams) edge.getLayoutParams();
		lp.height = height;
		edge.setLayoutParams(lp);
	}
}
