/*
 * Collects menu rows and display options through chained setters, then builds a new popup each
 * time showAsDropDown is called, so setters take effect at the next show. Rows are TextViews that
 * share the popup height equally. Each row tap dismisses the popup before calling the listener
 * with the row index. While the popup is shown, the activity window is dimmed to 0.75 alpha when
 * dimBackground is on, and the dismiss listener restores full alpha however the popup closes.
 */
package com.common.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu under a view. Each row shows its text, with its icon when showIcon is on; a tap
 * closes the menu and reports the row's position.
 */
public class TopRightMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final Activity activity;
    /**
     * addMenuList appends to this list and nothing here clears it, so positions count across every
     * list added.
     */
    private final List<MenuItem> items = new ArrayList<>();
    /**
     * Width and height stay WRAP_CONTENT unless set, and they are read only when the popup is
     * built.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * 0 means no animation; it is applied only when needAnimationStyle is also on.
     */
    private int animationStyle;
    private OnMenuItemClickListener listener;
    private PopupWindow popupWindow;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    public TopRightMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> list) {
        items.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(items.get(i).text);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextColor(Color.BLACK);
            if (showIcon) {
                row.setCompoundDrawablesWithIntrinsicBounds(items.get(i).icon, 0, 0, 0);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(position);
                    }
                }
            });
            // A height of 0 with weight 1 splits the popup's height equally among the rows; e.g. a
            // 300 px popup with 3 rows gives each row 100 px.
            content.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Focusable true lets the popup take key events such as back. A new window is made on each
        // call and replaces the previous reference, so dismiss reaches only the latest one.
        popupWindow = new PopupWindow(content, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (needAnimationStyle && animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        // Restores alpha 1 on every kind of close, whether a row tap, an outside tap or back, so
        // the dimming never outlives the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        // Dimming happens after the popup is shown. With dimBackground off the alpha is left
        // alone, though the dismiss listener still sets it to 1.
        if (dimBackground) {
            setBackgroundAlpha(0.75f);
        }
        return this;
    }

    /**
     * Does nothing before the first showAsDropDown or when the popup is already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window; the popup has its own window and is not
     * dimmed. An alpha of 1 is fully opaque.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
