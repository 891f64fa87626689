/*
 * Centered two-button confirmation dialog reused for many prompts, where a mode code picks the
 * message and the button labels. Callers register an ExitLoginCallBack, then call one of the
 * showDialog overloads. The overload stores the mode, and optionally a position or title, before
 * show() fills the texts for that mode. Pressing either button closes the dialog and reports
 * CANCEL or SURE together with the current mode, so one callback can tell which prompt was
 * answered. Fields and view settings written by show persist on the instance, so a reused dialog
 * carries over its last state.
 */
package vstc.eye4zx.widgets.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;

public class ExitLoginDialog extends Dialog implements View.OnClickListener {

    /**
     * SURE and CANCEL are the results passed to the callback; the other constants are modes, and
     * some share values with them: EXIT_LOGIN and CANCEL are both 1, CONNECTION_TIMEOUT and SURE
     * are both 2.
     */
    public static final int SURE = 2;
    public static final int CANCEL = 1;

    public static final int CONNECTION_TIMEOUT_ADD = 3;

    public static final int ALREADY_EXISTS = 5;
    public static final int CONFIG_TIMEOUT = 6;
    public static final int EXIT_LOGIN = 1;
    public static final int REBOOT_CAMERA = 4;
    public static final int REBOOT_CAMERA_HD_MODE = 10;
    public static final int CONNECTION_TIMEOUT=2;

    public static final int DOWNLOAD_PLAY=7;

    public static final int DOWNLOAD_BACK=8;
    public static final int DOWNLOAD_BACK_H265=9;
    public static final int CHANGE_SETION_C46S = 11;
    public static final int CHANGE_SETION_PERMISSION = 12;

    public static final int MSG_DELETE = 13;//删除消息中心的记录
    public static final int MSG_VIDEO_FAMAT = 14;//选择视频设置分辨率参考标准
    public static final int MSG_DELETE_DUALAUTHENTICATION = 15;//删除双重认证列表

    private ExitLoginCallBack exitLoginCallBack;
    private Context mContext;
    /**
     * Current prompt code, also echoed back to the callback so the receiver knows which prompt the
     * answer belongs to.
     */
    private int mode ;
    /**
     * Read only by the CHANGE_SETION_C46S mode, as the number formatted into its message.
     */
    private int position;
    /**
     * Read only by the CHANGE_SETION_PERMISSION mode, where it becomes the message text as given.
     */
    private String title ;

    private TextView del_title_tv;
    private Button del_cancel_btn;
    private Button del_confirm_btn;

    /**
     * The context is cast to Activity to read the display width, so it must be an Activity or
     * construction throws ClassCastException.
     */
    public ExitLoginDialog(Context context) {
        //会让弹出框显示全屏
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_exit_login);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 72% of the display width, truncated to int: a 1080-pixel-wide display gives
        // 777.6, so 777.
        lp.width = (int)(((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.72);
        LogTools.e("dialog","ExitLoginDialog---window width="+((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
        LogTools.e("dialog","ExitLoginDialog---width="+((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.72);
        lp.alpha = 1.0f;
        // A tap outside does not close the dialog; only the buttons or the back key do.
        setCanceledOnTouchOutside(false);
        mContext = context;
        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        del_cancel_btn = (Button) findViewById(R.id.del_cancel_btn);
        del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);
        del_cancel_btn.setOnClickListener(this);
        del_confirm_btn.setOnClickListener(this);
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * Each overload sets only the fields it takes, so position and title keep their earlier
     * values.
     */
    public void showDialog(int modeToUse) {
        mode = modeToUse;
        show();
    }

    public void showDialog(int modeToUse , int positionToUse) {
        mode = modeToUse;
        position = positionToUse;
        show();
    }

    public void showDialog(int modeToUse, String title) {
        mode = modeToUse;
        this.title = title;
        show();
    }

    /**
     * Each branch writes the texts for one mode just before the window appears. Some branches also
     * set gravity, text size or animations, and nothing resets these, so on a reused instance a
     * later mode inherits them. A mode with no branch shows whatever texts the last shown mode
     * left.
     */
    @Override
    public void show() {
        if (mode == EXIT_LOGIN) {
            del_title_tv.setText(mContext.getString(R.string.exit_alert));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.str_ok));
        } else if (mode == SURE) {
            del_title_tv.setText(mContext.getString(R.string.connection_timeout));
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.str_ok));

        }else if(mode == CONNECTION_TIMEOUT_ADD){
            del_title_tv.setText(mContext.getString(R.string.timeout_add));
            del_cancel_btn.setText(mContext.getString(R.string.again_add));
            del_confirm_btn.setText(mContext.getString(R.string.lan_add));
        }else if(mode == REBOOT_CAMERA){
            del_title_tv.setText(mContext.getString(R.string.will_reboot));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.str_ok));
        }else if(mode == REBOOT_CAMERA_HD_MODE){
            del_title_tv.setText(mContext.getString(R.string.switch_decode_mode));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(R.string.no));
            del_confirm_btn.setText(mContext.getString(R.string.yes));
        }else if (mode == ALREADY_EXISTS) {
            del_title_tv.setText(mContext.getString(R.string.already_add_dialog));
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.certificate_continue));
        } else if (mode == CONFIG_TIMEOUT) {
            del_title_tv.setText(mContext.getString(R.string.config_timeout_dialog));
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.certificate_continue));
        }else if (mode == DOWNLOAD_PLAY) {
            // This mode also widens the window to 75% of the display (1080 pixels gives 810),
            // applies that width through setAttributes, and adds an entry animation.
            del_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int)(((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() *0.75);
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);  //添加动画
            del_title_tv.setText(mContext.getString(R.string.download_play_dialog));
            del_cancel_btn.setText(mContext.getString(R.string.no));
            del_confirm_btn.setText(mContext.getString(R.string.yes));
        }else if (mode == DOWNLOAD_BACK) {
            getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            del_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            del_title_tv.setText(mContext.getString(R.string.download_back_dialog));
            del_cancel_btn.setText(mContext.getString(R.string.no));
            del_confirm_btn.setText(mContext.getString(R.string.yes));
        }else if (mode == DOWNLOAD_BACK_H265) {
            getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            del_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            del_title_tv.setText(mContext.getString(R.string.download_back_dialog_h265));
            del_cancel_btn.setText(mContext.getString(R.string.no));
            del_confirm_btn.setText(mContext.getString(R.string.yes));
        }else if(mode == CHANGE_SETION_C46S){
            // position is passed to String.format with the change_section_wait pattern, so that
            // pattern's placeholder must accept an int.
            del_title_tv.setText(String.format(mContext.getString(R.string.change_section_wait), position));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(R.string.no));
            del_confirm_btn.setText(mContext.getString(R.string.yes));
        }else if (mode == CHANGE_SETION_PERMISSION) {
            getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            del_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            // The caller's title is used as given.
            del_title_tv.setText(title);
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.next));
        }else if(mode == MSG_DELETE){
            del_title_tv.setText(mContext.getString(R.string.msg_delete_tip));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.str_ok));
        }else if(mode == MSG_VIDEO_FAMAT){
            del_title_tv.setText(mContext.getString(R.string.video_format_choice_switch));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.goto_switch));
        }else if(mode == MSG_DELETE_DUALAUTHENTICATION){
            del_title_tv.setText(mContext.getString(R.string.dualauthentication_delete_hint));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(R.string.str_ok));
        }
        super.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without a registered callback neither button does anything, and the dialog stays
            // open.
            case R.id.del_cancel_btn:
                if (exitLoginCallBack != null) {
                    // Closing comes first, so a callback that calls showDialog again on this
                    // instance reopens it.
                    cancelDialog();
                    exitLoginCallBack.exitLogin(CANCEL, mode);
                }
                break;
            case R.id.del_confirm_btn:

                if (exitLoginCallBack != null) {
                    cancelDialog();
                    exitLoginCallBack.exitLogin(SURE, mode);
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,@NonNull KeyEvent event) {
        // Only the MSG_VIDEO_FAMAT prompt reports the back key, as CANCEL; in every mode the key
        // then goes on to the default Dialog handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (exitLoginCallBack != null&&mode == MSG_VIDEO_FAMAT) {
                cancelDialog();
                exitLoginCallBack.exitLogin(CANCEL, mode);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must be set before the user presses a button, or the presses are ignored.
     */
    public void setExitLoginCallback(ExitLoginCallBack exitLoginCallback) {
        this.exitLoginCallBack = exitLoginCallback;
    }
}
