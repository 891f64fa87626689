/*
 * Shows a centred progress dialog whose text the caller updates through setProgressText.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class CustomProgressTextDialog extends Dialog {
    private TextView tv_progress;
    private Context context;

    public CustomProgressTextDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomProgressTextDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the content inflated next.
        getContext().setTheme(R.style.Theme_Light_FullScreenDialogAct);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smssdk_progress_text_dialog);
        tv_progress = (TextView) findViewById(com.pay.library.R.id.progressText);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Only call this after the dialog has been shown, because tv_progress is assigned in onCreate
     * and is null until then.
     */
    public void setProgressText(String text) {
        tv_progress.setText(text);
    }
}
