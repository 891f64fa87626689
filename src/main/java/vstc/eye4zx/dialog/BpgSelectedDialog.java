/*
 * Dialog for choosing one of five low-power modes for a device, shown as PowerModeItemLayout rows
 * numbered 1 to 5. Row taps come back through onItemSelect, which marks only that row via
 * setSelectType and remembers it in selectMode. The confirm button then dismisses and sends the
 * matching command through SuperLowPowerManager, while the cancel icon only dismisses. getInstance
 * builds, wires and shows the dialog in one call.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.SuperLowPowerManager;
import vstc.eye4zx.widgets.PowerModeItemLayout;

public class BpgSelectedDialog extends Dialog implements PowerModeItemLayout.onItemSelected {
    private ActionListenner okListenner;
    private Context mContext;
    /**
     * These fields are filled by ButterKnife.bind in the constructor, so they are null until that
     * call.
     */
    @BindView(R.id.iv_cancle)
    ImageView ivCancle;
    @BindView(R.id.btn_close)
    PowerModeItemLayout btnClose;
    @BindView(R.id.btn_pir_motion)
    PowerModeItemLayout btnPirMotion;
    @BindView(R.id.btn_pir_humane)
    PowerModeItemLayout btnPirHumane;
    @BindView(R.id.btn_pir_motion_supper)
    PowerModeItemLayout btnPirMotionSupper;
    @BindView(R.id.btn_pir_human_supper)
    PowerModeItemLayout btnPirHumanSupper;
    @BindView(R.id.btn_dialog_close)
    Button btnDialogClose;
    /**
     * Mode sent on confirm. It starts at 1, so confirming without choosing sends the close
     * command.
     */
    private int selectMode = 1;

    public BpgSelectedDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_pbg_select);
        // Binding must come after setContentView, because the annotated views are looked up in the
        // inflated layout. It must also come before setSelectType uses them.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(com.pay.library.R.style.MypopwindowAnimStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.9);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Preselects row 1, so the dialog opens with the first mode marked.
        setSelectType(1);
        btnClose.setOnItemSelected(this);
        btnPirMotion.setOnItemSelected(this);
        btnPirHumane.setOnItemSelected(this);
        btnPirMotionSupper.setOnItemSelected(this);
        btnPirHumanSupper.setOnItemSelected(this);
    }

    public void setSelectType(int mode) {
        selectMode = mode;
        // Every row is cleared first, so at most one row is marked. A mode outside 1 to 5 leaves
        // none marked but is still stored.
        btnClose.setType(1, false);
        btnPirMotion.setType(2, false);
        btnPirHumane.setType(3, false);
        btnPirMotionSupper.setType(4, false);
        btnPirHumanSupper.setType(5, false);
        switch (mode) {
            case 1:
                btnClose.setType(1, true);
                break;
            case 2:
                btnPirMotion.setType(2, true);
                break;
            case 3:
                btnPirHumane.setType(3, true);
                break;
            case 4:
                btnPirMotionSupper.setType(4, true);
                break;
            case 5:
                btnPirHumanSupper.setType(5, true);
                break;
        }

    }

    public interface ActionListenner {
        void pwsConfirmed();
        void changePws();
    }

    public void setOkListenner(ActionListenner listenner) {
        okListenner = listenner;
    }


    @OnClick({R.id.iv_cancle, R.id.btn_dialog_close})
    public void onViewClicked(View view) {
        // Dismisses before acting, so the command is sent after the dialog closes.
        dismiss();
        switch (view.getId()) {
            case R.id.iv_cancle:
                break;
            case R.id.btn_dialog_close:
                sendCgi(selectMode);
                break;
        }
    }

    private void sendCgi(int selectMode) {
        LogTools.print("sendCgi:"+selectMode);
        // Mode 1 turns low power off, and modes 2 to 5 map to the four PIR variants. Any other
        // value sends nothing.
        switch (selectMode){
            case 1:
                SuperLowPowerManager.getInstance().LowPowrClose();
                break;
            case 2:
                SuperLowPowerManager.getInstance().bpgPirMotion();
                break;
            case 3:
                SuperLowPowerManager.getInstance().bpgPirHuman();
                break;
            case 4:
                SuperLowPowerManager.getInstance().bpgPirMotionSupperLow();
                break;
            case 5:
                SuperLowPowerManager.getInstance().bpgPirHumanSupperLow();
                break;
        }
    }

    @Override
    public void onItemSelect(int select) {
        setSelectType(select);
    }

    /**
     * Shows the dialog immediately and returns it so callers can dismiss it later.
     */
    public static Dialog getInstance(Context context,String msg, final ActionListenner listenner){
        BpgSelectedDialog dialog = new BpgSelectedDialog(context);
        dialog.setOkListenner(listenner);
        dialog.show();
        return dialog;
    }
}
