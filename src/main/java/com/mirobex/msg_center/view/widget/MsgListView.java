package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import vstc.eye4zx.widgets.MyListView;

/** The message centre's list that shows all its rows (the filter page's lists). */
public class MsgListView extends MyListView {
    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
