package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;

/** A dialog holding a month calendar (CalendarView), for picking a day of recordings. */
public class CalendarDialog extends Dialog {

    public CalendarDialog(Context context) {
        super(context);
        setContentView(new CalendarView(context, null));
    }
}
