/*
 * Shows a centred dialog with a percentage label that setProgress updates. The back key can cancel
 * it, but a touch outside cannot.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class CustomSetProgressDialog extends Dialog {
    private TextView tv_progress;

    private Context context;

    public CustomSetProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomSetProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smssdk_set_progress_dialog);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // The back key cancels the dialog, while setCanceledOnTouchOutside(false) stops outside
        // touches from closing it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Calls made before onCreate are ignored, because tv_progress is still null then.
     */
    public void setProgress(int p) {
        if (tv_progress != null) {
            // A value of 0 hides the label, and any other value shows it. For example, 45 shows
            // "45%".
            if (p == 0) {
                tv_progress.setVisibility(View.GONE);
            } else {
                tv_progress.setVisibility(View.VISIBLE);
            }
            // The text is set even when the label is hidden, so 0 stores "0%" without showing it.
            tv_progress.setText(p + "%");
        }
    }
}
