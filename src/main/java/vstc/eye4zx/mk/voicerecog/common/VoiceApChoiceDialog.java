/*
 * A full-screen yes-or-no dialog. The caller sets an ActionListenner and shows the dialog. Each
 * button closes it, then calls yes for OK or no for the other button.
 */
package vstc.eye4zx.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/** With no Wi-Fi network at hand, asks whether to set the camera up through its own hotspot: yes or no. */
public class VoiceApChoiceDialog extends Dialog implements View.OnClickListener {

    public interface ActionListenner {
        void yes();

        void no();
    }

    private ActionListenner okListenner;

    public VoiceApChoiceDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.dialog_voice_ap_choice);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_hint)).setText(R.string.voice_ap_choice_hint);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    @Override
    public void onClick(View v) {
        cancel();
        // Without a listener, a tap only closes the dialog.
        if (okListenner == null) {
            return;
        }
        // Only the OK view answers yes; any other clicked view, here the cancel button, answers
        // no.
        if (v.getId() == R.id.tv_ok) {
            okListenner.yes();
        } else {
            okListenner.no();
        }
    }
}
