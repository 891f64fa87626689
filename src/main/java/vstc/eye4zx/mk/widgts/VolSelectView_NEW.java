package vstc.eye4zx.mk.widgts;

import android.content.Context;
import android.util.AttributeSet;

/** The brightness bar of the OEM settings page: a VolSelectView. */
public class VolSelectView_NEW extends VolSelectView {

    public VolSelectView_NEW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
