package vstc.eye4zx.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import com.opgl.decode.GLFrameSurfaceListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.adapter.CameraSeeListViewAdapter;
import vstc.eye4zx.bean.CaremaDes;
import vstc.eye4zx.bean.MP3ValueBean;
import vstc.eye4zx.fisheye.FisheyeRenderer;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MyStringUtils;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.MIUIUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Live-view screen for one camera. It also receives gesture, seek bar, list, audio-record, GL
 * surface and bridge-service callbacks; many of these are left empty.
 */
public class ICameraPlayActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
    ProtFuntionAdapter mProtFuntionAdapter;
    private LandFuntionAdapter mLandFuntionAdapter;

    private Dialog reInputPwdDialog;
    private RelativeLayout layout_land_right, layout_land_left;
    private ImageView land_caremaplay_listenertip, land_caremaplay_talktip;
    private boolean isTakeVideo = false;

    private RelativeLayout showFuntion_rlt;
    private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
    private Animation funtionDownAnimation;

    private Dialog musicDialog;
    private Dialog talkDialog;
    private Dialog presetDialog;
    private boolean isBayback = false;
    private boolean isTopBottom = false;
    private boolean isSiteLongClick = false;

    public CameraSeeListViewAdapter listAdapter = null;
    private int OnlinePos = 0;
    private String strDID = null;
    private String currentDid = null;

    private FisheyeRenderer FisheyeRenderer = null;

    public SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    MediaPlayer sensorMediaPlayer;

    Handler nextHandler;
    Handler toastHandler;
    private Handler mp3statusHandler;
    private LinearLayout progress;

    private MP3ValueBean mp3Bean;
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes prot_CaremaDes directly, so the list must match the rows the adapter
        // shows. The action is chosen by comparing the label with localized strings.
        CaremaDes des = prot_CaremaDes.get(position);
        if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) {
            takePictureHandler.sendEmptyMessage(0);
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video))) {
            LogTools.e("prot---goTakeVideo");
            goTakeVideo();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk))) {
            goMicroPhone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen))) {
            goAudio();
        }
        // Refreshes the portrait panel after any item, including labels that match no branch.
        mProtFuntionAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The long press is always consumed. Rows 0 to 4 open the dialog for presets 1 to 5, but
        // only when that preset already has a saved bitmap.
        if (!this.isSiteLongClick) {
            return true;
        }
        switch (position) {
            case 0:
                if (queraPresetBitmap(1)) {
                    this.showPresetDialog(1);
                }

                break;
            case 1:
                if (queraPresetBitmap(2)) {
                    this.showPresetDialog(2);
                }

                break;
            case 2:
                if (queraPresetBitmap(3)) {
                    this.showPresetDialog(3);
                }

                break;
            case 3:
                if (queraPresetBitmap(4)) {
                    this.showPresetDialog(4);
                }

                break;
            case 4:
                if (queraPresetBitmap(5)) {
                    this.showPresetDialog(5);
                }

                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void AudioNoData() {
        // Closes the talk dialog only if it is currently showing.
        if (this.talkDialog != null && this.talkDialog.isShowing()) {
            this.talkDialog.dismiss();
        }
    }

    /**
     * Wraps the GL texture in a SurfaceTexture and a Surface for frame delivery. If this throws,
     * the exception is dropped and the fields keep their previous values.
     */
    public void glViewCreated(int texture) {
        try {
            mSurfaceTexture = new SurfaceTexture(texture);
            mSurface = new Surface(mSurfaceTexture);
            mSurfaceTexture.setOnFrameAvailableListener(this);
        } catch (Exception e) {
        }
    }

    /**
     * Requires the FisheyeRenderer field to be assigned; it starts as null.
     */
    public void StartCruise() {

        FisheyeRenderer.StartCruise();
    }

    public void StopCruise() {

        FisheyeRenderer.StopCruise();
    }

    /**
     * The slide-down animation starts before the view is set to GONE. Both landscape side bars are
     * hidden with it.
     */
    private void funtionViewBgGone() {
        showFuntion_rlt.startAnimation(funtionDownAnimation);
        showFuntion_rlt.setVisibility(View.GONE);
        layout_land_right.setVisibility(View.GONE);
        layout_land_left.setVisibility(View.GONE);
    }

    // 1 播放提示音，2 停止
    public void sensorAlarmSound(final int what) {
        // A sound starts only when no player exists. Repeated calls with 1 while one is held do
        // not restart it.
        if (what == 1) {
            if (sensorMediaPlayer == null) {
                sensorMediaPlayer = MediaPlayer.create(ICameraPlayActivity.this, vstc.eye4zx.client.R.raw.cutpic);
                sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {

                    }
                });
                sensorMediaPlayer.setLooping(false);
                sensorMediaPlayer.start();
            }
        }
        try {
            // 2 stops the player and drops the reference, so the next 1 creates a new one. Other
            // values do nothing, and exceptions are swallowed.
            if (what == 2) {
                if (sensorMediaPlayer != null) {
                    sensorMediaPlayer.stop();

                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Panel entries are matched by their localized label text, so editing one of these string
     * resources changes which branch runs. For presets 1 to 5, a saved bitmap means the preset
     * exists and the camera gets control code 29 + 2n (preset 1 sends 31, preset 5 sends 39).
     * Otherwise the preset is added and the panel stays open.
     */
    private void setFunImageView(CaremaDes des) {
        isTopBottom = false;
        if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_takepicture))) {
            takePictureHandler.sendEmptyMessage(0);
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_video))) {
            goTakeVideo();
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_talk))) {
            if (land_caremaplay_listenertip.getVisibility() == View.VISIBLE) {
                land_caremaplay_listenertip.setVisibility(View.GONE);
            }
            goMicroPhone();
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_listen))) {
            if (land_caremaplay_talktip.getVisibility() == View.VISIBLE) {
                land_caremaplay_talktip.setVisibility(View.GONE);
            }
            goAudio();
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.get1))) {
            if (queraPresetBitmap(1)) {
                NativeCaller.PPPPPTZControl(this.strDID, 31);
                funtionViewBgGone();
            } else {
                addPreset(1);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.get2))) {
            if (queraPresetBitmap(2)) {
                NativeCaller.PPPPPTZControl(this.strDID, 33);
                funtionViewBgGone();
            } else {
                addPreset(2);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.get3))) {
            if (queraPresetBitmap(3)) {
                NativeCaller.PPPPPTZControl(this.strDID, 35);
                funtionViewBgGone();
            } else {
                addPreset(3);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.get4))) {
            if (queraPresetBitmap(4)) {
                NativeCaller.PPPPPTZControl(this.strDID, 37);
                funtionViewBgGone();
            } else {
                addPreset(4);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.get5))) {
            if (queraPresetBitmap(5)) {
                NativeCaller.PPPPPTZControl(this.strDID, 39);
                funtionViewBgGone();
            } else {
                addPreset(5);
                if (mLandFuntionAdapter != null)
                    mLandFuntionAdapter.notifyDataSetChanged();
            }
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_horizontal_cruise))) {
            goHoriTour();
            funtionViewBgGone();
        } else if (des.getName().equals(getResources().getString(R.string.cameraplay_team_operate_vertical_cruise))) {
            goVertTour();
            funtionViewBgGone();
        }
    }

    /**
     * Version string stored per DID in the "system_firm" preferences. It is "0" when none is
     * saved.
     */
    private String getSystemVer(String did) {
        SharedPreferences share = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String ver = share.getString(did, "0");
        return ver;
    }

    private boolean getIsPreset(String deviceId, String ver) {
        boolean isPreset = false;
        String function = "0";
        String[] temp = ver.split("\\.");
        if (temp.length == 4) {
            function = temp[1];
            int num = Integer.parseInt(function);
            if (num == 3 || num == 63) {
                isPreset = true;
            }
        }
        return isPreset;
    }

    public void goPlayActivity(int poi, int istwoDevice) {

        // Video recording is handled through goTakeVideo before the camera changes.
        if (isTakeVideo) {
            goTakeVideo();
        }
        final Map<String, Object> content = listAdapter.getItemContent(poi);
        this.OnlinePos = poi;
        LogTools.e("---" + content.toString());
        if (content == null)
            return;
        if (reInputPwdDialog != null) {
            if (reInputPwdDialog.isShowing()) {
                reInputPwdDialog.dismiss();
            }
        }

        String name = (String) content.get("camera_name");
        String did = (String) content.get("cameraid");
        String user = (String) content.get("camera_user");
        String pwd = (String) content.get("camera_pwd");
        // The adapter map must hold Integer values under these keys. A missing key fails when it
        // is unboxed to int.
        int type = (Integer) content.get("camera_type");
        int ztype = (Integer) content.get("camera_type_zoom");
        int status = (Integer) content.get("pppp_status");

        // Selecting the camera already playing only shows toast 3 and changes nothing else.
        if (strDID.equals(did)) {
            toastHandler.sendEmptyMessage(3);
            return;
        }
        // Set before the status check, so it names the chosen camera even when the switch is
        // refused below.
        currentDid = did;
        // Statuses 0, 1, 2, 8 and 9 switch to the selected camera. Pending nextHandler messages
        // are removed first, so only the latest selection is delivered, 1 ms later.
        if (status == 2 || status == 0 || status == 1 || status == 8 || status == 9) {
            startPPPPLiveHandler.sendEmptyMessage(0);
            nextHandler.removeCallbacksAndMessages(null);
            progress.setVisibility(View.VISIBLE);
            Message msg = new Message();
            Bundle bd = new Bundle();
            bd.putInt("online", 1);
            bd.putString("did", did);
            bd.putString("name", name);
            bd.putString("user", user);
            bd.putString("pwd", pwd);
            bd.putInt("status", status);
            msg.setData(bd);
            nextHandler.sendMessageDelayed(msg, 1);
        } else if (status == 6) {
            toastHandler.sendEmptyMessage(0);
        } else if (status == 7) {
            toastHandler.sendEmptyMessage(1);
        } else if (status == 5) {
            toastHandler.sendEmptyMessage(2);
        } else {
            LogTools.e("startp2p");
            toastHandler.sendEmptyMessage(4);
            // Statuses 5, 6 and 7 are handled above, so in this branch only status 3 reaches
            // stopPPPPAuto.
            if (status == 5 || status == 6 || status == 3 || status == 7) {
                DualauthenticationUtils.stopPPPPAuto(did);
            }
            DualauthenticationUtils.startPPPPAll(this, strDID, "admin", pwd);
        }
    }

    /**
     * Underscores replace colons, so the stamp can go into a file name. A new formatter is made
     * for each call.
     */
    private String getVideoDate() {
        Date dt = new Date();
        SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");// 通过设置的patter来裁切时间
        String strDate = matter1.format(dt);
        Log.d("tag", "record strDate:" + strDate);
        return strDate;
    }

    /**
     * Any dialog already showing is dismissed first, so only one preset dialog is kept. The dialog
     * sits at the bottom with its width set to the display width in pixels.
     */
    private void showPresetDialog(Context context) {
        if (this.presetDialog != null && this.presetDialog.isShowing()) {
            this.presetDialog.dismiss();
        }

        this.presetDialog = new PresetDialog(context, vstc.eye4zx.client.R.style.MyDialog);
        WindowManager.LayoutParams lp = this.presetDialog.getWindow().getAttributes();
        this.presetDialog.getWindow().setGravity(Gravity.BOTTOM);

        // 让 Dialog 宽度充满整个屏幕
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.presetDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Rect frame = new Rect();
        this.presetDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        lp.width = displaymetrics.widthPixels;

        this.presetDialog.show();
    }

    /**
     * Same single-instance and full-width rule as the preset dialog, with the window type set to
     * TYPE_TOAST.
     */
    private void showMusicDialog(Context context) {
        if (this.musicDialog != null && this.musicDialog.isShowing()) {
            this.musicDialog.dismiss();
        }

        this.musicDialog = new MusicDialog(context, vstc.eye4zx.client.R.style.MyDialog);
        if (!MIUIUtils.isMIUI()) {
            this.musicDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
        } else { // 小米
            this.musicDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
        }
        WindowManager.LayoutParams lp = this.musicDialog.getWindow().getAttributes();
        this.musicDialog.getWindow().setGravity(Gravity.BOTTOM);

        // 让 Dialog 宽度充满整个屏幕
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.musicDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Rect frame = new Rect();
        this.musicDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        lp.width = displaymetrics.widthPixels;

        this.musicDialog.show();
    }

    /**
     * Same single-instance and full-width rule. AudioNoData closes this dialog.
     */
    private void showTalkDialog(Context context) {
        if (this.talkDialog != null && this.talkDialog.isShowing()) {
            this.talkDialog.dismiss();
        }

        this.talkDialog = new TalkDialog(context, vstc.eye4zx.client.R.style.MyDialog);
        WindowManager.LayoutParams lp = this.talkDialog.getWindow().getAttributes();
        this.talkDialog.getWindow().setGravity(Gravity.BOTTOM);

        // 让 Dialog 宽度充满整个屏幕
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.talkDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Rect frame = new Rect();
        this.talkDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        lp.width = displaymetrics.widthPixels;
        this.talkDialog.show();
    }

    /**
     * Synchronized so two saves cannot write at once. A null bitmap is ignored. The file name has
     * one-second resolution plus the DID, so two saves in the same second write to the same file.
     * Write failures are only logged.
     */
    private synchronized void saveVideoTmp(Bitmap bmp, int width, int height) {
        if (bmp == null)
            return;
        FileOutputStream fos = null;
        try {
            File path = new File(Environment.getExternalStorageDirectory(), "EyeCloud/video");
            if (!path.exists()) {
                path.mkdirs();
            }
            String strImgPath = getVideoDate() + "_" + strDID + ".tmp";
            File imagePath = new File(path, strImgPath);

            fos = new FileOutputStream(imagePath);
            // JPEG at quality 50. The stream is flushed only when compression succeeds and is
            // always closed in finally.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                fos.flush();
            } else {
                LogTools.e("bmp not-ok");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * A null path restores the default cruise background and hides iv2. A non-null path whose file
     * is missing or cannot be decoded leaves both views unchanged. iv2 is shown only when
     * isCamerServer is true.
     */
    private void updatePresetBitmap(ImageView iv, int position, boolean isCamerServer, ImageView iv2) {
        String path = getPresetBitmap(position);
        if (path != null) {
            File sdcardFile = new File(path);
            if (sdcardFile.exists()) {
                Drawable draw = Drawable.createFromPath(path);
                if (draw != null) {
                    iv.setBackgroundDrawable(draw);
                    if (isCamerServer) {
                        iv2.setVisibility(View.VISIBLE);
                    } else {
                        iv2.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            iv.setBackgroundDrawable(getResources().getDrawable(vstc.eye4zx.client.R.drawable.bg_videopic_cruise));
            iv2.setVisibility(View.GONE);
        }
    }

    /**
     * Sets three image resources, then three text colors, each paired in argument order.
     */
    private void setBgShow(ImageView iv1, int bgResource1, ImageView iv1_img, int img1, ImageView iv2, int bgResource2, TextView tv, int color1, TextView tv1, int color2, TextView tv2, int color3) {
        iv1.setImageResource(bgResource1);
        iv1_img.setImageResource(img1);
        iv2.setImageResource(bgResource2);
        tv.setTextColor(color1);
        tv1.setTextColor(color2);
        tv2.setTextColor(color3);
    }

    @Override
    public void setCallBackTransCMDString(String did, String reslut) {

    }

    @Override
    public void babyCallInterface(String did, String values) {
        // The incoming DID may be quoted, so quotes are stripped and case is ignored before
        // comparing. Reports from any other device clear isBayback instead.
        boolean isMp3Device = strDID.equalsIgnoreCase(did.replaceAll("\"", ""));
        if (isMp3Device) {
            String temp = MyStringUtils.spitValue(values, "current_temp=");
            String rh = MyStringUtils.spitValue(values, "current_rh=");
            String curren_power = MyStringUtils.spitValue(values, "current_power=");
            String current_charge = MyStringUtils.spitValue(values, "current_charge=");

            mp3Bean.setCurrent_temp(temp);
            mp3Bean.setCurrent_rh(rh);
            mp3Bean.setCurrent_power(curren_power);
            mp3Bean.setCurrent_charge(current_charge);
            // Values go to mp3statusHandler in a Bundle rather than into views here, so the
            // display updates on that handler's thread.
            Message msg = mp3statusHandler.obtainMessage();
            Bundle bd = new Bundle();
            bd.putString("current_temp", mp3Bean.getCurrent_temp());
            bd.putString("current_rh", mp3Bean.getCurrent_rh());
            bd.putString("current_power", mp3Bean.getCurrent_power());
            bd.putString("current_charge", mp3Bean.getCurrent_charge());
            msg.setData(bd);
            mp3statusHandler.sendMessage(msg);
        } else {
            this.isBayback = false;
        }
    }

    @Override
    public void tfCardPlay(String did, byte[] info, int length, int state, final int sec, int channel, int progress, float size, float staplay_time) {

    }

    @Override
    public void tfCardRecord(String did, float value, int state) {

    }

    @Override
    public void closeOldCameraPlayDao() {

    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void CallBackGetStatus(String did, String status, int channel) {

    }

    @Override
    public void onPlayState(int code) {

    }

    @Override
    public void onPlayStart() {

    }
}
