/*
 * Builds a busy indicator in code: a progress wheel centred in a row, followed by the given text
 * when one is passed. The one-argument constructor passes null, which leaves the text out.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinning wheel and an optional text, shown while work goes on.
 */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        this(context, null);
    }

    public WaitingDialog(Context context, String text) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (text != null) {
            TextView tv = new TextView(context);
            tv.setText(text);
            layout.addView(tv);
        }
        setContentView(layout);
        // A tap outside does not close it; the back key is not blocked here.
        setCanceledOnTouchOutside(false);
    }
}
