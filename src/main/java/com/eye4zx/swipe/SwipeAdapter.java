/*
 * Gives a BaseAdapter swipe rows, of which at most one is open at a time. Subclasses create the
 * row view, name the id of the SwipeLayout inside it and fill in the values. getView attaches a
 * listener to a row's SwipeLayout only when the view is new. On every bind it tags the layout with
 * its current position, so recycled rows report the right one. The listener and closeItem keep
 * mOpenPosition in step with the row that is open.
 */
package com.eye4zx.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are SwipeLayouts. At most one row is open: opening one closes the
 * other, and mOpenPosition holds the open row's position, or -1.
 */
public abstract class SwipeAdapter extends BaseAdapter {

    public int mOpenPosition = -1;
    /**
     * Every SwipeLayout this adapter has created, kept so closeItem can find one by its tagged
     * position; layouts are added here but never removed.
     */
    private final List<SwipeLayout> layouts = new ArrayList<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            // The listener is attached only when the view is first made; recycled views keep the
            // one they already have.
            final SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipe != null) {
                layouts.add(swipe);
                swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onClose(SwipeLayout layout) {
                        // Only the open row's closing clears the mark; a different row closing
                        // leaves it as it is.
                        if (mOpenPosition == positionOf(layout)) {
                            mOpenPosition = -1;
                        }
                    }

                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                        int position = positionOf(layout);
                        // Closing the old row first keeps at most one row open. When that row's
                        // onClose arrives later, mOpenPosition has already moved, so it is not
                        // cleared.
                        if (mOpenPosition != -1 && mOpenPosition != position) {
                            closeItem(mOpenPosition);
                        }
                        mOpenPosition = position;
                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    }
                });
            }
        }
        SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        if (swipe != null) {
            // The tag key is the layout id and the value is the position; positionOf reads it back
            // with layout.getId(), which requires the layout's own id to equal
            // getSwipeLayoutResourceId. A row rebound from position 3 to 9 is tagged 9.
            swipe.setTag(getSwipeLayoutResourceId(position), position);
        }
        fillValues(position, v);
        return v;
    }

    private int positionOf(SwipeLayout layout) {
        Object tag = layout.getTag(layout.getId());
        // A layout that has never been bound has no tag and gives -1.
        return tag instanceof Integer ? (Integer) tag : -1;
    }

    public void closeItem(int position) {
        for (SwipeLayout layout : layouts) {
            // A recycled row carries its newest position, so only the row now showing that
            // position is closed.
            if (positionOf(layout) == position) {
                layout.close();
            }
        }
        if (mOpenPosition == position) {
            mOpenPosition = -1;
        }
    }
}
