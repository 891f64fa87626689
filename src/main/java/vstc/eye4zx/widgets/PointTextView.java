package vstc.eye4zx.widgets;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A line of text that ends in a link of another colour; a tap on it goes to the listener.
 */
public class PointTextView extends TextView {
    public PointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text, String link, int linkColor) {
        SpannableString span = new SpannableString(text + link);
        span.setSpan(new ForegroundColorSpan(linkColor), text.length(), text.length() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }

    public void setOnClick(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
