/*
 * Wraps one android.media.MediaPlayer that plays a path or URL into a SurfaceHolder and reports
 * progress to a MediaPlayCallBack. playMedia resets the player and prepares it asynchronously. The
 * inner listener then seeks to the saved position, starts playback and begins a one-second Handler
 * loop that pushes the current position and an mm:ss label for as long as playback continues. The
 * position field is shared by the public controls and the listener, and countError lets a failing
 * source be retried once before it is reported. setMediaPlayCallBack must be called before
 * playback, because the listener calls it without a null check.
 */
package vstc.eye4zx.mk.cameraplay.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayerModel {
    private static final String TAG = "MediaPlayerModel";
    private Context mContext;
    private int position;//当前播放媒体文件的进度
    private MediaPlayer mediaPlayer; // 媒体播放器
    private String namePath;
    private int countError = 0;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayerListener mediaPlayerListener = new MediaPlayerListener();
    private MediaPlayCallBack mMediaPlayCallBack;
    /**
     * Bound to the looper of the thread that constructs the model, so progress callbacks run on
     * that thread. Each message reschedules itself only while playing, so the loop ends by itself
     * on pause or stop, and onPrepared or playStart must start it again.
     */
    private Handler updateSeekBarHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (null != mediaPlayer) {
                if (mediaPlayer.isPlaying()) {
                    Log.d(TAG, "handleMessage curPosition = " + mediaPlayer.getCurrentPosition());
                    mMediaPlayCallBack.setProgressView(mediaPlayer.getCurrentPosition());
                    mMediaPlayCallBack.setStartTimeView(getTime(mediaPlayer.getCurrentPosition()/1000));
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    public MediaPlayerModel(Context context) {
        this.mContext = context;
        mediaPlayer = new MediaPlayer();
        position = 0;
    }

    /**
     * Turns a count of seconds into two-digit minutes and seconds: 125 gives 2 and 5, padded to
     * "02:05". From 100 minutes upward the minute string has three characters, appendStrs throws,
     * and the catch returns "00:00".
     */
    private String getTime(int a) {
        String time;
        try {
            time = appendStrs((a / 60) + "") + ":" + appendStrs((a % 60) + "");
        } catch (Exception e) {
            time = "00:00";
        }

        return time;
    }

    private String appendStrs(String time) {
        if (time == null || time.trim().isEmpty()) {
            return "00";
        } else if (time.length() == 2) {
            return time;
        } else {
            // Left-pads a one-character value, e.g. "00".substring(0, 1) + "5" gives "05".
            return "00".substring(0, 2 - time.length()) + time;
        }
    }

    public void setMediaPlayCallBack(MediaPlayCallBack callBack) {
        this.mMediaPlayCallBack = callBack;
    }

    /**
     * The holder is kept as well because playMedia calls setDisplay again after each reset.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (null != mediaPlayer) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        this.mSurfaceHolder = surfaceHolder;
    }

    /**
     * Reset returns the player to a state that accepts a new data source. Playback starts later in
     * onPrepared at the given millisecond position, not here. Exceptions from setDataSource are
     * only printed, and the return value is always 0.
     */
    public int playMedia(String namePath, int position) {
        this.position = position;
        this.namePath = namePath;
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(namePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setDisplay(mSurfaceHolder);
            mediaPlayer.setOnPreparedListener(mediaPlayerListener);
            mediaPlayer.setOnCompletionListener(mediaPlayerListener);
            mediaPlayer.setOnInfoListener(mediaPlayerListener);
            mediaPlayer.setOnErrorListener(mediaPlayerListener);
            mediaPlayer.setOnBufferingUpdateListener(mediaPlayerListener);
            mediaPlayer.setOnSeekCompleteListener(mediaPlayerListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns -1 when nothing is playing; otherwise it saves and returns the paused position in
     * milliseconds.
     */
    public int playPause() {
        if (null == mediaPlayer || !mediaPlayer.isPlaying())
            return -1;
        position = mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
        return position;
    }

    /**
     * Returns -1 if already playing. The polling loop ended when playback paused, so it is
     * restarted here.
     */
    public int playStart() {
        if (null == mediaPlayer || mediaPlayer.isPlaying())
            return -1;
        mediaPlayer.start();
        updateSeekBarHandler.sendEmptyMessageDelayed(0, 1000);
        return 0;
    }

    public int playStop() {
        int position = mediaPlayer.getCurrentPosition();
        if ((null != mediaPlayer) && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            this.position = 0;
        }
        return position;
    }

    /**
     * After this the field is null. playMedia, playReset and checkIsPlaying use the player without
     * a null check, so they require that release has not happened.
     */
    public void playRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playReset() {
        mediaPlayer.reset();
    }

    public boolean checkIsPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * The position is also stored, so a later prepare resumes from here.
     */
    public void setPlayPosition(int position) {
        this.position = position;
        mediaPlayer.seekTo(position);
    }

    private class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener
            , MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

        @Override
        public void onSeekComplete(MediaPlayer player) {

        }

        @Override
        public void onPrepared(MediaPlayer player) {
            // Seeks to the position saved by playMedia or setPlayPosition before starting, so a
            // resume does not restart from zero.
            mediaPlayer.seekTo(position);
            player.start(); // 开始播放媒体文件
            mMediaPlayCallBack.setMaxProgressView(mediaPlayer.getDuration());
            mMediaPlayCallBack.setTitleTimeView(getTime(mediaPlayer.getDuration()/1000));
            int time = mediaPlayer.getCurrentPosition(); // 获取当前媒体文件的播放时间，毫秒
            mMediaPlayCallBack.setProgressView(time); // 将进度条的时间调整为当前媒体文件的播放时间
            updateSeekBarHandler.sendEmptyMessageDelayed(0, 1000);
            // A successful prepare clears the retry count, so each source that plays again gets a
            // fresh retry.
            countError = 0;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // The view is notified first; stop then runs only if the player still reports that it
            // is playing.
            mMediaPlayCallBack.playReceive();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // 如果媒体播放器不空并且正在播放，那么就停止播放
                mediaPlayer.stop();
                position = 0;
                countError=0;
            }
        }

        @Override
        public boolean onInfo(MediaPlayer player, int what, int extar) {


            switch (what) {
                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                    Log.v(TAG, "MEDIA_INFO_UNKNOWN extar is :" + extar);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.v(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING extar is :" + extar);
                    break;
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    Log.v(TAG, "MEDIA_INFO_BAD_INTERLEAVING extar is :" + extar);
                    break;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.v(TAG, "MEDIA_INFO_NOT_SEEKABLE extar is :" + extar);
                    break;
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Log.v(TAG, "MEDIA_INFO_METADATA_UPDATE extar is :" + extar);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    break;
            }
            // Returning false marks every info event as unhandled; the listed cases only log.
            return false;
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {

            // On the first failure the same source is retried from 0. On the second, the player is
            // reset, the count is cleared and namePath goes to errorCallBack. Returning true tells
            // MediaPlayer the error was handled, so OnCompletionListener is not invoked.
            countError++;
            if (countError < 2) {
                position = 0;
                playMedia(namePath, position);

            } else {
                countError = 0;
                position = 0;
                if (null != mediaPlayer) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                }

                mMediaPlayCallBack.errorCallBack(namePath);
                return true;
            }

            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer player, int i) {

        }
    }

    /**
     * Implemented by the view. Positions and durations are in milliseconds, and time strings are
     * mm:ss labels from getTime.
     */
    public interface MediaPlayCallBack {
        void errorCallBack(String namePath);

        void setProgressView(int currentPosition);

        void setMaxProgressView(int duration);

        void setTitleTimeView(String time);

        void setStartTimeView(String time);

        void playReceive();
    }
}
