package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A menu of text items at the bottom of the screen. A tap reports the item and its position; the
 * listener closes the dialog.
 */
public class ButtomMenuDialog extends Dialog {

    public interface OnMenuListener {
        void onMenuClick(Dialog dialog, String item, int pos);
    }

    public ButtomMenuDialog(Context context, final List<String> items, final OnMenuListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            final int pos = i;
            Button item = new Button(context);
            item.setText(items.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuClick(ButtomMenuDialog.this, items.get(pos), pos);
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
