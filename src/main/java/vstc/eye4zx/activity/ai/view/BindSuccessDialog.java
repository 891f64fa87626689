/*
 * A plain dialog whose text is set by setContent, which returns the dialog so a caller can chain
 * show(). The OK button only dismisses it.
 */
package vstc.eye4zx.activity.ai.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/** Tells the user that a notice way was bound and switched on; OK closes it. */
public class BindSuccessDialog extends Dialog {
    private final TextView content;

    public BindSuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_bind_success);
        // The text view is looked up once, after setContentView, so setContent works even before
        // the dialog is shown.
        content = (TextView) findViewById(R.id.bind_success_content);
        findViewById(R.id.bind_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public BindSuccessDialog setContent(String text) {
        content.setText(text);
        return this;
    }
}
