/*
 * Settings-row view that inflates common_view_bt_arrow as its only child, showing an optional
 * icon, a name, a value text and a trailing arrow. From XML, the icon and name attributes are read
 * before init so initView can apply them; the later setters change the same child views.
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

import com.common.R;

public class ButtonArrow extends FrameLayout {

    View view;
    TextView view_bt_arrow_name;
    TextView view_bt_arrow_text;
    ImageView view_bt_arrow_img;
    ImageView view_bt_arrow_arrow;
    /**
     * Set only from XML; with the one-argument constructor it stays null and the icon keeps its
     * layout state.
     */
    private Drawable drawable = null;
    private String name = "";


    public ButtonArrow(Context context) {
        super(context);
        init(context);
    }

    public ButtonArrow(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonArrow);
        drawable = ta.getDrawable(R.styleable.ButtonArrow_icon);
        name = ta.getString(R.styleable.ButtonArrow_name);
        ta.recycle();

        init(context);
    }

    private void init(Context context) {
        // With no context nothing is inflated and the child view fields stay null.
        if (context == null) {
            return;
        }
        // Inflated with no parent and then added here, so the layout root's layout_ attributes are
        // not used.
        view = LayoutInflater.from(context).inflate(R.layout.common_view_bt_arrow, null);
        this.addView(view);
        initView(view);
    }

    private void initView(View view) {
        view_bt_arrow_name = (TextView) view.findViewById(R.id.view_bt_arrow_name);
        view_bt_arrow_text = (TextView) view.findViewById(R.id.view_bt_arrow_text);
        view_bt_arrow_img = (ImageView) view.findViewById(R.id.view_bt_arrow_img);
        view_bt_arrow_arrow = (ImageView) view.findViewById(R.id.view_bt_arrow_arrow);
        if (drawable != null) {
            view_bt_arrow_img.setVisibility(VISIBLE);
            view_bt_arrow_img.setBackground(drawable);
        }
        // name is null when the XML attribute is missing, which TextView shows as empty text.
        view_bt_arrow_name.setText(name);
    }

    /**
     * Returns this so calls can be chained.
     */
    public ButtonArrow setImg(int id) {
        view_bt_arrow_img.setVisibility(VISIBLE);
        view_bt_arrow_img.setBackgroundResource(id);
        return this;
    }

    public void setName(String name,OnClickListener onClickListener) {
        view_bt_arrow_name.setText(name);
        // The listener goes on the whole row, not only on the name text.
        setOnClickListener(onClickListener);
    }

    public void setNameColor(int id) {
        view_bt_arrow_name.setTextColor(id);
    }

    public TextView getTextView() {
        return view_bt_arrow_text;
    }

    public void setText(String text) {
        view_bt_arrow_text.setText(text);
    }

    public String getText() {
        return view_bt_arrow_text.getText().toString();
    }

    public void setTextColor(int id, int size) {
        view_bt_arrow_text.setTextColor(id);
        // setTextSize takes the size in scaled pixels.
        view_bt_arrow_text.setTextSize(size);
    }

    public void setArrowHidden() {
        // GONE also frees the space the arrow took.
        view_bt_arrow_arrow.setVisibility(GONE);
    }
}
