/*
 * Bottom-anchored, full-width confirmation sheet with a hint label and two buttons, reused for
 * three kinds of prompt. showDialog(type) fills in the hint and action text for the chosen type,
 * remembers the type in mode, and shows the dialog. Each tap closes the sheet and then reports a
 * click code, together with that mode, to the listener set through setOkListenner. The views are
 * looked up once in the constructor, so showDialog can be called repeatedly on the same instance.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class AIDisscernDeleteDialog extends Dialog implements View.OnClickListener {
    private Button dpw_cancel_btn;
    private Button dpw_delete_btn;
    private TextView dpw_hint;
    private Context mContext;
    private AiEditListenner mAiEditListenner;
    /**
     * Last type passed to showDialog. It stays 0 if the dialog is shown through show() instead, so
     * callbacks then report mode 0.
     */
    private int mode = 0;
    public AIDisscernDeleteDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_ai_delete);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.calendardialogAnim);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.alpha = 1.0f;
        // Taps outside the sheet do not close it, so the buttons or the hint are the intended
        // exits. The back key is left to Dialog's default handling.
        setCanceledOnTouchOutside(false);
        // Views must be bound before listeners are attached, because initListeners dereferences
        // the fields that initViews fills.
        initViews();
        initListeners();
    }

    private void initViews() {
        dpw_cancel_btn = findViewById(R.id.dpw_cancel_btn);
        dpw_hint = findViewById(R.id.dpw_hint);
        dpw_delete_btn = findViewById(R.id.dpw_delete_btn);
    }

    private void initListeners() {
        dpw_cancel_btn.setOnClickListener(this);
        dpw_hint.setOnClickListener(this);
        dpw_delete_btn.setOnClickListener(this);
    }

    /**
     * Guarded so that a second call, or a call on a hidden dialog, does nothing.
     */
    public void cancelDialog(){
        if(isShowing()){
            cancel();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void showDialog(int type) {
        mode = type;
        // Types 0 and 2 use crimson action text and type 1 uses black. Any other type changes no
        // text and still shows the dialog with whatever the previous call set.
        switch (type) {
            case 0:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_face_recogniton_cell_delete_text));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.color_tabhost_text));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_face_recogniton_cell_delete));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.crimson));
                break;
            case 1:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_choice_delete));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.black));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_into_add));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case 2:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_sample_delete_hint));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.color_tabhost_text));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_sample_delete_ok));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.crimson));
                break;
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Each branch closes the dialog before calling back, so the listener sees it already
        // dismissed. The codes are 0 for cancel, 1 for the action button and 2 for a tap on the
        // hint, each paired with the current mode.
        switch (view.getId()) {
            case R.id.dpw_cancel_btn:
                cancelDialog();
                if(mAiEditListenner!=null){
                    mAiEditListenner.result(0,mode);
                }
                break;
            case R.id.dpw_hint:
                cancelDialog();
                if(mAiEditListenner!=null){
                    mAiEditListenner.result(2,mode);
                }
                break;
            case R.id.dpw_delete_btn:
                cancelDialog();
                if(mAiEditListenner!=null){
                    mAiEditListenner.result(1,mode);
                }
                break;
            default:break;
        }
    }

    /**
     * Callback that receives the click code and the type the dialog was shown with, for example
     * result(1, 2) after confirming a type-2 prompt.
     */
    public interface AiEditListenner {
        void result(int code,int mode);
    }

    public void setOkListenner(AiEditListenner listenner){
        this.mAiEditListenner = listenner;
    }
}
