/*
 * Gives a FragmentPagerAdapter the fragments of a list, one page per list index. The list is held
 * as passed, so its order is the page order.
 */
package vstc.eye4zx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import vstc.eye4zx.BaseMenuFragment;

/** The pages of SCameraSettingMainActivity, in the order of its list. */
public class SettingMainAdapter extends FragmentPagerAdapter {
    /**
     * The wildcard accepts a list of any BaseMenuFragment subtype; getItem can return an element
     * as Fragment because BaseMenuFragment is one.
     */
    private final List<? extends BaseMenuFragment> fragments;

    public SettingMainAdapter(FragmentManager fm, List<? extends BaseMenuFragment> fragments) {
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
