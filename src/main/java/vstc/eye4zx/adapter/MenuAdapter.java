package vstc.eye4zx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The tabs of the home screen (messages, cameras, me): one fragment a page, in order. */
public class MenuAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MenuAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
