/*
 * A full-screen dialog with a hint and a single OK button that reports OK to the listener.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/** The device refused its default password: it has to be reset before it is set up again. */
public class BindWifiResetDialog extends Dialog implements View.OnClickListener {

    public static final int OK = 1;
    public static final int MODE_CONFIG_C90S = 1;

    private onSelectListennner listenner;

    public interface onSelectListennner {
        void onFinsh(int result);
    }

    public BindWifiResetDialog(Context context, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_addcam_choice);
        ((TextView) findViewById(R.id.tv_hint)).setText(R.string.bind_wifi_reset_hint);
        TextView ok = (TextView) findViewById(R.id.tv_ok);
        ok.setText(R.string.str_ok);
        ok.setOnClickListener(this);
        // The layout is the same one BindWifiNewDialog uses. Its second button is hidden here, so
        // only OK remains.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    @Override
    public void onClick(View v) {
        // Every click reports OK. The dialog stays open until the listener closes it.
        if (listenner != null) {
            listenner.onFinsh(OK);
        }
    }
}
