package vstc.eye4zx.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView that shows its picture cropped to a circle (the circleimageview library draws it).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
