/*
 * A note dialog built from the add-camera note layout, which keeps the layout's title text and
 * closes when its cancel text is tapped.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class NotAlarmDialogSOS extends Dialog {

    private Context ctxt;

    public NotAlarmDialogSOS(Context context, int theme) {
        super(context, theme);
        ctxt = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addcamera_shownote_dialog);

        TextView dia_title = (TextView) findViewById(R.id.dia_title);

        TextView dia_cancel = (TextView) findViewById(R.id.dia_cancel);

        // Dismissing is the only action, so callers get no callback from this dialog.
        dia_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
