/*
 * A TextView that always reports itself focused and can tell whether its text is wider than the
 * space inside its padding. check runs that same measurement 300 ms later through postDelayed and
 * calls the callback only when the text overflows.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlowedCheckTextView extends TextView {

	public FlowedCheckTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlowedCheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowedCheckTextView(Context context) {
		super(context);
	}

    @Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Example: a width of 200 with 10 padding on each side leaves 180. Before layout getWidth is
	 * 0, so the result is negative.
	 */
	public int getAvailableWidth(){
		return getWidth()-getPaddingLeft()-getPaddingRight();
	}
	
	public boolean isOverFlowed(){
		String content = getText().toString();
		float width = getPaint().measureText(content);
		
		// With 180 available, text measuring 190 counts as overflowed. Before layout, any
		// non-empty text does.
		return width>getAvailableWidth();
	}
	
	public void check(final OnOverFlowedCall actionCall){
		// The delay gives layout time to assign a width. When the text fits, the callback is never
		// called.
		postDelayed(new Runnable() {
			public void run() {
				String content = getText().toString();
				float width = getPaint().measureText(content);		
				if(width>getAvailableWidth()){
					actionCall.onOverFlowed();
				}
			}
		},300);
	}
	
	public interface OnOverFlowedCall{
		public void onOverFlowed();
	}
}
