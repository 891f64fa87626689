/*
 * Shows a full-screen hint that a device hotspot was not found or not joined, with two buttons
 * whose choice goes to a listener. A click never closes the dialog; the listener decides what
 * happens, and cancelDialog closes it.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/**
 * The device's hotspot (MODE_SEARCH_WIFI: not found; MODE_CONNECT_WIFI: not joined): the user
 * joins it by hand in the Wi-Fi settings (OK) or starts the setup again (RESTART).
 */
public class BindWifiNewDialog extends Dialog implements View.OnClickListener {

    public static final int OK = 1;
    public static final int RESTART = 2;
    public static final int MODE_SEARCH_WIFI = 1;
    public static final int MODE_CONNECT_WIFI = 2;

    private onSelectListennner listenner;

    public interface onSelectListennner {
        void onFinsh(int result);
    }

    public BindWifiNewDialog(Context context, String type, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_addcam_choice);
        // Touches outside do not close the dialog. In the hint, MODE_CONNECT_WIFI picks the
        // connect-failure text and any other mode picks the search-failure text, with type filled
        // into it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_hint)).setText(context.getString(
                mode == MODE_CONNECT_WIFI ? R.string.bind_wifi_connect_fail : R.string.bind_wifi_search_fail, type));
        TextView ok = (TextView) findViewById(R.id.tv_ok);
        ok.setText(R.string.input_wifi_swith_network);
        ok.setOnClickListener(this);
        TextView restart = (TextView) findViewById(R.id.tv_cancel);
        restart.setText(R.string.again_add);
        restart.setOnClickListener(this);
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    public void cancelDialog() {
        // Cancels only while showing, so calling this twice, or before show, does nothing.
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (listenner != null) {
            // Any click other than tv_ok, that is a click on tv_cancel, reports RESTART.
            listenner.onFinsh(v.getId() == R.id.tv_ok ? OK : RESTART);
        }
    }
}
