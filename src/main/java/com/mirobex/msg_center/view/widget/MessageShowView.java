/*
 * A LinearLayout that fills itself with a fixed message layout when created from XML; the
 * code-only constructor leaves it empty.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import vstc.eye4zx.client.R;

public class MessageShowView extends LinearLayout {


    public MessageShowView(Context context) {
        super(context);
    }

    public MessageShowView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_view_message_show, this, true);


    }
}
