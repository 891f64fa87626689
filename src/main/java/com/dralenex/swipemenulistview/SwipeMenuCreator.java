package com.dralenex.swipemenulistview;

/**
 * Fills the SwipeMenu of each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
