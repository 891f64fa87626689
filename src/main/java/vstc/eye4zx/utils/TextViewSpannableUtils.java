/*
 * Shows two strings joined by a comma in a TextView, with the second part coloured and clickable;
 * clicks go to one static callback that every call shares.
 */
package vstc.eye4zx.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 *
 * @description :设置TextView的一部分文字的颜色和可点击事件
 */
public class TextViewSpannableUtils {

    /**
     * Static, though an instance method sets it, so the callback set last receives clicks from
     * every span already shown.
     */
    private static ClickableSpanCallBack mClickableSpanCallBack;


    /**
     * 设置TextView的部分点击事件和颜色
     *
     * @param leftStr     左侧文字
     * @param collectStr  要设置的部分文字
     * @param stateColor  要设置的部分文字显示颜色
     * @param tv_Flow_tip 显示控件
     */
    public static void setSpannable(String leftStr, String collectStr, int stateColor, TextView tv_Flow_tip) {
        String privacy = leftStr + "," + collectStr;

        // indexOf finds the first match. With leftStr "ab" and collectStr "b", privacy is "ab,b",
        // clickFrom is 1 and the span covers "b,b".
        int clickFrom = privacy.indexOf(collectStr);
        int clickEnd = privacy.length();
        SpannableString ss = new SpannableString(privacy);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // With no callback set, a tap does nothing.
                if (mClickableSpanCallBack != null) mClickableSpanCallBack.onClick();
            }
        }, clickFrom, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(stateColor), clickFrom, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_Flow_tip.setText(ss);
        // Without LinkMovementMethod, a ClickableSpan does not receive taps.
        tv_Flow_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setClickableSpanCallBack(ClickableSpanCallBack ClickableSpanCallBack) {
        TextViewSpannableUtils.mClickableSpanCallBack = ClickableSpanCallBack;
    }

    public interface ClickableSpanCallBack {
        void onClick();
    }

}
