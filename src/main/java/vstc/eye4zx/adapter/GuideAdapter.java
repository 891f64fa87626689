/*
 * Feeds a ViewPager a fixed array of prebuilt views, one page each at its array index. A page's
 * view is added to the container when the pager builds it and removed when the pager drops it. The
 * view itself serves as the page key.
 */
package vstc.eye4zx.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The guide's pages, one view each. */
public class GuideAdapter extends PagerAdapter {
    private final View[] views;

    public GuideAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so matching by identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added each time its page is rebuilt, which relies on destroyItem
        // having removed it first.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
