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

/**
 * This screen plays recordings from a device's TF card. It pages the file list, draws decoded
 * frames and images, drives the seek bar and time label, and switches between device playback and
 * local file playback.
 */
public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener,
		BridgeService.PlayBackTFInterface,
		SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

	private final long TIME = 1500;
	private final long INTERVAL = 500;

	private boolean timeLock = false;
	private boolean isShareDeviceUid = false;

	private Context mContext;

	public RelativeLayout atp_playbottom_relative;

	private PlayVideoFragment atp_play_fragment;

	private TextView atp_play_time_tv;

	private String strDid, strPwd;

	private ImageView fpv_pause_iv;

	private SeekBar atp_seekbar;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private LinearLayout atp_loading_linear;
    private MediaPlayerModel mediaPlayerModel;

    private PlayViewImageHolder mPlayViewImageHolder;
	private PlayVideoImageFragment mPlayVideoImageFragment;

	/**
	 * This value is passed as the last argument of every StartPlayBack call.
	 */
	private int isHD = 1;//0标清,1高清
	private Bitmap bitmap = null;

	private boolean notitionCall;
	private List<PlayBackBean> listsSource;// 数据集志
    private FrameLayout videoWrapper;

	private Timer timerUpdate = new Timer();

	private TFPlayRecoderCache mTFPlayRecoderCache;

	Map<String, DeleteBean> mDeletemap = new HashMap<String, DeleteBean>();
	private Set<SwipeListLayout> sets = new HashSet<SwipeListLayout>();

	private boolean updateFlag = false;

	private int fileTFCount = 0;
	
	private int TotalPageSize = 0;
	private int currentPageIndex = 0;
	private final int requestNum = 500;
	
	private int size = 0;
	private List<PlayBackBean> listsFirst;
	private final int FIRST_PARAMS = 1;
	private final int DELETES = 2;
	private final int SECOND_PARAMS = 3;

    private BridgeService mBridgeService;
    private MainHandler mMainHandler;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once the service is bound, this activity is registered to receive playback data.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            mBridgeService.getPlayBackVideo(ITFPlayActivity.this);
            // With the DB1 extra, the device is woken and kept active with 30 as the argument
            // before playback requests.
            if(getIntent().getBooleanExtra("DB1", false)){
	            LogTools.debug("common", "Lowpower："+"##########MagLowpowerAwakenDevice########## did="+strDid);
	            NativeCaller.MagLowpowerAwakenDevice(strDid);

	            LogTools.debug("common", "Lowpower："+"##########MagLowpowerKeepDeviceActive########## did="+strDid+", time=30");
	            NativeCaller.MagLowpowerKeepDeviceActive(strDid,30);
            }

            // A DB1-4G model, taken from either stored model value, gets the flow wake-up and
            // keep-active calls.
            if(MySharedPreferenceUtil.getModel(mContext,strDid).equals("DB1-4G") ||
            		MySharedPreferenceUtil.getLowerPowerModel(mContext, strDid).equals("DB1-4G")){
            	LogTools.debug("common", "Lowpower："+"##########FlowAwakenDevice########## did="+strDid);
            	NativeCaller.FlowAwakenDevice(strDid);

            	LogTools.debug("common", "Lowpower："+"##########FlowKeepDeviceActive########## did="+strDid+", time=30");
				NativeCaller.FlowKeepDeviceActive(strDid,30);
            }
        }
    };
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			 switch(msg.what){
			 case FIRST_PARAMS:
				 size = listsSource.size();
				// More pages are fetched only while fewer entries are loaded than fileTFCount and
				// a next page index exists. The loaded entries are shown first, then page
				// currentPageIndex is requested with up to requestNum (500) entries.
				if (size < fileTFCount && (currentPageIndex + 1) < TotalPageSize) {// 说明还有数据可加载
					currentPageIndex++;
					if (listsFirst == null) {
						listsFirst = new ArrayList<PlayBackBean>();
					} else {
						listsFirst.clear();
					}
					// A snapshot of listsSource goes to dealData, so later changes to the source
					// list do not alter what was passed.
					listsFirst.addAll(listsSource);
					dealData(listsFirst.size(),listsFirst);

					// updateFlag is raised before the request is sent, so the flag is already set
					// when the next page's reply arrives.
					updateFlag = true;
					NativeCaller.PPPPGetSDCardRecordFileList(strDid,
							currentPageIndex, requestNum);
				} else { // 数据全部加载完毕
					dealData(size,listsSource);
				}
				 break;
			 case DELETES:
					Bundle data = msg.getData();
					// The "time" entry of the bundle is used as the file name of the entry to
					// remove.
					String filename = data.getString("time");
					data.getString("time", "no");
					UpdateMoreData(filename);
				 break;
			 }
		}
	};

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

			// While trackPos is set, the primary progress is left alone. Message 1 on setHandler
			// clears it.
			if (!mTFPlayRecoderCache.trackPos) { //视频帧的比例
				// The fraction is scaled to the seek bar's range, e.g. 0.2537 becomes 2537. Values
				// above progressTotal are ignored.
				mTFPlayRecoderCache.receiveSize = (int) (videoProgress * 10000);
				if (mTFPlayRecoderCache.receiveSize <= mTFPlayRecoderCache.progressTotal) {
					// After a seek, setProgress differs from setProgressBackup. The bar stays put
					// until the received position reaches the target, then the backup catches up
					// and later frames move the bar freely.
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
			
			mTFPlayRecoderCache.isRefPro = true;
			mTFPlayRecoderCache.cacheReceive = (int) (audioProgress * 10000); //音频帧的比例
			if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
			}

			// The first nonzero timestamp becomes the anchor. The shown time is the elapsed
			// difference, e.g. anchor 1000 and stamp 1065 give showTimeShort(65).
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
            // The holder is created on the first frame. Errors from the relayout are swallowed so
            // a frame is still drawn.
            if(mPlayViewImageHolder == null){
				mPlayViewImageHolder = new PlayViewImageHolder(ITFPlayActivity.this);
            }
			try {
				if (mPlayViewImageHolder != null) {
					mPlayViewImageHolder.onReLayout();
				}
			} catch (Exception e) {
			}
			// This is the size of a 4:2:0 YUV frame, e.g. 1280x720 gives 1382400 bytes.
			final int dataLen2 = videoWidth * videoHeight * 3 / 2;
			switch (msg.what) {
			case 1:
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
					if (!mTFPlayRecoderCache.trackPlay) {
						mTFPlayRecoderCache.isPlaying = true;
						fpv_pause_iv.setImageResource(R.drawable.ic_small_play); // 播放状态
					}
				break;
			case 2:
				requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
				mPlayVideoImageFragment.setViewVisible(true);
					// A buffer that does not decode as an image drops this frame without touching
					// the view.
					Bitmap bmp = BitmapFactory.decodeByteArray(mTFPlayRecoderCache.videodata,
							0, mTFPlayRecoderCache.videoDataLen);
					if (bmp == null) {
						break;
					}
					int w = ITFPlayActivity.this.getWindowManager()
							.getDefaultDisplay().getWidth();
					int h = ITFPlayActivity.this.getWindowManager()
							.getDefaultDisplay().getHeight();
					// Portrait scales to a 4:3 box of screen width, e.g. 1080 wide gives 1080x810.
					// Landscape fills the screen. Any other orientation shows the previous bitmap
					// again.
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

	private Handler setHandler=new Handler(){
		public void handleMessage(Message msg) {
			LogTools.print("msg.what=" + msg.what);
			switch (msg.what) {
			case 1:
				mTFPlayRecoderCache.trackPos = false;
				break;
			case 3: {
				// While the download status is 3, what=5 is posted to mMainHandler one second
				// later.
				if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message delayed = new Message();
					delayed.what = 5;
					mMainHandler.sendMessageDelayed(delayed, 1000);
				}
				mTFPlayRecoderCache.audioLock = false;
				mTFPlayRecoderCache.playReceive = true;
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
			case 4:
				// Queued duplicates of message 4 are dropped, so the stop and reminder run once
				// per burst.
				setHandler.removeMessages(4);
				// Playback is stopped before the record setting is sent and every video view is
				// hidden.
				NativeCaller.StopPlayBack(strDid);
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
			// This is the same end state as message 5, but the player views are also hidden and
			// the connection-failed text is shown.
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

	private Handler p2pHandler=new Handler(){
		public void handleMessage(Message msg) {
        	switch(msg.what){
        	case 1:
				// The running session is stopped first, so only one playback of the cached file
				// runs. It restarts from offset 0.
				NativeCaller.StopPlayBack(strDid);
				NativeCaller.StartPlayBack(strDid, mTFPlayRecoderCache.filepath,
						0, mTFPlayRecoderCache.totalSize, mTFPlayRecoderCache.CachePath, Tools.getPhoneSDKIntForPlayBack(), isHD);
				break;
        	}
		}
	};
	
	private Handler cacheHandler=new Handler(){
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int oneFramesize = data.getInt("oneFramesize");
			// This adds each frame's size to the running cache counter.
			mTFPlayRecoderCache.cacheReceive = oneFramesize+mTFPlayRecoderCache.cacheReceive;
		}
	};

	private Handler mPlayHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: {
				if (mTFPlayRecoderCache.mediaPlayerDescory) {
					mTFPlayRecoderCache.mediaPlayerDescory = false;
				}
				// Any local file playback is stopped before a new one starts. The file name is
				// did_name.mp4 and playback starts at the given time, where 0 means the beginning.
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
				// The local player is stopped before device playback starts, so the two never run
				// together.
				mediaPlayerModel.playStop();
				Bundle playData = msg.getData();
				String path = playData.getString("path");
				int totalSize = playData.getInt("totalSize");
				String cachePath = playData.getString("cachePath");
				NativeCaller.StartPlayBack(strDid, path, 0, totalSize, cachePath,
						Tools.getPhoneSDKIntForPlayBack(), isHD);
				break;
			}
			case 9:
				mediaPlayerModel.playStop();
				StopAudio();
				NativeCaller.StopPlayBack(strDid);
				// Frames already queued on mHandler are discarded, so nothing is drawn after the
				// stop.
				mHandler.removeCallbacksAndMessages(null);
				break;
			case 11:
				mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(false);
				mediaPlayerSurfaceViewLayout.setProgressBar(false);
				// This resets the local player's overlay and clears the pause state.
				mTFPlayRecoderCache.pause = false;
				break;
			default:
				break;
			}
		}
	};
}
