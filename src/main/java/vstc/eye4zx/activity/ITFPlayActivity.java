/*
 * Lists the video recordings stored on a camera's SD card, groups them by day, and plays the
 * chosen one either from a downloaded MP4 or as a native playback stream. After onCreate builds
 * the views, initListener binds BridgeService and asks NativeCaller for the file list in pages of
 * 500. Each reported file lands in listsSource, and loadHandler, UpdateData or UpdateMoreData
 * regroup that list into groupList and childMap, which feed the calendar, the arrow day bar and
 * TFPlayListViewAdapter. A row tap reaches goToPlay, which checks the download database and posts
 * either a local MediaPlayerModel play or a NativeCaller.StartPlayBack; native frames and status
 * codes come back through CallBack_Activity_TFCardPlayback and are handed to the UI handlers.
 * Playback, seek, selection and download state is shared through one TFPlayRecoderCache instance,
 * while database and download-folder reconciliation runs on the MyFileThread looper through
 * mFileHandler.
 */
package vstc.eye4zx.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.mk.utils.Tools;
import vstc.eye4zx.sdvideo.PlayVideoFragment;
import vstc.eye4zx.sdvideo.PlayVideoImageFragment;
import vstc.eye4zx.sdvideo.PlayViewImageHolder;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.SurfaceViewLayout;
import vstc.eye4zx.widgets.SwipeListLayout;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.db.RecoderDownDBManager;
import vstc.eye4zx.sdvideo.PlayViewHolder;
import vstc.eye4zx.utils.DateUtils;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.CalendarView;
import vstc.eye4zx.widgets.DeleteTwoWayDialog;
import vstc.eye4zx.widgets.ResultDialog;
import vstc.eye4zx.widgets.common.ExitLoginDialog;
import android.widget.AbsListView;
import android.widget.AdapterView;
import java.util.Iterator;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.activity.tools.AutoToast;
import vstc.eye4zx.net.okhttp.FinalConstants;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import java.io.File;
import vstc.eye4zx.utils.ToastUtils;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import vstc.eye4zx.utils.ScreenUtils;
import java.text.SimpleDateFormat;
import java.util.Locale;
import vstc.eye4zx.data.RecoderDownInfo;
import vstc.eye4zx.utilss.CustomBufferData;
import vstc.eye4zx.utilss.CustomBufferHead;
import vstc.eye4zx.widgets.InfoDialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import android.app.ActivityManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.fragment.SystemBarTintManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import java.util.TimerTask;
import vstc.eye4zx.utils.FileUtils;
import vstc.eye4zx.widgets.CheckBoxSample;
import vstc.eye4zx.widgets.ProgressWheel;


/**
 * The native bridge calls back through PlayBackTFInterface, the local player surface through
 * MediaPlayViewCallBack, and MediaPlayerModel through MediaPlayCallBack. Many of those callbacks
 * only post messages to the handlers declared below, which were created on the main thread, so
 * view changes happen inside Handler messages.
 */
public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener,
		BridgeService.PlayBackTFInterface,
		SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

	private final long TIME = 1500;
	private final long INTERVAL = 500;

	/**
	 * Click guard for the recording list. It is set while the initial file list loads and for the
	 * 1.5 s MyCountDownTimer after each row tap, and a row click arriving meanwhile is dropped in
	 * getView. MainHandler message 10 and the timer's onFinish clear it.
	 */
	private boolean timeLock = false;
	/**
	 * Computed once in initValues by isShareDevice; when true the edit button is hidden and rows
	 * cannot be swiped open for deletion.
	 */
	private boolean isShareDeviceUid = false;

	private Context mContext;

	public RelativeLayout atp_playbottom_relative;

	private PlayVideoFragment atp_play_fragment;

	private SeekBar atp_seekbar;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private LinearLayout atp_loading_linear;
    private MediaPlayerModel mediaPlayerModel;

    private PlayViewImageHolder mPlayViewImageHolder;
	private PlayVideoImageFragment mPlayVideoImageFragment;

	/**
	 * Chosen in onCreate from total memory and SDK level and passed as the last argument of every
	 * NativeCaller.StartPlayBack call in this class.
	 */
	private int isHD = 1;//0标清,1高清
	private Bitmap bitmap = null;

	/**
	 * When set, showData jumps straight to the file named by the launch extras, and goToPlay
	 * pauses native playback instead of stopping it and keeps the download flag and pending row
	 * refresh; goToPlay clears it after one use.
	 */
	private boolean notitionCall;
	/**
	 * Every file bean reported by callBackRecordFileSearchResult for this device, across all
	 * pages. Regrouping in UpdateMoreData and MKTimerTask starts from this list and filters out
	 * removeMapValue, so it remains the full source even after deletions.
	 */
	private List<PlayBackBean> listsSource;

	/**
	 * Scheduler for the one-shot MKTimerTask posted by UpdateData; cancelled and nulled in
	 * onDestroy.
	 */
	private Timer timerUpdate = new Timer();

	private TFPlayRecoderCache mTFPlayRecoderCache;

	/**
	 * Rows ticked for deletion in edit mode, keyed by getShortTime(path), for example "12:30:05",
	 * so within one day's list a row appears at most once. Cleared on entering edit mode and after
	 * a confirmed bulk delete.
	 */
	Map<String, DeleteBean> mDeletemap = new HashMap<String, DeleteBean>();
	/**
	 * Swipe rows currently open. MyOnSlipStatusListener closes the others when one opens, and a
	 * touch scroll of the list closes whatever is in here.
	 */
	private Set<SwipeListLayout> sets = new HashSet<SwipeListLayout>();

	/**
	 * Set when loadHandler requests a further page. UpdateData only rebuilds the groups while this
	 * is set and clears it once no more pages remain.
	 */
	private boolean updateFlag = false;

	/**
	 * Total file count last reported by the device; compared with listsSource.size() to decide
	 * whether another page is needed.
	 */
	private int fileTFCount = 0;
	
	/**
	 * TotalPageSize is the page count reported with each file and currentPageIndex the last page
	 * requested; a new page is requested only while currentPageIndex + 1 is below TotalPageSize.
	 */
	private int TotalPageSize = 0;
	private int currentPageIndex = 0;
	private final int requestNum = 500;
	
	/**
	 * Size of listsSource when loadHandler last ran; UpdateData compares this stored value, not
	 * the current size, with fileTFCount.
	 */
	private int size = 0;
	/**
	 * Snapshot of listsSource taken in loadHandler so dealData groups a list that further
	 * callbacks do not append to while it runs.
	 */
	private List<PlayBackBean> listsFirst;
	/**
	 * Message codes for loadHandler: FIRST_PARAMS is sent when the first page is processed,
	 * DELETES after a deletion empties the current day.
	 */
	private final int FIRST_PARAMS = 1;
	private final int DELETES = 2;
	private final int SECOND_PARAMS = 3;

    /**
     * Set once the service connects. onDestroy only unbinds when it is non-null, and the
     * calendar's logcatStart callback calls into it.
     */
    private BridgeService mBridgeService;
    private MainHandler mMainHandler;

    /**
     * On connection this registers the activity with the service for playback video and, for
     * low-power devices, sends a wake command followed by a keep-active command with the value 30.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder hands out the service instance; registration through getPlayBackVideo
            // happens before any wake command is sent.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            mBridgeService.getPlayBackVideo(ITFPlayActivity.this);
            // The magnetic wake pair is sent only when the launching intent carries this boolean
            // extra set to true.
            if(getIntent().getBooleanExtra("DB1", false)){
	            LogTools.debug("common", "Lowpower："+"##########MagLowpowerAwakenDevice########## did="+strDid);
	            NativeCaller.MagLowpowerAwakenDevice(strDid);

	            LogTools.debug("common", "Lowpower："+"##########MagLowpowerKeepDeviceActive########## did="+strDid+", time=30");
	            NativeCaller.MagLowpowerKeepDeviceActive(strDid,30);
            }

            // Devices whose stored model or low-power model equals this model string get the Flow
            // wake pair instead; both lookups read MySharedPreferenceUtil for the current device
            // id.
            if(MySharedPreferenceUtil.getModel(mContext,strDid).equals("DB1-4G") ||
            		MySharedPreferenceUtil.getLowerPowerModel(mContext, strDid).equals("DB1-4G")){
            	LogTools.debug("common", "Lowpower："+"##########FlowAwakenDevice########## did="+strDid);
            	NativeCaller.FlowAwakenDevice(strDid);

            	LogTools.debug("common", "Lowpower："+"##########FlowKeepDeviceActive########## did="+strDid+", time=30");
				NativeCaller.FlowKeepDeviceActive(strDid,30);
            }
        }
    };
	/**
	 * Runs on the main thread. FIRST_PARAMS groups the records received so far; DELETES rebuilds
	 * the groups after a day has been emptied by deletion.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			 switch(msg.what){
			 case FIRST_PARAMS:
				 size = listsSource.size();
				// Worked example: the device reports 1200 files in 3 pages. After page 0, size is
				// 500, 500 < 1200 and 0 + 1 < 3, so page 1 is requested and the first 500 files
				// are shown now; later pages arrive through LoadMoreData and are grouped only when
				// UpdateData runs.
				if (size < fileTFCount && (currentPageIndex + 1) < TotalPageSize) {// 说明还有数据可加载
					currentPageIndex++;
					if (listsFirst == null) {
						listsFirst = new ArrayList<PlayBackBean>();
					} else {
						listsFirst.clear();
					}
					// Copy so dealData iterates a fixed list while callBackRecordFileSearchResult
					// keeps appending to listsSource.
					listsFirst.addAll(listsSource);
					dealData(listsFirst.size(),listsFirst);

					// Marks that listsSource will grow beyond what is grouped, so opening the
					// calendar through UpdateData regroups everything.
					updateFlag = true;
					NativeCaller.PPPPGetSDCardRecordFileList(strDid,
							currentPageIndex, requestNum);
				} else { // 数据全部加载完毕
					// No further pages are pending, so the whole list is grouped directly.
					dealData(size,listsSource);
				}
				 break;
			 case DELETES:
					// The bundle's "time" value is the neighbouring day chosen by
					// refreshDelateArrow, which UpdateMoreData selects after rebuilding the
					// groups.
					Bundle data = msg.getData();
					String filename = data.getString("time");
					data.getString("time", "no");
					UpdateMoreData(filename);
				 break;
			 }
		}
	};

	/**
	 * Renders native playback frames on the main thread. msg.obj holds the frame bytes and the
	 * bundle carries width, height, length, timestamp and the two progress fractions; what 1 draws
	 * a decoded video frame, 2 decodes an image, 3 draws a VR frame.
	 */
	private Handler mHandler=new Handler(){
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			mTFPlayRecoderCache.videodata = (byte[]) msg.obj;
			final int videoWidth = data.getInt("width");
			final int videoHeight = data.getInt("height");
			mTFPlayRecoderCache.videoDataLen = data.getInt("len");
			final int videoTimeStamp = data.getInt("time");
			float videoProgress = data.getFloat("pos");
			float audioProgress = data.getFloat("cachePOS");

			// While the user drags the seekbar, trackPos is true and frames do not move the thumb.
			// Positions arrive as fractions scaled to progressTotal (10000), so pos 0.4321 becomes
			// 4321.
			if (!mTFPlayRecoderCache.trackPos) { //视频帧的比例
				mTFPlayRecoderCache.receiveSize = (int) (videoProgress * 10000);
				if (mTFPlayRecoderCache.receiveSize <= mTFPlayRecoderCache.progressTotal) {
					// After a seek, setProgress holds the target and frames from before the jump
					// are ignored until one reports a position at or beyond it; copying
					// setProgress into setProgressBackup then lets the plain branch take over.
					// Example: after a seek to 6000, frames reporting 4500 leave the thumb alone,
					// and a frame at 6010 moves it and releases the hold.
					if (mTFPlayRecoderCache.setProgress != mTFPlayRecoderCache.setProgressBackup) {
						if (mTFPlayRecoderCache.setProgress <= mTFPlayRecoderCache.receiveSize) {
							atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize); // 设置拖动条的位置，宏定义四位精度，这样做的目的是为了使进度更新的更为流畅
							mTFPlayRecoderCache.setProgressBackup = mTFPlayRecoderCache.setProgress;
						}
					} else {
						atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
					}
				}
			}
			
			// Lets onProgressChanged refresh the secondary bar from now on; goToPlay clears it for
			// each new file.
			mTFPlayRecoderCache.isRefPro = true;
			// Secondary progress shows how far the stream has been buffered, on the same 0..10000
			// scale as the thumb.
			mTFPlayRecoderCache.cacheReceive = (int) (audioProgress * 10000); //音频帧的比例
			if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
			}

			// The first nonzero timestamp anchors elapsed time, and showTimeShort adds the elapsed
			// seconds to the start time held in videotime. Example: firstTime 1000 and a frame at
			// 1065 give 65 s, so a file starting 12:30:00 shows 12:31:05.
			if (mTFPlayRecoderCache.firstTime == 0 && videoTimeStamp != 0) {
				mTFPlayRecoderCache.firstTime = videoTimeStamp;
			}
			if (videoTimeStamp > 0 && videoTimeStamp - mTFPlayRecoderCache.firstTime > 0 && mTFPlayRecoderCache.firstTime > 0) {
				String strShow = showTimeShort(videoTimeStamp - mTFPlayRecoderCache.firstTime);
				if (!strShow.equals(atp_play_time_tv.getText().toString())) {
					atp_play_time_tv.setText(strShow);
				}
			} else if (videoTimeStamp > 0 && videoTimeStamp - mTFPlayRecoderCache.firstTime < 0 && mTFPlayRecoderCache.firstTime > 0) {
				mTFPlayRecoderCache.firstTime = videoTimeStamp;
			}
            // The image holder is created lazily on the first frame and relaid out on every frame;
            // any exception from the relayout is swallowed.
            if(mPlayViewImageHolder == null){
				mPlayViewImageHolder = new PlayViewImageHolder(ITFPlayActivity.this);
            }
			try {
				if (mPlayViewImageHolder != null) {
					mPlayViewImageHolder.onReLayout();
				}
			} catch (Exception e) {
			}
			// Byte size of a planar 4:2:0 frame, width times height times 3/2: 1280 x 720 gives
			// 1,382,400.
			final int dataLen2 = videoWidth * videoHeight * 3 / 2;
			switch (msg.what) {
			case 1:
				// With playChoiceFlag false this shows the native video fragment and the playback
				// controls and hides the loading view.
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);
				atp_loading_linear.getVisibility();
			    PPPManager.VideoFrame videoFrame = new PPPManager.VideoFrame();
				videoFrame.videoBuffer = mTFPlayRecoderCache.videodata;
				videoFrame.width = videoWidth;
				videoFrame.height = videoHeight;
				videoFrame.h264Data = 1;
				videoFrame.length = dataLen2;
				videoFrame.sampleTime = videoTimeStamp;
				atp_play_fragment.displayVideoFrame(videoFrame);
					// trackPlay is set once the user presses the play/pause button, so incoming
					// frames stop flipping the icon back to the playing state.
					if (!mTFPlayRecoderCache.trackPlay) {
						mTFPlayRecoderCache.isPlaying = true;
						fpv_pause_iv.setImageResource(R.drawable.ic_small_play); // 播放状态
					}
				break;
			case 2:
				requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
				// what 2 carries an encoded still image, decoded here with BitmapFactory; a buffer
				// that cannot be decoded skips the frame.
				mPlayVideoImageFragment.setViewVisible(true);
					Bitmap bmp = BitmapFactory.decodeByteArray(mTFPlayRecoderCache.videodata,
							0, mTFPlayRecoderCache.videoDataLen);
					if (bmp == null) {
						break;
					}
					int w = ITFPlayActivity.this.getWindowManager()
							.getDefaultDisplay().getWidth();
					int h = ITFPlayActivity.this.getWindowManager()
							.getDefaultDisplay().getHeight();
					// Portrait scales to the screen width with a 4:3 height, so 1080 wide gives
					// 810 high; landscape stretches to the full display size.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						bitmap = Bitmap
								.createScaledBitmap(bmp, w, w * 3 / 4, true);
					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						bitmap = Bitmap.createScaledBitmap(bmp, w, h, true);
					}
					mPlayVideoImageFragment.displayVideoBitmap(bitmap);
					break;
			case 3:
					requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);
					PPPManager.VideoFrame videoFrame3 = new PPPManager.VideoFrame();
					videoFrame3.videoBuffer = mTFPlayRecoderCache.videodata;
					videoFrame3.width = videoWidth;
					videoFrame3.height = videoHeight;
					videoFrame3.h264Data = 1;
					videoFrame3.length = dataLen2;
					videoFrame3.sampleTime = videoTimeStamp;
					atp_play_fragment.displayVrFrame(videoFrame3); //设置显示VR视频
					if (!mTFPlayRecoderCache.trackPlay) {
						mTFPlayRecoderCache.isPlaying = true;
						fpv_pause_iv.setImageResource(R.drawable.ic_small_play); // 播放状态
					}
				break;
			}
		}
	};
	
	private long startTimeM=0L,VrSleepTimeM=0L;
	private boolean startfLAGM=false;
	private long startTime=0L,VrSleepTime=0L;
	private boolean startfLAG=false;

	/**
	 * Reacts to playback status codes posted by CallBack_Activity_TFCardPlayback and to the
	 * seekbar release. what 1 ends a drag, 3 and 5 show the file as finished, 4 and 6 tear the
	 * player down and show a message instead.
	 */
	private Handler setHandler=new Handler(){
		public void handleMessage(Message msg) {
			LogTools.print("msg.what=" + msg.what);
			switch (msg.what) {
			case 1:
				// Posted 2 s after a seekbar release so the thumb resumes following frames only
				// after the seek has had time to take effect.
				mTFPlayRecoderCache.trackPos = false;
				break;
			case 3: {
				// If a download to the phone is running, MainHandler message 5 is posted one
				// second later to reset the selected row's download button.
				if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message delayed = new Message();
					delayed.what = 5;
					mMainHandler.sendMessageDelayed(delayed, 1000);
				}
				mTFPlayRecoderCache.audioLock = false;
				// playReceive makes the next press of the play button restart the file through
				// goToPlay instead of resuming; audioLock is released here.
				mTFPlayRecoderCache.playReceive = true;
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();
				// A finished file leaves landscape full screen.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			case 4:
				// Drops repeats of this status, since it is posted with a 1 s delay and may have
				// been queued more than once.
				setHandler.removeMessages(4);
				NativeCaller.StopPlayBack(strDid);
				// Sends the device a record schedule CGI with record_chnl=1 using the stored
				// password, then hides every player view and shows the resource message in the HD
				// label.
				NativeCaller.TransferMessage(strDid,
						"set_recordsch.cgi?record_chnl=1&loginuse=admin&loginpas="
						+ strPwd + "&user=admin&pwd=" + strPwd, 1);
				StopAudio();
				atp_playbottom_relative.setVisibility(View.GONE);
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false, strDid);
				mPlayVideoImageFragment.setViewVisible(false);
				if (mPlayViewImageHolder != null) {
					mPlayViewImageHolder.hideImageView();
				}
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				setVisiHd(true, false,
						getResources().getString(com.common.R.string.DVlowConfigureRemind));
				break;
			// Same end-of-file presentation as what 3, without touching audioLock or playReceive.
			case 5: {
				if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message delayed = new Message();
					delayed.what = 5;
					mMainHandler.sendMessageDelayed(delayed, 1000);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			// Connection failure: progress is reset, all players are hidden and the connect_failed
			// text appears in the HD label.
			case 6: {
				if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message delayed = new Message();
					delayed.what = 5;
					mMainHandler.sendMessageDelayed(delayed, 1000);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();
				atp_playbottom_relative.setVisibility(View.GONE);
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false, strDid);
				mPlayVideoImageFragment.setViewVisible(false);
				if (mPlayViewImageHolder != null) {
					mPlayViewImageHolder.hideImageView();
				}
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				setVisiHd(true, false,
						getResources().getString(com.common.R.string.connect_failed));
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * what 1 restarts the current native playback from offset 0 with the same file, size, cache
	 * path and quality; setPPPPMsgNotifyData removes any queued restart first so one restart runs
	 * per notice.
	 */
	private Handler p2pHandler=new Handler(){
		public void handleMessage(Message msg) {
        	switch(msg.what){
        	case 1:
				NativeCaller.StopPlayBack(strDid);
				NativeCaller.StartPlayBack(strDid, mTFPlayRecoderCache.filepath,
						0, mTFPlayRecoderCache.totalSize, mTFPlayRecoderCache.CachePath, Tools.getPhoneSDKIntForPlayBack(), isHD);
				break;
        	}
		}
	};
	
	/**
	 * Adds the reported frame length to cacheReceive; posted from CallBackOriFramLen.
	 */
	private Handler cacheHandler=new Handler(){
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int oneFramesize = data.getInt("oneFramesize");
			mTFPlayRecoderCache.cacheReceive = oneFramesize+mTFPlayRecoderCache.cacheReceive;
		}
	};

	/**
	 * Starts and stops the two players. what 7 plays a downloaded MP4 named "<did>_<name>.mp4"
	 * from the given position, 8 starts native playback, 9 stops everything and drops queued
	 * frames, 11 hides the paused overlay and clears the pause flag.
	 */
	private Handler mPlayHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: {
				// Clears the surface-recreated flag so following local plays are not delayed again
				// by goToPlay or backPauseBtn.
				if (mTFPlayRecoderCache.mediaPlayerDescory) {
					mTFPlayRecoderCache.mediaPlayerDescory = false;
				}
				// Stops whatever the local player was doing before the new file is loaded.
				mediaPlayerModel.playStop();
				Bundle playData = msg.getData();
				String name = playData.getString("name");
				int time = playData.getInt("time");
				if (time == 0) {
					goToMediaPlay(strDid + "_" + name + ".mp4", 0);
				} else {
					goToMediaPlay(strDid + "_" + name + ".mp4", time);
				}
				break;
			}
			case 8: {
				mediaPlayerModel.playStop();
				Bundle playData = msg.getData();
				String path = playData.getString("path");
				int totalSize = playData.getInt("totalSize");
				String cachePath = playData.getString("cachePath");
				// Native playback starts at offset 0 of the SD card file, with its total size and
				// the local cache directory.
				NativeCaller.StartPlayBack(strDid, path, 0, totalSize, cachePath,
						Tools.getPhoneSDKIntForPlayBack(), isHD);
				break;
			}
			case 9:
				mediaPlayerModel.playStop();
				StopAudio();
				NativeCaller.StopPlayBack(strDid);
				// Drops queued frames so nothing from the stopped stream is drawn afterwards.
				mHandler.removeCallbacksAndMessages(null);
				break;
			case 11:
				mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(false);
				mediaPlayerSurfaceViewLayout.setProgressBar(false);
				mTFPlayRecoderCache.pause = false;
				break;
			default:
				break;
			}
		}
	};
    public TextView atp_cameraname_tv;
    public ImageView atp_back_iv;
    private RelativeLayout atp_top_linear,atp_bottom_layout,atp_bottomwhole_linear,dc_left_arrow_layout,dc_right_arrow_layout;
    private FrameLayout videoWrapper,atp_topwhole_frame,videoWrapperimage;
    private TextView atp_play_time_tv,atp_title_center_tv,atp_leftarrow_tv,atp_rightarrow_tv,atp_hd_text,dc_year_tv,dc_month_tv,atp_bottom_choice,atp_bottom_delete,atp_leftarrow_delete;
    private ImageView fpv_pause_iv,atp_leftarrow_data,dc_cancel_iv,dc_left_arrow_iv,dc_right_arrow_iv,atp_hd_view,imageFullScreen;
    private LinearLayout tf_recoder_layout,atp_calender_linear;
    private RelativeLayout tf_select_layout;
    private CalendarView dc_calendar;
    private ListView atp_listview;
    private ExitLoginDialog exitTFRecordDialog;
    /**
     * Static handle to the running activity, assigned in onCreate.
     */
    public static ITFPlayActivity instance;
    /**
     * Total RAM in roughly decimal gigabytes, filled by getTotalMemory before the quality choice
     * in onCreate.
     */
    private double memorySizeTotal;



    /**
     * Calendar layout inflated in initViews and placed inside atp_calender_linear.
     */
    private View viewTFCalendar;
    /**
     * currentTime is the string from DateUtils.getDateNow, currentMonth its month part without a
     * leading zero.
     */
    private String currentTime,currentMonth;
    /**
     * Day keys, the first 8 characters of each file path, in order of first appearance;
     * currentIndex points into this list.
     */
    private ArrayList<String> groupList;
    /**
     * Files per day key; each list is sorted newest first by selectSort.
     */
    private Map<String, ArrayList<PlayBackBean>> childMap;
    /**
     * Files deleted in this session; every regroup removes beans with the same path from its copy
     * of listsSource.
     */
    private ArrayList<PlayBackBean> removeMapValue;
    /**
     * True while the calendar panel is shown, maintained by onSwitchCalender.
     */
    private boolean sStatusCalender;
    private int beforeMonth;
    private LinearLayout atp_data_layout;
    /**
     * Download database; the methods below open it before use and close it before returning.
     */
    private RecoderDownDBManager dbManager;
    /**
     * Shown when a download finishes, from MainHandler message 3.
     */
    private ResultDialog resultDialog;
    /**
     * Confirms switching files while a download runs.
     */
    private ExitLoginDialog exitLoginDialog;
    /**
     * Holds the portrait video area; relaid out in initValues and on each configuration change,
     * and receives taps through onVideoViewTaped.
     */
    private PlayViewHolder mViewHolder;


    /**
     * Device id, user, password and display name from the launching intent.
     */
    private String strDid, strUser,strPwd,strName;
    private String notitionpath;
    /**
     * Looper thread that owns mFileHandler; started in initValues.
     */
    private MyFileThread fileStatusThread;
    private boolean saveDataFlag = false;

    /**
     * Audio samples queued by CallBack_Activity_TFCardPlayback and drained by audioPlayer.
     */
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;

    /**
     * Whether the device firmware supports the VR mode, according to SystemVer.supportVR60.
     */
    private boolean isVRPlay  =false;
    /**
     * Parsed from Build.VERSION.SDK; onPause treats level 22 specially.
     */
    private int sdkVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during playback and makes the status bar translucent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_tf_play);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        BaseApplication.getInstance().addActivity(this);
        // API level as an int for the memory check below and for onPause.
        sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        // Must run before the check below, which reads memorySizeTotal.
        getTotalMemory();
        // High quality only with at least 2.8 in memorySizeTotal and Android 6.0 (API 23) or
        // later: 3.9 on API 28 gives 1, 3.9 on API 22 gives 0.
        if((memorySizeTotal>=2.8)&&(sdkVersion>=Build.VERSION_CODES.M)){
            isHD = 1;
        }else {
            isHD = 0;
        }
        saveDataFlag = false;

        mContext = ITFPlayActivity.this;

        instance = this;

        if (dbManager == null) {
            dbManager = new RecoderDownDBManager(this);
        }

        // The order matters: initValues reads views found by initViews and creates the dialogs
        // whose callbacks initListener wires up.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        tf_recoder_layout = (LinearLayout) findViewById(R.id.tf_recoder_layout);
        atp_topwhole_frame  = (FrameLayout) findViewById(R.id.atp_topwhole_frame);
        atp_back_iv = (ImageView) findViewById(R.id.atp_back_iv);
        atp_cameraname_tv = (TextView) findViewById(R.id.atp_cameraname_tv);
        atp_loading_linear= (LinearLayout) findViewById(R.id.atp_loading_linear);
        atp_hd_linear = (LinearLayout)findViewById(R.id.atp_hd_linear);
        atp_hd_text = (TextView)findViewById(R.id.atp_hd_text);
        atp_hd_view = (ImageView)findViewById(R.id.atp_hd_view);
        videoWrapper = (FrameLayout) findViewById(R.id.videoWrapper);
        FragmentManager fm = getFragmentManager();
        // The native and image players are fragments declared in the layout, looked up rather than
        // created here.
        atp_play_fragment = (PlayVideoFragment) fm.findFragmentById(R.id.videoFragment);
        videoWrapperimage =(FrameLayout) findViewById(R.id.videoWrapperimage);
        mPlayVideoImageFragment = (PlayVideoImageFragment)fm.findFragmentById(R.id.videoFragmentimage);

        mediaPlayerSurfaceViewLayout = (SurfaceViewLayout) findViewById(R.id.mediaPlayerSurfaceViewLayout);
        // The surface layout reports play, pause, seek and full-screen actions back through
        // MediaPlayViewCallBack.
        mediaPlayerSurfaceViewLayout.setMediaPlayViewCallBack(this);
        // Local MP4 player; its progress, title time, completion and errors come back through
        // MediaPlayCallBack.
        mediaPlayerModel = new MediaPlayerModel(this);
        mediaPlayerModel.setMediaPlayCallBack(this);

        atp_play_time_tv = (TextView) findViewById(R.id.atp_play_time_tv);
        atp_playbottom_relative = (RelativeLayout) findViewById(R.id.atp_playbottom_relative);
        fpv_pause_iv = (ImageView) findViewById(R.id.fpv_pause_iv);
        atp_seekbar = (SeekBar) findViewById(R.id.atp_seekbar);
        imageFullScreen = (ImageView) findViewById(R.id.imageFullScreen);
        atp_top_linear = (RelativeLayout) findViewById(R.id.atp_top_linear);
        tf_select_layout = (RelativeLayout) findViewById(R.id.tf_select_layout);
        atp_bottom_choice = (TextView)findViewById(R.id.atp_bottom_choice);
        atp_bottom_delete = (TextView)findViewById(R.id.atp_bottom_delete);
        atp_bottom_layout = (RelativeLayout) findViewById(R.id.atp_bottom_layout);
        atp_bottomwhole_linear = (RelativeLayout) findViewById(R.id.atp_bottomwhole_linear);
        atp_data_layout = (LinearLayout) findViewById(R.id.atp_data_layout);
        atp_leftarrow_data = (ImageView) findViewById(R.id.atp_leftarrow_data);
        atp_leftarrow_iv = (ImageView) findViewById(R.id.atp_leftarrow_iv);
        atp_rightarrow_iv = (ImageView) findViewById(R.id.atp_rightarrow_iv);
        atp_leftarrow_tv = (TextView) findViewById(R.id.atp_leftarrow_tv);
        atp_title_center_tv = (TextView) findViewById(R.id.atp_title_center_tv);
        atp_rightarrow_tv = (TextView) findViewById(R.id.atp_rightarrow_tv);
        atp_leftarrow_delete = (TextView) findViewById(R.id.atp_leftarrow_delete);
        atp_listview = (ListView) findViewById(R.id.atp_listview);
        atp_calender_linear = (LinearLayout) findViewById(R.id.atp_calender_linear);
        // The calendar layout is attached before its children are looked up, since findViewById
        // only finds views already in the hierarchy.
        viewTFCalendar = LayoutInflater.from(ITFPlayActivity.this).inflate(R.layout.tf_calendar, null);
        atp_calender_linear.addView(viewTFCalendar);
        dc_year_tv = (TextView) findViewById(R.id.dc_year_tv);
        dc_month_tv = (TextView) findViewById(R.id.dc_month_tv);
        dc_cancel_iv = (ImageView) findViewById(R.id.dc_cancel_iv);
        dc_left_arrow_layout = (RelativeLayout) findViewById(R.id.dc_left_arrow_layout);
        dc_left_arrow_iv = (ImageView) findViewById(R.id.dc_left_arrow_iv);
        dc_right_arrow_layout = (RelativeLayout) findViewById(R.id.dc_right_arrow_layout);
        dc_right_arrow_iv = (ImageView) findViewById(R.id.dc_right_arrow_iv);
        dc_calendar = (CalendarView) findViewById(R.id.dc_calendar);
    }

    private void initValues() {
        // The cache is created here rather than as a field initializer because its CachePath field
        // reads mContext, which onCreate sets just before this runs.
        if (mTFPlayRecoderCache  == null) {
            mTFPlayRecoderCache = new TFPlayRecoderCache();
        }

        // Both arrows start grey and disabled until the first grouping sets them through
        // refreshFirstArrow.
        atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
        atp_leftarrow_iv.setEnabled(false);
        atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
        atp_rightarrow_iv.setEnabled(false);

        Intent thisIt = getIntent();
        // Device credentials and name come from the launching intent; the extras from "path" to
        // "mTime" describe a notified file that showData can jump to.
        strDid = thisIt.getStringExtra("did");
        strUser = thisIt.getStringExtra("user");
        strPwd = thisIt.getStringExtra("pwd");
        strName = thisIt.getStringExtra("name");
        notitionCall = thisIt.getBooleanExtra("notition",false);
        notitionCall = false;
        notitionpath = thisIt.getStringExtra("path");
        notitionmess = thisIt.getStringExtra("mess");
        notitionsize = thisIt.getIntExtra("size",0);
        notitionmpos = thisIt.getIntExtra("mpos",0);
        notitionnameFile = thisIt.getStringExtra("nameFile");
        notitionmTime = thisIt.getStringExtra("mTime");
        atp_cameraname_tv.setText(strName);
        TextView tv_camera_name = (TextView) findViewById(R.id.tv_camer_name);
        tv_camera_name.setText(strName);


        // getSystemVer supplies the stored firmware string, "0" when none is stored.
        isVRPlay = SystemVer.supportVR60(strDid, getSystemVer(strDid));

        // Bound explicitly to the main looper, so its messages may touch views.
        mMainHandler = new MainHandler(getMainLooper());

        // mFileHandler is assigned inside this thread's run method, so it stays null until the
        // thread has prepared its looper.
        fileStatusThread = new MyFileThread();
        fileStatusThread.setName("FileUpdateThread");
        fileStatusThread.start();


        sStatusCalender = false;
        // Starts with the calendar hidden and the recording list shown.
        onSwitchCalender(true, false);
        currentTime = DateUtils.getDateNow("");
        // Takes characters 5 and 6 as the month and drops a leading zero, so "03" becomes "3"
        // before setCurrentMonth.
        currentMonth = currentTime.substring(5, 7);
        if (currentMonth.startsWith("0")) {
            currentMonth = currentTime.substring(6, 7);
        }
        beforeMonth = Integer.parseInt(currentMonth) - 2;

        dc_calendar.setSelectMore(false);
        dc_calendar.setCurrentMonth(currentMonth);
        // The calendar reports its visible month as "year-month"; part 0 is the year and part 1
        // the month.
        String month[] = dc_calendar.getYearAndmonth().split("-");
        dc_year_tv.setText(month[0]);
        if (isZh()) {
            dc_month_tv.setText(month[1] + "月");
        } else {
            dc_month_tv.setText(month[1]);
        }
        // Fresh collections for the paged file list and its day grouping.
        listsSource = new ArrayList<PlayBackBean>();
        groupList = new ArrayList<String>();
        childMap = new HashMap<>();
        removeMapValue = new ArrayList<>();

        mViewHolder = new PlayViewHolder(this);

        if (mViewHolder != null) {
            mViewHolder.onReLayout();
            mViewHolder.setCameraId(strDid);
        }

        isShareDeviceUid = isShareDevice(strDid);

        // Shows the HD image in the label until playback starts.
        setVisiHd(true, true, "");
        atp_play_fragment.setCameraId(strDid);
        // Audio pipeline: the native callback fills AudioBuffer and AudioPlayer drains it once
        // StartAudio runs.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);

        // first = true hides every player view before anything is selected.
        requestUpdate(false, false, false, true);
        resultDialog = new ResultDialog(mContext);
        exitLoginDialog = new ExitLoginDialog(mContext);

        exitTFRecordDialog = new ExitLoginDialog(mContext);
        mDeleteTwoWayDialog = new DeleteTwoWayDialog(mContext);
        mDeleteTwoWayDialogSingle = new DeleteTwoWayDialog(mContext);

        // Shared devices cannot delete, so the edit button is removed.
        if(isShareDeviceUid){
            atp_leftarrow_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Records requested per page; the same value appears as requestNum and as a literal 500 in
     * LoadMoreData and setPPPPMsgNotifyData.
     */
    private static final int PAGE_SIZE = 500;
    /**
     * Delay in milliseconds before closing the calendar after a day is tapped.
     */
    private static final int UI_REFRESH_CIRCLE = 50;

    /**
     * True when the last video frame was classified as H.265 (codes 0x10 or 0x11). Seeking is
     * refused during a download for such streams, the back dialog uses a different variant, and
     * exit stops rather than pauses.
     */
    private boolean h264Orh265 = false;

    /**
     * Set when edit mode opens or closes so getView animates the selection column; the next scroll
     * event clears both.
     */
    private boolean firstAnimation = false;
    private boolean endAnimation = false;

    /**
     * Set after a delete stopped the current file or when edit mode ends; the next goToPlay
     * consumes it and forces playStatus to 1.
     */
    private boolean editDeletePlay = false;
    /**
     * Index in groupList of the day whose recordings are listed.
     */
    private int currentIndex = 0;

    /**
     * Row chosen for single deletion from its swipe menu.
     */
    private PlayBackBean singlePlayBackBean;

    /**
     * Recreated whenever the listed day changes; it reads the activity's currentMapValue directly.
     */
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    /**
     * Handler on MyFileThread's looper; null until that thread has run.
     */
    private Handler mFileHandler;

    /**
     * Result of the last day lookup by key. It keeps its previous value when a key is not found,
     * and -1 makes the following groupList.get throw into the surrounding catch.
     */
    private int currentIndexResult = -1;

    /**
     * One row ticked for deletion; delete is set true wherever a bean is created, and path is the
     * SD card path sent to del_file.cgi.
     */
    class DeleteBean {
        private String path;
        private boolean delete;
    }

    private void initListener() {
        // The title bar's back area finishes the activity directly, without the download check
        // done by the back key.
        findViewById(R.id.acfu_back_relative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ITFPlayActivity.this.finish();
            }
        });
        // Binding leads to the connection callback above, which registers with the service and
        // wakes low-power devices.
        Intent intent = new Intent(this, BridgeService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);


        // Progress dialog with a 30 s timeout; if the list never arrives, onTimeOut shows a toast
        // and finishes. MainHandler message 10 dismisses it.
        startProgressDialog();

        timeLock = true;
        BridgeService.setPlayBackTFInterface(this);
        // Requests page 0; results arrive through callBackRecordFileSearchResult.
        NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, PAGE_SIZE);

        dc_cancel_iv.setOnClickListener(this);
        dc_left_arrow_layout.setOnClickListener(this);
        dc_left_arrow_iv.setOnClickListener(this);
        dc_right_arrow_layout.setOnClickListener(this);
        dc_right_arrow_iv.setOnClickListener(this);

        // Bulk delete confirmation: exitCode 1 cancels, 2 deletes every ticked row.
        mDeleteTwoWayDialog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int exitCode, int flag) {
                switch (exitCode) {
                    case 1://表示取消
                        break;
                    case 2:

                        boolean isDeleteAll = false;
                        // Compared before removal: if every row of the day is ticked, the day will
                        // be empty afterwards and another day must be selected.
                        if (mDeletemap.size() == currentMapValue.size()) {
                            isDeleteAll = true;
                        } else {
                            isDeleteAll = false;
                        }

                        Iterator<Map.Entry<String, DeleteBean>> iterators = mDeletemap.entrySet().iterator();

                        while (iterators.hasNext()) {
                            Map.Entry<String, DeleteBean> entry = iterators.next();
                            // Each selected path is matched against the listed rows; the matching
                            // bean is removed from the visible list, remembered in removeMapValue
                            // so later regroups skip it, and a del_file.cgi request with the
                            // stored password is sent to the device.
                            for (PlayBackBean mPlayBackBean : currentMapValue) {
                                if (entry.getValue().path.equals(mPlayBackBean.getPath())) {
                                    currentMapValue.remove(mPlayBackBean);
                                    removeMapValue.add(mPlayBackBean);
                                    childMap.get(groupList.get(currentIndex)).remove(mPlayBackBean);
                                    NativeCaller.TransferMessage(strDid, "del_file.cgi?" +
                                            "name=" + mPlayBackBean.getPath() +
                                            "&loginuse=admin&loginpas=" + strPwd + "&user=admin&pwd=" + strPwd, 1);
                                    // Leaving the for-each right after remove keeps it from
                                    // advancing over the list it has just modified.
                                    break;
                                }
                            }
                        }
                        mDeletemap.clear();
                        // editDelete is true here, so this call leaves edit mode and restores the
                        // layout.
                        setEditItem();

                        // An emptied day keeps the dialog up and, after 1.5 s, rebuilds the groups
                        // through loadHandler DELETES, landing on the neighbour day from
                        // refreshDelateArrow.
                        if (isDeleteAll && currentMapValue.isEmpty()) {
                            startProgressDialogDo();

                            String indexTemp = refreshDelateArrow();
                            Message mMessage = new Message();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("time", indexTemp);
                            mMessage.setData(mBundle);
                            mMessage.what = 2;
                            loadHandler.sendMessageDelayed(mMessage, 1500);
                        } else {
                            if (tfPlayListViewAdapter != null) {
                                tfPlayListViewAdapter.notifyDataSetChanged();

                            }
                        }

                        break;
                }
            }
        });


        // Single delete from a row's swipe menu; the same removal path as bulk delete, applied to
        // singlePlayBackBean.
        mDeleteTwoWayDialogSingle.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int exitCode, int flag) {
                switch (exitCode) {
                    case 1://表示取消
                        break;
                    case 2:
                        try {
                            // If the row being deleted is the file now playing, playback, audio
                            // and any download are stopped first and the player views hidden
                            // before the delete request goes out.
                            if (mTFPlayRecoderCache.playFlag && mTFPlayRecoderCache.filepath.equals(singlePlayBackBean.getPath())) {
                                if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                                    mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                                    mMainHandler.sendEmptyMessage(5);
                                }
                                NativeCaller.StopPlayBack(strDid);
                                mediaPlayerModel.playStop();
                                atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
                                atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);

                                mTFPlayRecoderCache.isPlaying = false;
                                fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);

                                StopAudio();
                                mTFPlayRecoderCache.showBlueFlag = false;
                                mTFPlayRecoderCache.selectPos = -1;
                                atp_playbottom_relative.setVisibility(View.GONE);
                                atp_play_time_tv.setVisibility(View.GONE);
                                videoWrapper.setVisibility(View.GONE);
                                atp_play_fragment.setViewVisible(false, strDid);
                                mPlayVideoImageFragment.setViewVisible(false);
                                if (mPlayViewImageHolder != null) {
                                    mPlayViewImageHolder.hideImageView();
                                }
                                atp_loading_linear.setVisibility(View.GONE);
                                mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                                setVisiHd(true, true, "");
                                // Makes the next goToPlay start with playStatus 1.
                                editDeletePlay = true;
                            }

                            NativeCaller.TransferMessage(strDid, "del_file.cgi?" +
                                    "name=" + singlePlayBackBean.getPath() +
                                    "&loginuse=admin&loginpas=" + strPwd + "&user=admin&pwd=" + strPwd, 1);


                            currentMapValue.remove(singlePlayBackBean);
                            removeMapValue.add(singlePlayBackBean);
                            childMap.get(groupList.get(currentIndex)).remove(singlePlayBackBean);


                            // Same empty-day handling as the bulk delete.
                            if (currentMapValue.isEmpty()) {
                                startProgressDialogDo();
                                String indexTemp = refreshDelateArrow();
                                Message mMessage = new Message();
                                Bundle mBundle = new Bundle();
                                mBundle.putString("time", indexTemp);
                                mMessage.setData(mBundle);
                                mMessage.what = 2;
                                loadHandler.sendMessageDelayed(mMessage, 1500);
                            } else {
                                if (tfPlayListViewAdapter != null) {
                                    tfPlayListViewAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        } catch (Exception e) {
                        }
                }
            }
        });

        // Calendar callbacks: a day tap lists that day's recordings, swipes page the month, and
        // logcatStart forwards to the service.
        dc_calendar.setOnItemClickListenerString(new CalendarView.OnItemClickListenerString() {

            @Override
            public void OnItemClick(String year, String month, int clickDay) {
                // Closes the calendar panel 50 ms later through MainHandler message 12.
                mMainHandler.sendEmptyMessageDelayed(12, UI_REFRESH_CIRCLE);
                String clickData = "";
                // Builds the 8-character day key used by groupList; a single-digit day is zero
                // padded, so day 7 becomes "07".
                if (clickDay >= 0 && clickDay < 10) {
                    clickData = year + month + "0" + clickDay;
                } else {
                    clickData = year + month + clickDay;
                }
                // If no group matches, currentIndexResult keeps its last value; with -1 the get
                // below throws and the catch leaves the list unchanged.
                for (int i = 0; i < groupList.size(); i++) {

                    if (clickData.equals(groupList.get(i))) {
                        currentIndexResult = i;
                        break;
                    }
                }
                try {
                    String key = groupList.get(currentIndexResult);
                    // The highlight stays only when the day shown contains the file last chosen
                    // for playback.
                    if (key.equals(mTFPlayRecoderCache.currentClickData)) {
                        mTFPlayRecoderCache.showBlueFlag = true;
                    } else {
                        mTFPlayRecoderCache.showBlueFlag = false;
                    }
                    for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                        if (key.equals(entry.getKey())) {
                            currentMapValue = entry.getValue();
                        }
                    }
                    tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();

                    // Scrolls back to the playing row only when this day holds the cached
                    // selection; cacheName starts as "x", whose length 1 skips the check.
                    if (mTFPlayRecoderCache.cacheName.length() >= 8
                            && key.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                        atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                    }
                    currentIndex = currentIndexResult;
                    // Key "yyyyMMdd" becomes "MM-dd" for the day bar, so a key ending "0315" gives
                    // "03-15".
                    refreshArrowResult(key.substring(4, 6) + "-" + key.substring(6));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A swipe moves the calendar one month and updates the year and month labels the same
            // way as the arrow buttons in onClick.
            @Override
            public void moveTouchRight() {
                String currentIndexResult = dc_calendar.clickRightMonth();
                String[] month = currentIndexResult.split("-");
                dc_year_tv.setText(month[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(month[1] + "月");
                } else {
                    dc_month_tv.setText(month[1]);
                }

                dc_calendar.setCurrentMonth(month[1]);
            }

            @Override
            public void moveTouchLeft() {
                String currentIndexResult = dc_calendar.clickLeftMonth();
                String[] month = currentIndexResult.split("-");
                dc_year_tv.setText(month[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(month[1] + "月");
                } else {
                    dc_month_tv.setText(month[1]);
                }
                dc_calendar.setCurrentMonth(month[1]);
            }

            @Override
            public void logcatStart() {
                mBridgeService.startSaveLogcat();
            }
        });
        atp_back_iv.setOnClickListener(this);
        atp_leftarrow_data.setOnClickListener(this);
        atp_leftarrow_iv.setOnClickListener(this);
        atp_rightarrow_iv.setOnClickListener(this);
        atp_data_layout.setOnClickListener(this);
        fpv_pause_iv.setOnClickListener(this);
        imageFullScreen.setOnClickListener(this);
        atp_leftarrow_delete.setOnClickListener(this);
        atp_bottom_choice.setOnClickListener(this);
        atp_bottom_delete.setOnClickListener(this);
        // Object equality between a TextView and the String " " is false, so both label listeners
        // are set.
        if (!atp_leftarrow_tv.equals(" ")) {
            atp_leftarrow_tv.setOnClickListener(this);
        }
        if (!atp_rightarrow_tv.equals(" ")) {
            atp_rightarrow_tv.setOnClickListener(this);
        }
        atp_title_center_tv.setOnClickListener(this);


        // Seeking is allowed only within what has been buffered, and the target is converted to a
        // fraction of cacheReceive rather than of progressTotal.
        atp_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // During a download of an H.265 stream dragging is refused with a toast.
                if (h264Orh265) {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        AutoToast.showText(ITFPlayActivity.this, "正在下载录制，不支持拖动");
                        return;
                    }
                }
                int progress = arg0.getProgress();
                // Worked example: a drop at 3000 with cacheReceive 6000 gives setPos 0.5;
                // PlayBackMovePos turns that into a value passed to SetPlayBackPos only when it is
                // positive as an int. Drops beyond the buffered part issue no seek.
                if (progress <= mTFPlayRecoderCache.cacheReceive) {
                    mTFPlayRecoderCache.setProgress = progress;
                    mTFPlayRecoderCache.setPos = ((float) mTFPlayRecoderCache.setProgress) / (float) mTFPlayRecoderCache.cacheReceive;
                    long f = NativeCaller.PlayBackMovePos(strDid, mTFPlayRecoderCache.setPos);
                    if (((int) f) > 0) {
                        NativeCaller.SetPlayBackPos(strDid, f);
                    }
                }
                // Releases the drag lock after 2 s, also when no seek was issued.
                setHandler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                if (h264Orh265) {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        return;
                    }
                }
                // Freezes thumb updates from frames while the finger is down and cancels a pending
                // release.
                mTFPlayRecoderCache.trackPos = true;
                setHandler.removeMessages(1);
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // The secondary bar is refreshed only after the first frame of the current file
                // has arrived.
                if (!mTFPlayRecoderCache.isRefPro) {
                    return;
                }
                if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
                    atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
                }
            }
        });

        atp_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // A touch scroll closes any open swipe row.
                if (state == SCROLL_STATE_TOUCH_SCROLL) {//1
                    if (sets.size() > 0) {
                        for (SwipeListLayout s : sets) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visibleCount, int total) {
                // Any scroll ends the one-time edit animations.
                firstAnimation = false;
                endAnimation = false;
                // updateStatus records whether the selected row is on screen; MainHandler only
                // touches the row's download widgets when it is. Example: first 10 with
                // visibleCount 8 covers rows 10 to 17.
                if (!(mTFPlayRecoderCache.selectPos >= first && mTFPlayRecoderCache.selectPos <= first + visibleCount - 1)) {
                    mTFPlayRecoderCache.updateStatus = false;
                    return;
                }
                mTFPlayRecoderCache.updateStatus = true;
            }
        });
        atp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Path layout used here: the first 14 characters are the timestamp (mess), the
                // first 8 the day key (name), and getShortTime gives "HH:mm:ss".
                PlayBackBean send = currentMapValue.get(position);
                String path = send.getPath();
                String mess = path.substring(0, 14);
                String name = mess.substring(0, 8);
                String time = getShortTime(path);
                int size = send.getSize();
                // Tapping the already selected row with the same time does nothing.
                if (position != mTFPlayRecoderCache.selectPos || !mTFPlayRecoderCache.selectTime.equals(time)) {
                    mTFPlayRecoderCache.switchPlay = true;
                    mTFPlayRecoderCache.cacheMess = mess;
                    mTFPlayRecoderCache.cacheName = name;
                    mTFPlayRecoderCache.cachePath = path;
                    mTFPlayRecoderCache.cacheTime = time;
                    mTFPlayRecoderCache.cachePos = position;
                    mTFPlayRecoderCache.cacheSize = size;


                    // While downloading, the user is asked first; exitLoginDialog's callback
                    // abandons the download and then plays the cached selection.
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        exitLoginDialog.showDialog(7);
                    } else {
                        goToPlay(path, mess, size, position, name, time);
                    }
                }
            }
        });

        // exitNumber 1 keeps the download and scrolls back to the playing row; 2 calls
        // PausePlayBack with 4, posts deletion of the partial file 2 s later on the file thread,
        // and plays the newly chosen file.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int exitNumber, int isExit) {
                if (exitNumber == 1) {
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
                } else if (exitNumber == 2) {
                    NativeCaller.PausePlayBack(strDid, 4);
                    Message mMessage = new Message();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("name", mTFPlayRecoderCache.recoderName);
                    mMessage.setData(mBundle);
                    mMessage.what = 5;
                    mFileHandler.sendMessageDelayed(mMessage, 2000);
                    goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
                }
            }
        });
        // Back during a download: 1 stays, 2 clears FinalConstants.doSdFlag and exits with sCashe
        // set, so the stream is paused unless it is H.265.
        exitTFRecordDialog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int exitNumber, int isExit) {
                if (exitNumber == 1) {
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
                } else if (exitNumber == 2) {
                    FinalConstants.doSdFlag = false;
                    ITFPlayActivity.this.exit(true,true );
                }
            }
        });
    }

    /**
     * True while the list is in multi-select delete mode; day navigation and the calendar button
     * are ignored then.
     */
    private boolean editDelete = false;
    /**
     * One-shot flag armed by goToPlay; sendMainHandleMessage consumes it to post the row status
     * refresh once per file.
     */
    private boolean sendMainHandleStatus = false;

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
        // Cancels the click-lock countdown; timeLock keeps its current value.
        cancelTimer();
        if (mTFPlayRecoderCache.playChoiceFlag) {
            // On API 22 the local player is stopped and pause is flagged, so backPauseBtn rebuilds
            // playback from the saved position; on other levels it is paused. The position
            // returned by either call is kept for that resume.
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

    @Override
    public void onTimeOut(Dialog dialog) {
        ToastUtils.showToast(ITFPlayActivity.this, com.common.R.string.login_time_timeout);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the regroup timer, the click-lock countdown and the calendar's timer so none
        // fires after destruction.
        if (timerUpdate != null) {
            timerUpdate.cancel();
            timerUpdate = null;
        }

        cancelTimer();

        if (dc_calendar != null) {
            dc_calendar.cancelTimer();
        }

        mPlayHandler.removeCallbacksAndMessages(null);
        if (mFileHandler != null) {
            // Ends MyFileThread by quitting its looper.
            mFileHandler.getLooper().quit();
        }

        // Unbinds only if the service actually connected.
        if (connection != null && mBridgeService != null) {
            unbindService(connection);
            mBridgeService.unbindSetNull("ITFPlayActivity");
        }

        if (mediaPlayerModel != null) {
            // Stop, reset and release in that order, then the reference is dropped.
            mediaPlayerModel.playStop();
            mediaPlayerModel.playReset();
            mediaPlayerModel.playRelease();
            mediaPlayerModel = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: during a download a confirmation dialog appears (variant 8 or 9 by
        // codec), otherwise exit stops playback and finishes.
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
            // The three day-bar slots step through groupList; all are ignored in edit mode.
            case R.id.atp_title_center_tv:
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
            // In landscape back only leaves full screen; in portrait it behaves like the back key.
            case R.id.atp_back_iv:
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
                // Month paging: the calendar returns the new "year-month", which updates both
                // labels and the calendar's current month.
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
                // Play/pause toggle for native playback. trackPlay stops incoming frames from
                // resetting the icon, and queued frames are dropped.
                mTFPlayRecoderCache.trackPlay = true;
                mHandler.removeCallbacksAndMessages(null);
                if (!mTFPlayRecoderCache.isPlaying) {
                    mTFPlayRecoderCache.isPlaying = true;
                    // After the file has finished, play restarts it through goToPlay; otherwise
                    // audio resumes and PausePlayBack is called with 3.
                    if (mTFPlayRecoderCache.playReceive) {
                        goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
                    } else {
                        StartAudio();
                        NativeCaller.PausePlayBack(strDid, 3);
                        fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
                    }

                } else {
                    // Pausing stops audio, drops queued frames and calls PausePlayBack with 2.
                    StopAudio();
                    mHandler.removeCallbacksAndMessages(null);
                    mTFPlayRecoderCache.isPlaying = false;
                    NativeCaller.PausePlayBack(strDid, 2);
                    fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
                }


                break;
            case R.id.atp_leftarrow_delete:
                // Toggles multi-select delete mode.
                setEditItem();
                break;
            case R.id.atp_leftarrow_data:
                // Opening the calendar also regroups the full list when more pages were loaded
                // after the first grouping.
                if (!editDelete) {
                    onSwitchCalender(false, true);
                    UpdateData();
                }
                break;
            case R.id.atp_bottom_choice:
                // Select-all toggle and delete button of the edit bar.
                setDeleteItem(true, false);
                break;
            case R.id.atp_bottom_delete:
                setDeleteItem(false, true);
                break;
            default:
                break;
        }
    }

    /**
     * The surface was recreated: the flag makes the next local play wait 1 s, after the player has
     * received the new holder.
     */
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

    /**
     * Play/pause of the local MP4 player. With pause set, playback is rebuilt through mPlayHandler
     * 7 after 1 s from the saved position, or from 0 if the file had finished; otherwise the
     * player is simply paused or started.
     */
    @Override
    public void backPauseBtn() {
        boolean isPlaying = mediaPlayerModel.checkIsPlaying();
        if (mTFPlayRecoderCache.pause) {
            // Cancels the overlay reset from setTitleTimeView, since the pause state is being
            // changed here.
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

                // isPlayReceive means the file played to its end, so it restarts at 0 rather than
                // the saved position.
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
                if (mTFPlayRecoderCache.isPlayReceive) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mTFPlayRecoderCache.videotime);
                    bundle.putInt("time", 0);
                    message.setData(bundle);

                    message.what = 7;
                    // After a surface recreation the play request waits 1 s for the new holder.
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

    /**
     * Seeks the local player to the released position.
     */
    @Override
    public void backOnStopTrackingTouch(int isPro) {
        mediaPlayerModel.setPlayPosition(isPro);
    }

    /**
     * Showing the overlay restores only the back button; hiding it also hides the camera name.
     */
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

    /**
     * While pause is set the player is being rebuilt, so its progress is not shown and
     * isPlayReceive is left alone.
     */
    @Override
    public void setProgressView(int progress) {
        if (!mTFPlayRecoderCache.pause) {
            mTFPlayRecoderCache.isPlayReceive = false;
            mediaPlayerSurfaceViewLayout.setSeekBar(progress);
        }
    }

    /**
     * The local player reports a title time once playback runs: the title shows the file
     * timestamp, the one-shot row refresh is posted and the loading view hidden.
     */
    @Override
    public void setTitleTimeView(String titleTime) {
        mTFPlayRecoderCache.isPlayReceive = false;


        mediaPlayerSurfaceViewLayout.setTitleTime(mTFPlayRecoderCache.cacheMess, titleTime);
        sendMainHandleMessage();
        requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);


        // When resuming after onPause, the paused overlay is removed 4 s later through
        // mPlayHandler 11.
        if (mTFPlayRecoderCache.pause) {
            mPlayHandler.sendEmptyMessageDelayed(11, 4 * 1000);
        }
    }


    /**
     * End of the local file; backPauseBtn then restarts from 0.
     */
    @Override
    public void playReceive() {
        mTFPlayRecoderCache.isPlayReceive = true;
        mediaPlayerSurfaceViewLayout.setPlayCompale();
    }


    /**
     * The local MP4 failed: its name is parsed, the file thread removes the database row and the
     * file, and the cached selection is played again.
     */
    @Override
    public void errorCallBack(String path) {
        try {
            // The uid runs from just after the download folder name and "/" to the first "_" of
            // the whole path, the time from that "_" to the first "."; for a name "DID_NAME.mp4"
            // they are "DID" and "NAME".
            String uid = path.substring(path.indexOf("EyeCloud/") + "EyeCloud/".length(), path.indexOf("_"));
            String time = path.substring(path.indexOf("_") + 1, path.indexOf("."));

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            bundle.putString("time", time);
            message.setData(bundle);

            message.what = 7;
            mFileHandler.sendMessage(message);
            // Retries the cached selection; goToPlay rechecks the database before choosing local
            // or native playback.
            goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Local copies live under DCIM in external storage as "<did>_<timestamp>.mp4", the same names
     * tfRecorderToFile writes.
     */
    private void goToMediaPlay(String name, int position) {
        String dir = Environment.getExternalStorageDirectory() + "/DCIM/EyeCloud";
        File file = new File(dir, name);
        String absolutePath = file.getAbsolutePath();
        mediaPlayerModel.playMedia(absolutePath, position);
    }

    private CustomProgressDialog progressDialog;

    /**
     * Central switch to a new recording. It resets seek, progress and timing state, moves the
     * highlight, stops audio and the current native stream, cancels queued frames and play
     * requests, drops stale database rows, then posts a local play (mPlayHandler 7) when the
     * download row says "ok" or a native start (8). time is the 14-character timestamp and
     * currentTime its "HH:mm:ss" form.
     */
    private void goToPlay(String path, String time, int totalSize, int selectPos, String name, String currentTime) {
        mTFPlayRecoderCache.trackPos = false;
        mTFPlayRecoderCache.setProgressBackup = -1;
        mTFPlayRecoderCache.setProgress = -1;
        Message message = new Message();
        Bundle b = new Bundle();
        // Only a normal selection arms the one-shot row refresh.
        if (notitionCall) {
            sendMainHandleStatus = false;
        } else {
            sendMainHandleStatus = true;
        }
        mTFPlayRecoderCache.selectPos = selectPos;
        mTFPlayRecoderCache.currentClickData = name;
        mTFPlayRecoderCache.selectTime = currentTime;
        mTFPlayRecoderCache.showBlueFlag = true;
        // Redraws the list so the highlight follows selectPos.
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
            // "yyyyMMddHHmmss" becomes "yyyy-MM-dd HH:mm:ss" and then epoch seconds; a parse
            // failure makes Date2TimeStamp return "", parseLong throws and unixTime keeps its
            // previous value.
            mTFPlayRecoderCache.unixTime = (int) Long.parseLong(Date2TimeStamp(getTime(time)));
        } catch (Exception e) {

        }

        atp_play_time_tv.setText(getShortTime(mTFPlayRecoderCache.videotime));
        atp_seekbar.setProgress(0);
        atp_seekbar.setSecondaryProgress(0);
        // Progress uses a fixed 0..10000 scale, not the file size.
        atp_seekbar.setMax(mTFPlayRecoderCache.progressTotal);
        atp_seekbar.invalidate();
        fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
        // Frames may set the icon to playing again.
        mTFPlayRecoderCache.trackPlay = false;

        // playStatus must be 1 to 4 for CallBack_Activity_TFCardPlayback to forward frames. The
        // first play and any play after a delete or edit start at 1; otherwise 1 and 2 are kept
        // and other values reset to 0, which drops frames until the device sends a status code.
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

        // Set here and cleared when the file ends in setHandler 3.
        mTFPlayRecoderCache.audioLock = true;
        StopAudio();
        if (notitionCall) {
            NativeCaller.PausePlayBack(strDid, 3);
        } else {
            NativeCaller.StopPlayBack(strDid);
        }

        // Queued frames of the previous file must not be drawn over the new one.
        mHandler.removeCallbacksAndMessages(null);

        if (!notitionCall) {
            mTFPlayRecoderCache.showRecoderStatusDownload = 0;
        }

        // Pending row refreshes and play requests belong to the previous selection and are
        // dropped.
        mMainHandler.removeMessages(1);
        if (!notitionCall) {
            mMainHandler.removeMessages(6);
        }
        mFileHandler.removeMessages(6);
        mPlayHandler.removeMessages(7);
        mPlayHandler.removeMessages(8);

        notitionCall = false;
        // Runs before the status check so a row whose MP4 is gone from storage is deleted and the
        // file falls back to native playback.
        tfRecorderCheck(strDid, mTFPlayRecoderCache.videotime);
        // Hides the HD label during playback.
        setVisiHd(false, true, "");

        // playFlag is false only before the first play. On that first local play the request waits
        // 1 s if the surface was just recreated, and the first native start passes back = true so
        // the loading view shows.
        if (!mTFPlayRecoderCache.playFlag) {
            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                b.putString("name", mTFPlayRecoderCache.videotime);
                b.putInt("time", 0);
                message.setData(b);
                message.what = 7;
                if (mTFPlayRecoderCache.mediaPlayerDescory) {
                    mPlayHandler.sendMessageDelayed(message, 1000);
                } else {
                    mPlayHandler.sendMessage(message);
                }

            } else {
                mTFPlayRecoderCache.playChoiceFlag = false;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, true, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
                b.putString("path", mTFPlayRecoderCache.filepath);
                b.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                b.putString("cachePath", mTFPlayRecoderCache.CachePath);
                message.setData(b);
                message.what = 8;
                mPlayHandler.sendMessage(message);
            }
            // Later plays take the else branch below.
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
     * The dialog is reused until stopProgressDialog drops it; startProgressDialogDo behaves the
     * same way.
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

    /**
     * Nulling the dialog makes the next start create a fresh one with a new 30 s timeout.
     */
    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In landscape taps on the video are ignored.
     */
    public void onVideoViewTaped() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mViewHolder.onVideoViewTaped();
        }
    }
    /**
     * currentMapValue is the list of the day being shown and is the same object stored in
     * childMap, so a removal from one changes the other.
     */
    private ImageView atp_leftarrow_iv;
    private ImageView atp_rightarrow_iv;
    private ArrayList<PlayBackBean> currentMapValue;



    /**
     * wheter1 = true hides the calendar and slides the list in from above; otherwise whether2
     * chooses between showing the calendar from below with the list hidden and the reverse. The
     * calendar is touch-locked whenever it is hidden, and sStatusCalender follows its visibility.
     */
    private void onSwitchCalender(boolean wheter1, boolean whether2) {

        TranslateAnimation animationShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        animationShow.setDuration(500);
        TranslateAnimation animationHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animationHide.setDuration(500);
        TranslateAnimation animationShowBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animationShowBottom.setDuration(500);
        if (wheter1) {
            sStatusCalender = false;
            dc_calendar.setLockTouch(true);
            atp_calender_linear.startAnimation(animationHide);
            atp_calender_linear.setVisibility(View.GONE);
            atp_bottomwhole_linear.startAnimation(animationShow);
            atp_bottomwhole_linear.setVisibility(View.VISIBLE);
        } else {
            atp_bottom_layout.setBackgroundColor(Color.WHITE);
            sStatusCalender = whether2;
            if (whether2) {
                dc_calendar.setLockTouch(false);
                atp_bottomwhole_linear.startAnimation(animationHide);
                atp_bottomwhole_linear.setVisibility(View.GONE);
                atp_calender_linear.startAnimation(animationShowBottom);
                atp_calender_linear.setVisibility(View.VISIBLE);
            } else {
                dc_calendar.setLockTouch(true);
                atp_calender_linear.startAnimation(animationHide);
                atp_calender_linear.setVisibility(View.GONE);
                atp_bottomwhole_linear.startAnimation(animationShowBottom);
                atp_bottomwhole_linear.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * true hides both the list and the calendar; false returns to the list through
     * onSwitchCalender.
     */
    private void onSwitchCalenderForFull(boolean whether3) {
        if (whether3) {
            TranslateAnimation animationHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            animationHide.setDuration(500);
            atp_bottomwhole_linear.startAnimation(animationHide);
            atp_bottomwhole_linear.setVisibility(View.GONE);
            atp_calender_linear.startAnimation(animationHide);
            atp_calender_linear.setVisibility(View.GONE);
        } else {
            onSwitchCalender(false, false);
        }
    }

    /**
     * 横竖屏切换监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait restores the title bar and a 200 dp video area; landscape hides the title and
        // gives the video area the whole screen. Both switch back to the list view and relayout
        // mViewHolder before calling super.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onSwitchCalenderForFull(false);
            View titleRelative = findViewById(R.id.acfu_title_relative);
            titleRelative.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipConvertPx(mContext, 200));
            atp_topwhole_frame.setLayoutParams(topParams);
        } else {
            onSwitchCalenderForFull(false);
            View titleRelative = findViewById(R.id.acfu_title_relative);
            titleRelative.setVisibility(View.GONE);
            LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            atp_topwhole_frame.setLayoutParams(topParams);
        }
        mViewHolder.onReLayout();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * 全屏操作（如果当前已经是全屏，则切换会竖屏，反之）
     */
    protected void onOptionsFullScreen() {
        // Flips the requested orientation and the fullscreen flag, and full() adds or removes the
        // layout-no-limits flag to match.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置当前Activity显示模式为竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            full(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 设置当前Activity显示模式为横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full(true);
        }
    }

    /**
     * enable adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS so the layout can extend under the
     * system bars; false removes both.
     */
    private void full(boolean enable) {


        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * With exactly two days the right label sits flush; otherwise it gets a 30 dp left margin.
     */
    private void setCandaterLinear(boolean ishide) {

        LinearLayout.LayoutParams ccLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (ishide) {
            ccLP.leftMargin = 0;
        } else {
            ccLP.leftMargin = ScreenUtils.dipConvertPx(mContext, 30);
        }
        atp_rightarrow_tv.setLayoutParams(ccLP);
    }

    /**
     * Moves one day toward the end of groupList. The shown day normally sits in the centre slot,
     * dark and disabled, with neighbours on either side; at the ends it moves into the edge slot.
     * Example with 5 days and currentIndex 1: the new key is index 2, left shows 3, centre 2,
     * right 1, and currentIndex becomes 2.
     */
    private void refreshArrowLeft() {

        try {
            // Already at the last day, so there is nothing to move to.
            if (currentIndex + 1 > groupList.size() - 1) {
                return;
            }

            final String keyValue = groupList.get(currentIndex + 1);

            if (keyValue.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }

            // With two days only the left and centre slots carry days.
            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }

            //左边没有,中间是第二个
            if (groupList != null && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));

                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            }
            //左边也，中间也是第二个的情况
            else if (currentIndex + 2 <= groupList.size() - 1) {
                // Another day follows the new one, so it is centred with index + 2 on the left and
                // the old day on the right.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            //左边是第一个，中间是第二个的情况
            else if (currentIndex + 1 == groupList.size() - 1) {
                // The new day is the last: it goes into the left slot, dark and disabled, with the
                // old day in the centre and index currentIndex - 1 on the right.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));

                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));

                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);

            }


            // Finds the list for the new day and rebuilds the adapter around it.
            Iterator childIterator = childMap.entrySet().iterator();
            while (childIterator.hasNext()) {
                Map.Entry<String, ArrayList<PlayBackBean>> entry = (Map.Entry<String, ArrayList<PlayBackBean>>) childIterator.next();
                if (keyValue.equals(entry.getKey())) {
                    currentMapValue = entry.getValue();
                }
            }


            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            currentIndex++;

            // Scrolls to the playing row when returning to its day.
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && keyValue.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                // 跳转到位置
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of refreshArrowLeft, one day toward the start of groupList. Example with 5 days and
     * currentIndex 3: the new key is index 2, left shows 3, centre 2, right 1, then currentIndex
     * becomes 2. Reaching index 0 puts that day in the right slot, dark and disabled.
     */
    private void refreshArrowRight() {

        try {
            // At the first day there is nothing to the right.
            if (currentIndex - 1 < 0) {
                return;
            }

            final String keyValue = groupList.get(currentIndex - 1);

            if (keyValue.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }

            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }

            // The new day is index 0: the old day takes the centre and the new one the right slot.
            if (currentIndex - 1 == 0) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex ).substring(4, 6) + "-" + groupList.get(currentIndex ).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);

            } else {

                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex ).substring(4, 6) + "-" + groupList.get(currentIndex ).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);

            }


            Iterator childIterator = childMap.entrySet().iterator();
            while (childIterator.hasNext()) {
                Map.Entry<String, ArrayList<PlayBackBean>> entry = (Map.Entry<String, ArrayList<PlayBackBean>>) childIterator.next();
                if (keyValue.equals(entry.getKey())) {
                    currentMapValue = entry.getValue();
                }
            }


            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();

            if (mTFPlayRecoderCache.cacheName.length() >= 8 && keyValue.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                // 跳转到位置
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }


            currentIndex--;


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Tap on the centre label, which is enabled only when the centre shows a neighbour rather than
     * the current day. currentIndex moves onto that neighbour: down by one with two days or at the
     * last index, up by one at index 0; other positions keep it.
     */
    private void refreshArrowCent() {

        try {


            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            //向右边直接点中间，需要判断左边是否有数据
            if (groupList != null && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                currentIndex--;
            }
            //向右边点中间，不需要判断左边是否有数据
            else if (currentIndex == groupList.size() - 1) {

                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                currentIndex--;
            }
            //向左边点中间，需要判断右边有无数据
            else if (currentIndex == 0) {

                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                currentIndex++;
            }


            // currentIndex now points at the day to list.
            final String keyValue = groupList.get(currentIndex);

            if (keyValue.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            Iterator childIterator = childMap.entrySet().iterator();
            while (childIterator.hasNext()) {
                Map.Entry<String, ArrayList<PlayBackBean>> entry = (Map.Entry<String, ArrayList<PlayBackBean>>) childIterator.next();
                if (groupList.get(currentIndex).equals(entry.getKey())) {
                    currentMapValue = entry.getValue();
                }
            }


            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();

            if (mTFPlayRecoderCache.cacheName.length() >= 8 && keyValue.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                // 跳转到位置
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public boolean requestVisi = false;
    private String deleteTimeName;
    private DeleteTwoWayDialog mDeleteTwoWayDialog;
    private LinearLayout atp_hd_linear;
    private boolean choiceAll = false;

    /**
     * Redraws the day bar after a jump to currentIndex, with currentMY as the "MM-dd" label of
     * that day. A single day uses only the centre; at index 0 the day goes into the right slot
     * when there are more than two days, at the last index into the left slot, and in between into
     * the centre.
     */
    private void refreshArrowResult(String currentMY) {
        try {
            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            if (groupList.size() == 1) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText("");
                atp_title_center_tv.setText(currentMY);
                atp_title_center_tv.setEnabled(false);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
            } else if (currentIndex == 0) {//当前页为第一页
                if (groupList != null && groupList.size() == 2) {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setText(currentMY);
                    atp_title_center_tv.setEnabled(false);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                } else {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(currentMY);
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                }
            } else if (currentIndex == groupList.size() - 1) {//当前为最后一页
                if (groupList != null && groupList.size() == 2) {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(currentMY);
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                } else {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(currentMY);
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                }
            } else {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(currentMY);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets to index 0 after a fresh grouping: one day fills the centre; two days put index 0 in
     * the centre and 1 on the left; three or more put index 0 dark in the right slot, 1 in the
     * centre and 2 on the left.
     */
    private void refreshFirstArrow() {
        try {
            if (groupList == null) {
                return;
            }
            if (groupList.isEmpty()) {
                return;
            }
            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            currentIndex = 0;
            if (groupList != null && groupList.size() == 1) {//一页
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(" ");
                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
            } else if (groupList != null && groupList.size() == 2) {//两页
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(1).substring(4, 6) + "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
            } else {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(2).substring(4, 6) + "-" + groupList.get(2).substring(6));
                atp_title_center_tv.setText(groupList.get(1).substring(4, 6) + "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the day to land on after the current one is emptied: index 1 when at the first day,
     * otherwise the previous index. With a single day the field keeps its previous value, which
     * UpdateMoreData turns into "" if it is null.
     */
    private String refreshDelateArrow() {
        try {
            if (groupList.size() != 1) {
                if (currentIndex == 0)
                    deleteTimeName = groupList.get(currentIndex + 1);
                else {
                    deleteTimeName = groupList.get(currentIndex - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteTimeName;
    }


    /**
     * Enters or leaves multi-select delete mode. Entering stops native and local playback, cancels
     * any download and hides the player while rows are being chosen; leaving restores the header
     * height and marks the next play to start with playStatus 1.
     */
    private void setEditItem() {
        if (!editDelete) {
            editDelete = true;
            atp_leftarrow_data.setImageResource(R.drawable.ic_left_data_delete);
            firstAnimation = true;
            atp_leftarrow_delete.setText(com.common.R.string.capture_cancle);
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(1000);
            tf_select_layout.startAnimation(animation);
            tf_select_layout.setVisibility(View.VISIBLE);
            // 顶部布局让出选择栏的高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) atp_top_linear.getLayoutParams();
            // The header gives up the selection bar's height, so a 600 px header with a 120 px bar
            // becomes 480.
            params.height = atp_top_linear.getHeight() - tf_select_layout.getLayoutParams().height;
            atp_top_linear.setLayoutParams(params);
            mDeletemap.clear();
            // Resets the selected row's download button through MainHandler 5 when a download was
            // running.
            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                mMainHandler.sendEmptyMessage(5);
            }
            NativeCaller.StopPlayBack(strDid);
            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                mMainHandler.sendEmptyMessage(5);
            }
            mediaPlayerModel.playStop();
            atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
            atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
            mTFPlayRecoderCache.isPlaying = false;
            fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);

            StopAudio();
            mTFPlayRecoderCache.showBlueFlag = false;
            mTFPlayRecoderCache.selectPos = -1;
            atp_playbottom_relative.setVisibility(View.GONE);
            atp_play_time_tv.setVisibility(View.GONE);
            videoWrapper.setVisibility(View.GONE);
            atp_play_fragment.setViewVisible(false, strDid);
            mPlayVideoImageFragment.setViewVisible(false);
            if (mPlayViewImageHolder != null) {
                mPlayViewImageHolder.hideImageView();
            }
            atp_loading_linear.setVisibility(View.GONE);
            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
            setVisiHd(true, true, "");
        } else {
            // Leaving edit mode puts the select-all label back, while mDeletemap keeps its entries
            // until the next entry into edit mode.
            editDelete = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) atp_top_linear.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            atp_top_linear.setLayoutParams(params);
            atp_leftarrow_data.setImageResource(R.drawable.ic_left_data);
            endAnimation = true;
            editDeletePlay = true;
            atp_leftarrow_delete.setText(com.common.R.string.main_edit);
            atp_bottom_choice.setText(com.common.R.string.main_select_all);
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(1000);
            tf_select_layout.startAnimation(animation);
            tf_select_layout.setVisibility(View.GONE);
        }
        if (tfPlayListViewAdapter != null) {
            tfPlayListViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * choiceAll toggles between ticking every row of the day and clearing the map; delete opens
     * the confirmation only when something is ticked.
     */
    private void setDeleteItem(boolean choiceAll, boolean delete) {
        if (choiceAll) {
            if (!this.choiceAll) {
                if (currentMapValue == null) {
                    return;
                }
                this.choiceAll = true;
                atp_bottom_choice.setText(com.common.R.string.cancel_select_all);
                for (int i = 0; i < currentMapValue.size(); i++) {
                    DeleteBean itemBean = new DeleteBean();
                    itemBean.delete = true;
                    itemBean.path = currentMapValue.get(i).getPath();
                    mDeletemap.put(getShortTime(itemBean.path), itemBean);
                }
            } else {
                this.choiceAll = false;
                atp_bottom_choice.setText("全选");
                mDeletemap.clear();
            }
            tfPlayListViewAdapter.notifyDataSetChanged();
        }
        if (delete) {
            for (Map.Entry<String, DeleteBean> entry : mDeletemap.entrySet()) {
            }
            if (!mDeletemap.isEmpty()) {
                mDeleteTwoWayDialog.show();
            }
        }
    }


    /**
     * Chooses which player views are visible. first hides everything; image = true means the local
     * MP4 surface, with the loading view when buffer is set; otherwise the native player, where
     * buffer shows the empty video area (with the loading view when back is set) and no buffer
     * shows the video fragment and controls.
     */
    private void requestUpdate(boolean buffer, boolean image, boolean back, boolean first) {
        if (first) {
            atp_playbottom_relative.setVisibility(View.GONE);
            atp_play_time_tv.setVisibility(View.GONE);
            atp_loading_linear.setVisibility(View.GONE);
            atp_back_iv.setVisibility(View.VISIBLE);
            atp_cameraname_tv.setVisibility(View.VISIBLE);
            videoWrapper.setVisibility(View.GONE);
            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);

        } else if (image) {
            if (buffer) {
                atp_playbottom_relative.setVisibility(View.GONE);
                atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false, strDid);
                mPlayVideoImageFragment.setViewVisible(false);
                if (mPlayViewImageHolder != null) {
                    mPlayViewImageHolder.hideImageView();
                }
                atp_loading_linear.setVisibility(View.VISIBLE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
            } else {
                atp_playbottom_relative.setVisibility(View.GONE);
                atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false, strDid);
                mPlayVideoImageFragment.setViewVisible(false);
                if (mPlayViewImageHolder != null) {
                    mPlayViewImageHolder.hideImageView();
                }
                atp_loading_linear.setVisibility(View.GONE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (buffer) {
                atp_playbottom_relative.setVisibility(View.GONE);
                atp_play_time_tv.setVisibility(View.GONE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if (mPlayViewImageHolder != null) {
                    mPlayViewImageHolder.hideImageView();
                }
                videoWrapper.setVisibility(View.VISIBLE);
                atp_play_fragment.setViewVisible(false, strDid);
                if (back)
                    atp_loading_linear.setVisibility(View.VISIBLE);
                else
                    atp_loading_linear.setVisibility(View.GONE);
            } else {
                // Showing the native player arms the one-shot row refresh; requestVisi keeps the
                // controls hidden.
                sendMainHandleMessage();
                if (!requestVisi) {
                    atp_playbottom_relative.setVisibility(View.VISIBLE);
                    atp_play_time_tv.setVisibility(View.VISIBLE);
                }
                atp_loading_linear.setVisibility(View.GONE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if (mPlayViewImageHolder != null) {
                    mPlayViewImageHolder.hideImageView();
                }
                videoWrapper.setVisibility(View.VISIBLE);
                atp_play_fragment.setViewVisible(true, strDid);
            }
        }
    }

    /**
     * visi shows or hides the label; hd shows the image, otherwise streamType is shown as text.
     */
    private void setVisiHd(boolean visi, boolean hd, String streamType) {
        if (visi) {
            atp_hd_linear.setVisibility(View.VISIBLE);
            if (hd) {
                atp_hd_view.setVisibility(View.VISIBLE);
                atp_hd_text.setVisibility(View.GONE);
            } else {
                atp_hd_view.setVisibility(View.GONE);
                atp_hd_text.setVisibility(View.VISIBLE);
                atp_hd_text.setText(streamType);
            }
        } else {
            atp_hd_linear.setVisibility(View.GONE);
        }
    }


    /**
     * Each call carries one file of a requested page for some device; only this device's files are
     * kept. The counts are refreshed on every call and the bean is appended to listsSource.
     */
    @Override
    public void callBackRecordFileSearchResult(String did, String file, int size, int fileCount, int totalSize, int year, int month, int day) {
        if (strDid.equals(did)) {
            fileTFCount = fileCount;
            TotalPageSize = totalSize;
            PlayBackBean bean = new PlayBackBean();
            bean.setDid(did);
            bean.setPath(file);
            bean.setSize(size);
            listsSource.add(bean);
            // A call whose day argument is 1 triggers processing: during page 0 loadHandler groups
            // the list, on later pages LoadMoreData requests the next page.
            if (day == 1) {
                if (currentPageIndex == 0) {
                    loadHandler.sendEmptyMessage(1);
                } else {
                    LoadMoreData();
                }
            }
        }
    }

    /**
     * Requests the next page while files and pages remain; those pages are grouped later by
     * UpdateData, not here.
     */
    public void LoadMoreData() {
        size = listsSource.size();
        if (this.size < fileTFCount) {
            if (this.currentPageIndex + 1 < TotalPageSize) {
                this.currentPageIndex = this.currentPageIndex + 1;
                NativeCaller.PPPPGetSDCardRecordFileList(strDid, this.currentPageIndex, 500);
            }
        }
    }
    private InfoDialog mInfoDialog;
    private volatile boolean audioStart = false;
    private String notitionmess;
    private int notitionsize;
    private int notitionmpos;
    private String notitionnameFile;
    private String notitionmTime;

    /**
     * Groups the first size beans by the day prefix of their path, appending to existing groups
     * and skipping beans already present, then sorts each group, hands the day keys to the
     * calendar and shows the list.
     */
    private void dealData(int size, List<PlayBackBean> listsSource) {
        for (int i = 0; i < size; i++) {
            PlayBackBean mPlayBackBean = listsSource.get(i);
            // The first 8 characters of the path are the day key, the same form as the calendar
            // keys built in OnItemClick.
            String key = mPlayBackBean.getPath().substring(0, 8);
            if (!groupList.contains(key)) {
                groupList.add(key);
                ArrayList<PlayBackBean> tempList = new ArrayList<>();
                tempList.add(mPlayBackBean);
                childMap.put(key, tempList);
            } else {
                ArrayList<PlayBackBean> tempListView = childMap.get(key);
                if (!tempListView.contains(mPlayBackBean)) {
                    tempListView.add(mPlayBackBean); //添加数据
                }
            }
        }
        selectSort();
        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        showData(groupList);
    }

    /**
     * 安图数据由大到小进行排序
     */
    private void selectSort() {
        // Selection sort per day, largest 14-digit timestamp first, so a file ending "120000"
        // comes before one ending "093000" on the same day. A non-numeric prefix throws
        // NumberFormatException and stops the remaining sort.
        try {
            for (String key : groupList) {
                ArrayList listView = childMap.get(key); // 循环每一组,按数字从大到小排序
                int size = listView.size();
                for (int i = 0; i < size; i++) {
                    int min = i;
                    for (int j = size - 1; j > i; j--) {
                        if (Long.parseLong(((PlayBackBean) listView.get(j)).getPath().substring(0, 14)) > Long
                                .parseLong(((PlayBackBean) listView.get(min)).getPath().substring(0, 14))) {
                            min = j;
                        }
                    }
                    PlayBackBean temp = (PlayBackBean) listView.get(i);// 交换
                    listView.set(i, listView.get(min));
                    listView.set(min, temp);
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示数据
     */
    private void showData(ArrayList<String> groupList) {
        // Starts database reconciliation on the file thread, then selects the day to list: the
        // notified file's day when one was passed and found, else the first group. Finally it
        // schedules the listing check (file thread 2) and closes the progress dialog (MainHandler
        // 10).
        boolean flag = false;

        if (dbManager != null) {
            dbManager.open();
            // checkSqLite decides between building the table from the download folder (4) and
            // reconciling the table with the folder (1).
            if (dbManager.checkSqLite()) {
                mFileHandler.sendEmptyMessage(4);
            } else {
                if (!notitionCall) {
                    mFileHandler.sendEmptyMessage(1);
                }
            }
            dbManager.close();
        }
        if (notitionCall) { //来自推送消息显示具体文件信息
            int i;
            for (i = 0; i < groupList.size(); i++) {
                if (notitionnameFile.equals(groupList.get(i))) {
                    currentIndexResult = i;
                    break;
                }
            }
            // The notified day is not among the groups, so the first group is shown instead.
            if (i == groupList.size()) {
                notitionCall = false;
            }
            if (notitionCall) {
                try {
                    String tentKey = groupList.get(currentIndexResult);
                    if (tentKey.equals(notitionnameFile)) {
                        mTFPlayRecoderCache.showBlueFlag = true;
                    } else {
                        mTFPlayRecoderCache.showBlueFlag = false;
                    }
                    Iterator iter = childMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        if (tentKey.equals(key)) {
                            currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                        }
                    }
                    // The notified file is treated as being downloaded, so switching files asks
                    // for confirmation.
                    mTFPlayRecoderCache.showRecoderStatusDownload = 3;

                    tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();
                    if (notitionnameFile.length() >= 8 && tentKey.equals(notitionnameFile.substring(0, 8))) {
                        atp_listview.smoothScrollToPosition(notitionmpos);
                    }
                    currentIndex = currentIndexResult;
                    {
                        String tempRetuslt = tentKey.substring(4, 6) + "-" + tentKey.substring(6);
                        refreshArrowResult(tempRetuslt);
                    }
                    mTFPlayRecoderCache.cacheMess = notitionmess;
                    mTFPlayRecoderCache.cacheName = notitionnameFile;
                    mTFPlayRecoderCache.cachePath = notitionpath;
                    mTFPlayRecoderCache.cacheTime = notitionmTime;
                    mTFPlayRecoderCache.cachePos = notitionmpos;
                    mTFPlayRecoderCache.cacheSize = notitionsize;
                    goToPlay(notitionpath, notitionmess, notitionsize, notitionmpos, notitionnameFile, notitionmTime);
                } catch (Exception e) {
                    notitionCall = false;
                    e.printStackTrace();
                    flag = true;
                }
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        // Default selection: the first day in groupList with the arrows reset to index 0.
        if (flag) { //直接进入显示第一条数据
            Iterator iter = childMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                if (groupList.get(0).equals(key)) {
                    currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                }
            }
            refreshFirstArrow();
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
        }

        mFileHandler.sendEmptyMessage(2);
        mMainHandler.sendEmptyMessage(10);
    }

    /**
     * 去除已删除的记录后重新分组，并定位到指定日期
     */
    public void UpdateMoreData(String key) {
        // A null neighbour key becomes "" and matches no group, so currentIndexResult keeps its
        // last value.
        if (key == null) key = "";
        String tentKey = "";
        tentKey = groupList.get(currentIndex).substring(0, 8);
        {
            groupList.clear();
            childMap.clear();
        }

        //去除已删除的记录
        List<PlayBackBean> listsSourcetemp = new ArrayList<PlayBackBean>();
        listsSourcetemp.addAll(listsSource);
        // Deleted beans are matched by path against a copy, so listsSource itself is left
        // untouched.
        if (removeMapValue != null && !removeMapValue.isEmpty()) {
            Iterator<PlayBackBean> removeMapValueTemp = removeMapValue.iterator();
            while (removeMapValueTemp.hasNext()) {
                PlayBackBean playBackBeanTemp = removeMapValueTemp.next();
                Iterator<PlayBackBean> listsSourcetempFor = listsSourcetemp.iterator();

                while (listsSourcetempFor.hasNext()) {
                    PlayBackBean playBackBeanSource = listsSourcetempFor.next();
                    if (playBackBeanTemp.getPath().equals(playBackBeanSource.getPath())) {
                        listsSourcetemp.remove(playBackBeanSource);
                        // Breaking out right after remove keeps the iterator from being used on
                        // the changed list.
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < listsSourcetemp.size(); i++) {
            PlayBackBean mPlayBackBean = listsSourcetemp.get(i);
            String keyTemp = mPlayBackBean.getPath().substring(0, 8);
            if (!groupList.contains(keyTemp)) {
                groupList.add(keyTemp);
                ArrayList<PlayBackBean> tempList = new ArrayList<PlayBackBean>();
                tempList.add(mPlayBackBean);
                childMap.put(keyTemp, tempList);
            } else {
                ArrayList<PlayBackBean> tempListView = childMap.get(keyTemp);
                if (!tempListView.contains(mPlayBackBean))
                    tempListView.add(mPlayBackBean); //添加数据
            }
        }
        // Same grouping and sort as dealData, starting from emptied collections.
        selectSort();
        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        //寻找当前点击位置
        for (int i = 0; i < groupList.size(); i++) {
            if (key.equals(groupList.get(i))) {
                currentIndexResult = i;
                break;
            }
        }
        try {
            String tempKey = groupList.get(currentIndexResult);
            if(tempKey.equals(mTFPlayRecoderCache.currentClickData)){
                mTFPlayRecoderCache.showBlueFlag = true;
            }
            else{
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            Iterator iter = childMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String keyFor = (String) entry.getKey();
                if (tempKey.equals(keyFor)) {
                    currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();

            if (mTFPlayRecoderCache.cacheName.length() >= 8 && tempKey.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
            currentIndex = currentIndexResult;
            {
                String tempRetuslt = tempKey.substring(4, 6) + "-" + tempKey.substring(6);
                refreshArrowResult(tempRetuslt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the dialog shown when the delete started.
        stopProgressDialog();
    }

    /**
     * Called when the calendar opens. While pages are still outstanding the regroup is scheduled
     * and updateFlag stays set, so the next opening regroups again; once none remain the flag is
     * cleared after one last regroup. Both paths run MKTimerTask 1 s later.
     */
    private void UpdateData() {
        if (updateFlag) {
            if (size < fileTFCount) {//当前文件条数小于TF 里面数量
                if (currentPageIndex + 1 < TotalPageSize) {
                    timerUpdate.schedule(new MKTimerTask(), 1000);
                    return;
                }
            }
            updateFlag = false;
            timerUpdate.schedule(new MKTimerTask(), 1000);
            return;
        }
    }

    /**
     * TF卡 用于更新回放UI信息
     */
    public void CallBack_Activity_TFCardRecord(String monitorId, float process, int state) { //TF卡 用于更新回放UI信息
        // process is the download fraction. At 1 the pending cancel message is dropped and
        // MainHandler 3 marks completion. The wheel value is process × 1,000,000 / 2777 in integer
        // division, so 0.5 gives 180 and 1.0 gives 360.
        if (process == 1) {
            mMainHandler.removeMessages(5);
            Message m = new Message();
            m.what = 3;
            mMainHandler.sendMessage(m);
        }
        mTFPlayRecoderCache.downloadSize = (int) (process * 1000000);
        int progress = mTFPlayRecoderCache.downloadSize / 2777;
        if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
            mTFPlayRecoderCache.type_progress_bar_wheel.setProgress(progress);
        }
    }

    /**
     * Epoch seconds given as a string, formatted as "HH:mm:ss" in the default time zone.
     */
    private String TimeStamp2Date(String timestampString) {
        String formats = "HH:mm:ss";
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats, Locale.CHINA).format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Epoch seconds formatted as "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    private String TimeStamp2Date(int timestampString) {
        String formats = "yyyy-MM-dd HH:mm:ss";
        Long timestamp = (long) timestampString * 1000;
        String date = new SimpleDateFormat(formats, Locale.CHINA).format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default zone into epoch seconds as a string, or returns
     * "" when parsing fails.
     */
    private String Date2TimeStamp(String date_str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Native playback callback. frameCount carries a status code (100, 0x3e8, -1 or -2), 6 for an
     * audio chunk, or a video frame type. Status codes set playStatus and post setHandler 3, 4, 5
     * or 6; audio goes to AudioBuffer; frames are wrapped into a message for mHandler.
     */
    public void CallBack_Activity_TFCardPlayback(String sDID, byte[] buf, int frameCount, int totalSize, int videoWidth,
                                                 int videoHeight, int offsetTime, float pos, float cachePOS) {
        if (sDID != null && sDID.equals(strDid)) {
            int i = atp_loading_linear.getVisibility();
            if (frameCount == 100) {
                mTFPlayRecoderCache.playStatus = 1;
                setHandler.sendEmptyMessage(3);
            } else if (frameCount == 0x3e8) {
                mTFPlayRecoderCache.playStatus = 2;
                setHandler.sendEmptyMessageDelayed(4, 1000);
            } else if (frameCount == -1) {
                mTFPlayRecoderCache.playStatus = 3;
                setHandler.sendEmptyMessage(5);
            } else if (frameCount == -2) {
                mTFPlayRecoderCache.playStatus = 4;
                setHandler.sendEmptyMessage(6);
            }
            //音频数据
            else if (frameCount == 6) {
                // Audio is queued with a header holding its length and a fixed start code; in
                // native mode with no audio running, the file thread is asked to start it.
                CustomBufferHead cstBuffHead = new CustomBufferHead();
                CustomBufferData cstBuffData = new CustomBufferData();
                cstBuffHead.length = totalSize;
                cstBuffHead.startcode = 0x00FF00FF;
                cstBuffData.head = cstBuffHead;
                cstBuffData.data = buf;
                AudioBuffer.addData(cstBuffData);
                if (!mTFPlayRecoderCache.playChoiceFlag && !audioStart) {
                    mFileHandler.sendEmptyMessage(6);
                }
            } else {
                Message m = new Message();
                Bundle b = new Bundle();
                b.putInt("height", videoHeight);
                b.putInt("width", videoWidth);
                b.putInt("len", totalSize);
                b.putInt("time", offsetTime);
                b.putFloat("pos", pos);
                b.putFloat("cachePOS", cachePOS);
                m.obj = buf;
                m.setData(b);

                // Type 3 goes to the image path (what 2); 0 and 1 are H.264 and 0x10 and 0x11
                // H.265, all drawn as video (what 1), and h264Orh265 records which.
                int mType = 1;
                if (frameCount == 3)//h264
                {
                    mType = 2;
                    h264Orh265 = false;
                } else {
                    if (frameCount == 0 || frameCount == 1) { //h264
                        mType = 1;
                        h264Orh265 = false;
                    } else if (frameCount == 0x10 || frameCount == 0x11) { //h265
                        mType = 1;
                        h264Orh265 = true;
                    } else {
                        mType = 1;
                        h264Orh265 = false;
                    }
                }
                m.what = mType;
                // Frames are forwarded only while playStatus is 1 to 4; otherwise queued frames of
                // both kinds are discarded.
                if (mTFPlayRecoderCache.playStatus == 1 || mTFPlayRecoderCache.playStatus == 2 || mTFPlayRecoderCache.playStatus == 3 || mTFPlayRecoderCache.playStatus == 4) {
                    mHandler.sendMessage(m);
                } else {
                    mHandler.removeMessages(1);
                    mHandler.removeMessages(2);
                }

            }

        }
    }


    /**
     * 来自底层p2p通知回调函数
     */
    public void setPPPPMsgNotifyData(String did, int type, int parm) {
        // For this device, type 0 with parm 11 restarts playback once and type 0 with parm 2
        // re-requests the current page; type 0x14 with parm 7 shows an InfoDialog on the main
        // thread whatever the device.
        if (did.equals(strDid) && type == 0 && parm == 11) {
            p2pHandler.removeMessages(1);
            p2pHandler.sendEmptyMessage(1);
        }
        if (did.equals(strDid) && type == 0 && parm == 0x02) {
            NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);
        }
        if (type == 0x14 && parm == 7) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInfoDialog == null) {
                        mInfoDialog = new InfoDialog(ITFPlayActivity.this);
                        mInfoDialog.setOnLinstenner(new InfoDialog.onLinstenner() {
                            @Override
                            public void onFinish() {
                            }
                        });
                    }
                    if (mInfoDialog != null && !mInfoDialog.isShowing()) {
                        mInfoDialog.show();
                    }

                }
            });
        }
    }

    /**
     * Frame length notice, forwarded to cacheHandler so cacheReceive is changed on the main
     * thread.
     */
    public void CallBackOriFramLen(String sDID, int oneFramesize) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("oneFramesize", oneFramesize);
        msg.setData(b);
        cacheHandler.sendMessage(msg);
    }

    /**
     * Posts MainHandler 1 one second later, at most once after each goToPlay.
     */
    private void sendMainHandleMessage() {
        if (sendMainHandleStatus) {
            sendMainHandleStatus = false;
            mMainHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Called from getView when the selected row is drawn after the one-shot refresh was used;
     * posts MainHandler 6 to redraw the row's download state.
     */
    private void sendMainHandleMessageRestart(long timer) {
        if (mTFPlayRecoderCache.showBlueFlag && !sendMainHandleStatus) {
            mMainHandler.sendEmptyMessageDelayed(6, timer);
        }
    }

    /**
     * MainHandler 4 starts the download of the selected file.
     */
    private void sendProgressMainHandleMessage() {
        Message m = new Message();
        m.what = 4;
        mMainHandler.sendMessage(m);
    }

    /**
     * Row taps reach MainHandler 14 with their position.
     */
    private void sendPlayMainHandleMessage(int position) {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putInt("position", position);
        m.setData(b);
        m.what = 14;
        mMainHandler.sendMessage(m);

    }

    /**
     * TF卡录像文件从数据库中校验
     */
    private int tfRecorderFileCheckUpdataDB() {

        // File-thread check of the download folder against the database. Names are
        // "<did>_<name>.mp4", name being the text between the first "_" and the first ".". A
        // missing or unreadable folder clears the table; no files for this device drop its rows;
        // no rows delete its files. Otherwise rows with a file are rewritten with status "ok",
        // rows without one are deleted, and files without a row are deleted.
        if (dbManager == null) {
            return -1;
        }
        dbManager.open();
        File direc;
        direc = new File(Environment.getExternalStorageDirectory(), "DCIM/EyeCloud");
        final File[] list;
        if (!direc.exists()) {
            dbManager.clearData();
            dbManager.close();
            return -1;
        }
        list = direc.listFiles();
        if (list == null) {
            dbManager.clearData();
            dbManager.close();
            return -1;
        }

        ArrayList<String> tempFileName = new ArrayList<>(); //文件名称
        for (File file : list) {
            if (file.isDirectory()) ;
            else {
                String fileName = file.getName();
                if (fileName.endsWith(".mp4")) {
                    try {
                        if (fileName.contains("_") && fileName.substring(0, fileName.indexOf("_")).equals(strDid)) {
                            tempFileName.add(fileName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (tempFileName.isEmpty()) {//没有文件 。数据全部无效
            dbManager.delDataForUid(strDid);
            dbManager.close();
            return -1;
        }

        ArrayList<RecoderDownInfo> recoderUpdateDBAdd = new ArrayList<>(); //需要新添加的数据
        ArrayList<RecoderDownInfo> recoderUpdateDBUpdate = new ArrayList<>(); //需要更新数据
        ArrayList<RecoderDownInfo> dbInfos = dbManager.searchDataForUid(strDid);

        // Without any row, none of this device's files can be matched, so all of them are deleted.
        if (dbInfos.isEmpty()) {//直接删除无效数据
            for (File file : list) {
                if (file.isDirectory()) ;
                else {
                    String fileName = file.getName();
                    if (fileName.endsWith(".mp4")) {
                        try {
                            String updatenameFile = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
                            if (fileName.substring(0, fileName.indexOf("_")).equals(strDid)) {
                                //check文件名称
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            dbManager.close();
            return -1;
        }
        //第一步：数据库中找寻无效文件删除
        for (RecoderDownInfo tempInfo : dbInfos) {
            boolean isCheckSucess = false;
            for (String tempFile : tempFileName) {
                try {
                    String updatenameFile = tempFile.substring(tempFile.indexOf("_") + 1, tempFile.indexOf("."));
                    if (tempInfo.name.equals(updatenameFile)) { //相同
                        RecoderDownInfo mInfo = new RecoderDownInfo();
                        mInfo.uid = strDid;
                        mInfo.name = tempInfo.name;
                        mInfo.format = "mp3";
                        mInfo.status = "ok";
                        recoderUpdateDBUpdate.add(mInfo);
                        dbManager.updateDataForUidAndName(strDid, tempInfo.name, mInfo);
                        isCheckSucess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isCheckSucess) {
                    break;
                }
            }
            if (!isCheckSucess) {
                dbManager.deleteDataForUidAndName(strDid, tempInfo.name);
            }
        }

        //第二步：文件夹文件查找数据库对应信息

        boolean isFindData = false;
        // isFindData is reset after each file so every file is matched on its own.
        for (String tempFile : tempFileName) { //查找删除无效文件
            try {
                String updatenameFile = tempFile.substring(tempFile.indexOf("_") + 1, tempFile.indexOf("."));
                for (RecoderDownInfo tempInfo : dbInfos) {
                    if (tempInfo.name.equals(updatenameFile)) {
                        isFindData = true;
                        break;
                    }
                }
                if (!isFindData) {//数据库中找不到数据
                    clearFileForDcim(strDid, updatenameFile);
                }
                isFindData = false;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        dbManager.close();
        return 0;
    }


    /**
     * TF卡录像文件从数据库中校验
     */
    private int tfRecorderListCheckUpdataDB() {
        //是否需要更新数据库
        if (dbManager == null) {
            return -1;
        }
        // File-thread check of the database against the SD card listing: a row named after the
        // first 14 characters of some path in listsSource is marked "ok"; a row with no match is
        // deleted together with its local MP4.
        dbManager.open();

        ArrayList<RecoderDownInfo> recoderUpdateDBAdd = new ArrayList<>(); //需要新添加的数据
        ArrayList<RecoderDownInfo> recoderUpdateDBUpdate = new ArrayList<>(); //需要更新数据
        ArrayList<RecoderDownInfo> dbInfos = dbManager.searchDataForUid(strDid);

        if (dbInfos.isEmpty()) {
            dbManager.close();
            return -1;
        }
        //第一步：数据库中找寻无效文件删除
        for (RecoderDownInfo tempInfo : dbInfos) {
            boolean isCheckSucess = false;
            for (PlayBackBean tempFile : listsSource) {
                try {
                    String updatenameFile = tempFile.getPath().substring(0, 14);
                    if (tempInfo.name.equals(updatenameFile)) { //相同
                        RecoderDownInfo mInfo = new RecoderDownInfo();
                        mInfo.uid = strDid;
                        mInfo.name = tempInfo.name;
                        mInfo.format = "mp3";
                        mInfo.status = "ok";
                        recoderUpdateDBUpdate.add(mInfo);
                        dbManager.updateDataForUidAndName(strDid, tempInfo.name, mInfo);
                        isCheckSucess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isCheckSucess) {
                    break;
                }
            }
            if (!isCheckSucess) {
                dbManager.deleteDataForUidAndName(strDid, tempInfo.name);//表中数据删除（需要删除文件）
                clearFileForDcim(strDid, tempInfo.name);//文件删除
            }
        }
        dbManager.close();
        return 0;
    }

    /**
     * Builds rows for every MP4 in the download folder, for every device, by splitting each name
     * at its first "_" and first "."; a missing folder clears the table. Errors are swallowed and
     * 0 is returned.
     */
    private int firstUpdataDB() {
        try {
            //第一次初始化创建数据库
            {
                {
                    File direc;
                    direc = new File(Environment.getExternalStorageDirectory(), "DCIM/EyeCloud");
                    final File[] list;
                    if (dbManager == null) {
                        return 0;
                    }
                    dbManager.open();
                    if (!direc.exists()) {
                        dbManager.clearData();
                        dbManager.close();
                        return 0;
                    }
                    list = direc.listFiles();
                    if (list == null) {
                        dbManager.clearData();
                        dbManager.close();
                        return 0;
                    }
                    ArrayList<RecoderDownInfo> recoderUpdateDBAdd = new ArrayList<>(); //需要新添加的数据
                    for (File file : list) {
                        if (file.isDirectory()) ;
                        else {
                            String fileName = file.getName();
                            if (fileName.endsWith(".mp4")) {
                                try {
                                    String nameFile = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
                                    // This local strDid is the device id parsed from the file name
                                    // and shadows the field.
                                    String strDid = fileName.substring(0, fileName.indexOf("_"));
                                    if (nameFile != null && strDid != null) {
                                        RecoderDownInfo recoderDownInfo = new RecoderDownInfo();
                                        recoderDownInfo.uid = strDid;
                                        recoderDownInfo.name = nameFile;
                                        recoderDownInfo.format = "mp3";
                                        recoderDownInfo.status = "ok";
                                        recoderUpdateDBAdd.add(recoderDownInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    dbManager.addRow(recoderUpdateDBAdd);
                    dbManager.close();
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * Countdown behind the click lock; see startTimer.
     */
    private MyCountDownTimer timer;

    /**
     * Scratch fields overwritten by each showTime or showTimeShort call.
     */
    private int old_secs;
    private int old_mins;
    private int old_hours;
    private int old_days;
    private int old_months;
    private int old_years;
    /**
     * 1.5 s countdown ticking every 0.5 s; only onFinish has an effect, releasing timeLock.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long Countdown_second = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            timeLock = false;
        }
    }


    /**
     * 清除图库下载到本地的文件
     * 得到一个存储对象所在的目录
     * 得到指定的文件夹地址
     */
    private int clearFileForDcim(String did, String path) {
        // Deletes "<did>_<path>.mp4" from the download folder; the finally block makes the method
        // return 0 in every case.
        try {
            File mFolder = new File(Environment.getExternalStorageDirectory(),
                    "DCIM/EyeCloud");
            if (!mFolder.exists()) {
                return 0;
            }
            File children[] = mFolder.listFiles();
            if (children == null) {
                return 0;
            }
            for (File file : children) {
                // 如果不是文件夹
                if (!file.isDirectory()) {
                    String prefix = "";
                    String name = file.getName();
                    if (name.endsWith(".mp4")) {
                        try {
                            prefix = name.substring(name.indexOf("_") + 1,
                                    name.indexOf("."));
                            String name_did = name.substring(0, name.indexOf("_"));
                            if (name_did.equals(did) && prefix.equals(path)) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return 0;
        }
    }

    /**
     * After a finished download, inserts or updates this device's row for the name with status
     * "ok".
     */
    private void updateCurentRecoderDBFile(String path) {
        if (dbManager != null) {
            dbManager.open();
        }
        List<RecoderDownInfo> data = new ArrayList<RecoderDownInfo>();
        data = dbManager.searchDataForUidAndName(strDid, path);
        if (data.isEmpty()) {
            RecoderDownInfo info = new RecoderDownInfo();
            info.name = path;
            info.uid = strDid;
            info.status = "ok";
            info.format = "mp3";
            dbManager.add(info);
        } else {
            for (RecoderDownInfo in : data) {
                if (in.name.equals(path)) {
                    RecoderDownInfo info = new RecoderDownInfo();
                    info.name = path;
                    info.uid = strDid;
                    info.status = "ok";
                    info.format = "mp3";
                    dbManager.updateDataForUidAndName(strDid, in.name, info);
                }
            }
        }
        dbManager.close();
    }

    /**
     * Deletes this device's MP4 for the name after a cancelled download; a missing or unreadable
     * folder clears the table and returns -1.
     */
    private int cacleUpdataFile(String path) {
        File mFolder = new File(Environment.getExternalStorageDirectory(),
                "DCIM/EyeCloud");
        int result = -1;
        if (dbManager == null) {
            return result;
        }
        dbManager.open();
        if (!mFolder.exists()) {
            dbManager.clearData();
            dbManager.close();
            return result;
        }
        File children[] = mFolder.listFiles();
        if (children == null) {
            dbManager.clearData();
            dbManager.close();
            return result;
        }
        for (File file : children) {
            if (!file.isDirectory()) {
                String prefix = "";
                String name = file.getName();
                if (name.endsWith(".mp4")) {
                    try {
                        prefix = name.substring(name.indexOf("_") + 1, name.indexOf("."));
                        String name_did = name.substring(0, name.indexOf("_"));
                        if (name_did.equals(strDid) && prefix.equals(path)) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        dbManager.close();
        return result = 0;
    }



    /**
     * Removes the row and the MP4 for did and name after a local playback error; a missing or
     * unreadable folder clears the table and returns -1.
     */
    private int tfRecorderFileCheckError(String did, String path) {
        if (dbManager == null) {
            return -1;
        }
        int result = -1;
        dbManager.open();
        File mFolder = new File(Environment.getExternalStorageDirectory(),
                "DCIM/EyeCloud");
        if (!mFolder.exists()) {
            dbManager.clearData();
            dbManager.close();
            return result;
        }
        File children[] = mFolder.listFiles();
        if (children == null) {
            dbManager.clearData();
            dbManager.close();
            return result;
        }
        List<RecoderDownInfo> data = new ArrayList<RecoderDownInfo>();
        data = dbManager.searchDataForUidAndName(did, path);

        if (!data.isEmpty()) {
            for (RecoderDownInfo in : data) {
                dbManager.deleteDataForUidAndName(did, path);
            }

        }

        for (File file : children) {
            // 如果不是文件夹
            if (!file.isDirectory()) {
                String prefix = "";
                String name = file.getName();
                if (name.endsWith(".mp4")) {
                    try {
                        prefix = name.substring(name.indexOf("_") + 1, name.indexOf("."));
                        String name_did = name.substring(0, name.indexOf("_"));
                        if (name_did.equals(did) && prefix.equals(path)) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        dbManager.close();
        return result = 0;
    }

    /**
     * Returns "ok" when a row for this device and name has status "ok", otherwise "no"; goToPlay
     * and MainHandler branch on that string.
     */
    private String checkDBFileStautsForName(String path) {
        if (dbManager != null) {
            dbManager.open();
        }
        List<RecoderDownInfo> dbList = new ArrayList<RecoderDownInfo>();
        dbList = dbManager.searchDataForUid(strDid);
        if (!dbList.isEmpty()) {
            for (RecoderDownInfo in : dbList) {
            }
        }
        dbList = new ArrayList<RecoderDownInfo>();
        dbList = dbManager.searchDataForUidAndName(strDid, path);
        if (!dbList.isEmpty()) {
            for (RecoderDownInfo in : dbList) {
                if (in.status.equals("ok")) {
                    dbManager.close();
                    return "ok";
                }
            }
        }
        dbManager.close();
        return "no";
    }

    /**
     * Deletes the row for did and name when its MP4 is not in the download folder. If the folder
     * cannot be listed, the loop throws into the catch, the file counts as absent and the row is
     * removed.
     */
    private void tfRecorderCheck(String did, String path) {

        if (dbManager == null) {
            return;
        }
        boolean isExit = false;
        dbManager.open();

        try {
            File mFolder = new File(
                    Environment.getExternalStorageDirectory(), "DCIM/EyeCloud");
            mFolder.exists();
            File children[] = mFolder.listFiles();
            for (File file : children) {
                if (!file.isDirectory()) {
                    String prefix = "";
                    String name = file.getName();
                    if (name.endsWith(".mp4")) {
                        try {
                            prefix = name.substring(name.indexOf("_") + 1, name.indexOf("."));
                            String name_did = name.substring(0, name.indexOf("_"));
                            if (name_did.equals(did) && prefix.equals(path)) {
                                isExit = true;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isExit) {

            List<RecoderDownInfo> data = new ArrayList<RecoderDownInfo>();
            data = dbManager.searchDataForUidAndName(did, path);
            if (!data.isEmpty()) {
                dbManager.deleteDataForUidAndName(did, path);
            }
        }
        dbManager.close();
    }


    /**
     * Starts native recording of the current playback into "<folder>/<did>_<recoderName>.mp4",
     * creating the folder if needed; recoderName is the 14-character timestamp that getView sets
     * for the highlighted row.
     */
    private void tfRecorderToFile() {
        File mFolder = new File(Environment.getExternalStorageDirectory(),
                "DCIM/EyeCloud");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        String path = mTFPlayRecoderCache.recoderName;
        String fullName = strDid + "_" + path;
        File vFile = new File(mFolder, fullName);
        String pathPrex = vFile.getAbsolutePath();
        String result = pathPrex + ".mp4";
        NativeCaller.StrarRecordPlayBack(strDid, result);

    }

    /**
     * 清除内部缓存
     */
    private void cleanInternalCache(Context context) {
        // Deletes the files directly inside the app's internal cache directory.
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部缓存
     */
    private void cleanExternalCache(Context context) {
        // Same for the external cache, only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除缓存目录
     *
     * @param directory 目录
     */
    private void deleteFilesByDirectory(File directory) {
        // Only direct children are deleted; File.delete fails on a non-empty subdirectory, which
        // is then left in place.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
    //语言判断
    private boolean isZh() {
        // The second operand is true because "OEM" equals itself, so the result depends only on
        // the language code ending in "zh".
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.endsWith("zh") && ("OEM".equalsIgnoreCase("vstc") || "OEM".equalsIgnoreCase("OEM"));
    }


    public String getCameraId() {
        return strDid;
    }

    private String  getSystemVer(String did){
        // Firmware strings are stored per device id in the "system_firm" preferences; "0" when
        // absent.
        SharedPreferences mSP = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return mSP.getString(did, "0");
    }

    /**
     * Leaves the screen. The file looper is quit first so no database work runs afterwards. If
     * something was played, audio stops and the native stream is paused when sCashe is set and the
     * stream is not H.265, otherwise stopped. When isConnend is set, low-power devices get a
     * keep-active command with 10 and the activity finishes.
     */
    private void exit(boolean isConnend, boolean sCashe) {

        if (mFileHandler != null) {
            mFileHandler.getLooper().quit();
        }

        if (mTFPlayRecoderCache.playFlag) {
            mTFPlayRecoderCache.firstTime = 0;
            StopAudio();
            if (sCashe && !h264Orh265) {
                NativeCaller.PausePlayBack(strDid, 2);
            } else {
                NativeCaller.StopPlayBack(strDid);
            }


            mHandler.removeCallbacksAndMessages(null);
            if (isConnend) {
                if (SystemVer.supportLowPower(getSystemVer(strDid))) {
                    LogTools.print("lowper开始进入休眠倒计60s");
                    if(MySharedPreferenceUtil.getLowerPowerModel(mContext, strDid).equals("DB1-4G")){
                        LogTools.debug("common","Lowpower：##########FlowKeepDeviceActive########## did=" + strDid + ", time=" + 10);
                        NativeCaller.FlowKeepDeviceActive(strDid, 10);
                    }else{
                        LogTools.debug("common","Lowpower：##########MagLowpowerKeepDeviceActive########## did=" + strDid + ", time=" + 10);
                        NativeCaller.MagLowpowerKeepDeviceActive(strDid, 10);
                    }
                }
                finish();
            }

        } else {
            if (isConnend) {
                if (SystemVer.supportLowPower(getSystemVer(strDid))) {
                    LogTools.print("lowper开始进入休眠倒计60s");
                    if(MySharedPreferenceUtil.getLowerPowerModel(mContext, strDid).equals("DB1-4G")){
                        LogTools.debug("common","Lowpower：##########FlowKeepDeviceActive########## did=" + strDid + ", time=" + 10);
                        NativeCaller.FlowKeepDeviceActive(strDid, 10);
                    }else{
                        LogTools.debug("common","Lowpower：##########MagLowpowerKeepDeviceActive########## did=" + strDid + ", time=" + 10);

                        NativeCaller.MagLowpowerKeepDeviceActive(strDid, 10);
                    }
                }
                finish();
            }
        }

    }

    private void StartAudio(){
        // A second call while audio is marked started does nothing.
        if (audioStart) {
            return;
        }
        // The flag is set on the calling thread before the worker starts, so a StopAudio issued in
        // between clears it and the worker returns without starting.
        audioStart = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Both audio threads lock the activity, so starts and stops never overlap, and a
                // request that a later one has overtaken is skipped.
                synchronized (ITFPlayActivity.this) {
                    if (!audioStart) {
                        return;
                    }
                    // Stale samples are cleared before playback starts.
                    AudioBuffer.ClearAll();//清除缓存
                    audioPlayer.AudioPlayStart();
                }
            }
        }.start();
    }

    private void StopAudio() {
        // Cleared on the calling thread so a pending start worker sees it; the stop worker itself
        // returns early if a newer StartAudio has set it again.
        audioStart = false;
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (ITFPlayActivity.this) {
                    if (audioStart) {
                        return;
                    }
                    audioPlayer.AudioPlayStop();
                    AudioBuffer.ClearAll();
                }
            }
        }.start();
    }

    /**
     * The first 14 characters read as "yyyyMMddHHmmss" become "HH:mm:ss": digits 9 to 14 of
     * "123005" give "12:30:05". Fewer than 14 characters throw.
     */
    public String getShortTime(String time) {
        String time2 = time.substring(0, 14);
        String s_year = time2.substring(0, 4);
        String s_month = time2.substring(4, 6);
        String s_day = time2.substring(6, 8);
        String s_hour = time2.substring(8, 10);
        String s_min = time2.substring(10, 12);
        String s_sec = time2.substring(12, 14);
        return s_hour + ":" + s_min + ":" + s_sec;
    }

    /**
     * The same 14 characters as "yyyy-MM-dd HH:mm:ss" for Date2TimeStamp.
     */
    private String getTime(String time) {
        String s_year = time.substring(0, 4);
        String s_month = time.substring(4, 6);
        String s_day = time.substring(6, 8);
        String s_hour = time.substring(8, 10);
        String s_min = time.substring(10, 12);
        String s_sec = time.substring(12, 14);
        return s_year + "-" + s_month + "-" + s_day + " " + s_hour + ":" + s_min
                + ":" + s_sec;
    }

    /**
     * Reads the tip's characters at index 1 and 2, and 3 when present: "11" gives 3, "10" gives 2,
     * "01" gives 5, anything else 1, and a "1" at index 3 overrides with 4. So "0110" gives 3 and
     * "0111" gives 4; getView picks the row icon from this value.
     */
    public int getModel(String strBitRate){
        String leftChannelNum = strBitRate.substring(1, 2);
        String rightChannelNum = strBitRate.substring(2, 3);
        String reviseChannel = "0";
        if (strBitRate.length() > 3){
            reviseChannel = strBitRate.substring(3, 4);
        }
        int model = 1;
        if(leftChannelNum.equals("1") && rightChannelNum.equals("1")){
            model = 3;
        } else if (leftChannelNum.equals("1") && rightChannelNum.equals("0")){
            model = 2;
        } else if (leftChannelNum.equals("0") && rightChannelNum.equals("1")){
            model = 5;
        }
        if(reviseChannel.equals("1")){
            model=4;
        }
        return model;
    }

    /**
     * Text between the first "_" and the first ".", so "A_0110.x" gives "0110".
     */
    public String getTip(String result) {
        String prefix = result.substring(result.indexOf("_") + 1,
                result.indexOf("."));
        return prefix;
    }

    /**
     * Start time from videotime plus value_int seconds, with carries into minutes, hours, days and
     * months; each unit carries at most once. Example: 23:59:50 plus 20 s carries through to
     * 00:00:10 on the next day.
     */
    private String showTime(int value_int) {

        // 时间
        String year = mTFPlayRecoderCache.videotime.substring(0, 4);
        String month = mTFPlayRecoderCache.videotime.substring(4, 6);
        String day = mTFPlayRecoderCache.videotime.substring(6, 8);
        String hour = mTFPlayRecoderCache.videotime.substring(8, 10);
        String min = mTFPlayRecoderCache.videotime.substring(10, 12);
        old_secs = Integer.parseInt(mTFPlayRecoderCache.videotime.substring(12, 14));
        old_mins = Integer.parseInt(min);
        old_hours = Integer.parseInt(hour);
        old_days = Integer.parseInt(day);
        old_months = Integer.parseInt(month);
        old_years = Integer.parseInt(year);

        String strSec3 = "";
        String strMin3 = "";
        String strHour3 = "";

        // value_int split into parts: 3725 gives 1 hour, 2 minutes and 5 seconds.
        int in_secs = value_int % 60;
        int in_mins = value_int / 60 % 60;
        int in_hours = value_int / 60 / 60;
        // -----------------
        if (old_secs + in_secs < 10) {
            strSec3 = "0" + (old_secs + in_secs);

        } else if (old_secs + in_secs >= 60) {

            if (old_secs + in_secs - 60 < 10) {
                strSec3 = "0" + (old_secs + in_secs - 60);
            } else {
                strSec3 = "" + (old_secs + in_secs - 60);
            }

            old_mins += 1;
        } else {
            strSec3 = "" + (old_secs + in_secs);
        }

        // --------------------
        if (old_mins + in_mins < 10) {
            strMin3 = "0" + (old_mins + in_mins);
        } else if (old_mins + in_mins >= 60) {

            if (old_mins + in_mins - 60 < 10) {
                strMin3 = "0" + (old_mins + in_mins - 60);

            } else {
                strMin3 = "" + (old_mins + in_mins - 60);
            }

            old_hours += 1;
        } else {
            strMin3 = "" + (old_mins + in_mins);

        }

        // --------------------
        if (old_hours + in_hours < 10) {
            strHour3 = "0" + (old_hours + in_hours);
        } else if (old_hours + in_hours >= 24) {

            if (old_months == 1 || old_months == 3 || old_months == 5
                    || old_months == 7 || old_months == 8 || old_months == 10
                    || old_months == 12)
            {
                if (old_days == 31) {
                    old_days = 1;
                    old_months += 1;
                } else {
                    old_days = old_days + 1;
                }

            } else if (old_months == 4 || old_months == 6 || old_months == 9
                    || old_months == 11)
            {
                if (old_days == 30) {
                    old_days = 1;
                    old_months += 1;
                } else {
                    old_days = old_days + 1;
                }
            } else {

                if (ITFPlayActivity.isLeapYear(year + "-" + month + "-" + day)) {
                    if (old_days == 29) {
                        old_days = 1;
                        old_months += 1;

                    } else {
                        old_days = old_days + 1;
                    }
                } else {
                    if (old_days == 28) {
                        old_days = 1;
                        old_months += 1;

                    } else {
                        old_days = old_days + 1;
                    }
                }

            }
            strHour3 = "00";

        } else {
            strHour3 = "" + (old_hours + in_hours);
        }

        // ---------------------
        return year + "-" + (old_months < 10 ? "0" + old_months : old_months)
                + "-" + (old_days < 10 ? "0" + old_days : old_days) + " "
                + strHour3 + ":" + strMin3 + ":" + strSec3;

    }

    /**
     * Same carries as showTime but only "HH:mm:ss" is returned, and an empty videotime gives "".
     * Example: start 12:30:00 plus 65 s gives "12:31:05".
     */
    private String showTimeShort(int value_int) {// 时间

        if(TextUtils.isEmpty(mTFPlayRecoderCache.videotime)) return "";
        String year = mTFPlayRecoderCache.videotime.substring(0, 4);
        String month = mTFPlayRecoderCache.videotime.substring(4, 6);
        String day = mTFPlayRecoderCache.videotime.substring(6, 8);


        String hour = mTFPlayRecoderCache.videotime.substring(8, 10);
        String min = mTFPlayRecoderCache.videotime.substring(10, 12);
        old_secs = Integer.parseInt(mTFPlayRecoderCache.videotime.substring(12, 14));
        old_mins = Integer.parseInt(min);
        old_hours = Integer.parseInt(hour);
        old_days = Integer.parseInt(day);
        old_months = Integer.parseInt(month);
        old_years = Integer.parseInt(year);

        String strSec3 = "";
        String strMin3 = "";
        String strHour3 = "";

        int in_hours = value_int / 60 / 60;
        int in_mins = value_int / 60 - in_hours * 60;
        int in_secs = value_int % 60;

        // -----------------
        if (old_secs + in_secs < 10) {
            strSec3 = "0" + (old_secs + in_secs);

        } else if (old_secs + in_secs >= 60) {

            if (old_secs + in_secs - 60 < 10) {
                strSec3 = "0" + (old_secs + in_secs - 60);
            } else {
                strSec3 = "" + (old_secs + in_secs - 60);
            }

            old_mins += 1;
        } else {
            strSec3 = "" + (old_secs + in_secs);
        }

        // --------------------
        if (old_mins + in_mins < 10) {
            strMin3 = "0" + (old_mins + in_mins);
        } else if (old_mins + in_mins >= 60) {

            if (old_mins + in_mins - 60 < 10) {
                strMin3 = "0" + (old_mins + in_mins - 60);

            } else {
                strMin3 = "" + (old_mins + in_mins - 60);
            }

            old_hours += 1;
        } else {
            strMin3 = "" + (old_mins + in_mins);

        }

        // --------------------
        if (old_hours + in_hours < 10) {
            strHour3 = "0" + (old_hours + in_hours);
        } else if (old_hours + in_hours >= 24) {

            if (old_months == 1 || old_months == 3 || old_months == 5
                    || old_months == 7 || old_months == 8 || old_months == 10
                    || old_months == 12)
            {
                if (old_days == 31) {
                    old_days = 1;
                    old_months += 1;
                } else {
                    old_days = old_days + 1;
                }

            } else if (old_months == 4 || old_months == 6 || old_months == 9
                    || old_months == 11)
            {
                if (old_days == 30) {
                    old_days = 1;
                    old_months += 1;
                } else {
                    old_days = old_days + 1;
                }
            } else {

                if (ITFPlayActivity.isLeapYear(year + "-" + month + "-" + day)) {
                    if (old_days == 29) {
                        old_days = 1;
                        old_months += 1;

                    } else {
                        old_days = old_days + 1;
                    }
                } else {
                    if (old_days == 28) {
                        old_days = 1;
                        old_months += 1;

                    } else {
                        old_days = old_days + 1;
                    }
                }

            }
            strHour3 = "00";

        } else {
            strHour3 = "" + (old_hours + in_hours);
        }

        // ---------------------
        return strHour3 + ":" + strMin3 + ":" + strSec3;

    }

    /**
     * Parses "yyyy-MM-dd" and applies the Gregorian rules listed below: a year divisible by 100
     * but not by 400 is not a leap year.
     */
    public static boolean isLeapYear(String date) {
    /*
     * 详细设计： 1.被400整除是闰年，否则： 2.不能被4整除则不是闰年 3.能被4整除同时不能被100整除则是闰年
     * 3.能被4整除同时能被100整除则不是闰年
     */
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(ITFPlayActivity.strToDate(date));
        int year = gc.get(Calendar.YEAR);
        if ((year % 400) == 0)
            return true;
        else if ((year % 4) == 0) {
            if ((year % 100) == 0)
                return false;
            else
                return true;
        } else
            return false;
    }

    /**
     * SimpleDateFormat.parse with a ParsePosition returns null instead of throwing when the text
     * does not match.
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * Rounds to the nearest value: 45 px at density 2.0 is 22.5 + 0.5, giving 23.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 30 dp at density 3.0 gives 90 px.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * Locks row clicks and starts the 1.5 s countdown that releases them, reusing one timer
     * instance.
     */
    private void startTimer() {
        if (timer == null)
            timer = new MyCountDownTimer(1500, 500);
        timeLock = true;
        timer.start();
    }

    /**
     * Cancels and drops the countdown; timeLock keeps its current value.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * 剩余内存
     */
    private double memorySizeVival;

    public static void sendPtzControl(int m) {
    }

    /**
     * 获取系统总内存
     */
    private void getTotalMemory() {
        // The first line of /proc/meminfo reads "MemTotal: N kB"; splitting on whitespace puts N
        // at index 1, and dividing by 1,000,000 gives roughly gigabytes, so 3,900,000 kB becomes
        // 3.9. A read failure leaves memorySizeTotal at 0.
        String memInfoPath = "/proc/meminfo"; // 系统内存信息文件
        String firstLine;
        int initial_memory;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            firstLine = bufferedReader.readLine(); // 读取meminfo第一行，系统总内存大小
            bufferedReader.close();
            initial_memory = Integer.valueOf(firstLine.split("\\s+")[1]);
        } catch (IOException e) {
            Formatter.formatFileSize(getBaseContext(), 0L);
            return;
        }
        memorySizeTotal = (double) initial_memory / 1000.0 / 1000.0;
        Formatter.formatFileSize(getBaseContext(), 0L);
    }

    /**
     * 获取当前可用内存
     */
    private void getAvailMemory() {
        // Available memory from ActivityManager in bytes, divided by 1024³ into gibibytes.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        memorySizeVival = (double) mi.availMem / 1024.0 / 1024.0 / 1024.0;
        Formatter.formatFileSize(getBaseContext(), mi.availMem);
    }

    /**
     * Owns a looper so database and download-folder work runs off the main thread, one message at
     * a time. Codes: 1 reconcile the folder with the table, 2 reconcile the table with the SD
     * listing, 3 mark a finished download, 4 build the table from the folder, 5 delete a cancelled
     * download, 6 start audio, 7 drop a file that failed to play.
     */
    private class MyFileThread extends Thread {

        @Override
        public void run() {
            Looper.prepare();
            mFileHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            //校验本地文件与数据库的一致性
                            tfRecorderFileCheckUpdataDB();
                            break;
                        case 2:
                            //校验本地文件与数据库的一致性
                            tfRecorderListCheckUpdataDB();
                            break;
                        case 3:
                            String name = msg.getData().getString("name");
                            //更新数据库
                            updateCurentRecoderDBFile(name);
                            break;
                        case 4:
                            firstUpdataDB();
                            break;
                        case 5:
                            String canceleName = msg.getData().getString("name");
                            cacleUpdataFile(canceleName);
                            break;
                        case 6:
                            StartAudio();
                            break;
                        case 7: //回传不一致
                            Bundle bundle = msg.getData();
                            String uid = bundle.getString("uid");
                            String index = bundle.getString("time");
                            tfRecorderFileCheckError(uid, index);
                            break;
                        default:
                            break;
                    }
                }
            };

            Looper.loop();
        }
    }

    /**
     * 顶部的Bar
     */
    protected void setTileBarColor() {
        // Tints the status bar; for device models whose name contains any listed fragment the tint
        // resource is set to 0, other devices also get a tinted navigation bar.
        int color = getResources().getColor(R.color.color_startcode_bg);
        SystemBarTintManager tintManager = new SystemBarTintManager(ITFPlayActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        if (Build.MODEL.contains("MX4") || Build.MODEL.contains("vivo") || Build.MODEL.contains("MX3")
                || Build.MODEL.contains("M355") || Build.MODEL.contains("EVA-AL00") || Build.MODEL.contains("TIT-AL00")
                || Build.MODEL.contains("SM-C7000") || Build.MODEL.contains("STF-AL") || Build.MODEL.contains("LG-L70")
                || Build.MODEL.contains("VKY-AL0") || Build.MODEL.contains("AL00") || Build.MODEL.contains("E5823")) {
            tintManager.setStatusBarTintResource(0);
        } else {
            tintManager.setNavigationBarTintEnabled(true);
        }
        tintManager.setTintColor(color);
    }

    /**
     * A shared device is one whose stored permission is "camera_minor".
     */
    private boolean isShareDevice(String uid) {
        return DualauthenticationData.getInstance().getPermission(uid) != null
                && DualauthenticationData.getInstance().getPermission(uid).equals("camera_minor");
    }

    @Override
    public void backOnProgressChanged() {

    }

    @Override
    public void backOnStartTrackingTouch() {

    }

    @Override
    public void backSurfaceChanged() {

    }

    @Override
    public void backSurfaceDestroyed() {

    }

    public void CallBack_PlaybackVideoData(String did, byte[] videoBuffer, int h264Data, int len, int pFrmNo, int width, int height, int pTimeStamp) {

    }

    @Override
    public void setStartTimeView(String startTimeText) {

    }

    /**
     * 不受检地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception is thrown without a throws
        // clause; the RuntimeException return type lets a call be written after throw.
        throw (T) thrown;
    }

    /**
     * Main-thread handler for list row updates and selection. Codes 1, 3, 4, 5 and 6 find the
     * selected row's views only when selectPos is on screen, using selectPos minus the first
     * visible position as child index, so selectPos 12 with first visible 10 is child 2.
     */
    private class MainHandler extends Handler {
        private MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // After playback starts: a stale downloading state is cleared and the row shows
                // either the downloaded mark (not clickable) or the download button (clickable),
                // according to the database status.
                case 1:
                    //说明当前可见
                    if (mTFPlayRecoderCache.showBlueFlag && mTFPlayRecoderCache.updateStatus) {
                        if (mTFPlayRecoderCache.selectPos >= atp_listview.getFirstVisiblePosition() && mTFPlayRecoderCache.selectPos <= atp_listview.getLastVisiblePosition()) {
                            View mSelectView = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos - atp_listview.getFirstVisiblePosition());
                            mTFPlayRecoderCache.type_download_layout = mSelectView.findViewById(R.id.itp_type_download_layout);
                            mTFPlayRecoderCache.type_download = mSelectView.findViewById(R.id.itp_type_download);
                            mTFPlayRecoderCache.type_progress_bar_wheel = mSelectView.findViewById(R.id.progress_bar_wheel2);
                            String status = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3)
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                            //隐藏下载进度条
                            if (null != mTFPlayRecoderCache.type_progress_bar_wheel)
                                mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                            if (null != mTFPlayRecoderCache.type_download) {
                                mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                            }

                            if (status.equals("ok")) { //点击无效果
                                if (null != mTFPlayRecoderCache.type_download_layout)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                if (null != mTFPlayRecoderCache.type_download)
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                            } else {
                                //设置可以点
                                if (null != mTFPlayRecoderCache.type_download_layout)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(true);
                                if (null != mTFPlayRecoderCache.type_download)
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                            }
                        }
                    }
                    break;
                // Download finished: the row is reset, the file thread marks the name "ok", and a
                // toast and the result dialog appear.
                case 3: //下载完成
                    //说明当前可见
                    if (mTFPlayRecoderCache.selectPos >= atp_listview.getFirstVisiblePosition() && mTFPlayRecoderCache.selectPos <= atp_listview.getLastVisiblePosition()) {
                        View mSelectView = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos - atp_listview.getFirstVisiblePosition());
                        mTFPlayRecoderCache.type_download_layout = mSelectView.findViewById(R.id.itp_type_download_layout);
                        mTFPlayRecoderCache.type_download = mSelectView.findViewById(R.id.itp_type_download);
                        mTFPlayRecoderCache.type_progress_bar_wheel = mSelectView.findViewById(R.id.progress_bar_wheel2);

                        mTFPlayRecoderCache.showRecoderStatusDownload = 0; //状态不在下载
                        if (mTFPlayRecoderCache.updateStatus) {
                            if (null != mTFPlayRecoderCache.type_progress_bar_wheel)
                                mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                            if (null != mTFPlayRecoderCache.type_download) {
                                mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                                mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                            }
                        }
                    }
                    Message fileMsg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mTFPlayRecoderCache.recoderName);
                    fileMsg.setData(bundle);
                    fileMsg.what = 3;
                    mFileHandler.sendMessage(fileMsg);
                    Toast.makeText(mContext, getResources().getString(com.common.R.string.susave_video_to_sd), Toast.LENGTH_LONG).show();
                    if (resultDialog != null)
                        resultDialog.showDialog(6, true);
                    break;
                // Start download: only when the row is visible it turns into a progress wheel and
                // native recording starts through tfRecorderToFile.
                case 4://开始下载
                    //说明当前可见
                    if (mTFPlayRecoderCache.selectPos >= atp_listview.getFirstVisiblePosition() && mTFPlayRecoderCache.selectPos <= atp_listview.getLastVisiblePosition()) {
                        View mSelectView = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos - atp_listview.getFirstVisiblePosition());
                        mTFPlayRecoderCache.type_download_layout = mSelectView.findViewById(R.id.itp_type_download_layout);
                        mTFPlayRecoderCache.type_download = mSelectView.findViewById(R.id.itp_type_download);
                        mTFPlayRecoderCache.type_progress_bar_wheel = mSelectView.findViewById(R.id.progress_bar_wheel2);
                        mTFPlayRecoderCache.showRecoderStatusDownload = 3; //状态在下载
                        //设置不可点
                        if (null != mTFPlayRecoderCache.type_download_layout)
                            mTFPlayRecoderCache.type_download_layout.setClickable(false);
                        //隐藏下载图标
                        if (null != mTFPlayRecoderCache.type_download) {
                            mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
                        }
                        //显示下载进度条
                        if (null != mTFPlayRecoderCache.type_progress_bar_wheel) {
                            mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
                            mTFPlayRecoderCache.type_progress_bar_wheel.resetCount();
                        }
                        tfRecorderToFile();
                    }
                    break;
                // Cancelled download: the row shows the download icon again but stays unclickable
                // until a later refresh.
                case 5://取消下载
                    //说明当前可见
                    if (mTFPlayRecoderCache.selectPos >= atp_listview.getFirstVisiblePosition() && mTFPlayRecoderCache.selectPos <= atp_listview.getLastVisiblePosition()) {
                        View mSelectView = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos - atp_listview.getFirstVisiblePosition());
                        mTFPlayRecoderCache.type_download_layout = mSelectView.findViewById(R.id.itp_type_download_layout);
                        mTFPlayRecoderCache.type_download = mSelectView.findViewById(R.id.itp_type_download);
                        mTFPlayRecoderCache.type_progress_bar_wheel = mSelectView.findViewById(R.id.progress_bar_wheel2);


                        mTFPlayRecoderCache.showRecoderStatusDownload = 0; //状态不在下载
                        //隐藏下载进度条
                        if (null != mTFPlayRecoderCache.type_progress_bar_wheel)
                            mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                        //设置不可点
                        if (null != mTFPlayRecoderCache.type_download_layout)
                            mTFPlayRecoderCache.type_download_layout.setClickable(false);
                        if (null != mTFPlayRecoderCache.type_download) {
                            mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                            mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                        }

                    }
                    break;
                // Redraw of the selected row: a download in progress shows the wheel and returns
                // early; otherwise the database status decides between the downloaded mark and the
                // download button.
                case 6:
                    //说明当前可见
                    if (mTFPlayRecoderCache.showBlueFlag && mTFPlayRecoderCache.updateStatus) {
                        if (mTFPlayRecoderCache.selectPos >= atp_listview.getFirstVisiblePosition() && mTFPlayRecoderCache.selectPos <= atp_listview.getLastVisiblePosition()) {
                            View mSelectView = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos - atp_listview.getFirstVisiblePosition());
                            mTFPlayRecoderCache.type_download_layout = mSelectView.findViewById(R.id.itp_type_download_layout);
                            mTFPlayRecoderCache.type_download = mSelectView.findViewById(R.id.itp_type_download);
                            mTFPlayRecoderCache.type_progress_bar_wheel = mSelectView.findViewById(R.id.progress_bar_wheel2);
                            String status = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            if (status.equals("ok"))
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;

                            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                                //设置不可点
                                if (null != mTFPlayRecoderCache.type_download_layout)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                //显示下载进度条
                                if (null != mTFPlayRecoderCache.type_progress_bar_wheel) {
                                    mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
                                }
                                //隐藏下载图标
                                if (null != mTFPlayRecoderCache.type_download) {
                                    mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
                                }
                                return;
                            } else {
                                //隐藏下载进度条
                                if (null != mTFPlayRecoderCache.type_progress_bar_wheel)
                                    mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                                if (null != mTFPlayRecoderCache.type_download) {
                                    mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                                }
                            }

                            if (status.equals("ok")) { //点击无效果
                                if (null != mTFPlayRecoderCache.type_download_layout)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                if (null != mTFPlayRecoderCache.type_download)
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                            } else {
                                //设置可以点
                                if (null != mTFPlayRecoderCache.type_download_layout)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(true);
                                if (null != mTFPlayRecoderCache.type_download)
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                            }
                        }
                    }
                    break;
                // Initial loading done: the dialog closes and row clicks are released.
                case 10: //隐藏ProgressDialog
                    stopProgressDialog();
                    timeLock = false;
                    break;
                case 12: //取消日历
                    onSwitchCalender(false, false);
                    break;
                // Row tap from getView, handled the same way as the list's item click.
                case 14: //切换到选中的录像
                    int position = msg.getData().getInt("position");
                    PlayBackBean mPlayBackBean = currentMapValue.get(position);
                    String pathString = mPlayBackBean.getPath();
                    String mess = pathString.substring(0, 14);
                    String name = mess.substring(0, 8);
                    String time = getShortTime(pathString);
                    int recoderSize = mPlayBackBean.getSize();
                    if (position != mTFPlayRecoderCache.selectPos || !mTFPlayRecoderCache.selectTime.equals(time)) {
                        mTFPlayRecoderCache.switchPlay = true;
                        mTFPlayRecoderCache.cacheMess = mess;
                        mTFPlayRecoderCache.cacheName = name;
                        mTFPlayRecoderCache.cachePath = pathString;
                        mTFPlayRecoderCache.cacheTime = time;
                        mTFPlayRecoderCache.cachePos = position;
                        mTFPlayRecoderCache.cacheSize = recoderSize;

                        if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) { //说明在下载
                            exitLoginDialog.showDialog(7);
                        } else {
                            goToPlay(pathString, mess, recoderSize, position, name, time);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private DeleteTwoWayDialog  mDeleteTwoWayDialogSingle;

    /**
     * Playback, seek, selection and download state shared by the handlers, callbacks and the
     * adapter.
     */
    class TFPlayRecoderCache {
        private TextView time_iv;
        private ImageView  type_download;
        private RelativeLayout type_download_layout;
        private ProgressWheel type_progress_bar_wheel;
        private String videotime;
        private boolean playFlag = false;
        private boolean isPlaying = false;
        private String filepath;
        private ImageView type_iv;
        private int receiveSize = 0;
        private int totalSize = 0;
        /**
         * Read from mContext at construction, so the cache must be created after mContext is set.
         */
        private String CachePath = FileUtils.getDiskCacheDir(mContext);
        private int cacheReceive = 0;
        private int firstTime = 0;
        private int unixTime = 0;
        /**
         * Full scale of both seekbar progresses; positions arrive as fractions multiplied by this
         * value.
         */
        private int progressTotal = 10000;

        private int videoDataLen = 0;
        private byte[] videodata = null;
        private float setPos = 0;
        /**
         * Seek target and its acknowledged copy; -1 when no seek is pending.
         */
        private int setProgress = -1;
        private int setProgressBackup = -1;
        /**
         * Position of the highlighted row within the current day, -1 for none.
         */
        private int selectPos = -1;
        /**
         * These placeholder strings differ from any real timestamp or day key, so the first
         * comparisons fail; cacheName "x" is shorter than 8, which skips the scroll checks.
         */
        private String selectTime = "xxxxxxxx";
        private boolean showBlueFlag = false;
        private String currentClickData = "xxxxxxxx";
        private int downloadSize = 0;
        private String recoderName = "x";
        /**
         * 3 while a download of the selected file runs, 0 otherwise.
         */
        private int showRecoderStatusDownload = 0;
        private boolean switchPlay = false;
        private String cacheMess = "x";
        private int cachePos = -1;
        private String cachePath = "x";
        private String cacheName = "x";
        private String cacheTime = "xxxxxx";
        private int cacheSize = -1;
        private String updateCanlendarTime = "xxxxxxxx";
        private boolean playReceive = false;
        private boolean trackPos = false;
        private boolean isRefPro = false;
        private boolean trackPlay = false;
        /**
         * 0 blocks frame forwarding, 1 to 4 allow it; set by goToPlay and by device status codes.
         */
        private int playStatus = 0;
        private boolean mediaPlayerDescory = false;
        /**
         * true when the current file plays from the local MP4, false for native playback.
         */
        private boolean playChoiceFlag = false;
        private boolean isPlayReceive = false;
        private boolean updateStatus = false;
        private boolean audioLock = false;
        private int position = 0;
        private boolean pause = false;

    }

    class MyOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
    /**
     * Keeps one row open: opening a row closes the others and tracks it, closing removes it from
     * the set.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                    if (sets.size() > 0) {
                        for (SwipeListLayout s : sets) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);
                        }
                    }
                if (!sets.contains(slipListLayout))
                    sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {
        }
    }
    /**
     * Lists currentMapValue, read from the activity field on every call rather than from the
     * constructor argument.
     */
    class TFPlayListViewAdapter extends BaseAdapter {
        private List<Boolean> mChecked;
        public TFPlayListViewAdapter(ArrayList<PlayBackBean> currentMapValue1) {
            if (currentMapValue1 != null && currentMapValue1.size() > 0) {
                mChecked = new ArrayList<>();
                for (int i = 0; i < currentMapValue1.size(); i++) {
                    mChecked.add(false);
                }
            }
        }
        @Override
        public int getCount() {
            return (currentMapValue == null)?0:currentMapValue.size();
        }

        @Override
        public PlayBackBean getItem(int position) {
            return currentMapValue.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tf_play,null);
                holder.sll_main = (SwipeListLayout) convertView.findViewById(com.pay.library.R.id.sll_main);
                holder.itp_display = (LinearLayout) convertView.findViewById(R.id.itp_display);
                holder.itp_choice_layout = (RelativeLayout) convertView.findViewById(R.id.itp_choice_layout);
                holder.itp_type_select = (CheckBoxSample)convertView.findViewById(R.id.itp_type_select); //itp_type_select
                holder.itp_time_iv = (TextView) convertView.findViewById(R.id.itp_time_iv);//itp_time_iv
                holder.itp_type_iv = (ImageView)convertView.findViewById(R.id.itp_type_iv);
                holder.itp_type_download_layout = (RelativeLayout) convertView.findViewById(R.id.itp_type_download_layout);
                holder.itp_type_download = (ImageView)convertView.findViewById(R.id.itp_type_download);
                holder.progress_bar_wheel = (ProgressWheel)convertView.findViewById(R.id.progress_bar_wheel2);
                holder.tv_delete_view = (TextView)convertView.findViewById(R.id.tv_delete_view);
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            final PlayBackBean playBackBean = currentMapValue.get(position);
            final String path = playBackBean.getPath();
            //path -> DV  MOV
            final int model = getModel(getTip(path));

            // The row icon comes from getModel applied to the text between "_" and "." in the
            // path.
            holder.itp_time_iv.setText(getShortTime(path));
            if ( model==2)
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_move);
            else if ( model==3)
                holder.itp_type_iv.setBackgroundResource(R.drawable.human_move_log_play);
            else if ( model==4)
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            else if ( model==5)
                holder.itp_type_iv.setBackgroundResource(R.drawable.visible_log);
            else
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            //端对端是不可以删除的
            if (editDelete){ //多选
                // Edit mode: swipe disabled, check box shown and ticked when the row's short time
                // is in mDeletemap.
                holder.sll_main.setCloseDraw();
                holder.itp_choice_layout.setClickable(true);
                if (firstAnimation)
                    holder.itp_choice_layout.setAnimation(AnimationUtils.makeInAnimation(mContext, true));
                holder.itp_choice_layout.setVisibility(View.VISIBLE);
                //设置选中状态
                if (mDeletemap.get(getShortTime(path)) != null)//判断在删除的  Map 里是否存在
                    holder.itp_type_select.setChecked(true);
                else
                    holder.itp_type_select.setChecked(false);
            }else {
                // Outside edit mode rows can be swiped open for deletion unless the device is
                // shared.
                if (isShareDeviceUid){ //对端不可以滑动删除
                    holder.sll_main.setCloseDraw();
                }else {
                    holder.sll_main.setOpenDraw();    //开放滑动
                }
                holder.itp_choice_layout.setClickable(false);
                if(endAnimation)
                    holder.itp_choice_layout.setAnimation(AnimationUtils.makeOutAnimation(mContext,false));
                holder.itp_choice_layout.setVisibility(View.GONE);
            }
            //更新ViewPager 日历条的变化
            String  temPath = path.substring(0,8);
            // The calendar follows the day of the rows being drawn; it is updated only when the
            // day prefix changes, so repeated getView calls for one day leave it alone.
            if(!mTFPlayRecoderCache.updateCanlendarTime.equals(temPath)){
                mTFPlayRecoderCache.updateCanlendarTime = temPath;
                Date dt;
                int year = Integer.parseInt(path.substring(0,4));
                int month = Integer.parseInt(path.substring(4,6));
                // Calendar months count from 0, so "03" becomes 2.
                month--;
                int day = Integer.parseInt(path.substring(6,8));
                Calendar calendar = Calendar.getInstance();
                calendar.set(year,month,day);
                dt = calendar.getTime();
                dc_calendar.setCalendarData(dt,day);
                String[]  time_iv = dc_calendar.getYearAndmonth().split("-");
                dc_year_tv.setText(""+time_iv[0]);
                if (isZh())
                    dc_month_tv.setText(time_iv[1]+"月");
                else
                    dc_month_tv.setText(time_iv[1]);
                dc_calendar.setCurrentMonth(time_iv[1]);
            }
            SwipeListLayout sll_main = holder.sll_main;
            sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));
            //如果列表项中有多个需要监听的控件，就在getVeiw中分别给他们设置监听器(判断current positon的类型，然后做相应的操作)

            holder.itp_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored in edit mode and during the click lock; otherwise starts the 1.5 s
                    // lock and posts the switch through MainHandler 14.
                    if (editDelete)
                        return;
                    if (timeLock)
                        return ;
                    startTimer();
                    sendPlayMainHandleMessage(position);
                }
            });

            holder.itp_type_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBoxSample cb = (CheckBoxSample) v;
                    // The check box is toggled by hand and mDeletemap updated to match its new
                    // state.
                    cb.toggle();
                    if (cb.isChecked()) {
                        DeleteBean mDeleteBean = new DeleteBean();
                        mDeleteBean.delete = true;
                        mDeleteBean.path = path;
                        mDeletemap.put(getShortTime(path), mDeleteBean);
                    } else {
                        mDeletemap.remove(getShortTime(path));
                    }
                }
            });
            final ViewHolder finalHolder = holder;
            holder.itp_type_download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendProgressMainHandleMessage();
                }
            });
            holder.tv_delete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    sets.remove(finalHolder.sll_main);
                    // The swipe menu closes first, then the single-delete dialog acts on this
                    // row's bean.
                    singlePlayBackBean = playBackBean;
                    mDeleteTwoWayDialogSingle.show();
                }
            });
            // The selected row is highlighted, supplies recoderName for downloads and queues a
            // refresh of its download state 2 s later; every other row hides its download widgets.
            if(mTFPlayRecoderCache.showBlueFlag) {
                if(mTFPlayRecoderCache.selectPos == position){
                    mTFPlayRecoderCache.recoderName = path.substring(0,14);
                    holder.itp_display.setBackgroundResource(R.drawable.item_tf_colors_set);
                    holder.itp_time_iv.setTextColor(Color.parseColor("#FFFFFF"));
                    sendMainHandleMessageRestart(2000);

                }else{
                    holder.itp_type_download_layout.setClickable(false);
                    holder.itp_type_download.setVisibility(View.GONE);
                    holder.progress_bar_wheel.setVisibility(View.GONE);
                    holder.itp_display.setBackground(null);
                    holder.itp_display.setBackgroundResource(R.drawable.item_tf_colors);
                    holder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
                }
            }
            else{
                holder.itp_type_download_layout.setClickable(false);
                holder.itp_type_download.setVisibility(View.GONE);
                holder.progress_bar_wheel.setVisibility(View.GONE);
                holder.itp_display.setBackground(null);
                holder.itp_display.setBackgroundResource(R.drawable.item_tf_colors);
                holder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
            }

            return convertView;
        }
        //组件
        class ViewHolder{
            SwipeListLayout sll_main;
            TextView itp_time_iv;
            LinearLayout itp_display;
            ImageView itp_type_iv; //MOV DV HM
            RelativeLayout itp_choice_layout;
            CheckBoxSample itp_type_select;
            RelativeLayout itp_type_download_layout;
            ImageView itp_type_download;
            ImageView  itp_type_choice;
            TextView tv_delete_view;
            ProgressWheel progress_bar_wheel;
        }
    }

    /**
     * Rebuilds the day groups from listsSource. The regrouping, the dialog show and the list
     * update all go through runOnUiThread because run() executes on the timer's thread.
     */
    class MKTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startProgressDialogDo();

                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            //清理上个月
            groupList.clear();
            childMap.clear();
            //获取数据
            List<PlayBackBean>  listCopy = new ArrayList<>();
            // Regroups from a copy of listsSource without the deleted paths, matching by path,
            // then lists the first day.
            listCopy.addAll(listsSource);
            if (removeMapValue != null && !removeMapValue.isEmpty()){
                for (PlayBackBean bean:removeMapValue){
                    for (PlayBackBean bean1:listCopy){
                        if (bean.getPath().equals(bean1.getPath())){
                            listCopy.remove(bean1);
                            break;
                        }
                    }
                }
            }
            for (int i = 0;i < listCopy.size();i++){
                PlayBackBean dataBean = listCopy.get(i);
                String key = dataBean.getPath().substring(0,8);
                if (!groupList.contains(key)){
                    groupList.add(key);
                    ArrayList<PlayBackBean> value = new ArrayList<PlayBackBean>();
                    value.add(dataBean);
                    childMap.put(key,value);
                }else {
                    ArrayList<PlayBackBean> value1 = childMap.get(key);
                    if (!value1.contains(dataBean))
                        value1.add(dataBean);
                }
            }
            selectSort();
            // This already runs on the main thread, where runOnUiThread executes the runnable at
            // once.
            runOnUiThread(new Runnable() {//启动一个主线程
                @Override
                public void run() {
                    //插入所有的SET
                    dc_calendar.setDataAll(groupList);
                    dc_calendar.postInvalidate();

                    for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                        if (groupList.get(0).equals(entry.getKey())) {
                            currentMapValue = entry.getValue();
                        }
                    }
                    refreshFirstArrow();
                    tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    stopProgressDialog();
                }
            });
                }
            });
        }
    }
}
