package vstc.eye4zx.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.db.RecoderDownDBManager;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.sdvideo.PlayVideoFragment;
import vstc.eye4zx.sdvideo.PlayVideoImageFragment;
import vstc.eye4zx.sdvideo.PlayViewHolder;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.DateUtils;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.CalendarView;
import vstc.eye4zx.widgets.DeleteTwoWayDialog;
import vstc.eye4zx.widgets.ResultDialog;
import vstc.eye4zx.widgets.SurfaceViewLayout;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

/**
 * This screen plays recordings for the camera named by the "did" extra. It also receives the
 * bridge service, surface view and media player callbacks.
 */
public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,SurfaceViewLayout.MediaPlayViewCallBack,MediaPlayerModel.MediaPlayCallBack {
    public TextView atp_cameraname_tv;
    private ImageView atp_leftarrow_iv,atp_rightarrow_iv;
    public ImageView atp_back_iv;
    private LinearLayout atp_hd_linear,atp_loading_linear;
    public RelativeLayout atp_playbottom_relative;
    private RelativeLayout atp_top_linear,atp_bottom_layout,atp_bottomwhole_linear,dc_left_arrow_layout,dc_right_arrow_layout;
    private FrameLayout videoWrapper,atp_topwhole_frame,videoWrapperimage;
    private SeekBar atp_seekbar;
    private TextView atp_play_time_tv,atp_title_center_tv,atp_leftarrow_tv,atp_rightarrow_tv,atp_hd_text,dc_year_tv,dc_month_tv,atp_bottom_choice,atp_bottom_delete,atp_leftarrow_delete;
    private ImageView fpv_pause_iv,atp_leftarrow_data,dc_cancel_iv,dc_left_arrow_iv,dc_right_arrow_iv,atp_hd_view,imageFullScreen;
    private PlayVideoFragment atp_play_fragment;
    private PlayVideoImageFragment mPlayVideoImageFragment;
    private LinearLayout tf_recoder_layout,atp_calender_linear;
    private RelativeLayout tf_select_layout;
    private CalendarView dc_calendar;
    private ListView atp_listview;
    private ExitLoginDialog exitTFRecordDialog;
    private DeleteTwoWayDialog  mDeleteTwoWayDialog,mDeleteTwoWayDialogSingle;
    public static ITFPlayActivity instance;
    private double memorySizeTotal;



    private View viewTFCalendar;
    private String currentTime,currentMonth;
    private ArrayList<String> groupList;
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<PlayBackBean> removeMapValue;
    private boolean sStatusCalender;
    private List<PlayBackBean> listsSource;
    private int beforeMonth;
    private LinearLayout atp_data_layout;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private RecoderDownDBManager dbManager;
    private ResultDialog resultDialog;
    private ExitLoginDialog exitLoginDialog;
    private PlayViewHolder mViewHolder;


    private String strDid, strUser,strPwd,strName;
    private boolean notitionCall;
    private String notitionpath;
    private String notitionmess,notitionnameFile,notitionmTime;
    private int notitionsize,notitionmpos;
    private MainHandler mMainHandler;
    private MyFileThread fileStatusThread;
    private boolean saveDataFlag = false;
    private Context mContext;

    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;

    private boolean isVRPlay  =false;
    private int sdkVersion = 0;

    private int isHD =1;
    private boolean isShareDeviceUid;
    private MediaPlayerModel mediaPlayerModel;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This keeps the screen awake for the whole time this activity is visible, so playback is
        // not cut by the display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // requestWindowFeature must run before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_tf_play);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        BaseApplication.getInstance().addActivity(this);
        // Build.VERSION.SDK is the API level as a String, so it is parsed to an int for the
        // comparison below.
        sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        getTotalMemory();
        // HD is on only when both hold: memorySizeTotal (filled by getTotalMemory just above) is
        // at least 2.8 and the API level is at least 23 (Marshmallow). If either fails, isHD is 0.
        if((memorySizeTotal>=2.8)&&(sdkVersion>=Build.VERSION_CODES.M)){
            isHD = 1;
        }else {
            isHD = 0;
        }
        saveDataFlag = false;

        mContext = ITFPlayActivity.this;

        // This static field keeps a reference to the newest instance until another onCreate
        // overwrites it.
        instance = this;

        if (dbManager == null) {
            dbManager = new RecoderDownDBManager(this);
        }

        // The order matters: initValues writes into the views that initViews looks up, and
        // listeners are attached only after both are ready.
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
        // These fragments are declared in activity_tf_play, so they can only be found after
        // setContentView.
        atp_play_fragment = (PlayVideoFragment) fm.findFragmentById(R.id.videoFragment);
        videoWrapperimage =(FrameLayout) findViewById(R.id.videoWrapperimage);
        mPlayVideoImageFragment = (PlayVideoImageFragment)fm.findFragmentById(R.id.videoFragmentimage);

        mediaPlayerSurfaceViewLayout = (SurfaceViewLayout) findViewById(R.id.mediaPlayerSurfaceViewLayout);
        // This activity gets both the surface view and the media model callbacks, so both must be
        // wired before any playback starts.
        mediaPlayerSurfaceViewLayout.setMediaPlayViewCallBack(this);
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
        // The calendar layout is attached before the dc_ views below are looked up. Any of those
        // ids that live in tf_calendar can only be found once it is in the window's hierarchy, so
        // moving those lookups above this line would leave them null.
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

    /**
     * This reads the device id, credentials and display name from the launching Intent and builds
     * the playback, audio and dialog objects. It then asks for the first update through
     * requestUpdate.
     */
    private void initValues() {
        if (mTFPlayRecoderCache  == null) {
            mTFPlayRecoderCache = new TFPlayRecoderCache();
        }

        // Both arrows start grey and disabled; nothing here enables them.
        atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
        atp_leftarrow_iv.setEnabled(false);
        atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
        atp_rightarrow_iv.setEnabled(false);

        Intent thisIt = getIntent();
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


        isVRPlay = SystemVer.supportVR60(strDid, getSystemVer(strDid));

        // The handler is built on the main looper before the file thread starts, so it already
        // exists when that thread runs.
        mMainHandler = new MainHandler(getMainLooper());

        fileStatusThread = new MyFileThread();
        fileStatusThread.setName("FileUpdateThread");
        fileStatusThread.start();


        sStatusCalender = false;
        onSwitchCalender(true, false);
        currentTime = DateUtils.getDateNow("");
        // This assumes getDateNow returns a "yyyy-MM-dd..." string, so characters 5 and 6 are the
        // month. For example, "03" is cut to "3" so it matches the unpadded form passed to
        // setCurrentMonth.
        currentMonth = currentTime.substring(5, 7);
        if (currentMonth.startsWith("0")) {
            currentMonth = currentTime.substring(6, 7);
        }
        // This is a plain subtraction with no year wrap. Month 3 gives 1, February gives 0 and
        // January gives -1.
        beforeMonth = Integer.parseInt(currentMonth) - 2;

        dc_calendar.setSelectMore(false);
        dc_calendar.setCurrentMonth(currentMonth);
        // getYearAndmonth must return "year-month" with a '-' in it. Otherwise month[1] throws
        // ArrayIndexOutOfBoundsException.
        String month[] = dc_calendar.getYearAndmonth().split("-");
        dc_year_tv.setText(month[0]);
        // In Chinese the month number gets the 月 suffix; other languages show the bare number.
        if (isZh()) {
            dc_month_tv.setText(month[1] + "月");
        } else {
            dc_month_tv.setText(month[1]);
        }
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

        setVisiHd(true, true, "");
        atp_play_fragment.setCameraId(strDid);
        // The audio player reads from this buffer, so the buffer is created first and handed in.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);

        requestUpdate(false, false, false, true);
        resultDialog = new ResultDialog(mContext);
        exitLoginDialog = new ExitLoginDialog(mContext);

        exitTFRecordDialog = new ExitLoginDialog(mContext);
        mDeleteTwoWayDialog = new DeleteTwoWayDialog(mContext);
        mDeleteTwoWayDialogSingle = new DeleteTwoWayDialog(mContext);

        // Shared devices never show the delete entry.
        if(isShareDeviceUid){
            atp_leftarrow_delete.setVisibility(View.GONE);
        }
    }

}
