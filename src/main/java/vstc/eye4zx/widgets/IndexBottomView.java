/*
 * Draws the bottom tab bar with message, home and mine tabs and keeps one tab highlighted by
 * toggling each tab's icon and text CheckBoxes as a pair. Taps on the overlay views v_msg, v_home
 * and v_mine update the checked state and then notify an optional OnSelectListenner, while the
 * setXChecked methods change the highlight silently. Red dots are toggled through the main looper,
 * and the slide calls share the static FinalConstants.radiogroupFlag, where true records that the
 * bar is hidden.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.utils.AnimationUtils;

/**
 * 主界面底部
 */

public class IndexBottomView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout ll_msg_btn;
    private LinearLayout ll_mine_btn;
    private LinearLayout ll_home_btn;
    private LinearLayout ll_home_btn_oem;

    private CheckBox cb_msg_icom;
    private CheckBox cb_mine_icom;
    private CheckBox cb_home_icom_oem;
    private CheckBox cb_msg_text;
    private CheckBox cb_mine_text;
    private CheckBox cb_home_text_oem;


    private RelativeLayout rl_home_btn;
    private ImageView iv_msg_redpoint;
    private ImageView iv_mine_redpoint;
    private ImageView iahm_eye_iv;//60的眼睛

    private View v_msg;
    private View v_home;
    private View v_mine;

    private OnSelectListenner mOnSelectListenner;


    /**
     * Builds the view without inflating the layout, so no child views are bound and no click
     * listeners are set.
     */
    public IndexBottomView(Context context) {
        super(context);
    }

    public IndexBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Inflates with attachToRoot true so the layout's children become children of this view;
        // initView must follow because findViewById searches them, and setListenner must follow
        // initView because it uses the views bound there.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_view, this, true);
        initView();
        setListenner();

    }

    private void initView() {
        ll_msg_btn = (LinearLayout) findViewById(R.id.ll_msg_btn);
        ll_home_btn = (LinearLayout) findViewById(R.id.ll_home_btn);//xiaoyan
        ll_mine_btn = (LinearLayout) findViewById(R.id.ll_mine_btn);
        ll_home_btn_oem = (LinearLayout) findViewById(R.id.ll_home_btn_oem);//OEM
        rl_home_btn = (RelativeLayout) findViewById(R.id.rl_home_btn);

        cb_msg_icom = (CheckBox) findViewById(R.id.cb_msg_icom);
        cb_mine_icom = (CheckBox) findViewById(R.id.cb_mine_icom);
        cb_home_icom_oem = (CheckBox) findViewById(R.id.cb_home_icom_oem);
        cb_msg_text = (CheckBox) findViewById(R.id.cb_msg_text);
        cb_mine_text = (CheckBox) findViewById(R.id.cb_mine_text);
        cb_home_text_oem = (CheckBox) findViewById(R.id.cb_home_text_oem);
        iv_msg_redpoint = (ImageView) findViewById(R.id.iv_msg_redpoint);
        iv_mine_redpoint = (ImageView) findViewById(R.id.iv_mine_redpoint);
        iahm_eye_iv = (ImageView) findViewById(R.id.iahm_eye_iv);

        // Of the two home entries only the OEM one is shown, which is why homeClick toggles only
        // the _oem CheckBoxes; both red dots start hidden.
        iahm_eye_iv.setVisibility(GONE);//60的眼睛
        ll_home_btn.setVisibility(GONE);//xiaoyan首页
        ll_home_btn_oem.setVisibility(VISIBLE);//OEM首页

        iv_msg_redpoint.setVisibility(GONE);
        iv_mine_redpoint.setVisibility(GONE);

        v_msg=findViewById(R.id.v_msg);
        v_home=findViewById(R.id.v_home);
        v_mine=findViewById(R.id.v_mine);
    }


    /**
     * Clicks are taken on the separate v_msg, v_home and v_mine views, not on the tab layouts, so
     * onClick switches on those three ids.
     */
    private void setListenner() {
        v_msg.setOnClickListener(this);
        v_home.setOnClickListener(this);
        v_mine.setOnClickListener(this);
    }

    public interface OnSelectListenner {
        void onMessageClick();

        void onHomeClick();

        void onMineClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_msg:
                msgClick(true);
                homeClick(false);
                mineClick(false);
                if (mOnSelectListenner != null) {
                    mOnSelectListenner.onMessageClick();
                }
                break;
            case R.id.v_home:
                msgClick(false);
                homeClick(true);
                mineClick(false);
                if (mOnSelectListenner != null) {
                    mOnSelectListenner.onHomeClick();
                }
                break;
            case R.id.v_mine:
                msgClick(false);
                homeClick(false);
                mineClick(true);
                if (mOnSelectListenner != null) {
                    mOnSelectListenner.onMineClick();
                }
                break;
        }
    }

    public void setmOnSelectListenner(OnSelectListenner mOnSelectListenner) {
        this.mOnSelectListenner = mOnSelectListenner;
    }


    /**
     * Sets the message tab's icon and text CheckBoxes together so they never disagree; homeClick
     * and mineClick follow the same pattern.
     */
    private void msgClick(boolean b) {
        cb_msg_icom.setChecked(b);
        cb_msg_text.setChecked(b);
    }

    private void homeClick(boolean b) {
        cb_home_icom_oem.setChecked(b);
        cb_home_text_oem.setChecked(b);
    }

    private void mineClick(boolean b) {
        cb_mine_icom.setChecked(b);
        cb_mine_text.setChecked(b);
    }

    /**
     * 是否显示消息红点
     */
    public void shwoMessageRedPoint(final boolean b) {
        // Posting to a Handler on the main Looper lets callers on any thread change the dot; the
        // change appears only after the queued Runnable runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (b) {
                    iv_msg_redpoint.setVisibility(View.VISIBLE);
                } else {
                    iv_msg_redpoint.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 是否显示我的红点
     */
    public void shwoMineRedPoint(final boolean b) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (b) {
                    iv_mine_redpoint.setVisibility(View.VISIBLE);
                } else {
                    iv_mine_redpoint.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 指定View被点击
     */
    public void setMessageChecked() {
        msgClick(true);
        homeClick(false);
        mineClick(false);
    }

    public void setHomeChecked() {
        msgClick(false);
        homeClick(true);
        mineClick(false);
    }

    public void setMineChecked() {
        msgClick(false);
        homeClick(false);
        mineClick(true);
    }


    /**
     * 首页底部动画隐藏和显示
     */
    public void autoHideOrShowAnimation() {
        // If the flag is true (hidden) the bar is run with false and the flag cleared, otherwise
        // run with true and the flag set, so two calls in a row return to the start.
        if (FinalConstants.radiogroupFlag) {
            AnimationUtils.verticalDownRun(mContext, this, false, 500);
            FinalConstants.radiogroupFlag = false;
        } else {
            AnimationUtils.verticalDownRun(mContext, this, true, 500);
            FinalConstants.radiogroupFlag = true;
        }
    }

    public void hideAnimation() {
        // Acts only when the flag says the bar is shown, so repeated calls do not replay the
        // animation; showAnimation mirrors this. The static flag holds one state for the whole
        // process, not one per view.
        if (!FinalConstants.radiogroupFlag) {
            AnimationUtils.verticalDownRun(mContext, this, true, 500);
            FinalConstants.radiogroupFlag = true;
        }
    }

    public void showAnimation() {
        if (FinalConstants.radiogroupFlag) {
            AnimationUtils.verticalDownRun(mContext, this, false, 500);
            FinalConstants.radiogroupFlag = false;
        }
    }

}
