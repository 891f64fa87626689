/*
 * resizeText must be called by the owner after layout, because it does nothing while the width
 * inside the padding is zero or less.
 */
package elle.home.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A one-line text that makes its text smaller until it fits its width. */
public class SizeAdjustingTextView extends TextView {
	/**
	 * In pixels, the unit that getTextSize returns.
	 */
	private static final float MIN_SIZE = 8;

	public SizeAdjustingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resizeText() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width <= 0) {
			return;
		}
		float size = getTextSize();
		String text = getText().toString();
		// Shrinks by 1 px per step until the text fits. For example, 20 px text measuring 150 px
		// in a 120 px box stops at 16 px.
		while (size > MIN_SIZE && getPaint().measureText(text) > width) {
			size -= 1;
			getPaint().setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
