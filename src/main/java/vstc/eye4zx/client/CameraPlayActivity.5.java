package vstc.eye4zx.client;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import object.p2pipcam.utils.AudioPlayer;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.CustomBuffer;
import object.p2pipcam.utils.CustomBufferData;
import object.p2pipcam.utils.CustomBufferHead;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HistoryDateItem;

import vstc.eye4zx.history.HistoryDate;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

public class CameraPlayActivity extends Activity implements View.OnClickListener,
        GestureDetector.OnGestureListener, View.OnTouchListener, CustomAudioRecorder.AudioRecordResult,
        SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Starting at -1 keeps the first tap from ever counting as a double tap.
     */
    protected long lastDown = -1L;

    private boolean isDoubleClick = false;

    private DatabaseUtil dbUtil;

    private Bitmap bitmap;

    private String cameraType = "0";
    private String strDID = null;

    private GLFrameRenderer mGLFRenderer;

    private boolean isMutiPoint = false;

    private Bitmap bmp;

    private boolean isTopBottom = false;

    private boolean isControlPTZ;
    int type;

    private AudioPlayer audioPlayer;
    private CustomBuffer AudioBuffer;
    private PopupWindow resolutionPopWindow;

    private ImageView imgUp;
    private ImageView imgDown;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgupright;
    private ImageView imgdownright;
    private ImageView imgupleft;
    private ImageView imgdownleft;

    private PPPManager.VideoFrame mDisplayFrame;


    /**
     * Type "0" uses the already decoded bmp field; any other type converts the last H.264 frame.
     */
    private Bitmap getCameraSnapshot() {
        return this.cameraType.equals("0") ? this.bmp : getH264Snapshot();
    }

    /**
     * Returns null when no frame has arrived or width*height is not positive. copyPixelsFromBuffer
     * needs at least width*height*2 bytes for RGB_565.
     */
    private Bitmap getH264Snapshot() {
        Bitmap bmp = null;
        if (this.mDisplayFrame != null) {
            int width = this.mDisplayFrame.width;
            int height = this.mDisplayFrame.height;
            int size = width * height;
            if (size > 0 ) {
                ByteBuffer rgb = PPPManager.shareInstance().getRgb565(this.mDisplayFrame);
                Bitmap.Config conf = Bitmap.Config.RGB_565;
                bmp = Bitmap.createBitmap(width, height, conf);
                bmp.copyPixelsFromBuffer(rgb);
            }
        }
        return bmp;
    }

    /**
     * Saves a scaled snapshot of the current frame as the thumbnail of a preset.
     */
    private void setPositionPicture(final int position) {
        // The scaled result is kept in the bitmap field; nothing is saved when no snapshot is
        // available.
        bitmap = scaleBitmap(getCameraSnapshot());
        if (bitmap != null) {
            savePicToSDcard(bitmap, 1, position);
        }
    }

    public Bitmap scaleBitmap(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        int btmWidth = bmp.getWidth();
        int btmHeight = bmp.getHeight();

        // Target box is one fifth of the display. Width is scaled to a fifth of the display height
        // and height to a fifth of the display width; e.g. a 1280x720 frame on a 1080x1920 display
        // gives 384/1280 = 0.3 and 216/720 = 0.3, so 384x216.
        int disWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 5;
        int disHeidht = this.getWindowManager().getDefaultDisplay()
                .getHeight() / 5;
        Log.i("info", "\u7f29\u653e\u5c3a\u5bf8" + disWidth + "////" + disHeidht);

        float scaleW = (float) disHeidht / btmWidth;
        float scaleH = (float) disWidth / btmHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);

        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, btmWidth, btmHeight,
                matrix, true);
        return bitmap;
    }

    /**
     * Minute resolution: used both as the database date key and as the file name prefix, so every
     * picture in the same minute shares it.
     */
    private String getStrDate() {
        Date d = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
        String strDate = f.format(d);
        return strDate;
    }

    /**
     * Writes the bitmap as JPEG to external storage: type 0 is a taken picture, type 1 a preset thumbnail.
     */
    private synchronized void savePicToSDcard(Bitmap bmp, int type, int position) {
        if (bmp != null) {
            FileOutputStream fos = null;
            File dir = null;
            File file = null;
            String strDate = getStrDate();

            // The serial lookup runs for presets too, though preset names do not use it.
            dbUtil.open();
            Cursor cursor = dbUtil.queryVideoOrPictureByDate(strDID, strDate,
                    "picture");
            Log.d("info", "takepicture cursor.size:" + cursor.getCount());

            // Serial is one more than the pictures already stored for this device in the same
            // minute, so shots within one minute get distinct names; with two existing the name
            // ends "_3" before the DID.
            int seri = cursor.getCount() + 1;
            Log.d("info", "takepicture seri:" + seri);
            Log.d("info", "takepicture strDate:" + strDate);
            dbUtil.close();
            try {
                if (type == 0) {
                    dir = new File(Environment.getExternalStorageDirectory(),
                            "/eye4/picture");
                } else if (type == 1) {
                    dir = new File(Environment.getExternalStorageDirectory(),
                            "/eye4/preset");
                }

                // Creates the storage directory on first use.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (type == 0) {
                    file = new File(dir, strDate + "_" + seri + strDID + ".jpg");
                } else if (type == 1) {
                    // Preset names carry no date, so a new thumbnail for the same position
                    // overwrites the old file.
                    file = new File(dir, strDID + "_" + position + ".jpg");
                }
                fos = new FileOutputStream(file);
                // JPEG at quality 50. The database record or preset path is written only when
                // compression succeeds.
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                    fos.flush();
                    Log.d("tag", "takepicture success");
                    if (type == 0) {
                        dbUtil.open();
                        dbUtil.createVideoOrPic(strDID, file.getAbsolutePath(),
                                "picture", strDate);
                        dbUtil.close();

                        String strPath = file.getAbsolutePath();
                        String filename = strPath.substring(strPath
                                .lastIndexOf("/") + 1);

                        // Type 0 names start with strDate, so the first 10 characters are the
                        // yyyy-MM-dd part.
                        String date = filename.substring(0, 10);

                        HistoryDateItem item = new HistoryDateItem();
                        item.did = strDID;
                        item.data = date;
                        item.paths = strPath;
                        // Names built here always end in "jpg", so this path always yields type 1.
                        item.type = item.paths.endsWith("jpg") ? 1 : 2;
                        item.videotimes = filename;
                        HistoryDate.addItem(item);
                        CameraPlayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        CameraPlayActivity.this,
                                        CameraPlayActivity.this.getResources()
                                                .getString(R.string.ptz_takepic_ok),
                                        500).show();
                            }
                        });
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Log.i("info", "\u62cd\u7167\u56de\u6536");
                            bitmap.recycle();
                        }
                    } else {
                        savePresetBitmap(file.getAbsolutePath(), position);
                    }
                }
            } catch (Exception e) {
                Log.d("tag", "exception:" + e.getMessage());
                e.printStackTrace();
            } finally {
                // Closes the stream on success and on any exception from the write.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * One preferences file per device. Its key is "<DID>_<position>", holding the absolute
     * thumbnail path.
     */
    private void savePresetBitmap(String path, int position) {
        String sp_name = strDID + "_" + "preset";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        sp.edit().putString(strDID + "_" + position, path).commit();
    }

    private String getPresetBitmap(int position) {
        String sp_name = strDID + "_" + "preset";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        String path = sp.getString(strDID + "_" + position, null);
        return path;
    }

    private void savePresetResolution(int i) {
        String sp_name = strDID + "_" + "resolution";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        sp.edit().putInt(strDID, i).commit();
    }

    /**
     * Returns 2 when no resolution has been saved for this device.
     */
    private int getPresetResolution() {
        String sp_name = strDID + "_" + "resolution";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        int path = sp.getInt(strDID, 2);
        return path;
    }

    private void saveTalkOrListener(int i) {
        // This file name has no underscore, unlike the preset and resolution files.
        String sp_name = strDID + "TalkOrListener";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        sp.edit().putInt(strDID, i).commit();
    }

    private int getTalkOrListener() {
        String sp_name = strDID + "TalkOrListener";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved.
        int path = sp.getInt(strDID, 0);
        return path;
    }

    private void changeLocalPresetToNull(int i) {
        String sp_name = strDID + "_" + "preset";
        SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        // Putting null removes the key, so queraPresetBitmap returns false for this position
        // afterwards.
        sp.edit().putString(strDID + "_" + i, null).commit();
    }

    /**
     * Whether a thumbnail path is stored for the preset.
     */
    private boolean queraPresetBitmap(int pos) {
        boolean isExistPitcture = false;
        String path = getPresetBitmap(pos);
        if (path != null) {
            isExistPitcture = true;
        }
        return isExistPitcture;

    }

    /**
     * PCM is dropped unless the player is running; each chunk is wrapped with its length and a
     * fixed start code.
     */
    public void setAudioData(byte[] pcm, int pcmlen) {
        if (audioPlayer.isAudioPlaying()) {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = pcmlen;
            head.startcode = 0xFF00FF;
            data.head = head;
            data.data = pcm;
            AudioBuffer.addData(data);
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Flings are ignored while a multi-point gesture is active.
        if (!isMutiPoint) {
            float firstX = e1.getX();
            float endX = e2.getX();
            float firstY = e1.getY();
            float endY = e2.getY();

            float changeX = (firstX > endX) ? (firstX - endX) : (endX - firstX);
            float changeY = (firstY > endY) ? (firstY - endY) : (endY - firstY);

            // The larger axis decides the direction; equal movement counts as vertical.
            if (changeX > changeY) {
                // horizontal fling, at least 50 pixels
                if ((firstX > endX) && (changeX > 50)) {
                    Log.d("tag", "\u5411\u53f3");
                    if (mGLFRenderer.getZoom()) {
                        if (mGLFRenderer.getOffset()) {
                            // A diagonal move needs more than 100 pixels on the other axis as
                            // well.
                            if ((endY - firstY > 0) && (Math.abs(changeY) > 100)) {
                                move2UpRight();
                            } else if ((endY - firstY < 0)
                                    && (Math.abs(changeY) > 100)) {
                                move2LowerRight();
                            } else {
                                move2Right();
                            }
                        }
                        // When zoomed, the view pans by a quarter of the fling distance, e.g. 200
                        // pixels moves 50. The camera is moved only when getOffset() is true.
                        mGLFRenderer.screenMove((int) (changeX / 4), 1);
                    } else {
                        if ((endY - firstY > 0) && (Math.abs(changeY) > 100)) {
                            move2UpRight();
                        } else if ((endY - firstY < 0)
                                && (Math.abs(changeY) > 100)) {
                            move2LowerRight();
                        } else {
                            move2Right();
                        }
                    }
                }
                else if ((endX > firstX) && (changeX > 50)) {
                    Log.d("tag", "\u5411\u5de6");
                    if (mGLFRenderer.getZoom()) {
                        if (mGLFRenderer.getOffset()) {
                            if (((endY - firstY > 0)) && (Math.abs(changeY) > 100)) {
                                move2UpRight();
                            } else if ((endY - firstY < 0)
                                    && (Math.abs(changeY) > 100)) {
                                move2LowerRight();
                            } else {
                                move2Left();
                            }
                        }
                        // Direction codes passed to screenMove: 1 and 2 horizontal, 3 and 4
                        // vertical.
                        mGLFRenderer.screenMove((int) (changeX / 4), 2);
                    } else {
                        if ((endY - firstY > 0) && (Math.abs(changeY) > 100)) {
                            move2UpLeft();
                        } else if ((endY - firstY < 0)
                                && (Math.abs(changeY) > 100)) {
                            move2LeftLower();
                        } else {
                            move2Left();
                        }
                    }
                }
            } else {
                // vertical fling, at least 50 pixels
                if ((firstY > endY) && (changeY > 50)) {
                    Log.d("tag", "\u5411\u4e0b");
                    if (mGLFRenderer.getZoom()) {
                        if (mGLFRenderer.getOffset()) {
                            if ((endX - firstX > 0) && (Math.abs(changeX) > 100)) {
                                move2LowerRight();
                            } else if ((endX - firstX < 0)
                                    && (Math.abs(changeX) > 100)) {
                                move2LeftLower();
                            } else {
                                move2Down();
                            }
                        }
                        mGLFRenderer.screenMove((int) (changeY / 4), 3);
                    } else {
                        if ((endX - firstX > 0) && (Math.abs(changeX) > 100)) {
                            move2LowerRight();
                        } else if ((endX - firstX < 0)
                                && (Math.abs(changeX) > 100)) {
                            move2LeftLower();
                        } else {
                            move2Down();
                        }
                    }
                }
                else if ((endY > firstY) && (changeY > 50)) {
                    Log.d("tag", "\u5411\u4e0a");
                    if (mGLFRenderer.getZoom()) {
                        if (mGLFRenderer.getOffset()) {
                            if (((endX - firstX > 0)) && (Math.abs(changeX) > 100)) {
                                move2UpRight();
                            } else if ((endX - firstX < 0)
                                    && (Math.abs(changeX) > 100)) {
                                move2UpLeft();
                            } else {
                                move2Up();
                            }
                        }
                        mGLFRenderer.screenMove((int) (changeY / 4), 4);
                    } else {
                        if ((endX - firstX > 0) && (Math.abs(changeX) > 100)) {
                            move2UpRight();
                        } else if ((endX - firstX < 0)
                                && (Math.abs(changeX) > 100)) {
                            move2UpLeft();
                        } else {
                            move2Up();
                        }
                    }
                }
            }
        }
        return false;

    }

    /**
     * Each move marks a PTZ command as sent, sends its own command code for this device, and
     * flashes the matching arrow, which ends INVISIBLE.
     */
    public void move2Right() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 6);
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgRight.setBackgroundResource(R.drawable.down_image);
        imgRight.startAnimation(animation);
        imgRight.setVisibility(View.INVISIBLE);
    }

    public void move2Left() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 4);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgLeft.setBackgroundResource(R.drawable.right_image);
        imgLeft.startAnimation(animation);
        imgLeft.setVisibility(View.INVISIBLE);
    }

    public void move2Up() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 0);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgUp.setBackgroundResource(R.drawable.up_image);
        imgUp.startAnimation(animation);
        imgUp.setVisibility(View.INVISIBLE);
    }

    public void move2Down() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 2);
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgDown.setBackgroundResource(R.drawable.left_image);
        imgDown.startAnimation(animation);
        imgDown.setVisibility(View.INVISIBLE);
    }

    public void move2UpRight() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 91);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgupright.setBackgroundResource(R.drawable.upper_right);
        imgupright.startAnimation(animation);
        imgupright.setVisibility(View.INVISIBLE);
    }

    public void move2LowerRight() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 93);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgdownright.setBackgroundResource(R.drawable.low_right);
        imgdownright.startAnimation(animation);
        imgdownright.setVisibility(View.INVISIBLE);
    }

    public void move2UpLeft() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 90);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgdownleft.setBackgroundResource(R.drawable.upper_left);
        imgdownleft.startAnimation(animation);
        imgdownleft.setVisibility(View.INVISIBLE);
    }

    public void move2LeftLower() {
        isControlPTZ = true;
        NativeCaller.PPPPPTZControl(strDID, 92);

        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.imageview_yin_xian);
        imgupleft.setBackgroundResource(R.drawable.left_lower);
        imgupleft.startAnimation(animation);
        imgupleft.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX ,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!isMutiPoint) {
            long doubleDown = System.currentTimeMillis();
            // Two taps within 500 ms count as a double tap, which toggles the renderer zoom.
            if (doubleDown - lastDown < 500) {
                isDoubleClick = true;
            } else {
                isDoubleClick = false;
                // lastDown moves only on a non-double tap, so a third tap within 500 ms of the
                // first also counts as a double tap.
                lastDown = doubleDown;
            }

            if (isDoubleClick) {
                mGLFRenderer.screenDoubleClick();
            } else if (!isTopBottom) {
                // A tap while the resolution popup is open only closes it.
                if (resolutionPopWindow != null
                        && resolutionPopWindow.isShowing()) {
                    resolutionPopWindow.dismiss();
                } else {
                    // treat as a single tap only if no second tap follows within 500 ms
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads isDoubleClick when the delay ends, so a second tap in the
                            // meantime suppresses the single-tap action.
                            if (!isDoubleClick) {
                                singleTagUp();
                            }
                        }
                    }, 500);
                }
            }
        }
        return false;
    }

}
