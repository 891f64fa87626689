package vstc.eye4zx.mk.dualauthentication.view;

import android.content.Context;

import vstc.eye4zx.client.R;

/** Names the camera's administrator (with his picture): only he can share the camera with the user. */
public class DualAuthenticationMinorDialog extends DualAuthenticationDescriptionDialog {

    public DualAuthenticationMinorDialog(Context context, String name, String avatarUrl, onSelectListennner listennner) {
        super(context, context.getString(R.string.dualauthentication_minor_hint, name), avatarUrl, listennner);
    }

    public interface onSelectListennner extends DualAuthenticationDescriptionDialog.onSelectListennner {
    }
}
