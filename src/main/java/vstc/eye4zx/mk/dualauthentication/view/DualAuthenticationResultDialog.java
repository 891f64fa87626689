package vstc.eye4zx.mk.dualauthentication.view;

import android.content.Context;

/** The outcome of adding a camera that keeps dual authentication. */
public class DualAuthenticationResultDialog extends DualAuthenticationDescriptionDialog {

    public DualAuthenticationResultDialog(Context context, String result, onSelectListennner listennner) {
        super(context, result, null, listennner);
    }
}
