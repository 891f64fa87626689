/*
 * Settings-row view with an optional icon, a name and a ToggleButton, inflated from
 * common_view_bt_switch as its only child. It reads the icon and name attributes declared for
 * ButtonArrow, so both views take the same XML attributes. Callers handle the toggle's checked
 * state and listeners through getToggleButton.
 */
package com.common.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.R;

public class ButtonSwitch extends FrameLayout {

    View view;
    private Drawable drawable = null;
    private String name = "";

    ImageView common_view_bt_switch_img;
    TextView common_view_bt_switch_name;
    ToggleButton common_view_bt_switch_tb;


    public ButtonSwitch(Context context) {
        super(context);
        init(context);
    }

    public ButtonSwitch(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonArrow);
        drawable = ta.getDrawable(R.styleable.ButtonArrow_icon);
        name = ta.getString(R.styleable.ButtonArrow_name);
        ta.recycle();

        init(context);
    }

    private void init(Context context) {
        // Without a context nothing is inflated and the child view fields stay null.
        if (context == null) {
            return;
        }
        // Inflated without a parent, so the layout root's layout_ attributes are not used when it
        // is added here.
        view = LayoutInflater.from(context).inflate(R.layout.common_view_bt_switch, null);
        this.addView(view);
        initView(view);
    }

    private void initView(View view) {
        common_view_bt_switch_img = (ImageView) view.findViewById(R.id.common_view_bt_switch_img);
        common_view_bt_switch_name = (TextView) view.findViewById(R.id.common_view_bt_switch_name);
        common_view_bt_switch_tb = (ToggleButton) view.findViewById(R.id.common_view_bt_switch_tb);
        if (drawable != null) {
            common_view_bt_switch_img.setVisibility(VISIBLE);
            common_view_bt_switch_img.setBackground(drawable);
        }
        // A missing name attribute leaves name null, which TextView shows as empty text.
        common_view_bt_switch_name.setText(name);
    }
    public void setName(String name){
        common_view_bt_switch_name.setText(name);
    }
    public ToggleButton getToggleButton(){
        return common_view_bt_switch_tb;
    }
}
