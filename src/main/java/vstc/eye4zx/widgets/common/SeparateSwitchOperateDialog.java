/*
 * Bottom sheet with two action rows and a cancel row, worded by a mode code. showDialog stores the
 * mode, a status string and a caller listener, then show() picks the row texts from the mode and
 * hides or shows the second row from the status. Tapping an action row closes the sheet, tags the
 * row with "1" or "2" and hands that row to the caller's listener.
 */
package vstc.eye4zx.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;

public class SeparateSwitchOperateDialog extends Dialog implements View.OnClickListener{

    public static final int EMAIL_NOTICE=1;
    public static final int CHANGE_AVATAR=2;


    private Context mContext;
    private TextView dsso_cancel_tv;
    private TextView dsso_tv1;
    private TextView dsso_tv2;

    private View dsso_line1;
    private int mode;
    /**
     * "1" hides the second row and its divider, and "0" shows them. It must not be null, since
     * show() calls equals on it.
     */
    private String status;
    private View.OnClickListener onClickListener;

    public SeparateSwitchOperateDialog(Context context) {
        //会让弹出框显示全屏
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_separate_switch_operate);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        mContext = context;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dsso_cancel_tv = (TextView) findViewById(R.id.dsso_cancel_tv);
        dsso_tv1 = (TextView) findViewById(R.id.dsso_tv1);
        dsso_tv2 = (TextView) findViewById(R.id.dsso_tv2);
        dsso_line1=findViewById(R.id.dsso_line1);
    }

    private void initValues() {

    }
    private void initListener(){
        dsso_cancel_tv.setOnClickListener(SeparateSwitchOperateDialog.this);
        dsso_tv1.setOnClickListener(SeparateSwitchOperateDialog.this);
        dsso_tv2.setOnClickListener(SeparateSwitchOperateDialog.this);
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog(int modeToUse,String statusToUse,View.OnClickListener  listenerToUse) {
        mode=modeToUse;
        status=statusToUse;
        onClickListener=listenerToUse;
        show();
    }

    @Override
    public void show() {
        // Any mode other than EMAIL_NOTICE and CHANGE_AVATAR keeps the texts from the layout or
        // from an earlier show.
        if(mode==EMAIL_NOTICE){
            dsso_tv1.setText(mContext.getResources().getString(R.string.remove_this_email));
            dsso_tv2.setText(mContext.getResources().getString(R.string.again_send_check));
        }else if(mode==CHANGE_AVATAR){
            dsso_tv1.setText(mContext.getResources().getString(R.string.limit_text_takepic));
            dsso_tv2.setText(mContext.getResources().getString(R.string.choose_pic));
        }

        // A status other than "1" or "0" leaves both views as the previous show set them.
        if(status.equals("1")){
            dsso_tv2.setVisibility(View.GONE);
            dsso_line1.setVisibility(View.GONE);
        }else if(status.equals("0")){
            dsso_tv2.setVisibility(View.VISIBLE);
            dsso_line1.setVisibility(View.VISIBLE);
        }

        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel only closes the sheet; the caller's listener is not told.
            case R.id.dsso_cancel_tv:
                cancelDialog();
                break;

            // The tag is set before forwarding, so a listener shared by several views can read it
            // to learn which row was chosen. The sheet is already closed when the listener runs.
            case R.id.dsso_tv1:
                cancelDialog();
                dsso_tv1.setTag("1");
                if(onClickListener!=null){
                    onClickListener.onClick(dsso_tv1);
                }
                break;
            case R.id.dsso_tv2:
                cancelDialog();
                dsso_tv2.setTag("2");
                if(onClickListener!=null){
                    onClickListener.onClick(dsso_tv2);
                }
                break;
        }
    }
}
