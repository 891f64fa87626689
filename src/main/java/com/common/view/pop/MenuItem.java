package com.common.view.pop;

/**
 * One row of a TopRightMenu: an icon and a text.
 */
public class MenuItem {

    public final int icon;
    public final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
