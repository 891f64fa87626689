/*
 * Centered one-button notice whose message and button label are chosen by a mode code. showDialog
 * stores the mode and a caller listener, then shows the dialog, after which show() writes the
 * texts for that mode. Pressing the button closes the dialog and passes the button view to the
 * caller's listener.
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

public class SwitchOperateDialog extends Dialog implements View.OnClickListener {

    public static final int LOGIN_AGAIN=1;//重新登录
    public static final int MODIFY_WEAK_PWD=2;
    public static final int SEARCH_FAILURE=3;//在局域网没有搜索到任何设备
    public static final int MESSAGE_DZ=4;//没有选择表情以及文字
    public static final int MESSAGE_UID=5;//没有选择设备
    public static final int MESSAGE_NO=6;//没有选择全部
    public static final int ADD_AGAIN=7;//无法绑定
    public static final int SWITCH_ADD_AGAIN=8;//无法绑定
    public static final int INITIAL_PASSWORD=9;
    public static final int CHECK_LOGIN=10;//用户已登录，请到安全中心中重新设置密码


    private Context mContext;
    private TextView dso_title;
    private TextView dso_operate_tv;

    /**
     * Caller's handler for the single button; when it is null the button does nothing and the
     * dialog stays open.
     */
    private View.OnClickListener onClickListener;
    private int mode;

    /**
     * Only the button view gets a click listener, so the title text is not clickable.
     */
    public SwitchOperateDialog(Context context) {
        //会让弹出框显示全屏
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_switch_operate);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        // Taps outside do not close the notice.
        setCanceledOnTouchOutside(false);
        mContext = context;
        dso_title= (TextView) findViewById(R.id.dso_title);
        dso_operate_tv= (TextView) findViewById(R.id.dso_operate_tv);
        dso_operate_tv.setOnClickListener(SwitchOperateDialog.this);

    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * Both values replace the previous ones, so one instance can be reused for different notices.
     */
    public void showDialog(int modeToUse,View.OnClickListener listenerToUse) {
        mode = modeToUse;
        this.onClickListener=listenerToUse;
        show();
    }

    @Override
    public void show() {
        // The window is shown first and the texts are written afterwards. The views already exist
        // from setContentView in the constructor, so setting them on the visible window updates it
        // in place.
        super.show();
        // Some modes center the title and others leave its gravity alone, so on a reused instance
        // the centering from an earlier mode stays. A mode outside 1 to 10 changes no text.
        if(mode==LOGIN_AGAIN){
            dso_title.setText(mContext.getString(R.string.login_again));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(R.string.str_ok));
        }else if(mode==MODIFY_WEAK_PWD){
            dso_title.setText(mContext.getString(R.string.tip_pwd));
            dso_operate_tv.setText(mContext.getString(R.string.str_ok));
        }else if(mode==SEARCH_FAILURE){
            dso_title.setText(mContext.getString(R.string.add_search_no));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(R.string.str_ok));
        }else if(mode==MESSAGE_DZ){
            dso_title.setText(mContext.getString(R.string.message_nochoose_dz));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(R.string.str_ok));
        }else if(mode==MESSAGE_UID){
            dso_title.setText(mContext.getString(R.string.message_nochoose_uid));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(R.string.str_ok));
        }else if(mode==MESSAGE_NO){
            dso_title.setText(mContext.getString(R.string.message_nochoose_all));
            dso_operate_tv.setText(mContext.getString(R.string.str_ok));
        }else if(mode==ADD_AGAIN){
            dso_title.setText(mContext.getString(R.string.timeout_add_again));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(R.string.str_ok));
        }else if(mode==SWITCH_ADD_AGAIN){
            dso_title.setText(mContext.getString(R.string.timeout_switch_add_again));
            dso_operate_tv.setText(mContext.getString(R.string.str_ok));
        }else if(mode==INITIAL_PASSWORD){
            dso_title.setText(mContext.getString(R.string.not_input_weak_pwd));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(R.string.input_again));
        }else if(mode==CHECK_LOGIN){
            dso_title.setText(mContext.getString(R.string.account_islogin));
            dso_operate_tv.setText(mContext.getString(R.string.know));
        }
    }

    @Override
    public void onClick(View view) {
        // Closing happens before the listener runs, and the listener always receives
        // dso_operate_tv, the only view this class makes clickable.
        if(onClickListener!=null){
            cancelDialog();
            onClickListener.onClick(dso_operate_tv);
        }
    }

}
