/*
 * Runs a camera QR scanner that accepts only JSON codes carrying non-empty ACT, id and code
 * fields. It returns those three fields to the caller as a rebuilt JSON string in the "scanResult"
 * extra. onResume opens the camera once the preview surface exists, either at once or from
 * surfaceCreated, and creates the CommonActivityHandler; onPause stops that handler and closes the
 * camera driver. The hasSurface flag is shared between the surface callbacks and onResume, and the
 * beep setting is recomputed on every resume. handleDecode takes each decode result, giving sound
 * and vibration feedback and either finishing with a result or restarting decoding.
 */
package vstc.eye4zx.activity.cloudstorage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.decoding.CommonActivityHandler;
import com.fenletro.app.zxing.decoding.InactivityTimer;
import com.fenletro.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ToastUtils;

/**
 * 二维码扫码界面
 */
public class CloudStorageCouponScanActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

    private final String TAG = "CloudStorageCouponScanActivity";
    private RelativeLayout aas_back_relative; // 返回
    private ViewfinderView aas_viewfinderview;
    private String characterSet;
    /**
     * Vibration length in milliseconds for each handled decode.
     */
    private static final long VIBRATE_DURATION = 100L;
    private InactivityTimer inactivityTimer;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. It decides whether onResume can open
     * the camera right away or must wait for the surface callback.
     */
    private boolean hasSurface;
    private SurfaceView aas_surfaceview;
    /**
     * Reset to null on every resume before the handler is created.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private Context mContext;
    private CommonActivityHandler handler;
    //蜂鸣器
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed in onResume: true only while the ringer mode is normal.
     */
    private boolean playBeep = true;
    /**
     * Rewinds the beep after it plays so the next start() plays it from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_cloud_storage_scan);
        //设置沉浸式
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Pushes the top bar down by 20 dp (60 px at density 3) so it clears the translucent
            // status bar. The cast requires the bar's parent to be a FrameLayout.
            RelativeLayout top_bar = (RelativeLayout) findViewById(R.id.top_bar);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) top_bar.getLayoutParams();
            lp.topMargin = (int) (20 * getResources().getDisplayMetrics().density);
            top_bar.setLayoutParams(lp);
        }
        mContext = this;
        // Must run before CameraManager.get() is used in initCamera and onPause.
        CameraManager.init(getApplication());
        initViews();
        initValues();
        initListener();
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("ResourceType")
    private void initViews() {
        aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
        aas_viewfinderview = (ViewfinderView) findViewById(R.id.aas_viewfinderview);
    }


    /**
     * 初始化相关数据
     */
    private void initValues() {
        String scanTips = getIntent().getStringExtra("scanTips");
        if (TextUtils.isEmpty(scanTips)) {
            // A missing or empty tip becomes two spaces, so the viewfinder still receives
            // non-empty text.
            scanTips = "  ";
        }
        aas_viewfinderview.setScanTipsText(scanTips);
        aas_viewfinderview.setScanTipsTextColor(Color.WHITE);
        aas_viewfinderview.setScanTipsTextSize(12);
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        aas_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        aas_surfaceview = (SurfaceView) findViewById(R.id.aas_surfaceview);
        SurfaceHolder surfaceHolder = aas_surfaceview.getHolder();
        // If the surface survived a pause, the camera opens now. Otherwise the callback is
        // registered and surfaceCreated opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off for this session.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Decoding stops before the driver closes below. The handler is nulled so the next
            // initCamera builds a new one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aas_back_relative:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * If openDriver throws an IOException or RuntimeException, the method returns without creating
     * a handler. No decoding then happens, and the user sees no error.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Only one handler exists at a time; onPause nulls it so a later resume recreates it.
        if (handler == null) {
            handler = new CommonActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // dead surface.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return aas_viewfinderview;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 重绘取景框
     */
    public void drawViewfinder() {
        aas_viewfinderview.drawViewfinder();
    }

    /**
     * Feedback plays before the text is checked, so rejected codes also beep and vibrate. Empty
     * text shows a toast and restarts preview and decoding, and the activity stays open.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String text = obj.getText();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(mContext, getString(com.common.R.string.scan_cameraid_fail));
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
            return;
        }
        String cameraId = null;

        // 解析Json格式数据
        try {
            // Non-JSON text throws JSONException and leaves cameraId null, which falls into the
            // rejection branch below. For example, {"ACT":"a","id":"b","code":"c","x":1} becomes
            // {"ACT":"a","id":"b","code":"c"}; extra keys are dropped, and optString turns
            // non-string values such as 5 into "5".
            JSONObject jsonObject = new JSONObject(text);
            if (jsonObject.has("ACT") && jsonObject.has("id") && jsonObject.has("code")) {
                String act = jsonObject.optString("ACT");
                String dId = jsonObject.optString("id");
                String code = jsonObject.optString("code");
                if (!TextUtils.isEmpty(act) && !TextUtils.isEmpty(dId)&& !TextUtils.isEmpty(code)) {
                    JSONObject object = new JSONObject();
                    object.put("ACT",act);
                    object.put("id", dId);
                    object.put("code", code);
                    cameraId = object.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This branch also covers a missing key, an empty field, or text that is not JSON.
        if (TextUtils.isEmpty(cameraId)) {// id为空，说明是其他格式二维码
            ToastUtils.showToast(mContext, getString(com.common.R.string.scan_cameraid_fail));
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
            return;
        }

        // The caller reads the rebuilt JSON from the "scanResult" extra with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("scanResult", cameraId);
        setResult(RESULT_OK, intent);
        finish();
    }


    // 提示声初始化
    private void initBeepSound() {
        // The player is built at most once, and only while the beep is allowed. A later resume in
        // normal ringer mode creates it if it is still missing.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once the data source has been read from it.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If setup fails, the player is released and nulled, so playBeepSoundAndVibrate
                // skips the sound but still vibrates.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    // 扫描成功后，震动和声音的调用
    private void playBeepSoundAndVibrate() {
        // Any exception from the sound or vibrator call is only printed, so feedback never
        // interrupts decode handling.
        try {
            if (playBeep && mediaPlayer != null) {
                mediaPlayer.start();
            }
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
