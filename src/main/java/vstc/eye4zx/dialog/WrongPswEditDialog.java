package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import vstc.eye4zx.client.R;

/**
 * Asks for a camera's password again after the camera refused the one it was given: ok hands on
 * what was typed, cancel tells the listener that no new password comes.
 */
public class WrongPswEditDialog extends Dialog implements View.OnClickListener {

    public interface ActionListenner {
        void ok(String password);

        void onOk();
    }

    private final EditText pwdEdit;
    private ActionListenner okListenner;

    public WrongPswEditDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_wrong_psw_edit);
        pwdEdit = (EditText) findViewById(R.id.wrong_pwd_edit);
        findViewById(R.id.wrong_pwd_ok).setOnClickListener(this);
        findViewById(R.id.wrong_pwd_cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setOkListenner(ActionListenner listenner) {
        this.okListenner = listenner;
    }

    @Override
    public void onClick(View v) {
        if (okListenner == null) {
            dismiss();
        } else if (v.getId() == R.id.wrong_pwd_ok) {
            okListenner.ok(pwdEdit.getText().toString());
        } else {
            okListenner.onOk();
        }
    }
}
