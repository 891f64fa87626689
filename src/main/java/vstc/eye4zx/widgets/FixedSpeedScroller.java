/*
 * Replaces a ViewPager's scroller through reflection, so that each page change lasts duration
 * milliseconds.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/** A scroller whose page changes take a set time; initViewPagerScroll puts it in a ViewPager. */
public class FixedSpeedScroller extends Scroller {
    private int duration = 250;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored, so every scroll takes this.duration. A value from
        // setScrollDuration applies from the next scroll on, even after initViewPagerScroll.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // Reads the private mScroller field of ViewPager. If the field cannot be found or set,
            // the error is only printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
