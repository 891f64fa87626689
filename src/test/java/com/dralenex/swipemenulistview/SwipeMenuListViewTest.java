/*
 * Builds a SwipeMenuListView over three rows whose menu creator adds two 90-wide items to each
 * row's menu. It lays the list out and clicks the second menu button of the second row. The
 * listener must then receive the row position, the item index and the menu that holds both items.
 */
package com.dralenex.swipemenulistview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void aMenuButtonReportsItsRowAndItsIndex() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0; i < 2; i++) {
                    SwipeMenuItem item = new SwipeMenuItem(activity);
                    item.setWidth(90);
                    item.setTitle("action " + i);
                    menu.addMenuItem(item);
                }
            }
        });
        final List<int[]> clicks = new ArrayList<>();
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(new int[]{position, index, menu.getMenuItems().size()});
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        activity.setContentView(list);
        // Runs the pending main-looper work so the list lays out its rows; until then
        // getChildAt(1) would have no row to return.
        ShadowLooper.idleMainLooper();

        // The row's first child is taken as its menu view, and that view's child 1 is the second
        // item's button, so the expected record is position 1, index 1 and a menu of 2 items.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        ((ViewGroup) row.getChildAt(0)).getChildAt(1).performClick();

        assertEquals(1, clicks.size());
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(1, clicks.get(0)[1]);
        assertEquals(2, clicks.get(0)[2]);
    }
}
