package vstc.eye4zx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurfaceListener;
import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * 视频播放
 */
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
        GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
        GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {

    /**
     * Static maps outlive any single activity instance and are keyed by device ID (strDID), so a
     * setting saved here is still found when the same device is opened again.
     */
    public static Map<String, Map<Object, Object>> phonelist = new HashMap<>();
    public static Map<String, Map<Object, Object>> audiorecodlist = new HashMap<>();

    private ImageView imgLeft, imgRight, imgUp, imgDown;
    private ImageView imgupleft, imgupright, imgdownleft, imgdownright;
    /**
     * Starts at -1 so the first tap is always far more than 500 ms after it and never counts as a
     * double tap.
     */
    protected long lastDown = -1L;
    private boolean isDoubleClick = false;
    public String mcriophone;

    private int type_zoom;
    private String cameraType = "0";

    private RelativeLayout showFuntion_rlt;// 横屏功能view
    private RelativeLayout layout_land_right, layout_land_left, close_llt, land_move_tip_llt,
            land_funtiontop, land_funtionbottom;
    private ImageView iv_land_site, iv_land_move, takevide_circle_botton_l;
    private RelativeLayout video_botton, llt_video_tip;
    private Animation showAnim;
    private Animation flashAnimation, funtionUpAnimation;

    private boolean isShowingTop = false;

    private PopupWindow resolutionPopWindow;

    private GLFrameRenderer mGLFRenderer;

    private CustomAudioRecorder customAudioRecorder = null;
    private boolean isTakeVideo = false, isMcriophone, isMutiPoint = false, isCanTouch = false,
            isTopBottom = false, isSiteLongClick = false;
    private String strDID = null, currentDid = null;

    private boolean isLeftRight = false, isUpDown = false, isControlPTZ;
    public String audiostart;
    private boolean bAudioRecordStart;

    private LandFuntionAdapter mLandFuntionAdapter;

    MediaPlayer sensorMediaPlayer;

    /**
     * On devices where supportVR93 or supportVR60 holds, the arrow is hidden and no command is
     * sent. Otherwise the pan/tilt command is sent, isControlPTZ is set, and the arrow fades out.
     */
    public void move2Right() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgRight.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 6);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgRight.setBackgroundResource(vstc.eye4zx.client.R.drawable.down_image);
        imgRight.startAnimation(tAnimation);
        imgRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as move2Right, with its own command code and arrow.
     */
    public void move2Left() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgLeft.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 4);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgLeft.setBackgroundResource(vstc.eye4zx.client.R.drawable.right_image);
        imgLeft.startAnimation(tAnimation);
        imgLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as move2Right, with its own command code and arrow.
     */
    public void move2Up() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgUp.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 0);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgUp.setBackgroundResource(vstc.eye4zx.client.R.drawable.up_image);
        imgUp.startAnimation(tAnimation);
        imgUp.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as move2Right, with its own command code and arrow.
     */
    public void move2Down() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgDown.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 2);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgDown.setBackgroundResource(vstc.eye4zx.client.R.drawable.left_image);
        imgDown.startAnimation(tAnimation);
        imgDown.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as move2Right, with its own command code and arrow.
     */
    public void move2UpRight() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgupright.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 91);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgupright.setBackgroundResource(vstc.eye4zx.client.R.drawable.upper_right);
        imgupright.startAnimation(tAnimation);
        imgupright.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as move2Right, with its own command code and arrow.
     */
    public void move2LowerRight() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgdownright.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 93);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgdownright.setBackgroundResource(vstc.eye4zx.client.R.drawable.low_right);
        imgdownright.startAnimation(tAnimation);
        imgdownright.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as move2Right, with its own command code and arrow.
     */
    public void move2UpLeft() {

        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgdownleft.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 90);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgdownleft.setBackgroundResource(vstc.eye4zx.client.R.drawable.upper_left);
        imgdownleft.startAnimation(tAnimation);
        imgdownleft.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as move2Right, with its own command code and arrow.
     */
    public void move2LeftLower() {


        if (SystemVer.supportVR93(currentDid, getSystemVer(currentDid))
                || SystemVer.supportVR60(currentDid, getSystemVer(currentDid))) {
            imgupleft.setVisibility(View.GONE);
            return;
        }
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 92);
        Animation tAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                vstc.eye4zx.client.R.anim.imageview_yin_xian);
        imgupleft.setBackgroundResource(vstc.eye4zx.client.R.drawable.left_lower);
        imgupleft.startAnimation(tAnimation);

        imgupleft.setVisibility(View.INVISIBLE);
    }

    /**
     * Tells single taps from double taps using a 500 ms window. A single tap is acted on only
     * after 500 ms, and only if no second tap arrived in that time. Always returns false.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Taps during a multi-touch gesture are ignored and leave lastDown unchanged.
        if (isMutiPoint) {
            return false;
        }
        long tCurrentTime = System.currentTimeMillis();

        // A double tap does not move lastDown. A third tap still within 500 ms of the first tap
        // therefore also counts as a double tap.
        if (tCurrentTime - lastDown < 500L) {

            isDoubleClick = true;
        } else {
            isDoubleClick = false;
            lastDown = tCurrentTime;
        }

        if (isDoubleClick) {
            mGLFRenderer.screenDoubleClick();
        } else {

            // Checked only on the single-tap path, so double-tap zoom still works while
            // isTopBottom is set.
            if (isTopBottom) {
                return false;
            }

            // A tap while the resolution popup is open only closes the popup.
            if ((resolutionPopWindow != null) && resolutionPopWindow.isShowing()) {
                resolutionPopWindow.dismiss();
                return false;
            } else {
                // The delayed check reads isDoubleClick again, so a second tap within 500 ms
                // cancels this single-tap action.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDoubleClick) {
                            singleTagUp();
                        }
                    }
                }, 500);
            }
        }
        return false;
    }

    /**
     * In landscape this shows or hides the function panel. In portrait it toggles the bottom bar,
     * but only when isCanTouch is set.
     */
    private void singleTagUp() {

        LogTools.e("onSingleTapUp***" + isTopBottom);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (showFuntion_rlt.getVisibility() == View.GONE) {
                showFuntion_rlt.setVisibility(View.VISIBLE);
                showFuntion_rlt.startAnimation(funtionUpAnimation);
                if ((resolutionPopWindow != null) && resolutionPopWindow.isShowing()) {
                    resolutionPopWindow.dismiss();
                }
                isSiteLongClick = false;
                setLandFuntion();
                land_funtiontop.setVisibility(View.VISIBLE);
                land_funtiontop.setBackgroundResource(vstc.eye4zx.client.R.drawable.carema_play_land_top);
                land_funtionbottom.setVisibility(View.VISIBLE);
                land_funtionbottom.setBackgroundResource(vstc.eye4zx.client.R.drawable.carema_play_land_bottom);
                LogTools.e("isTakeVideo***" + isTakeVideo);
                // The blinking record dot is shown only while recording. The text tip stays hidden
                // while the panel is open.
                if (isTakeVideo) {
                    takevide_circle_botton_l.setVisibility(View.VISIBLE);
                    takevide_circle_botton_l.startAnimation(flashAnimation);
                    llt_video_tip.setVisibility(View.GONE);
                } else {
                    llt_video_tip.setVisibility(View.GONE);
                    takevide_circle_botton_l.setVisibility(View.GONE);
                    takevide_circle_botton_l.clearAnimation();
                }
                close_llt.setVisibility(View.GONE);
                land_move_tip_llt.setVisibility(View.GONE);
                showControlLOS();
                // When supportPreset holds, both the move and the preset icons stay hidden.
                // Otherwise only the preset icon is shown.
                if (SystemVer.supportPreset(strDID, getSystemVer(strDID))) {
                    iv_land_move.setVisibility(View.GONE);
                    iv_land_site.setVisibility(View.GONE);
                } else {
                    iv_land_move.setVisibility(View.GONE);
                    iv_land_site.setVisibility(View.VISIBLE);
                }
                LogTools.e("takevide_circle_botton_l***" + takevide_circle_botton_l.getVisibility());
                LogTools.e("llt_video_tip***" + llt_video_tip.getVisibility());
            } else {
                // When the panel closes, the record tip takes the place of the blinking dot if
                // recording is in progress.
                if (isTakeVideo) {
                    llt_video_tip.setVisibility(View.VISIBLE);
                } else {
                    llt_video_tip.setVisibility(View.GONE);
                }
                takevide_circle_botton_l.setVisibility(View.GONE);
                funtionViewBgGone();
            }

        } else {
            if (isCanTouch) {
                showTop(false, true);
            }
        }
    }

    /**
     * 竖屏功能布局显示和隐藏
     */

    private void showTop(boolean isShow, boolean animation) {

        LogTools.e("showTop" + isShowingTop);
        if (isShowingTop) {
            isShowingTop = false;
            if (video_botton.getVisibility() != View.GONE) {
                video_botton.setVisibility(View.GONE);
            } else {
                video_botton.setVisibility(View.VISIBLE);
            }
        } else {
            isShowingTop = true;
            if (isTakeVideo) {
                llt_video_tip.setVisibility(View.VISIBLE);
            } else {
                llt_video_tip.setVisibility(View.GONE);
            }

            if (video_botton.getVisibility() != View.GONE) {

                video_botton.setVisibility(View.GONE);
            } else {
                video_botton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示功能按钮
     */
    private void showControlLOS() {

        // The right-hand zoom controls appear only when type_zoom is 1. The left-hand focus
        // controls appear only if the device supports focus.
        if (type_zoom == 1) {
            layout_land_right.setVisibility(View.VISIBLE);
            layout_land_right.setAnimation(showAnim);
        } else {
            layout_land_right.setVisibility(View.GONE);
        }
        LogTools.e("isSupportFocus***" + SystemVer.isSupportFocus(strDID, getSystemVer(strDID))
                + "strDID**" + strDID + "***" + getSystemVer(strDID));
        if (SystemVer.isSupportFocus(strDID, getSystemVer(strDID))) {
            layout_land_left.setVisibility(View.VISIBLE);
            layout_land_left.setAnimation(showAnim);
        } else {
            layout_land_left.setVisibility(View.GONE);
        }
    }

    /**
     * Before leaving, this sends a stop command for any continuous up/down or left/right movement
     * and stops local recording. Each stop command is sent only if its flag is set, and the flags
     * are then cleared.
     */
    private void closeThisActivity() {

        startPPPPLiveHandler.sendEmptyMessage(0);
        if ((resolutionPopWindow != null) && resolutionPopWindow.isShowing()) {
            resolutionPopWindow.dismiss();
        }
        if (isUpDown) {
            NativeCaller.PPPPPTZControl(strDID, 27);
            isUpDown = false;
        }
        if (isLeftRight) {
            NativeCaller.PPPPPTZControl(strDID, 29);
            isLeftRight = false;
        }
        if (isTakeVideo) {
            NativeCaller.RecordLocal(strDID, "", 0);
        }

        // Any exception from the player is ignored so that closing can still finish.
        try {
            if (sensorMediaPlayer != null) {
                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer = null;
            }

        } catch (Exception e) {
        }

    }

    /**
     * Back closes the activity and consumes the key. Every other key is passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        closeThisActivity();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeThisActivity();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加预置位
     */
    private void addPreset(int addno) {

        setPositionPicture(addno);
        if (addno == 1) {
            NativeCaller.PPPPPTZControl(strDID, 30);
        } else if (addno == 2) {
            NativeCaller.PPPPPTZControl(strDID, 32);
        } else if (addno == 3) {
            NativeCaller.PPPPPTZControl(strDID, 34);
        } else if (addno == 4) {
            NativeCaller.PPPPPTZControl(strDID, 36);
        } else if (addno == 5) {
            NativeCaller.PPPPPTZControl(strDID, 38);
        }
    }

    /**
     * 确定替换预置位对话框
     *
     * @param postion 预置位
     */

    private void showPresetDialog(final int postion) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ICameraPlayActivity.this);
        builder.setMessage(getResources().getString(R.string.replacepresent))
                .setPositiveButton(getResources().getString(R.string.str_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                changeLocalPresetToNull(postion);
                                if (showFuntion_rlt.getVisibility() == View.VISIBLE) {
                                    mLandFuntionAdapter.notifyDataSetChanged();
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create().show();
    }

    /**
     * 展示分辨率选择窗口
     */
    private void showResolutionPopWindow() {

        if ((resolutionPopWindow != null) && resolutionPopWindow.isShowing()) {
            return;
        }

        if (cameraType.equals("0")) {
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(
                    vstc.eye4zx.client.R.layout.land_setting_jpegpicpx, null);
            TextView tv_vag = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_jpeg_qvga);
            TextView tv_hvga = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_jpeg_vga);
            ImageView iv_close = (ImageView) contentView.findViewById(vstc.eye4zx.client.R.id.land_setting_vga_close);

            // For type "0", a preset resolution of 0 highlights the first option and any other
            // value highlights the second.
            if (getPresetResolution() == 0) {
                tv_vag.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            } else {
                tv_hvga.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            }
            tv_vag.setOnClickListener(this);
            tv_hvga.setOnClickListener(this);
            iv_close.setOnClickListener(this);

            resolutionPopWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            resolutionPopWindow.showAtLocation(findViewById(vstc.eye4zx.client.R.id.camera_play), Gravity.CENTER, 0, 0);
            resolutionPopWindow.setOutsideTouchable(true);
        } else if (cameraType.equals("64") || cameraType.equals("65")) {
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this).inflate(
                    vstc.eye4zx.client.R.layout.land_setting_picpx, null);
            TextView tv_hd = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_h264_vga);
            TextView tv_qhd = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_h264_middle);
            TextView tv_fhd = (TextView) contentView.findViewById(vstc.eye4zx.client.R.id.ptz_resolution_h264_max);
            ImageView iv_close = (ImageView) contentView.findViewById(vstc.eye4zx.client.R.id.land_setting_px_close);

            tv_qhd.setOnClickListener(this);
            tv_fhd.setOnClickListener(this);
            tv_hd.setOnClickListener(this);
            iv_close.setOnClickListener(this);

            // For types "64" and "65", values 1, 2 and 4 each highlight one option. Any other
            // value leaves all options unmarked.
            if (getPresetResolution() == 1) {
                tv_fhd.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            } else if (getPresetResolution() == 2) {
                tv_qhd.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            } else if (getPresetResolution() == 4) {
                tv_hd.setBackgroundResource(vstc.eye4zx.client.R.drawable.land_setting_resolution_select);
            }
            resolutionPopWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            resolutionPopWindow.showAtLocation(findViewById(vstc.eye4zx.client.R.id.camera_play), Gravity.CENTER, 0, 0);
            resolutionPopWindow.setOutsideTouchable(true);
        }
    }

    /*** 初始化麦克风 */
    private void initMicrophone() {

        customAudioRecorder = new CustomAudioRecorder(this, this);
    }

    /**
     * Captured microphone data is forwarded to the device only while talk is on and the chunk is
     * not empty.
     */
    @Override
    public void AudioRecordData(byte[] data, int len) {

        if (bAudioRecordStart) {
            if (len > 0) {
                NativeCaller.PPPPTalkAudioData(strDID, data, len);
            }
        }
    }

    /**
     * Replaces the whole entry for the current device. Only the last key stored for a device is
     * kept, and any earlier keys are dropped.
     */
    void addAudioRecord(String key, String data) {

        if (audiorecodlist.size() != 0) {
            if (audiorecodlist.containsKey(strDID)) {
                audiorecodlist.remove(strDID);
            }
        }
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put(key, data);
        audiorecodlist.put(strDID, maps);

    }

    /**
     * Only the string "true" turns talk on, and any other stored value turns it off. If the device
     * or the key is missing, the flag keeps its current value.
     */
    void getAudioRecord() {

        if (audiorecodlist.containsKey(strDID)) {
            Map<Object, Object> maps = audiorecodlist.get(strDID);
            if (maps.containsKey(audiostart)) {
                if (maps.get(audiostart).equals("true")) {
                    bAudioRecordStart = true;
                } else {
                    bAudioRecordStart = false;
                }
            }
        }
    }

    /**
     * Replaces the whole entry for the current device. Only the last key stored for a device is
     * kept, and any earlier keys are dropped.
     */
    void addMicrophone(String key, String data) {

        if (phonelist.size() != 0) {
            if (phonelist.containsKey(strDID)) {
                phonelist.remove(strDID);
            }
        }
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put(key, data);
        phonelist.put(strDID, maps);

    }

    /**
     * Only the string "true" sets isMcriophone. Any other stored value clears it. If the device or
     * the key is missing, the flag is left unchanged.
     */
    void getMicrophone() {

        if (phonelist.containsKey(strDID)) {
            Map<Object, Object> maps = phonelist.get(strDID);
            if (maps.containsKey(mcriophone)) {
                if (maps.get(mcriophone).equals("true")) {
                    isMcriophone = true;
                } else {
                    isMcriophone = false;
                }
            }
        }
    }
}
