package object.p2pipcam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import vstc.eye4zx.client.R;

/**
 * Asks for the title of a picture that is shared to QQ and hands the share's parameters (the
 * picture's file and the title) to the listener.
 */
public class GetShareToQQParamsDialog extends Dialog {

    public interface ShareToQQParamsListener {
        void onComplete(Bundle params);
    }

    public GetShareToQQParamsDialog(Context context, final String filePath, final ShareToQQParamsListener listener) {
        super(context);
        setContentView(R.layout.dialog_share_to_qq_params);
        final EditText title = (EditText) findViewById(R.id.sqq_title_et);
        findViewById(R.id.sqq_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("imageLocalUrl", filePath);
                params.putString("title", title.getText().toString());
                dismiss();
                listener.onComplete(params);
            }
        });
    }
}
