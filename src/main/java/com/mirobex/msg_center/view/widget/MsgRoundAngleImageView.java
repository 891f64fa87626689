/*
 * Passes the context and layout attributes to RoundAngleImageView and adds no behaviour of its
 * own.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import vstc.eye4zx.widgets.RoundAngleImageView;

/** The message centre's picture with round corners. */
public class MsgRoundAngleImageView extends RoundAngleImageView {
    public MsgRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
