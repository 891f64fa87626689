package vstc.eye4zx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

/**
 * The day picker of the cloud recordings.
 */
public class CloudCalendarView extends CalendarView {
    public CloudCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
