/*
 * Lets a listener watch every touch event that reaches the Gallery.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that hands each touch event to a listener before handling it itself.
 */
public class MyGallery extends Gallery {

	public interface MyGalleryEvent {
		void myTouch(MotionEvent event);
	}

	private MyGalleryEvent myTouch;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	public void setMyTouch(MyGalleryEvent myTouch) {
		this.myTouch = myTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (myTouch != null) {
			// The listener only observes. It runs first but cannot consume the event, because the
			// Gallery's own result is always returned.
			myTouch.myTouch(event);
		}
		return super.onTouchEvent(event);
	}
}
