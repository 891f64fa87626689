package object.p2pipcam.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView that shows its picture cropped to a circle (the circleimageview library draws it).
 */
public class CircularImage extends de.hdodenhof.circleimageview.CircleImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
