/*
 * Shows the video attached to a push message on top of CameraPlayView, with the message's name,
 * time and text, a selector between VIDEO, TF and YUN playback, a seek bar, download bars and an
 * urgent-call entry. Setter methods called by the controller only post messages to mHandler, whose
 * handleMessage makes the view changes. Clicks go back out through mViewCallBakck and the
 * inherited mViewCallBack. The current mode is kept in mVIDEO_PLAY_TYPE, and setSelectVideoBtn
 * restyles the screen for it. The views bound in onInitializeView are used by nearly every later
 * method, so that setup has to come first.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.mk.utils.ConstantString.VIDEO_PLAY_TYPE;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.mk.widgts.UrgentPhoneDialog;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.widgets.DownProgressBar;
import vstc.eye4zx.widgets.ResultDialog;
import vstc.eye4zx.widgets.common.ExitLoginDialog;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

public class PushPlayView extends CameraPlayView implements IPushPlayView {

    /**
     * Card with the push name, time and content. It is hidden when the pan button is pressed
     * during live play, and shown again by cancelPanView and by the TF and YUN branches of
     * setSelectVideoBtn.
     */
    private View pushContentView;
    private TextView cName, cTime, cContent, titleTv;
    private Context mContext;
    /**
     * True only while the user drags the seek bar. setVideoProgress drops player updates in that
     * time so the thumb is not pulled away from the finger.
     */
    private boolean isTouchProgressBar = false;
    /**
     * Pause toggle state. It is reset to false on every mode switch, and flipped and passed to
     * pause() by the fpv_pause_iv click unless the clip has ended.
     */
    private boolean pauseFlag = false;
    private boolean isListenState = false;
    private boolean isShowUrgentBtn = false;
    private boolean isShowSubIcon = false;
    private boolean isSupportYun = true;
    /**
     * Set by isFromMsgCenter(). When true, handleMessage leaves the select bar alone for codes 2
     * and 7, and setSelectVideoBtn may show the download bars for TF and YUN.
     */
    private boolean isFromMsgCenter = false;
    /**
     * Device id, set through setUid. setSelectVideoBtn reads it for the model lookup, and
     * isFromMsgCenter reads it for the permission lookup, so it has to be set before either runs.
     */
    private String uid;
    /**
     * 最大progressBar进度
     */
    private final int progressMax = 10000;
    /**
     * 消息-显示推送内容
     */
    private final int MHANDLER_SHOW_PUSH_CONTENT = 1;
    /**
     * 消息-显示可点击按钮
     */
    private final int MHANDLER_UPDATE_SELECT_VIDEO = 2;
    /**
     * 消息-显示进度条
     */
    private final int MHANDLER_UPDATE_PROGRESS_BAR = 3;
    /**
     * 消息-更新progressBar的最大值
     */
    private final int MHANDLER_UPDATE_PROGRESS_BAR_MAX = 4;
    /**
     * 紧急呼叫call
     */
    private final int MHANDLER_UPDATE_URGENT_PHONE = 5;
    /**
     * yunLoadingView
     */
    private final int MHANDLER_UPDATE_YUN_LOADING_VIEW = 6;
    /**
     * 暂未开启
     */
    private final int MHANDLER_UPDATE_NOSURPPORT_VIEW = 7;
    /**
     * 云存储画面正在更新
     */
    private final int MHANDLER_RESET_YUN_LOADING_VIE = 8;
    /**
     * 550 无云存
     */
    private final int NO_CLOUD_VIDEO_550 = 9;
    /**
     * 视频选择
     */
    private VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.VIDEO;
    /**
     * Callback for push-only actions. While it is null, onClick stops after super.onClick, so
     * buttons such as delete, mode switch, pause and urgent call do nothing.
     */
    private IPushPlayView.IPushViewCallBakck mViewCallBakck;
    private ImageView delete_icon;
    private ImageView pauseIcon;
    private SeekBar progressBar;
    private DownProgressBar dpb_progress_tf;
    private DownProgressBar dpb_progress_video;
    private ResultDialog mResultDialog;
    private UrgentPhoneDialog mUrgentPhoneDialog;
    private Button closeBtn;
    private TextView openYunTipTV;
    private RelativeLayout openYunTipView;
    private Button openYunTipbtn;
    private TextView refrenTipTv;
    private LinearLayout set_other;
    private View yunLoadingView;
    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that creates the
     * view. Every setter below routes its view changes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 codes 4, 1 and 2 come from setVideoType and choose the starting mode. Codes
                // 5 to 8 come from showCanSelectView and only reveal or hide buttons. For example,
                // showCanSelectView(TF) sends 5, which shows the bar and the TF button without
                // changing the selection.
                case MHANDLER_UPDATE_SELECT_VIDEO:
                    LogTools.debug("play","push view ："+ "MHANDLER_UPDATE_SELECT_VIDEO " + msg.arg1);
                    // Code 4 selects live VIDEO and also sets mVIDEO_PLAY_TYPE, so later
                    // full-screen and back handling treat the screen as live.
                    if (msg.arg1 == 4) {
                        findViewById(R.id.video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(R.id.video_btn);
                        mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.VIDEO;
                    } else if (msg.arg1 == 1) {
                        // Code 1 selects TF and also shows the select bar, so the user can switch
                        // away.
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.tf_video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(R.id.tf_video_btn);
                        mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.TF;
                    } else if (msg.arg1 == 2) {
                        // Code 2 selects YUN. The select bar is forced visible only for a
                        // low-power device's push that did not come from the message center.
                        findViewById(R.id.yun_video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(R.id.yun_video_btn);
                        mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.YUN;

                        //低功耗设备推送时显示选择栏
                        if (!isFromMsgCenter && LowPowerUtils.belong2LowpowerPush(uid))
                            findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                    } else if (msg.arg1 == 5) {// 留影留言此时只需要2个按钮
                        // Code 5 means TF is available. The bar and the TF button appear, but the
                        // current selection stays.
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.tf_video_btn).setVisibility(View.VISIBLE);
                    } else if (msg.arg1 == 7 || msg.arg1 == 4) {
                        // Code 7 means live video is available. Outside the message center it also
                        // reveals the YUN button and runs the VIDEO restyle. mVIDEO_PLAY_TYPE is
                        // not updated here.
                        if (!isFromMsgCenter) {
                            findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                            findViewById(R.id.yun_video_btn).setVisibility(View.VISIBLE);
                            setSelectVideoBtn(R.id.video_btn);
                        }
                        findViewById(R.id.video_btn).setVisibility(View.VISIBLE);
                    } else if (msg.arg1 == 6) {
                        // Code 6, sent for YUN, removes the live video button.
                        findViewById(R.id.video_btn).setVisibility(View.GONE);
                    } else if (msg.arg1 == 8) {
                        // Code 8, sent for NOYUN, hides the YUN button. The whole bar is hidden
                        // only when the TF button is not on screen, so the bar is never left
                        // showing no buttons. isShown also checks that every parent is visible.
                        if (!findViewById(R.id.tf_video_btn).isShown()) {
                            findViewById(R.id.top_select_view).setVisibility(View.GONE);
                        }
                        findViewById(R.id.yun_video_btn).setVisibility(View.GONE);
                    }
                    // This check sits outside the else-if chain, so code 9 only shows the live
                    // video button again and changes nothing else.
                    if (msg.arg1 == 9) {
                        findViewById(R.id.video_btn).setVisibility(View.VISIBLE);
                    }
                    break;
                case MHANDLER_SHOW_PUSH_CONTENT:
                    // The map comes from setContent. The "name" entry is written to four places:
                    // the camera name, the content card, the title and the landscape name label.
                    Map<String, String> map = (HashMap<String, String>) msg.obj;
                    nameTv.setText(map.get("name"));
                    cName.setText(map.get("name"));
                    cTime.setText(map.get("date"));
                    cContent.setText(map.get("content"));
                    titleTv.setText(map.get("name"));
                    ((TextView) findViewById(R.id.camera_name_land)).setText(map.get("name"));
                    break;
                case MHANDLER_UPDATE_PROGRESS_BAR:
                    // Both values are already scaled to 0..progressMax by setVideoProgress. For
                    // example, a fraction of 0.5 arrives as 5000.
                    progressBar.setProgress(msg.arg1);
                    progressBar.setSecondaryProgress(msg.arg2);
                    // From 9900 of 10000 the clip counts as finished. The fpv_pause_iv click uses
                    // the same threshold to replay instead of pausing.
                    if (progressBar.getProgress() >= progressMax - 100) {//-100作为误差
                        pauseIcon.setImageResource(R.drawable.ic_small_pause);
                    }
                    break;
                case MHANDLER_UPDATE_PROGRESS_BAR_MAX:
                    break;
                case MHANDLER_UPDATE_URGENT_PHONE:
                    // The Boolean is boxed by showUrgentPhone. The phone icon in the pan circle
                    // uses INVISIBLE rather than GONE, so the circle layout keeps its space.
                    boolean isShow = (Boolean) msg.obj;
                    findViewById(R.id.urgent_btn).setVisibility(isShow ? View.VISIBLE : View.GONE);
                    findViewById(R.id.pan_circle_layout).findViewById(R.id.iv_phone).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                    break;
                case MHANDLER_UPDATE_YUN_LOADING_VIEW:
                    boolean isShow1 = (Boolean) msg.obj;
                    yunLoadingView.setVisibility(isShow1 ? View.VISIBLE : View.GONE);
                    LogTools.debug("DGKYCC", "yunLoadingView=   1");
                    break;
                case MHANDLER_UPDATE_NOSURPPORT_VIEW:
                    // Shows the YUN loading panel as a notice, not a spinner: the refresh button
                    // is hidden and the low-configuration reminder text is set. setSelectVideoBtn
                    // removes pending messages of this kind, so a late notice does not cover a
                    // newly chosen mode.
                    yunLoadingView.setVisibility(View.VISIBLE);
                    LogTools.debug("DGKYCC", "yunLoadingView=   2");
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                    refrenTipTv.setText(getResources().getString(com.common.R.string.DVlowConfigureRemind));
                    break;
                case MHANDLER_RESET_YUN_LOADING_VIE:
                    // Puts the YUN panel back into its retry state: refresh visible with the
                    // loading tip. A refresh click then hides the button again while the file is
                    // fetched.
                    yunLoadingView.setVisibility(View.VISIBLE);
                    LogTools.debug("DGKYCC", "yunLoadingView=   3");
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.VISIBLE);
                    refrenTipTv.setText(getResources().getString(com.common.R.string.push_yun_loading_tip));
                    break;
            }


        }
    };

    /**
     * All three constructors keep the context, which is later used for the model lookup, the
     * preferences read and the result dialogs.
     */
    public PushPlayView(Context context) {
        super(context);
        mContext = context;
    }

    public PushPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PushPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Stores the device id only. Nothing is reloaded here, so it has to be called before the
     * methods that look up the model or permission.
     */
    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        topView = (View) findViewById(R.id.top_view);
        topView.findViewById(com.pay.library.R.id.back_btn).setOnClickListener(this);
        topView.findViewById(com.pay.library.R.id.sub_icon).setVisibility(View.VISIBLE);
        topView.findViewById(com.pay.library.R.id.sub_icon).setOnClickListener(this);
        ((ImageView) topView.findViewById(com.pay.library.R.id.sub_icon)).setImageResource(R.drawable.eye4);
        topView.findViewById(com.pay.library.R.id.tv_back).setVisibility(View.GONE);
        topView.findViewById(com.pay.library.R.id.close_icon).setVisibility(View.VISIBLE);
        titleTv = (TextView) topView.findViewById(com.pay.library.R.id.title_tv);
        titleTv.setText(getResources().getString(com.common.R.string.push_video_camera_title));
        findViewById(R.id.yun_and_sdk_lt).setVisibility(View.GONE);

        set_other = (LinearLayout) findViewById(R.id.set_other);
        delete_icon = (ImageView) findViewById(R.id.delete_icon);
        delete_icon.setOnClickListener(this);

        findViewById(R.id.tf_video_btn).setOnClickListener(this);
        findViewById(R.id.yun_video_btn).setOnClickListener(this);
        findViewById(R.id.video_btn).setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.camera_name);
        yunLoadingView = findViewById(R.id.yun_loading);
        findViewById(R.id.yun_loading_refresh).setOnClickListener(this);
        refrenTipTv = (TextView) findViewById(R.id.yun_loading_tip_tv);
        findViewById(R.id.imageFullScreen).setOnClickListener(this);
        pauseIcon = (ImageView) findViewById(R.id.fpv_pause_iv);
        pauseIcon.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.atp_seekbar);
        // Sets the range to match the scaling in setVideoProgress, so handler values map one to
        // one onto the bar.
        progressBar.setMax(progressMax);
        progressBar.setOnSeekBarChangeListener(new ProgressLisenter());
        findViewById(R.id.tf_back_btn_land).setOnClickListener(this);
        pushContentView = findViewById(R.id.push_content_View);
        cName = (TextView) pushContentView.findViewById(R.id.content_name);
        cTime = (TextView) pushContentView.findViewById(R.id.content_time);
        cContent = (TextView) pushContentView.findViewById(R.id.content_content);
        dpb_progress_tf = (DownProgressBar) findViewById(R.id.dpb_progress_tf);
        //下载视频
        dpb_progress_tf.setCallBack(new DownProgressBar.onClickListennner() {
            @Override
            public void onDownload() {
                mViewCallBakck.tfVideoDownload();
            }
        });
        dpb_progress_video = (DownProgressBar) findViewById(R.id.dpb_progress_video);
        dpb_progress_video.setCallBack(new DownProgressBar.onClickListennner() {
            @Override
            public void onDownload() {
                mViewCallBakck.yunVideoDownload();
            }
        });

        findViewById(R.id.other_camera_layout).setVisibility(View.GONE);
        findViewById(R.id.urgent_btn).setOnClickListener(this);
        closeBtn = (Button) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        findViewById(R.id.pan_circle_layout).findViewById(R.id.iv_phone).setOnClickListener(this);
        // The urgent button inside the DB1 control panel leads to the same dialog as the main one.
        db1ControlView.findViewById(R.id.urgent_btn).setOnClickListener(this);
        // The guide is always hidden here, and moveGuideHand and initGuideView are empty for this
        // view.
        guideView.setVisibility(View.GONE);
        openYunTipView = (RelativeLayout) findViewById(R.id.rl_no_content);
        openYunTipTV = (TextView) openYunTipView.findViewById(R.id.open_yun_tip_tv);
        openYunTipbtn = (Button) openYunTipView.findViewById(R.id.go_open_yun);
        findViewById(R.id.go_open_yun).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handled before super.onClick. During live play, opening the pan view hides the push card
        // and the close button. cancelPanView brings the card back.
        if (v.getId() == R.id.take_pan_btn) {
            if (isLiving) {
                pushContentView.setVisibility(View.GONE);
                closeBtn.setVisibility(View.GONE);
            }
        }
        // The base class handles shared controls first. Only the push-specific ids below need
        // mViewCallBakck.
        super.onClick(v);
        if (mViewCallBakck == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.delete_icon://删除推送信息
                // Confirmation dialog shown with style 13. Only a callback with type 2 deletes.
                // The screen closes later in msgDeleteSuccess.
                ExitLoginDialog dialog = new ExitLoginDialog(getContext());
                dialog.setExitLoginCallback(new ExitLoginCallBack() {
                    @Override
                    public void exitLogin(int type, int result) {
                        if (type == 2) {//删除
                            if (mViewCallBakck != null) {
                                mViewCallBakck.msgDelete();
                            }
                        }
                    }
                });
                dialog.showDialog(13);
                break;
            case R.id.back_btn_land:
                // Returning from landscape brings the select bar back only when the view is not in
                // full screen.
                if (!isFullSecreen) {
                    if (mVIDEO_PLAY_TYPE != null) {
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);//不进入全屏才显示
                    }
                }
                break;
            case R.id.iv_phone:
            case R.id.urgent_btn://紧急呼叫功能
                // A new dialog is built on each click and filled from getUrgentPhone. The same
                // callback object is cast to UrgentPhoneDialogCallBack, so it has to implement
                // that interface or the cast throws.
                mUrgentPhoneDialog = new UrgentPhoneDialog(getContext());
                mUrgentPhoneDialog.showAtLocation(PushPlayView.this, Gravity.BOTTOM, 0, 0, mViewCallBakck.getUrgentPhone());
                mUrgentPhoneDialog.setUrgentPhoneDialogCallBack((UrgentPhoneDialog.UrgentPhoneDialogCallBack) mViewCallBakck);
                break;
            case R.id.tf_video_btn:
                // Switching to TF records the mode, tells the controller, restyles the screen and
                // resets the progress and pause state. An active listen is turned off, because
                // listening belongs to live video.
                mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.TF;
                mViewCallBakck.switchVideo(VIDEO_PLAY_TYPE.TF);
                setSelectVideoBtn(v.getId());
                pauseIcon.setImageResource(R.drawable.ic_small_play);
                progressBar.setProgress(0);
                pauseFlag = false;
                if (takeListenBtn.isSelected()) {
                    mViewCallBack.takeListen(false);
                }

                loadingView.setVisibility(View.VISIBLE);
                break;
            case R.id.yun_loading_refresh:
                mViewCallBakck.getYunFile();
                findViewById(R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                refrenTipTv.setText(getResources().getString(com.common.R.string.push_yun_loading_tip_wait));
                break;
            case R.id.video_btn:
                this.mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.VIDEO;
                mViewCallBakck.switchVideo(VIDEO_PLAY_TYPE.VIDEO);
                setSelectVideoBtn(v.getId());
                pauseFlag = false;
                // Going back to live turns listening on again if the listen button is still
                // selected.
                if (takeListenBtn.isSelected()) {
                    mViewCallBack.takeListen(true);
                }
                loadingView.setVisibility(View.VISIBLE);
                break;
            // Same steps as TF, except the generic loading view is hidden, because
            // setSelectVideoBtn shows the YUN loading panel in its place.
            case R.id.yun_video_btn:
                this.mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.YUN;
                mViewCallBakck.switchVideo(VIDEO_PLAY_TYPE.YUN);
                setSelectVideoBtn(v.getId());
                pauseIcon.setImageResource(R.drawable.ic_small_play);
                progressBar.setProgress(0);
                pauseFlag = false;
                if (takeListenBtn.isSelected())
                    mViewCallBack.takeListen(false);
                loadingView.setVisibility(View.GONE);
                break;
            case R.id.imageFullScreen:
            case R.id.tf_back_btn_land:
                // Toggles full screen and tells the controller. A message with what 11 goes to the
                // base handler. Its arg2 is -1 on entry, and on exit it is screenHeight / 2 for a
                // VR view or mVideoHeight2 otherwise.
                isFullSecreen = !isFullSecreen;
                mViewCallBack.changeFullSecreen(this.isFullSecreen);
                if (isFullSecreen) {//打开全屏
                    topView.setVisibility(View.GONE);
                    findViewById(R.id.top_select_view).setVisibility(View.GONE);
                    findViewById(R.id.tf_back_btn_land).setVisibility(View.VISIBLE);
                    Message msg2 = super.mHandler.obtainMessage();
                    msg2.what = 11;
                    msg2.arg2 = -1;
                    msg2.sendToTarget();
                    // Only live mode swaps the portrait tip view for the landscape layout. TF and
                    // YUN keep their own tip view.
                    if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.VIDEO) {
                        findViewById(R.id.video_tip_view).setVisibility(View.GONE);
                        findViewById(R.id.land_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    topView.setVisibility(View.VISIBLE);
                    findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.tf_back_btn_land).setVisibility(View.GONE);
                    Message msg2 = super.mHandler.obtainMessage();
                    msg2.what = 11;
                    if (isVrCameraView) {
                        msg2.arg2 = screenHeight / 2;
                    } else {
                        msg2.arg2 = mVideoHeight2;
                    }
                    msg2.sendToTarget();
                    if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.VIDEO) {
                        findViewById(R.id.video_tip_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.land_layout).setVisibility(View.GONE);
                    }
                }
                break;
            case com.pay.library.R.id.tv_back:
            // tv_back and the close button both end the screen through the base callback.
            case R.id.close_btn:
                mViewCallBack.backFinish();
                break;
            case R.id.fpv_pause_iv:
                LogTools.debug("play", "onclick play progress=" + progressBar.getProgress());
                // Progress within 100 of the maximum means the clip ended. The click then restarts
                // playback instead of toggling pause.
                if (progressBar.getProgress() >= progressMax - 100) {
                    pauseIcon.setImageResource(R.drawable.ic_small_play);
                    mViewCallBakck.rePlayVideo();
                    break;
                }
                // pauseFlag true shows the pause drawable and sends pause(true), and false does
                // the opposite. The player is expected to match.
                pauseFlag = !pauseFlag;
                if (pauseFlag) {
                    pauseIcon.setImageResource(R.drawable.ic_small_pause);
                } else {
                    pauseIcon.setImageResource(R.drawable.ic_small_play);
                }
                LogTools.debug("play", "onclick play pauseFlag=" + pauseFlag);
                mViewCallBakck.pause(pauseFlag);
                break;
            case R.id.go_open_yun:
                mViewCallBakck.goOpenYun();
                break;
            case R.id.camera_full_screen_btn:
                // Runs after super.onClick has handled the full-screen button, so isFullSecreen
                // already holds the new state and the select bar is hidden when it is true.
                if (isFullSecreen) {
                    findViewById(R.id.top_select_view).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void IPushViewCallBakck(IPushPlayView.IPushViewCallBakck mViewCallBakck) {
        this.mViewCallBakck = mViewCallBakck;
    }

    /**
     * Central restyle for one mode. It clears all three tab highlights, then highlights one: tv1
     * for TF, tv2 for YUN, tv3 for live. The chosen button is made non-clickable, so tapping it
     * again does not restart the same mode.
     */
    private void setSelectVideoBtn(int id) {
        mHandler.removeMessages(MHANDLER_UPDATE_NOSURPPORT_VIEW);
        findViewById(R.id.top_select_tv1_).setBackgroundColor(Color.parseColor("#00000000"));
        findViewById(R.id.top_select_tv2_).setBackgroundColor(Color.parseColor("#00000000"));
        findViewById(R.id.top_select_tv3_).setBackgroundColor(Color.parseColor("#00000000"));
        switch (id) {
            case R.id.tf_video_btn:
                // For TF, the model stored for uid decides which native service is restarted.
                // "DB1-4G" drops the flow connection and calls initDB14GServer, and "DB1" drops
                // the mag low-power connection and calls initDB1Server. Other models skip this
                // step.
                String str_model = MySharedPreferenceUtil.getModel(mContext, uid);
                if (str_model.equals("DB1-4G")) {
                    NativeCaller.FlowDeviceDisconnect();
                    initDB14GServer(uid);
                } else if (MySharedPreferenceUtil.getModel(mContext, uid).equals("DB1")) {
                    NativeCaller.MagLowpowerDeviceDisconnect();
                    initDB1Server(uid);
                }
                findViewById(R.id.top_select_tv1_).setBackgroundColor(getResources().getColor(com.common.R.color.main_yellow));
                findViewById(R.id.video_control_view).setVisibility(View.GONE);
                findViewById(R.id.video_tip_view).setVisibility(View.GONE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(View.VISIBLE);
                findViewById(R.id.tf_video_btn).setClickable(false);
                findViewById(R.id.yun_video_btn).setClickable(true);
                findViewById(R.id.video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.GONE);
                db1ControlView.setVisibility(View.GONE);
                // TF and YUN turn off touch control of the video, hide the DB1 panel and pan view,
                // and call circleCtl(false). The live branch does the reverse.
                isCanTouchViewControl = false;
                pushContentView.setVisibility(View.VISIBLE);
                if (mTakePanView != null && mTakePanView.isShown())
                    mTakePanView.setVisibility(View.GONE);
                pushCircle = true;
                isLoaded = false;
                circleCtl(false);
                // The download bar appears only when the view was opened from the message center
                // and isShowHeiTVSelect is false. TF shows dpb_progress_tf, and the YUN branch
                // shows dpb_progress_video.
                if (isFromMsgCenter) {
                    if (isShowHeiTVSelect) {
                        findViewById(R.id.push_video_download_view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.push_video_download_view).setVisibility(View.VISIBLE);
                        dpb_progress_tf.setVisibility(View.VISIBLE);
                        dpb_progress_video.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.video_btn:
                findViewById(R.id.top_select_tv3_).setBackgroundColor(getResources().getColor(com.common.R.color.main_yellow));
                findViewById(R.id.video_control_view).setVisibility(View.VISIBLE);
                findViewById(R.id.video_tip_view).setVisibility(View.VISIBLE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(View.GONE);
                findViewById(R.id.video_btn).setClickable(false);
                findViewById(R.id.tf_video_btn).setClickable(true);
                findViewById(R.id.yun_video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.GONE);
                // cancelPanView also shows the push card again through the override below.
                cancelPanView();
                isCanTouchViewControl = true;
                // For a DB1 view the circle flags are left alone, so isDB1View keeps the circle
                // hidden.
                if (!isDB1vView) {
                    pushCircle = false;
                    isLoaded = false;
                    circleCtl(true);
                }
                findViewById(R.id.push_video_download_view).setVisibility(View.GONE);
                break;
            case R.id.yun_video_btn:
                findViewById(R.id.top_select_tv2_).setBackgroundColor(getResources().getColor(com.common.R.color.main_yellow));
                findViewById(R.id.video_control_view).setVisibility(View.GONE);
                findViewById(R.id.video_tip_view).setVisibility(View.GONE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(View.VISIBLE);
                findViewById(R.id.yun_video_btn).setClickable(false);
                findViewById(R.id.tf_video_btn).setClickable(true);
                findViewById(R.id.video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.VISIBLE);
                db1ControlView.setVisibility(View.GONE);
                isCanTouchViewControl = false;
                pushContentView.setVisibility(View.VISIBLE);
                if (mTakePanView != null && mTakePanView.isShown())
                    mTakePanView.setVisibility(View.GONE);
                pushCircle = true;
                isLoaded = false;
                circleCtl(false);
                if (isFromMsgCenter) {
                    if (isShowHeiTVSelect) {
                        findViewById(R.id.push_video_download_view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.push_video_download_view).setVisibility(View.VISIBLE);
                        dpb_progress_tf.setVisibility(View.GONE);
                        LogTools.print("dpb_progress_tf gone=== 1");
                        dpb_progress_video.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    protected void changeLandViewId(boolean isLand) {
        // The name is read before super.changeLandViewId switches views, so it can be copied onto
        // the landscape label.
        String str = nameTv.getText().toString();
        super.changeLandViewId(isLand);
        if (isLand)
            ((TextView) landView.findViewById(R.id.camera_name_land)).setText(str);
    }

    @Override
    public void cancelPanView() {
        // Whenever the pan view closes, the push card comes back, which undoes the hide done for
        // take_pan_btn.
        super.cancelPanView();
        pushContentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void findDB1ViewId() {
        // Binds the take buttons to the copies inside the DB1 panel, so later setSelected calls
        // change those. The non-DB1 path of isDB1View binds them back to the main layout.
        db1ControlView.setVisibility(View.VISIBLE);
        takePhotoBtn = (ImageButton) db1ControlView.findViewById(R.id.take_photo_btn);
        takeVideoBtn = (ImageButton) db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = (ImageButton) db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (ImageButton) db1ControlView.findViewById(R.id.take_speak_btn);
    }

    @Override
    public boolean backIsFullSecreen() {
        // Takes a snapshot before onClick flips the flag, then returns whether full screen was
        // active, so the caller knows if back was used up. TF and YUN leave through the button
        // that toggles full screen. Live leaves through the landscape back button, which the base
        // handles.
        boolean isFullSecreen = this.isFullSecreen;
        if (this.isFullSecreen) {
            if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.TF || mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
                onClick(findViewById(R.id.tf_back_btn_land));
            } else {
                onClick(landView.findViewById(R.id.back_btn_land));
            }
        }
        return isFullSecreen;
    }

    @Override
    public void setContent(String name, String content, String data) {
        // Passes the three strings to the handler thread in one map. The parameter data is stored
        // under the key "date".
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_SHOW_PUSH_CONTENT;
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("content", content);
        map.put("date", data);
        msg.obj = map;
        msg.sendToTarget();
    }

    @Override
    public void setVideoType(int type) {
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_SELECT_VIDEO;
        msg.arg1 = type;
        msg.sendToTarget();
    }

    @Override
    public void setVideoProgress(float progress, float bufProgress) {
        // Drops the update while the user is dragging, instead of queuing it.
        if (isTouchProgressBar) {//不刷新progressBar状态
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_PROGRESS_BAR;
        // Fractions from 0 to 1 are scaled to the bar range. For example, 0.25 and 0.6 become 2500
        // and 6000.
        msg.arg1 = (int) (progress * progressMax);
        msg.arg2 = (int) (bufProgress * progressMax);
        msg.sendToTarget();
    }

    @Override
    public void setProgressMax(int max) {
    }

    @Override
    public void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE type) {
        // Maps TF to 5, YUN to 6, VIDEO to 7 and NOYUN to 8. Any other value, null included, sends
        // -1, which matches no branch in handleMessage.
        int tagCode = -1;
        if (type == ConstantString.VIDEO_PLAY_TYPE.TF) {
            tagCode = 5;
        } else if (type == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            tagCode = 6;
        } else if (type == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            tagCode = 7;
        } else if (type == ConstantString.VIDEO_PLAY_TYPE.NOYUN) {
            tagCode = 8;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_SELECT_VIDEO;
        msg.arg1 = tagCode;
        msg.sendToTarget();
    }

    @Override
    public void showUrgentPhone(boolean isShow) {
        // The visibility change is posted, but the flag is stored at once. isDB1View is then run
        // again with the current DB1 flag to redo the layout.
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_URGENT_PHONE;
        msg.obj = isShow;
        msg.sendToTarget();
        this.isShowUrgentBtn = isShow;
        isDB1View(isDB1vView);//更新界面布局
    }

    @Override
    public void showYunLoadingView(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_YUN_LOADING_VIEW;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showVideoLoadingView() {
        // Acts on the views directly rather than through mHandler, so the caller has to be on the
        // thread that owns the view.
        isLiving = false;
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTFSupportLoadingView(boolean isShow) {
        // Posts the not-yet-opened notice, which shows the YUN panel with its low-configuration
        // text.
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_NOSURPPORT_VIEW;
        msg.sendToTarget();
    }

    @Override
    public void resetLoadingYunView() {
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_RESET_YUN_LOADING_VIE;
        msg.sendToTarget();
    }

    @Override
    public void setVideoData(byte[] data, int width, int height, int rate, int isNet) {
        // A frame reporting width 1000 is never drawn. It only triggers the not-yet-opened notice.
        if (width == 1000) {//暂未开启
            showTFSupportLoadingView(false);
            return;
        }
        // The first real frame in YUN mode removes the YUN loading panel before the frame is
        // passed to the base renderer.
        if (yunLoadingView.isShown() && mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {//播放动画隐藏
            yunLoadingView.setVisibility(View.GONE);
        }
        super.setVideoData(data, width, height, rate, isNet);
    }

    @Override
    public void showTitleSub(boolean isShow) {
        isShowSubIcon = isShow;
    }

    @Override
    public void isFromMsgCenter(boolean isMsg) {
        LogTools.debug("play", "push view isFromMsgCenter=" + isMsg + ", uid=" + uid);
        this.isFromMsgCenter = isMsg;
        // 显示删除推送信息按钮
        if (uid != null && this.isFromMsgCenter) {
            // The delete bar is shown only for the "camera_major" permission, and it is posted to
            // the main thread through ThreadUtils.
            String permission = DualauthenticationData.getInstance().getPermission(uid);
            LogTools.debug("play", "push view permission=" + permission);
            if (permission.equals("camera_major")) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        set_other.setVisibility(VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void isSupportYun(boolean is, boolean showOpenTip) {
        isSupportYun = is;
        if (showOpenTip) {
            openYunTipView.setVisibility(View.VISIBLE);
        } else {
            openYunTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void isRenewYun(boolean isRenew) {
        if (isRenew) {
            openYunTipTV.setText(getResources().getString(com.common.R.string.yun_store_function_not_open_tip_));
            openYunTipbtn.setText(getResources().getString(com.common.R.string.go_open_yun));
        }
    }

    private class ProgressLisenter implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouchProgressBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTouchProgressBar = false;
            // Seeks only when released before the buffered point, and passes the position as a
            // fraction of the buffered span, not of the whole bar. For example, 3000 of a 6000
            // buffer sends 0.5. Because progress cannot be below 0, a buffer of 0 never reaches
            // the division.
            if (mViewCallBakck != null && seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                mViewCallBakck.updateProgress((float) (1.0 * seekBar.getProgress() / seekBar.getSecondaryProgress()));
            }

        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_push_play_new;
    }

    @Override
    void moveGuideHand(View v) {

    }

    @Override
    void initGuideView() {

    }

    /**
     * Runs on the common pool. It resolves the server name through OkHttpHelper.localHost and
     * stores the address in the shared ConstantString.DB1_NATIVECALLER_IP, which initDB1Server
     * reads too. If resolution fails, the log line is the only thing that happens.
     */
    public static void initDB14GServer(final String uid) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName(OkHttpHelper.localHost("lowpower-server.example")).getHostAddress();

                    LogTools.debug("low_config", "###MagLowpowerDeviceConnect### initDB1Server start low device disconnect DB1_NATIVECALLER_IP=" + ConstantString.DB1_NATIVECALLER_IP);

                    LogTools.print("===MagLowpowerDevice 1:" + this.getClass().getSimpleName());

                    int flag = NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                    int countticket = 0;
                    // At most 10 retries, each one waiting 1000 ms, then disconnecting and
                    // connecting again. The loop ends early once the result is 1. After it, the
                    // device init, awaken and keep-active calls run whether or not the connection
                    // succeeded.
                    while (flag != 1) {
                        if (countticket >= 10)
                            break;
                        try {
                            Thread.sleep(1000);
                            NativeCaller.FlowDeviceDisconnect();
                            flag = NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        countticket++;
                    }
                    NativeCaller.FlowInitDevice(uid);
                    NativeCaller.FlowAwakenDevice(uid);
                    NativeCaller.FlowKeepDeviceActive(uid, 30);

                } catch (UnknownHostException e) {
                    LogTools.d("putoutmsg", "域名解析出错");
                }

            }
        });
    }

    /**
     * Uses the shared address, so one found earlier by initDB14GServer is reused. An empty value
     * falls back to a fixed literal. A null value makes the first equals call throw, and the outer
     * catch absorbs it, so no connection is attempted.
     */
    public static void initDB1Server(final String uid) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                int pushConnectState;
                try {
                    try {
                        if (ConstantString.DB1_NATIVECALLER_IP.equals(""))
                            ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";

                        pushConnectState = NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                        int countticket = 0;
                        // As in initDB14GServer, the wait is bounded: at most 10 rounds of 1000 ms.
                        // After that the device init below runs whatever the connect result was.
                        while (pushConnectState != 1) {
                            if (countticket >= 10)
                                break;
                            // Inside the loop, an address that is null or empty is resolved by
                            // name. An UnknownHostException there leaves the loop and skips the
                            // device calls.
                            if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                                ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName(OkHttpHelper.localHost("lowpower-server.example")).getHostAddress();
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Unlike the 4G routine, it reconnects without a disconnect call in
                            // between.
                            pushConnectState = NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                            countticket++;
                        }

                        NativeCaller.MagLowpowerInitDevice(uid);
                        NativeCaller.MagLowpowerAwakenDevice(uid);
                        NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
                    } catch (UnknownHostException e) {
                        LogTools.debug("common", "Lowpower：域名解析出错");
                    }
                } catch (Exception e) {
                    LogTools.d("putoutmsg", "域名解析出错");
                }
            }
        });

    }

    @Override
    public void isDB1View(boolean isDBView) {
        LogTools.debug("play", "push view isDB1=" + isDBView + uid);
        this.isDB1vView = isDBView;
        if (!this.isDB1vView && !isAlarmDevice) {
            if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.VIDEO)
                circleCtl(true);
            else
                circleCtl(false);
            db1ControlView.setVisibility(View.GONE);

            takePhotoBtn = (ImageButton) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (ImageButton) findViewById(R.id.take_video_btn);
            takeListenBtn = (ImageButton) findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn);
        } else {
            if (this.isDB1vView) {
                circleCtl(false);
            } else if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.VIDEO)
                circleCtl(true);
            else
                circleCtl(false);

            // A DB1 view with the sub icon binds its panel buttons and marks listen as selected.
            // That selection later decides the takeListen calls in the mode switches.
            if (isShowSubIcon && this.isDB1vView) {
                findDB1ViewId();
                takeListenBtn.setSelected(true);
            }
        }

        // The DB1 panel is never left visible outside live mode.
        if (mVIDEO_PLAY_TYPE != VIDEO_PLAY_TYPE.VIDEO)
            db1ControlView.setVisibility(View.GONE);
        // showTitleSub has to run before this, because isShowSubIcon picks the top bar style: sub
        // icon and close icon, or tv_back alone. The bottom close button is hidden in both cases.
        if (isShowSubIcon) {
            topView.findViewById(com.pay.library.R.id.tv_back).setVisibility(View.GONE);
            topView.findViewById(com.pay.library.R.id.sub_icon).setVisibility(View.VISIBLE);

            if (this.isDB1vView)
                topView.findViewById(com.pay.library.R.id.close_icon).setVisibility(View.VISIBLE);
            else
                topView.findViewById(com.pay.library.R.id.close_icon).setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
        } else {
            topView.findViewById(com.pay.library.R.id.close_icon).setVisibility(View.GONE);
            topView.findViewById(com.pay.library.R.id.tv_back).setVisibility(View.VISIBLE);
            topView.findViewById(com.pay.library.R.id.sub_icon).setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void tfVideoRecordCallback(float pos, int nError) {
        LogTools.print("tfVideoRecordCallback pos=== " + pos + "____nError:" + nError);
        if (pos == 1) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dpb_progress_tf.downFinishOrCannotDown();
                    mResultDialog = new ResultDialog(mContext);
                    mResultDialog.showDialog(2, true);
                }
            });
        }
        int currentProgress = (int) (pos * 100);
        dpb_progress_tf.setProgress(currentProgress);
    }

    @Override
    public void onViewDestory() {
        if (mResultDialog != null && mResultDialog.isShowing()) {
            mResultDialog.dismiss();
        }
    }

    //视频更新回调
    @Override
    public void tfVideoUpdateCallback(boolean isTrue) {
        LogTools.print("adbc = tfVideoUpdateCallback pos=== " + isTrue);
        dpb_progress_tf.updateStatus(true);
    }

    private String getSystemVer(String uid) {
        // Reads the value stored under the device id in the "system_firm" preferences, or "0" when
        // none is stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return sharedPreferences.getString(uid, "0");
    }

    /**
     * Set on the first finished YUN download and never cleared in this class, so the result dialog
     * appears at most once per view.
     */
    boolean isFinish = false;

    @Override
    public void cloudVideoRecordCallback(final int pos, int nError) {
        if (nError == 1) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dpb_progress_video.downFinishOrCannotDown();
                    if (!isFinish) {
                        isFinish = true;
                        mResultDialog = new ResultDialog(mContext);
                        mResultDialog.showDialog(2, true);
                    }
                }
            });

        } else if (nError != -1) {
            LogTools.debug("pushplay activiy", "pos 1 =" + pos);
            dpb_progress_video.setProgress(pos);
        }
    }

    //视频更新回调
    @Override
    public void cloudVideoUpdateCallback(boolean isTrue) {
        LogTools.debug("pushplay activiy", "pos 2 =" + isTrue);
        // Like the TF version, this updates the bar with true whatever the argument.
        dpb_progress_video.updateStatus(true);
    }

    //删除推送回调
    @Override
    public void msgDeleteSuccess(boolean isTrue) {
        // Closes the screen once the controller reports the delete, whatever the result flag.
        if (mViewCallBack != null) {
            mViewCallBack.backFinish();
        }
    }

    //点击播放回播第一个界面状态
    @Override
    public void resetPushView() {
        // Returns to the starting state: only the live button, no select bar and the loading
        // spinner running. Record and listen selections are cleared, and the record timer stops
        // only if it is on screen.
        isLiving = false;
        findViewById(R.id.video_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.top_select_view).setVisibility(View.GONE);
        findViewById(R.id.tf_video_btn).setVisibility(View.GONE);
        findViewById(R.id.yun_video_btn).setVisibility(View.GONE);
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
        // 重置取监按钮状态
        takeVideoBtn.setSelected(false);

        takeListenBtn.setSelected(false);
        if (recordTimer.isShown()) {
            recordTimer.stop();
            recordTimeView.setVisibility(View.GONE);
        }

        if (listenIcon .isShown()){
            listenIcon.setVisibility(View.GONE);
        }
    }

}
