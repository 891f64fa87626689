package vstc.eye4zx.activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomAudioRecorder;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * 摄像头播放主界面类
 */
public class ICameraPlayActivity extends BaseActivity  implements View.OnClickListener, GestureDetector.OnGestureListener, CustomAudioRecorder.AudioRecordResult, SeekBar.OnSeekBarChangeListener,
        GLFrameSurfaceListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BridgeService.BabyCallInterface, SurfaceTexture.OnFrameAvailableListener, CameraPlayDao {
    private GLFrameSurface videoSurfaceView = null;
    private Bitmap bitmap;


    private Handler videoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int nLen = msg.getData().getInt("len");

            byte[] imgData = (byte[]) msg.obj;

            // stays null for other messages and other orientations, which clears the background
            Bitmap bitmap = null;
            switch (msg.what) {

                case 2:
                    // The FPS message is sent before decoding, so it is counted even when decoding
                    // fails.
                    Message showFPS = viewHandler.obtainMessage();
                    showFPS.what = 2;
                    showFPS.sendToTarget();

                    // Writes the field, so it always holds the last decoded, unscaled frame. Only
                    // the first nLen bytes of msg.obj are decoded.
                    bmp = BitmapFactory.decodeByteArray(imgData, 0, nLen);

                    // A frame that fails to decode leaves the current background unchanged, but
                    // the flag is still set back to true before returning, as on the normal path.
                    if (bmp == null) {
                        Log.d("info", "bmp can't be decode...");
                        bDisplayFinished = true;
                        return;
                    }

                    // Scaling ignores the frame's aspect ratio. On a 1080x1920 portrait screen the
                    // frame becomes 1080x960, half the height. In landscape it fills the whole
                    // screen, for example 1920x1080.
                    int mWidth = getWindowManager().getDefaultDisplay()
                            .getWidth();
                    int mHeight = getWindowManager().getDefaultDisplay()
                            .getHeight();

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bitmap = Bitmap.createScaledBitmap(bmp, mWidth, mHeight / 2, true);
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bitmap = Bitmap.createScaledBitmap(bmp, mWidth, mHeight, true);
                    }
                    break;


            }
            BitmapDrawable d = new BitmapDrawable(bitmap);
            videoSurfaceView.setBackgroundDrawable(d);
            bDisplayFinished = true;
        }
    };

    /**
     * Starts true, and the video handler sets it true again at the end of every message it
     * handles.
     */
    private boolean bDisplayFinished = true;



    /*****************************界面**************************************/
    private Bitmap bmp;



    private final int MINLEN; // 最小距离
    private final int MOVELEN;
    // 是否为控制PTZ
    private boolean isControlPTZ;

    private Handler moveHandler;


    private Handler biashandler;
    ScaleGestureDetector.OnScaleGestureListener scalegesturelistener;

    private PopupWindow resolutionPopWindow;

    private boolean isTalking;

    private boolean isMcriophone;
    private boolean bAudioStart;
    private boolean bAudioRecordStart;
    private boolean istalk;
    private boolean ismicro;
    public String talk;
    public String audio;
    public String mcriophone;
    public String audiostart;

    private CustomBuffer AudioBuffer;
    private AudioPlayer audioPlayer;


    Handler sdHandler;
    private boolean isUpdateSpeed;
    private Handler updateSpeedHandler;
    private final int sleeptime;

    Runnable runtime;


    private int connectionType;
    private Handler reStartStreamHandler;

    public Handler cameraStatusHandler;


    MediaPlayer sensorMediaPlayer;

    Handler nextHandler;
    Handler toastHandler;


    private Handler mp3statusHandler;

    private Handler takeVideoTmpHandler;



    private boolean deleteFlag;





}
