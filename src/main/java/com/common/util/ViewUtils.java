/*
 * Static helpers for everyday view work: inflating a layout, showing long toasts through the
 * application context, giving a view a rounded solid or outlined background, coloring ranges of a
 * TextView's text, and setting ConstraintLayout margins after layout. No method keeps state
 * between calls.
 */
package com.common.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.app.BaseCApplication;

public class ViewUtils {

    /**
     * Inflated with no parent, so the layout root's layout_ attributes are not applied until the
     * view is added to a container.
     */
    public static View getView(Context context, int resid) {
        return LayoutInflater.from(context).inflate(resid, null);
    }

    public static void showMessage(int resid) {
        Toast.makeText(BaseCApplication.getApp(), resid, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(String txt) {
        Toast.makeText(BaseCApplication.getApp(), txt, Toast.LENGTH_LONG).show();
    }

    /**
     * c is an ARGB color and rx a corner radius in raw pixels; the new drawable replaces any
     * existing background.
     */
    public static void setCir(View v, int c, int rx) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setCornerRadius(rx);
        gd.setColor(c);
        v.setBackground(gd);
    }

    /**
     * rx is multiplied by the pixel size of R.dimen.dp, so rx 4 with that dimension at 3 px gives
     * a 12 px radius; the border is 2 px wide in color c.
     */
    public static void setCir2(Context context,View v, int c, int rx) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setCornerRadius(rx*context.getResources().getDimension(R.dimen.dp));
        gd.setStroke(2,c);
        gd.setColor(0xFFFFFF);
        v.setBackground(gd);
    }

    /**
     * The text is copied as a plain String, so spans already on tv are dropped, then characters
     * start through end-1 are colored: for "Agree to Terms", start 9 and end 14 color "Terms".
     * Indices outside the text make setSpan throw.
     */
    public static void setColorSpan(TextView tv, int color, int start, int end) {
        SpannableStringBuilder aaa = new SpannableStringBuilder();
        aaa.append(tv.getText().toString());
        ForegroundColorSpan ff = new ForegroundColorSpan(color);
        aaa.setSpan(ff, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(aaa);
    }

    /**
     * Same as the single-range version, plus a second range start1 to end1 in the same color.
     */
    public static void setColorSpan(TextView tv, int color, int start, int end,int start1, int end1) {
        SpannableStringBuilder aaa = new SpannableStringBuilder();
        aaa.append(tv.getText().toString());
        ForegroundColorSpan ff = new ForegroundColorSpan(color);
        aaa.setSpan(ff, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        aaa.setSpan(new ForegroundColorSpan(color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(aaa);
    }

    /**
     * The params are changed inside a global layout callback, once the view has been laid out; the
     * parent must be a ConstraintLayout or the cast throws. The listener removes itself, so the
     * margins are set once.
     */
    public static void setCMargins(View view,final int left,final int top,final int right,final int bottom){
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ConstraintLayout.LayoutParams rlp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                rlp.setMargins(left, top, right, bottom);
                view.setLayoutParams(rlp);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

}
