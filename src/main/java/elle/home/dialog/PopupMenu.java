package elle.home.dialog;

import android.content.Context;
import android.widget.PopupWindow;

/** The pop-up menu of the NVS list. */
public class PopupMenu extends PopupWindow {

	public PopupMenu(Context context) {
		super(context);
	}
}
