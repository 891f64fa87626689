package vstc.eye4zx.activity;
import android.app.Dialog;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.util.Timer;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.sdvideo.PlayViewHolder;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.CalendarView;
import vstc.eye4zx.widgets.SurfaceViewLayout;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private CalendarView dc_calendar;
    private TextView dc_year_tv, dc_month_tv;
    private String strDid;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private ImageView fpv_pause_iv;
    private TextView atp_play_time_tv;
    private SeekBar atp_seekbar;

    private Handler mHandler;
    private Handler mPlayHandler;
    private MainHandler mMainHandler;

    private ExitLoginDialog exitTFRecordDialog;
    private PlayViewHolder mViewHolder;
    private boolean notitionCall;

    private Handler mFileHandler;

    private MediaPlayerModel mediaPlayerModel;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private int sdkVersion = 0;

    public ImageView atp_back_iv;
    private boolean h264Orh265 = false;
    public TextView atp_cameraname_tv;

    private boolean editDelete = false;
    private boolean editDeletePlay = false;
    private boolean sendMainHandleStatus = false;

    private TFPlayListViewAdapter tfPlayListViewAdapter;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean playChoiceFlag = mTFPlayRecoderCache.playChoiceFlag;
    }


    @Override
    protected void onPause() {
        cancelTimer();
        // Only local-file playback (playChoiceFlag) is stopped here. The returned position is kept
        // so playback can resume from it.
        if (mTFPlayRecoderCache.playChoiceFlag) {
            // On SDK 22 the player is stopped rather than paused. Setting pause to true makes
            // backPauseBtn restart it through message 7 from the saved position.
            if (sdkVersion == 22) {
                mTFPlayRecoderCache.pause = true;
                mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(true);
                mTFPlayRecoderCache.position = mediaPlayerModel.playStop();
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
            } else {
                mTFPlayRecoderCache.position = mediaPlayerModel.playPause();
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private Timer timerUpdate;
    private BridgeService mBridgeService;
    private ServiceConnection connection;

    @Override
    public void onTimeOut(Dialog dialog) {
        ToastUtils.showToast(ITFPlayActivity.this, com.common.R.string.login_time_timeout);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timerUpdate != null) {
            timerUpdate.cancel();
            timerUpdate = null;
        }

        cancelTimer();

        if (dc_calendar != null) {
            dc_calendar.cancelTimer();
        }

        // Unbinding is done only when both the connection and the service exist.
        if (connection != null && mBridgeService != null) {
            unbindService(connection);
            mBridgeService.unbindSetNull("ITFPlayActivity");
        }

        // Stop, reset and release are done in that order, then the reference is cleared.
        if (mediaPlayerModel != null) {
            mediaPlayerModel.playStop();
            mediaPlayerModel.playReset();
            mediaPlayerModel.playRelease();
            mediaPlayerModel = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. While showRecoderStatusDownload is 3, a confirmation dialog is
        // shown instead of exiting, with variant 8 or 9 depending on h264Orh265.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {

                if (!h264Orh265) {
                    exitTFRecordDialog.showDialog(8);
                } else {
                    exitTFRecordDialog.showDialog(9);
                }
            } else {
                FinalConstants.doSdFlag = false;
                exit(true, false);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atp_title_center_tv:
                // Date navigation is blocked while edit-delete mode is on.
                if (!editDelete) {
                    refreshArrowCent();
                }
                break;
            case R.id.atp_leftarrow_tv:
            case R.id.atp_leftarrow_iv:
                if (!editDelete) {
                    refreshArrowLeft();
                }
                break;
            case R.id.atp_rightarrow_tv:
            case R.id.atp_rightarrow_iv:
                if (!editDelete) {
                    refreshArrowRight();
                }
                break;
            case R.id.atp_back_iv:
                // In landscape, back only leaves full screen. The exit checks apply in portrait.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    onOptionsFullScreen();
                } else {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        if (!h264Orh265) {
                            exitTFRecordDialog.showDialog(8);
                        } else {
                            exitTFRecordDialog.showDialog(9);
                        }
                    } else {
                        FinalConstants.doSdFlag = false;
                        exit(true, false);
                    }
                }
                break;
            case R.id.imageFullScreen:
                onOptionsFullScreen();
                break;
            case R.id.dc_right_arrow_iv:
            case R.id.dc_right_arrow_layout:
                // The calendar returns "year-month". Index 1 needs at least one "-" in the string.
                // In Chinese the month character is appended to the month.
                String rightdata = dc_calendar.clickRightMonth();
                String[] rightstrArray = rightdata.split("-");
                dc_year_tv.setText(rightstrArray[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(rightstrArray[1] + "月");
                } else {
                    dc_month_tv.setText(rightstrArray[1]);
                }
                dc_calendar.setCurrentMonth(rightstrArray[1]);

                break;
            case R.id.dc_left_arrow_iv:
            case R.id.dc_left_arrow_layout:
                String data = dc_calendar.clickLeftMonth();
                String[] strArray = data.split("-");
                dc_year_tv.setText(strArray[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(strArray[1] + "月");
                } else {
                    dc_month_tv.setText(strArray[1]);
                }

                dc_calendar.setCurrentMonth(strArray[1]);

                break;
            case R.id.fpv_pause_iv:
                mTFPlayRecoderCache.trackPlay = true;
                mHandler.removeCallbacksAndMessages(null);
                // When paused and the last stream had been received in full, the cached selection
                // is replayed. Otherwise device playback resumes with mode 3, and pausing uses
                // mode 2.
                if (!mTFPlayRecoderCache.isPlaying) {
                    mTFPlayRecoderCache.isPlaying = true;
                    if (mTFPlayRecoderCache.playReceive) {
                        goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
                    } else {
                        StartAudio();
                        NativeCaller.PausePlayBack(strDid, 3);
                        fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
                    }

                } else {
                    StopAudio();
                    mHandler.removeCallbacksAndMessages(null);
                    mTFPlayRecoderCache.isPlaying = false;
                    NativeCaller.PausePlayBack(strDid, 2);
                    fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
                }


                break;
            case R.id.atp_leftarrow_delete:
                setEditItem();
                break;
            case R.id.atp_leftarrow_data:
                if (!editDelete) {
                    onSwitchCalender(false, true);
                    UpdateData();
                }
                break;
            case R.id.atp_bottom_choice:
                setDeleteItem(true, false);
                break;
            case R.id.atp_bottom_delete:
                setDeleteItem(false, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void backSurfaceCreated(SurfaceHolder holder) {
        mTFPlayRecoderCache.mediaPlayerDescory = true;
        mediaPlayerModel.setSurfaceHolder(holder);
    }

    // Draws a blue test rectangle onto the surface
    public void ClearDraw(SurfaceHolder holder) {
        Canvas c = null;
        try {
            c = holder.lockCanvas();
            synchronized (holder) {
                Paint p = new Paint();
                p.setColor(Color.BLUE);
                c.drawRect(new RectF(100, 30, 140, 50), p);
            }
        } finally {
            if (c != null) {
                holder.unlockCanvasAndPost(c);
            }
        }
    }

    @Override
    public void backPauseBtn() {
        boolean isPlaying = mediaPlayerModel.checkIsPlaying();
        // In pause mode, message 11 from setTitleTimeView is cancelled first. Resuming rebuilds
        // playback after 1000 ms, from 0 if the file had finished (isPlayReceive), otherwise from
        // the saved position.
        if (mTFPlayRecoderCache.pause) {
            mPlayHandler.removeMessages(11);
            if (isPlaying) {
                mediaPlayerModel.playPause();
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
                mediaPlayerSurfaceViewLayout.setProgressBar(false);
            } else {
                mediaPlayerSurfaceViewLayout.setProgressBar(true);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("name", mTFPlayRecoderCache.videotime);

                if (mTFPlayRecoderCache.isPlayReceive) {
                    bundle.putInt("time", 0);
                } else {
                    bundle.putInt("time", mTFPlayRecoderCache.position);
                }
                message.setData(bundle);

                message.what = 7;
                mPlayHandler.sendMessageDelayed(message, 1000);
                mediaPlayerSurfaceViewLayout.setPlayOrPause(true);
            }
        } else {
            if (isPlaying) {
                mediaPlayerModel.playPause();
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
            } else {
                // If the file finished, it is replayed from 0 through message 7. Otherwise the
                // player simply resumes.
                if (mTFPlayRecoderCache.isPlayReceive) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mTFPlayRecoderCache.videotime);
                    bundle.putInt("time", 0);
                    message.setData(bundle);

                    message.what = 7;
                    if (mTFPlayRecoderCache.mediaPlayerDescory) {
                        mPlayHandler.sendMessageDelayed(message, 1000);
                    } else {
                        mPlayHandler.sendMessage(message);
                    }
                } else {
                    mediaPlayerModel.playStart();
                }
                mediaPlayerSurfaceViewLayout.setPlayOrPause(true);
            }
        }
    }

    @Override
    public void backFullScress() {
        onOptionsFullScreen();
    }

    @Override
    public void backOnStopTrackingTouch(int isPro) {
        mediaPlayerModel.setPlayPosition(isPro);
    }

    @Override
    public void backIsVisi(boolean isVisi) {
        if (isVisi) {
            atp_back_iv.setVisibility(View.VISIBLE);
        } else {
            atp_back_iv.setVisibility(View.GONE);
            atp_cameraname_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMaxProgressView(int max) {
        mediaPlayerSurfaceViewLayout.setSeekBarMax(max);
    }

    @Override
    public void setProgressView(int progress) {
        // Progress is ignored while in pause mode. Any accepted tick also clears the finished
        // flag.
        if (!mTFPlayRecoderCache.pause) {
            mTFPlayRecoderCache.isPlayReceive = false;
            mediaPlayerSurfaceViewLayout.setSeekBar(progress);
        }
    }

    @Override
    public void setTitleTimeView(String titleTime) {
        mTFPlayRecoderCache.isPlayReceive = false;


        mediaPlayerSurfaceViewLayout.setTitleTime(mTFPlayRecoderCache.cacheMess, titleTime);
        sendMainHandleMessage();
        requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);


        // In pause mode, message 11 is posted 4 s after the title updates. backPauseBtn removes it
        // when the user presses play or pause.
        if (mTFPlayRecoderCache.pause) {
            mPlayHandler.sendEmptyMessageDelayed(11, 4 * 1000);
        }
    }


    @Override
    public void playReceive() {
        // Marks playback as finished, which backPauseBtn and setProgressView check.
        mTFPlayRecoderCache.isPlayReceive = true;
        mediaPlayerSurfaceViewLayout.setPlayCompale();
    }


    @Override
    public void errorCallBack(String path) {
        try {
            // The uid runs from a fixed offset past "EyeCloud/" up to the first "_", and the time
            // runs from that "_" to the first "." anywhere in the path. If either marker is
            // missing, substring throws, the catch swallows it, and no message is sent and nothing
            // is replayed.
            String uid = path.substring(path.indexOf("EyeCloud/") + 5, path.indexOf("_"));
            String time = path.substring(path.indexOf("_") + 1, path.indexOf("."));

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            bundle.putString("time", time);
            message.setData(bundle);

            // Message 7 goes to mFileHandler before the cached selection is replayed, so the file
            // step is queued ahead of the new playback's own messages.
            message.what = 7;
            mFileHandler.sendMessage(message);
            goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToMediaPlay(String name, int position) {
        // Local recordings are resolved by name under DCIM/EyeCloud on external storage.
        String dir = Environment.getExternalStorageDirectory() + "/DCIM/EyeCloud";
        File file = new File(dir, name);
        String absolutePath = file.getAbsolutePath();
        mediaPlayerModel.playMedia(absolutePath, position);
    }

    private CustomProgressDialog progressDialog;

    /**
     * Switches playback to the chosen recording. It resets progress and receive counters, stops or
     * pauses the current device playback, drops pending messages, and then plays either the local
     * file (message 7) or the device stream (message 8).
     */
    private void goToPlay(String path, String time, int totalSize, int selectPos, String name, String currentTime) {
        mTFPlayRecoderCache.trackPos = false;
        mTFPlayRecoderCache.setProgressBackup = -1;
        mTFPlayRecoderCache.setProgress = -1;
        Message message = new Message();
        Bundle b = new Bundle();
        // notitionCall is read several times below and cleared only after the last read. Moving
        // the clear earlier would make every call behave as a non-notification call.
        if (notitionCall) {
            sendMainHandleStatus = false;
        } else {
            sendMainHandleStatus = true;
        }
        mTFPlayRecoderCache.selectPos = selectPos;
        mTFPlayRecoderCache.currentClickData = name;
        mTFPlayRecoderCache.selectTime = currentTime;
        mTFPlayRecoderCache.showBlueFlag = true;
        if (tfPlayListViewAdapter != null) {
            tfPlayListViewAdapter.notifyDataSetChanged();
        }

        mTFPlayRecoderCache.filepath = path;
        mTFPlayRecoderCache.videotime = time;
        mTFPlayRecoderCache.totalSize = totalSize;
        mTFPlayRecoderCache.receiveSize = 0;
        mTFPlayRecoderCache.cacheReceive = 0;
        mTFPlayRecoderCache.isPlaying = false;
        mTFPlayRecoderCache.playReceive = false;
        mTFPlayRecoderCache.isRefPro = false;
        mTFPlayRecoderCache.firstTime = 0;

        try {
            // If the time cannot be parsed, unixTime keeps its previous value.
            mTFPlayRecoderCache.unixTime = (int) Long.parseLong(Date2TimeStamp(getTime(time)));
        } catch (Exception e) {

        }

        atp_play_time_tv.setText(getShortTime(mTFPlayRecoderCache.videotime));
        atp_seekbar.setProgress(0);
        atp_seekbar.setSecondaryProgress(0);
        atp_seekbar.setMax(mTFPlayRecoderCache.progressTotal);
        atp_seekbar.invalidate();
        fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
        mTFPlayRecoderCache.trackPlay = false;

        // The first call always uses status 1, and so does the first call after an edit-delete.
        // After that, 1 and 2 are kept and any other value becomes 0.
        if (!mTFPlayRecoderCache.playFlag) {
            mTFPlayRecoderCache.playStatus = 1;
        } else {
            if (editDeletePlay) {
                editDeletePlay = false;
                mTFPlayRecoderCache.playStatus = 1;
            } else {
                if (mTFPlayRecoderCache.playStatus == 1) {
                    mTFPlayRecoderCache.playStatus = 1;
                } else if (mTFPlayRecoderCache.playStatus == 2) {
                    mTFPlayRecoderCache.playStatus = 2;
                } else {
                    mTFPlayRecoderCache.playStatus = 0;
                }
            }
        }

        // audioLock is set before StopAudio and before playback is stopped, so no audio restarts
        // during the switch.
        mTFPlayRecoderCache.audioLock = true;
        StopAudio();
        // After a notification the device playback is paused with mode 3 instead of stopped.
        if (notitionCall) {
            NativeCaller.PausePlayBack(strDid, 3);
        } else {
            NativeCaller.StopPlayBack(strDid);
        }

        mHandler.removeCallbacksAndMessages(null);

        if (!notitionCall) {
            mTFPlayRecoderCache.showRecoderStatusDownload = 0;
        }

        // Old main, file and play messages are removed so a reply for the previous recording
        // cannot act on the new one. Message 6 on the main handler survives when notitionCall is
        // set.
        mMainHandler.removeMessages(1);
        if (!notitionCall) {
            mMainHandler.removeMessages(6);
        }
        mFileHandler.removeMessages(6);
        mPlayHandler.removeMessages(7);
        mPlayHandler.removeMessages(8);

        notitionCall = false;
        tfRecorderCheck(strDid, mTFPlayRecoderCache.videotime);
        setVisiHd(false, true, "");

        if (!mTFPlayRecoderCache.playFlag) {
            // "ok" means the recording is already stored locally. It is played by name from
            // position 0 through message 7. Otherwise it is streamed from the device through
            // message 8 using path, totalSize and cachePath.
            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                b.putString("name", mTFPlayRecoderCache.videotime);
                b.putInt("time", 0);
                message.setData(b);
                message.what = 7;
                // Once a surface has been created, local playback starts after a 1000 ms delay. On
                // later calls (playFlag true) it is sent at once.
                if (mTFPlayRecoderCache.mediaPlayerDescory) {
                    mPlayHandler.sendMessageDelayed(message, 1000);
                } else {
                    mPlayHandler.sendMessage(message);
                }

            } else {
                mTFPlayRecoderCache.playChoiceFlag = false;
                // The third argument is true only on the first play of a non-local recording.
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, true, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
                b.putString("path", mTFPlayRecoderCache.filepath);
                b.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                b.putString("cachePath", mTFPlayRecoderCache.CachePath);
                message.setData(b);
                message.what = 8;
                mPlayHandler.sendMessage(message);
            }
            // From here on, later calls take the else branch.
            mTFPlayRecoderCache.playFlag = true;
        } else {
            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                b.putString("name", mTFPlayRecoderCache.videotime);
                b.putInt("time", 0);
                message.setData(b);
                message.what = 7;
                mPlayHandler.sendMessage(message);
            } else {
                mTFPlayRecoderCache.playChoiceFlag = false;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
                b.putString("path", mTFPlayRecoderCache.filepath);
                b.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                b.putString("cachePath", mTFPlayRecoderCache.CachePath);
                message.setData(b);
                message.what = 8;
                mPlayHandler.sendMessage(message);
            }
        }
    }

    /**
     * Reuses one dialog. After 30 s without dismissal, onTimeOut shows a toast and finishes the
     * activity.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 30 * 1000L, this);
        }
        progressDialog.show();
    }

    private void startProgressDialogDo() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 30 * 1000L, this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                // Clearing the reference makes the next show create a fresh dialog.
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onVideoViewTaped() {
        // Taps are forwarded only in portrait.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mViewHolder.onVideoViewTaped();
        }
    }

}
