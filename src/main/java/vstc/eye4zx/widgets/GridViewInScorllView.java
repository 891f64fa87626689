/*
 * A GridView that measures at the full height of its content instead of scrolling itself, so all
 * its rows show inside a scrolling parent.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScorllView extends GridView {

	public GridViewInScorllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewInScorllView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewInScorllView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// expand to full height so all items show inside a scrolling parent
		int specWithAtMostM = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,specWithAtMostM);
	}

}
