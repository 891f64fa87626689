/*
 * A bottom-anchored dialog with two options and cancel. onCreate inflates the layout, sizes the
 * window and makes this class the click handler for all three buttons. onClick always dismisses
 * first, then forwards either option to the MyPirOnclickListener set through
 * setmMyPirOnclickListener. That listener has to be set before either option is tapped.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import vstc.eye4zx.client.R;

public class PirDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be an Activity, since onCreate casts it to reach the window manager.
     */
    private Context ctxt;

    public PirDialog(Context context, int theme) {
        super(context, theme);
        ctxt = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_alarm_type_pir);
        Button btn_pir_close = (Button) findViewById(R.id.btn_pir_close);
        Button btn_pir_pir = (Button) findViewById(R.id.btn_pir_pir);
        Button btn_pir_cancel = (Button) findViewById(R.id.btn_pir_cancel);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the display width minus 80 pixels; for example, 720 gives 640.
        lp.width = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth() - 80;
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimationPreview);
        btn_pir_close.setOnClickListener(this);
        btn_pir_pir.setOnClickListener(this);
        btn_pir_cancel.setOnClickListener(this);
    }

    private MyPirOnclickListener mMyPirOnclickListener;

    public interface MyPirOnclickListener {
        void btn_pir_close();

        void btn_pir_pir();

    }

    public void setmMyPirOnclickListener(MyPirOnclickListener mMyPirOnclickListener) {
        this.mMyPirOnclickListener = mMyPirOnclickListener;
    }

    @Override
    public void onClick(View v) {
        // Both options dismiss before the callback runs, while cancel dismisses without calling
        // the listener at all.
        switch (v.getId()) {
            case R.id.btn_pir_close:
                dismiss();
                mMyPirOnclickListener.btn_pir_close();
                break;
            case R.id.btn_pir_pir:
                dismiss();
                mMyPirOnclickListener.btn_pir_pir();
                break;
            case R.id.btn_pir_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
