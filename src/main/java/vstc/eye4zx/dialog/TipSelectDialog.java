/*
 * Builds a full-screen dialog from its layout and wires the yes and no views to answer(true) and
 * answer(false). The question is set afterwards with setText. Any listener is set with
 * setOkListenner before the user taps.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/** A question with yes and no; the answer goes to the OkListenner, and either closes the dialog. */
public class TipSelectDialog extends Dialog {
    private final TextView content;
    private OkListenner okListenner;

    public interface OkListenner {
        void ok(boolean checked);
    }

    public TipSelectDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_tip_select);
        content = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    private void answer(boolean checked) {
        // Dismisses first, then calls the listener if one is set. With no listener a tap only
        // closes the dialog, and the back key cancels it without calling ok.
        dismiss();
        if (okListenner != null) {
            okListenner.ok(checked);
        }
    }

    public void setText(String text) {
        content.setText(text);
    }

    public void setOkListenner(OkListenner okListenner) {
        this.okListenner = okListenner;
    }
}
