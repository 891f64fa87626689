/*
 * Holds the look of one swipe menu button. The menu creator sets the values, and
 * SwipeMenuListView's menu builder reads the fields directly through package access.
 */
package com.dralenex.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its width, background and an icon and/or a title.
 */
public class SwipeMenuItem {

    private final Context context;
    /**
     * Width in pixels; it stays 0 unless set, which makes a zero-width button in the strip.
     */
    int width;
    Drawable background;
    /**
     * Drawable resource shown above the title; 0 shows no icon.
     */
    int icon;
    String title;
    /**
     * Title size is in sp and defaults to 14; the title colour defaults to white.
     */
    int titleSize = 14;
    int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
