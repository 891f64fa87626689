/*
 * Builds a plain message dialog in code: a text area above a row holding a hidden cancel button
 * and an OK button. setContent and setNegativeButton return the dialog, so calls can be chained
 * before show. A tap on either button runs onClick, which dismisses first and then tells the
 * optional listener whether OK was the button pressed.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

/**
 * A message with a confirm button and, after setNegativeButton, a cancel button. Either button
 * closes the dialog and tells the listener which one was pressed.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final OnCloseListener listener;
    private final TextView content;
    private final Button positive;
    private final Button negative;

    public CommonDialog(Context context, OnCloseListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        content = new TextView(context);
        layout.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        negative.setText(R.string.cancel);
        // Hidden until setNegativeButton, so a new dialog shows only OK; GONE also frees the
        // button's space in the row.
        negative.setVisibility(View.GONE);
        negative.setOnClickListener(this);
        buttons.addView(negative);
        positive = new Button(context);
        positive.setText(R.string.ok);
        positive.setOnClickListener(this);
        buttons.addView(positive);
        layout.addView(buttons);
        setContentView(layout);
    }

    public CommonDialog setContent(String text) {
        content.setText(text);
        return this;
    }

    public CommonDialog setNegativeButton() {
        negative.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            // The flag is true only for the OK button, so any other view routed here counts as
            // cancel. The listener receives a dialog that is already dismissed.
            listener.onClick(this, v == positive);
        }
    }
}
