/*
 * Shows a clear button at the right end while the field holds text and empties the field when a
 * tap ends over that button. A text watcher turns the button on and off as the text changes.
 */
package vstc.eye4zx.utilss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end while it holds text; tapping it empties the
 * field.
 */
public class DelEditText extends EditText {

	private final Drawable clear;

	public DelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables draws with these bounds, so a text size of 16 px gives a 24 px
		// square.
		clear.setBounds(0, 0, (int) (getTextSize() * 1.5f), (int) (getTextSize() * 1.5f));
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Sets the starting state for any text given in the layout.
		showClear(length() > 0);
	}

	private void showClear(boolean show) {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept as they are.
		setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap counts when it lifts within the button's width of the right padding: width 300,
		// padding 10 and a 24 px button give x ≥ 266.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
