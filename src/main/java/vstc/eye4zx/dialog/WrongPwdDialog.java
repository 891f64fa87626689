/*
 * Builds its view in code: a vertical LinearLayout with the wrong-password text above an OK
 * button. The theme comes from the caller, and the listener is set later with setOkListenner.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/**
 * Tells the user that the camera refused the password. OK closes it and tells the listener.
 */
public class WrongPwdDialog extends Dialog {

    public interface ActionListenner {
        void ok();
    }

    private ActionListenner okListenner;

    public WrongPwdDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(context);
        tip.setText(R.string.pppp_status_wrongpwd);
        layout.addView(tip);
        Button ok = new Button(context);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before notifying. With no listener set, OK only closes the dialog, and
                // the back key closes it without calling ok.
                dismiss();
                if (okListenner != null) {
                    okListenner.ok();
                }
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    public void setOkListenner(ActionListenner listenner) {
        okListenner = listenner;
    }
}
