/*
 * setAdapter wraps the caller's adapter in MenuAdapter, which forwards every count, id, type and
 * observer call unchanged and changes only getView. getView puts each row's content in a
 * SwipeLayout together with a button strip built from a new SwipeMenu that the menu creator fills.
 * A button tap closes the row, turns the row into a data position by subtracting header views, and
 * reports that position with the menu and the button index. The creator is read only when a new
 * row is built, so it must be set before rows are made.
 */
package com.dralenex.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eye4zx.swipe.SwipeLayout;

/**
 * A ListView whose rows slide left to uncover the buttons that the menu creator puts in each row's
 * SwipeMenu. Tapping a button closes the row and reports the row position, its menu and the
 * button's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through unwrapped. Once an adapter is set, getAdapter returns the
        // wrapper, not the adapter that was passed in.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Wraps each row of the given adapter in a SwipeLayout with its menu under it. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter returns is a SwipeLayout, so a recycled view can be cast.
            // The inner adapter gets back that row's surface view to reuse as its own convertView.
            SwipeLayout row = (SwipeLayout) convertView;
            View content = inner.getView(position, row == null ? null : row.getSurfaceView(), parent);
            // A new SwipeLayout is built the first time a slot is used, or when the inner adapter
            // returns a different view than the recycled one. Otherwise the existing row keeps its
            // menu and is only closed, so a reused row does not appear already open.
            if (row == null || row.getSurfaceView() != content) {
                row = new SwipeLayout(getContext());
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                // The strip is WRAP_CONTENT wide, so its width is the sum of its items' widths,
                // and it fills the row's height.
                row.addView(menuView(row, menu), new SwipeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // A view can have only one parent, so content still attached to an old row is
                // detached first; otherwise addView would throw IllegalStateException.
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                row.addView(content);
            } else {
                row.close();
            }
            return row;
        }

        private View menuView(final SwipeLayout row, final SwipeMenu menu) {
            LinearLayout layout = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.background);
                // The icon goes above the text; 0 means no icon.
                button.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
                button.setText(item.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        row.close();
                        // The position is looked up when the button is tapped rather than stored,
                        // because a recycled row stands for different positions over time. E.g.
                        // with one header, a row at list position 3 reports data position 2. A
                        // negative result, from a header or from a row no longer attached, is not
                        // reported.
                        int position = getPositionForView(row) - getHeaderViewsCount();
                        if (menuItemClickListener != null && position >= 0) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // Each button is item.width pixels wide and fills the strip's height.
                layout.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the inner adapter, so its notifyDataSetChanged refreshes
            // this list directly.
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the inner adapter, so recycled SwipeLayouts are offered back
            // only for positions of the same type.
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
