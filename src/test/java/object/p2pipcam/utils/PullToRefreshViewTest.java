/*
 * Feeds PullToRefreshViewHead a down, two moves and an up. The header refresh listener must fire
 * only for a pull past the threshold, and must not fire again until onHeaderToRefreshComplete ends
 * the refreshing state.
 */
package object.p2pipcam.utils;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    /**
     * Drags straight down from (10, 10) by distance pixels in two equal moves, with every event
     * sharing the same down time.
     */
    private void pull(PullToRefreshView view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void onlyAPullPastTheThresholdRefreshesAndOnceUntilComplete() {
        PullToRefreshViewHead view = new PullToRefreshViewHead(RuntimeEnvironment.getApplication(), null);
        // The view is laid out by hand at 480 by 800 because it is never attached to a window.
        view.layout(0, 0, 480, 800);
        final List<PullToRefreshViewHead> refreshed = new ArrayList<>();
        view.setOnHeaderToRefreshListener(new PullToRefreshViewHead.OnHeaderToRefreshListener() {
            @Override
            public void onHeaderToRefresh(PullToRefreshViewHead v) {
                refreshed.add(v);
            }
        });
        // The threshold is 60 dp in pixels. At half speed, a pull of one threshold moves the
        // header 30 dp and a pull of three moves it 90 dp, so only the longer pull crosses.
        float threshold = 60 * view.getResources().getDisplayMetrics().density;

        pull(view, threshold); // moves the header only half as far as the finger
        assertEquals(0, refreshed.size());
        pull(view, 3 * threshold);
        assertEquals(1, refreshed.size());
        pull(view, 3 * threshold); // still refreshing
        assertEquals(1, refreshed.size());
        view.onHeaderToRefreshComplete();
        pull(view, 3 * threshold);
        assertEquals(2, refreshed.size());
    }
}
