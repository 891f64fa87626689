package vstc.eye4zx.mk.dualauthentication.view;

import android.content.Context;

import vstc.eye4zx.client.R;

/** Tells the user that the camera is added to his account, with him as its administrator. */
public class DualAuthenticationDescriptionNewDialog extends DualAuthenticationDescriptionDialog {

    public DualAuthenticationDescriptionNewDialog(Context context, String name, onSelectListennner listennner) {
        super(context, context.getString(R.string.dualauthentication_description_new_hint, name), null, listennner);
    }

    public interface onSelectListennner extends DualAuthenticationDescriptionDialog.onSelectListennner {
    }
}
