package vstc.eye4zx.activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.opgl.decode.GLFrameSurfaceListener;

import java.io.File;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.bean.MP3ValueBean;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.SharedFlowData;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.ShakeListener;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Live-view screen for one camera. It handles the landscape controls, local recording, cruise,
 * talk and listen, and the MP3 and night-light commands. On exit it saves the traffic counters and
 * the talk or listen state.
 */
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener,
        GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
        GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
    private ImageView land_movetip;
    private Chronometer cm_jishi;
    private RelativeLayout llt_video_tip;
    private Animation funtionUpAnimation;
    private ImageView takevide_circle_botton_l;
    private BridgeService mBridgeService;
    private boolean isTakeVideo = false;
    private long videotime = 0;
    /**
     * Starts at -1. onDestroy saves traffic to the Wi-Fi counters only when this is 1. Every other
     * value, including this default, goes to the mobile counters.
     */
    private int netType = -1;
    private ImageView prot_movetip;


    private RelativeLayout showFuntion_rlt;
    private MP3ValueBean mp3Bean;

    private ImageView acp_vr_preset_iv;

    private TextView tv_play_set_land_camera_type;

    private RelativeLayout close_llt;

    private boolean isplay_mp3 = false;

    private boolean isOpen = false;

    private boolean fourFlag;

    private boolean isBack = false;

    private boolean isTopBottom = false;

    private RelativeLayout land_funtiontop, land_funtionbottom,land_move_tip_llt;

    private boolean isSiteLongClick = false;

    private String cameraType = "0";

    private ShakeListener mShakeListener = null;

    private Handler presetHandler = new Handler();

    private boolean isStartPresetCruise = false;

    private int cruiseCount = 0;

    private String strDID = null;
    private String currentDid = null;
    private String pwd = null;
    private String camerauser = null;

    public float currentFlow = 0.0F;
    public float countFlow = 0.0F;
    public float monthFlow = 0.0F;

    private boolean isControlPTZ;

    private PopupWindow resolutionPopWindow;

    private boolean isTalking;
    private boolean isMcriophone;

    Handler sdHandler;

    private Handler takeVideoTmpHandler;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case vstc.eye4zx.client.R.id.play_land_site:
                isTopBottom = true;
                showFuntion_rlt.setVisibility(View.VISIBLE);
                showFuntion_rlt.startAnimation(funtionUpAnimation);
                if (resolutionPopWindow != null && resolutionPopWindow.isShowing())
                    resolutionPopWindow.dismiss();
                land_funtiontop.setVisibility(View.GONE);
                land_funtionbottom.setVisibility(View.GONE);
                close_llt.setVisibility(View.VISIBLE);

                isSiteLongClick = true;

                land_move_tip_llt.setVisibility(View.VISIBLE);

                setLandSite();

                break;
            case vstc.eye4zx.client.R.id.play_land_move:
                isTopBottom = true;
                showFuntion_rlt.setVisibility(View.VISIBLE);
                showFuntion_rlt.startAnimation(funtionUpAnimation);
                if (resolutionPopWindow != null && resolutionPopWindow.isShowing())
                    resolutionPopWindow.dismiss();
                land_funtiontop.setVisibility(View.GONE);
                land_funtionbottom.setVisibility(View.GONE);
                close_llt.setVisibility(View.VISIBLE);
                land_move_tip_llt.setVisibility(View.GONE);

                isSiteLongClick = false;
                setLandMove();
                break;

            case vstc.eye4zx.client.R.id.tamptext:
                // Sends command 6 when isOpen is false and command 7 otherwise, and stores night
                // light "1" or "0" to match. isOpen is not changed here.
                if (isOpen==false){
                    NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=6&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                    mp3Bean.setNightLight("1");
                }else{
                    NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=7&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                    mp3Bean.setNightLight("0");
                }
            break;

            case vstc.eye4zx.client.R.id.close_funtion:
                isTopBottom = false;
                funtionViewBgGone();
                break;
            case vstc.eye4zx.client.R.id.back_llt:
                closeThisActivity();
                finish();
                break;
            // This back id comes from another library's R class but does the same as back_llt.
            case com.pay.library.R.id.back:
                closeThisActivity();
                finish();
                break;
            case vstc.eye4zx.client.R.id.iv_change:
                goPlayMode();
                break;

            // Sends control 17 with value 1, then posts message 12 to sdHandler after 500 ms. The
            // other zoom and focus buttons below follow the same pattern with their own codes and
            // message numbers.
            case vstc.eye4zx.client.R.id.iv_land_narrow:
                NativeCaller.PPPPCameraControl(strDID, 17, 1);
                sdHandler.sendEmptyMessageDelayed(12, 500);
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.narrow), 500).show();
                break;
            case vstc.eye4zx.client.R.id.iv_land_big:
                NativeCaller.PPPPCameraControl(strDID, 18, 1);
                sdHandler.sendEmptyMessageDelayed(11, 500);
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.big), 500).show();
                break;
            case vstc.eye4zx.client.R.id.iv_land_focus_big:
                NativeCaller.PPPPPTZControl(strDID, 19);
                sdHandler.sendEmptyMessageDelayed(13, 500);
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.focus_big), 500).show();
                break;
            case vstc.eye4zx.client.R.id.iv_land_focus_smart:
                NativeCaller.PPPPPTZControl(strDID, 20);
                sdHandler.sendEmptyMessageDelayed(14, 500);
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.focus_smart), 500).show();
                break;
            case vstc.eye4zx.client.R.id.iv_land_1080p:
                showFuntion_rlt.clearAnimation();
                showFuntion_rlt.setVisibility(View.GONE);
                showResolutionPopWindow();
                break;
            case vstc.eye4zx.client.R.id.iv_land_toprot:
                showFuntion_rlt.clearAnimation();
                showFuntion_rlt.setVisibility(View.GONE);
                goPlayMode();

                break;
            case vstc.eye4zx.client.R.id.land_caremaplay_talktip:
                goMicroPhone();

                break;
            case vstc.eye4zx.client.R.id.land_caremaplay_listenertip:
                goAudio();
                break;
            case vstc.eye4zx.client.R.id.land_caremaplay_l_movetip:
                goHoriTour();
                break;
            case vstc.eye4zx.client.R.id.land_caremaplay_p_movetip:
                goVertTour();
                break;

            case vstc.eye4zx.client.R.id.land_move_tip_llt:
                // swallow clicks on the tip area

                break;

            // Toggles preset cruise. Starting resets cruiseCount to 0 and posts cruiseRunnable 500
            // ms later. Stopping only clears the flag and removes no callbacks here.
            case vstc.eye4zx.client.R.id.land_move_preset_tview:
                if (isStartPresetCruise == false) {
                    if (cruiseCount != 0) {
                        cruiseCount = 0;
                    }
                    isStartPresetCruise = true;
                    presetHandler.postDelayed(cruiseRunnable, 500);

                } else {

                    isStartPresetCruise = false;
                }
                if (land_movetip.getVisibility() == View.VISIBLE) {
                    land_movetip.setVisibility(View.GONE);
                }
                if (prot_movetip.getVisibility() == View.VISIBLE) {
                    prot_movetip.setVisibility(View.GONE);
                }
                break;
            case vstc.eye4zx.client.R.id.land_move_p_tview:
                goVertTour();
                break;
            case vstc.eye4zx.client.R.id.land_move_l_tview:
                goHoriTour();
                break;
            // Both "high" and "max" send setResolutionh(1), but only "max" saves a preset and
            // updates the label.
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_high:
                resolutionPopWindow.dismiss();
                setResolutionh(1);
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_middle:
                resolutionPopWindow.dismiss();
                setResolutionh(2);
                // Saving the preset and setting the label go together. The options that skip
                // savePresetResolution also leave the label as it was.
                savePresetResolution(2);
                tv_play_set_land_camera_type.setText(getString(R.string.vga));
                break;

            case vstc.eye4zx.client.R.id.ptz_resolution_h264_max:
                resolutionPopWindow.dismiss();
                setResolutionh(1);
                savePresetResolution(1);
                tv_play_set_land_camera_type.setText(getString(R.string.qvga));
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_vga:
                resolutionPopWindow.dismiss();
                setResolutionh(4);
                savePresetResolution(4);
                tv_play_set_land_camera_type.setText(getString(R.string.lvga));
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_qvga:
                resolutionPopWindow.dismiss();
                setResolutionh(5);
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_jpeg_vga:
                resolutionPopWindow.dismiss();
                setResolution(1);
                savePresetResolution(1);
                tv_play_set_land_camera_type.setText(getString(R.string.vga));
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_jpeg_qvga:
                resolutionPopWindow.dismiss();
                setResolution(0);
                savePresetResolution(0);
                tv_play_set_land_camera_type.setText(getString(R.string.qvga));
                break;
            case vstc.eye4zx.client.R.id.ptz_resolution_h264_720p:
                resolutionPopWindow.dismiss();
                setResolutionh(3);
                break;
            case vstc.eye4zx.client.R.id.land_setting_vga_close:
                resolutionPopWindow.dismiss();
                break;
            case vstc.eye4zx.client.R.id.land_setting_px_close:
                resolutionPopWindow.dismiss();
                break;
            case vstc.eye4zx.client.R.id.acp_vr_preset_iv:

                // Requires the view's tag to be set beforehand, or getTag() returns null and
                // equals() fails. A tag other than the two names leaves both the image and cruise
                // untouched.
                if (acp_vr_preset_iv.getTag().equals("press_iv")) {
                    acp_vr_preset_iv.setImageResource(vstc.eye4zx.client.R.drawable.ic_vr_preset_normal);
                    acp_vr_preset_iv.setTag("normal_iv");
                    StopCruise();
                } else if (acp_vr_preset_iv.getTag().equals("normal_iv")) {
                    acp_vr_preset_iv.setImageResource(vstc.eye4zx.client.R.drawable.ic_vr_preset_press);
                    acp_vr_preset_iv.setTag("press_iv");
                    StartCruise();
                }

                break;
            case vstc.eye4zx.client.R.id.mp3_previous:
                showToast(R.string.mp3_previous);
                // MP3 commands: 3 is previous, 2 is next, 4 is play and 5 is pause. Play status is
                // recorded as "1" for previous, next and play, and "2" for pause.
                NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=3&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                mp3Bean.setPlaystatus("1");
                break;

            case vstc.eye4zx.client.R.id.mp3_next:
                showToast(R.string.mp3_next);
                NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=2&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                mp3Bean.setPlaystatus("1");
                break;

            case vstc.eye4zx.client.R.id.mp3_play_pause:
                // isplay_mp3 is read but not changed here, so this branch depends on it being
                // updated elsewhere.
                if (isplay_mp3==false){
                    showToast(R.string.mp3_play);
                    NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=4&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                    mp3Bean.setPlaystatus("1");
                }else{
                    showToast(R.string.mp3_pause);
                    NativeCaller.TransferMessage(currentDid,"trans_cmd_string.cgi?cmd=2000&command=5&loginuse=" + camerauser + "&loginpas=" + pwd, 1);
                    mp3Bean.setPlaystatus("2");
                }
                break;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // keep the recording indicator visible in landscape
            if (isTakeVideo&& llt_video_tip.getVisibility()== View.GONE) {
                llt_video_tip.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Toggles local recording. Stopping passes an empty path with flag 0. Starting passes the .mp4
     * path with flag 1.
     */
    private void goTakeVideo() {
        if (isTakeVideo) {
            Toast.makeText(this,R.string.ptz_takevideo_end,Toast.LENGTH_SHORT).show();
            Log.d("tag", "\u505c\u6b62\u5f55\u50cf");
            Toast.makeText(this,R.string.susave_video_to_sd,Toast.LENGTH_SHORT).show();
                cm_jishi.stop();
                NativeCaller.RecordLocal(strDID, "", 0);
                isTakeVideo = false;
            llt_video_tip.setVisibility(View.GONE);
            takevide_circle_botton_l.setVisibility(View.GONE);

        } else {
            // isTakeVideo is set before the handler message is sent and before the recording
            // starts.
            isTakeVideo = true;
            takeVideoTmpHandler.sendEmptyMessage(0);
            showToast(R.string.ptz_takevideo_begin);
            Log.d("tag", "\u5f00\u59cb\u5f55\u50cf");
            // Resetting the base to now makes the chronometer count from 00:00 for each new
            // recording.
            cm_jishi.setBase(SystemClock.elapsedRealtime());
            cm_jishi.start();
            File upDir = new File(Environment.getExternalStorageDirectory(),"DCIM/EyeCloud");
            // The mkdirs() result is not checked. If the directory cannot be created, the
            // recording path still points into it.
            if (!upDir.exists()) {
                upDir.mkdirs();
            }

            String date = getStrDate();
            // The file name is the camera name, "_" and the date, with ".mp4" added below. For
            // example, "Door" and date D give DCIM/EyeCloud/Door_D.mp4.
            String fileName = LocalCameraData.getCameraName(strDID) + "_"+ date;

            File specificFile = new File(upDir, fileName);
            String strRecord = specificFile.getAbsolutePath() + ".mp4";
            Log.e("vst", "strRecord" + strRecord + "***cameraType" + cameraType);

                NativeCaller.RecordLocal(strDID, strRecord, 1);
            // This goes to strDID with fixed "admin" login names, while the MP3 commands use
            // currentDid and camerauser.
            NativeCaller.TransferMessage(strDID,"camera_control.cgi?param=26&value=1&loginuse=admin&loginpas="+ pwd+"&user=admin&pwd="+ pwd,1);

            // Set to -1 each time a recording starts.
            videotime = -1;
            if (cameraType.equals("0")) {
            } else {
            }
            llt_video_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops recording without touching the chronometer and with only one toast. Does nothing when
     * not recording, so it can be called unconditionally from onDestroy.
     */
    private void stopTakevideo() {
        if (isTakeVideo) {
            ToastUtils.showToast(this,R.string.ptz_takevideo_end);
            Log.d("tag", "\u505c\u6b62\u5f55\u50cf");
                isTakeVideo = false;
                NativeCaller.RecordLocal(strDID, "", 0);
                llt_video_tip.setVisibility(View.GONE);
                takevide_circle_botton_l.setVisibility(View.GONE);
            }
    }

    private void goPlayMode() {
        Log.i("info", "goPlayMode");
        // In four-view mode this closes the screen instead of rotating it.
        if (fourFlag) {
            finish();
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("info", "\u6a2a\u5c4f\u5207\u6362");
                // Going to portrait clears FLAG_FULLSCREEN, and going to landscape sets it, so the
                // status bar shows only in portrait. An undefined orientation changes nothing.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.i("info", "\u7ad6\u5c4f\u5207\u6362");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
            }
        }
    }

    public void showToast(int id) {
        Toast.makeText(this, this.getResources().getString(id), Toast.LENGTH_LONG).show();
    }

    private boolean isLeftRight = false;
    private boolean isUpDown = false;

    /**
     * Vertical cruise: 26 starts it and 27 stops it. isUpDown tracks which one was sent last. The
     * tip is hidden in both cases.
     */
    private void goVertTour() {
        if (isUpDown == true) {
            isUpDown = false;
            NativeCaller.PPPPPTZControl(strDID, 27);
            prot_movetip.setVisibility(View.GONE);
            Log.d("tag", "\u5782\u76f4\u5de1\u89c6\u505c\u6b62:27");
        } else {
            prot_movetip.setVisibility(View.GONE);
            isUpDown = true;
            NativeCaller.PPPPPTZControl(strDID, 26);
            Log.d("tag", "\u5782\u76f4\u5de1\u89c6:26");
        }
    }

    /**
     * Horizontal cruise uses 28 to start and 29 to stop, tracked by isLeftRight.
     */
    private void goHoriTour() {
        if (isLeftRight == true) {
            isLeftRight = false;
            NativeCaller.PPPPPTZControl(strDID, 29);
            land_movetip.setVisibility(View.GONE);
            Log.d("tag", "\u6c34\u5e73\u5de1\u89c6\u505c\u6b62:29");
        } else {
            isLeftRight = true;
            NativeCaller.PPPPPTZControl(strDID, 28);
            land_movetip.setVisibility(View.GONE);
            Log.d("tag", "\u6c34\u5e73\u5de1\u89c6\u5f00\u59cb28");
        }
    }

    @Override
    protected void onDestroy() {
        // isBack is set first, before audio, talk and recording are stopped below.
        isBack = true;
        if (this.mShakeListener != null) {
            mShakeListener.stop();
        }
        timeHandler.removeMessages(0);

        StopAudio();

        StopTalk();

        releaseTalk();

        // Recording, audio and talk are stopped before the service is unbound below.
        stopTakevideo();

        // bytes to megabytes
        float mFlow = (float) (currentFlow / 1024.0 / 1024.0);
        if (netType == 1) {
            SharedFlowData.setSharedPreferencewifiFlowData(countFlow + mFlow,getApplicationContext());
            SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + mFlow,getApplicationContext());

        } else {
            SharedFlowData.setSharedPreference3gFlowData(countFlow + mFlow,getApplicationContext());
            SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + mFlow,getApplicationContext());
        }
        // The service reference is cleared before unbindService. mBridgeService must be non-null
        // here, or this call fails and the rest of teardown is skipped.
        mBridgeService.unbindSetNull("CameraPlayActivity");
        unbindService(mConn);
        // When PTZ was being controlled, commands 1, 3, 5 and 7 are sent in that order on exit.
        if (isControlPTZ) {
            NativeCaller.PPPPPTZControl(strDID, 1);
            NativeCaller.PPPPPTZControl(strDID, 3);
            NativeCaller.PPPPPTZControl(strDID, 5);
            NativeCaller.PPPPPTZControl(strDID, 7);
        }
        Log.d("info", "CameraPlayActivity onDestroy" + mFlow);
        // Removes only the runtime callback. Other pending messages on this handler are left in
        // place.
        updateSpeedHandler.removeCallbacks(runtime);
        super.onDestroy();
    }


    @Override
    public void finish() {
        // super.finish() runs first. The talk or listen state is then saved on every finish,
        // including back and four-view exits.
        super.finish();
        // Saves 1 for microphone and 2 for talking, with microphone winning if both are set.
        // Otherwise it saves 0. The last condition is always true when reached.
        if (isMcriophone) {
            saveTalkOrListener(1);
        } else if (isTalking) {
            saveTalkOrListener(2);
        } else if (!isMcriophone && !isTalking) {
            saveTalkOrListener(0);
        }
    }


    private Handler updateSpeedHandler;
    Runnable runtime;

}
