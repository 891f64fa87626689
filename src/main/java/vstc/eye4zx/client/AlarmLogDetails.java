/*
 * Shows one alarm log entry: its type, device, time and text come from the launching intent, and
 * when a cloud file id is given a background poll fetches the URLs of the entry's cover picture
 * and video clip. The picture is downloaded and shown as a cover at once. The clip is saved to
 * external storage automatically on Wi-Fi, or after the user confirms on other networks. Playback
 * runs on startPlayerH264, which walks the saved file frame by frame, decodes each frame natively
 * and hands the pixels to MyRender, waiting on the activity's monitor while isPlaying is false.
 * Orientation flips through goPlayMode and onConfigurationChanged, which rearrange the layout and
 * rewire the controls, while arming state arrives through LinkCameraStatusChange and drives the
 * arm/disarm buttons that send set_sensorstatus commands back to the camera.
 */
package vstc.eye4zx.client;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import object.p2pipcam.bean.CaremaDes;
import object.p2pipcam.bean.CloudRecourceBean;
import vstc.eye4zx.mk.cameraplay.CameraPlayActivity;
import vstc.eye4zx.bean.SmartZoneBean;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.LogTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.net.WebData;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

import vstc2.nativecaller.NativeCaller;

/**
 * Registered with LocalCameraData in onCreate so arming changes reach LinkCameraStatusChange; as a
 * click listener it only handles the back button, and onItemClick takes no action.
 */
public class AlarmLogDetails extends GlobalActivity implements OnClickListener, OnItemClickListener,LocalCameraData.LinkCameraStatusChangeInterfece
{
    /**
     * Message codes for the handlers below. LOADIMG_SUCCESS has the value 2, the same code the
     * play thread sends to mHandler at the end of a clip, so finishing playback brings up the
     * replay layout.
     */
    private static final int LOADIMG_SUCCESS = 2;
    private static final int LOADIMG_ERROR = 3;
    private static final int HAS_DATAREBACK = 4;
    private static final int GET_OVERTIME = 5;
    private Button real_time_video;
    private ProgressBar pb_whirl;
    /**
     * These views are static so the static handlers mHandler and waitHandler can reach them;
     * findView reassigns them on each onCreate, so they point at the newest instance's layout.
     */
    private static Button btn_playback;
    private static ImageView imgPause;
    private static ImageView iv_gray;
    private static ImageView iv_alam_suspend;//暂停
    private static ImageView iv_call_urgency;//一键拨号
    private static ImageView iv_skip_rt;//跳转实时视频
    private static ImageView iv_disarming;//一键布防   撤防
    private static ImageView iv_alamlog_full;//播放视频
    private LinearLayout ll_cut;
    private LinearLayout ll_alam_message;
    private LinearLayout ll_skip;
    private LinearLayout ll_full_choose;
    private FrameLayout fl_video;
    private ImageView iv_set_call;
    private static LinearLayout ll_gray;
    private Button emergency_call;
    private Button cancel_defense;
    private TextView cloud_loding;
    private ImageView imgPlay;
    private LinearLayout ll_vinterval;
    private RelativeLayout rl_alamlog_title;
    private LinearLayout ll_video;
    private static TextView tv_reminder;
    private Context context;
    private int pageIndex = 0;
    private TextView title_1,title_2;
    private ImageView title_bg_1,title_bg_2;
    private ImageView reback;
    private RelativeLayout view1,view2;
    private View leftview,rightview;
    private int ht,wh;
    private ViewPager viewpager;
    private GLSurfaceView myGLSurfaceView;
    private List<View> views;
    private String imgUrl,videoUrl;
    /**
     * Each AsyncTask instance can execute only once, so checkdown builds a new DownloadVideoTask
     * for a repeat download; isImgExe and isVideoExe record which tasks were started, and onStop
     * cancels only those.
     */
    private DownloadImageTask taskImg;
    private DownloadVideoTask taskVideo;
    /**
     * Cloud file id and card flag taken from the intent; a non-null fileid is what starts the
     * cloud poll in onCreate.
     */
    private String fileid = null;
    private String tfcard = null;
    private ActionViewAdapter            viewAdapter;
    private List<CaremaDes>              prot_CaremaDes   = new ArrayList<CaremaDes>();
    /**
     * Filled by ResolveCloudDataAsyncTask on a background thread and read by refresActionHandler.
     * Entries are only added, never removed, so each successful poll appends its parsed entries
     * again.
     */
    private List<CloudRecourceBean> resources = new ArrayList<CloudRecourceBean>();
    /**
     * Cover bitmap written by DownloadImageTask's background step and shown in its onPostExecute;
     * it is null when the fetch or decode failed.
     */
    private Bitmap mDownloadImage = null;
    private MyRender myRender;
    private boolean isImgExe = false;
    private boolean isVideoExe = false;
    /**
     * True only after DownloadVideoTask reports a complete file on the card; alamplay and
     * goPlayMode start playback only when it is set.
     */
    private boolean isVideoWhole = false;
    /**
     * Stops the cloud poll loop. It is set once a non-video resource arrives and again in onStop.
     */
    private boolean hasVideoUrl = false;
    private boolean isLandOrPort;
    /**
     * Keeps the play loop running. onStop clears it and the loop clears it at the end of the
     * stream, but each new play thread sets it back to true when it starts.
     */
    private boolean flag = true;
    private String remind = null;
    private String equipment = null;
    private String ytime = null;
    private String ycontent = null;
    private TextView tv_alam_type;
    private TextView tv_alam_equipment;
    private TextView tv_alarm_time;
    private TextView tv_alam_content;
    private String aname = null;
    private String asta = null;
    private String adid = null;
    private String apwd = null;
    private String auser = null;
    /**
     * Network class from getAPNType, read once in onCreate: 1 Wi-Fi, 2 or 3 mobile, -1 none or
     * unknown. Only 1 enables automatic video download and the landscape control overlay.
     */
    private int netType = -1;
    public boolean getfrist = true;
    /**
     * Path of the clip getNetWorkVideo last targeted; it is static because that method is static,
     * and the play thread opens it.
     */
    private static String filePath;
    private static String firmPath = Environment.getExternalStorageDirectory() + "/eye4/download";

    /**
     * True while no playback is under way. startVideo clears it and the play thread sets it again
     * at the end of the stream, so alamplay can tell whether to start a new thread or wake the
     * current one.
     */
    private boolean isStart = true;
    private startPlayerH264 playThread;
    /**
     * Last arming state from LinkCameraStatusChange, -1 until one arrives; while it is -1 the
     * disarm buttons send no command.
     */
    private int alamType = -1;

    /**
     * Only message 1 is handled, which shows the reminder text. runnable sends it and is posted
     * with a 300000 ms, five-minute, delay when no video URL is known yet.
     */
    private static Handler waitHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    tv_reminder.setVisibility(View.VISIBLE);
                    tv_reminder.setText(R.string.alam_uploading);

                    break;
            }
        };
    };
    private int sumTime;

    /**
     * Handles LOADIMG_SUCCESS (2) by switching to the replay state: gray overlay, replay and
     * full-screen buttons shown, landscape controls hidden. The play thread sends 2 here when it
     * reaches the end of the clip or a frame it cannot read.
     */
    private static Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case LOADIMG_SUCCESS:
                    iv_gray.setVisibility(View.VISIBLE);
                    ll_gray.setVisibility(View.VISIBLE);
                    imgPause.setVisibility(View.GONE);
                    btn_playback.setVisibility(View.VISIBLE);
                    iv_alamlog_full.setVisibility(View.VISIBLE);//全屏界面，播放视频
                    iv_alam_suspend.setVisibility(View.GONE);//暂停标志
                    iv_call_urgency.setVisibility(View.GONE);//一键报警
                    iv_skip_rt.setVisibility(View.GONE);//跳转到实时视频
                    iv_disarming.setVisibility(View.GONE);//一键布防
                    break;
            }
        };
    };

    private int frameCout = 0;
    private boolean isPlaying = false;
    private boolean isView = false;
    /**
     * Runs arming updates on the main thread. Message 1 carries the device id in obj and the
     * arming state in arg1; message 2 hides the play icon and closes the activity.
     */
    private Handler mProgressHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    int isAraming = msg.arg1;
                    String did = (String) msg.obj;
                    // Only updates for this alarm's camera are applied; contains is used rather
                    // than equals, so an id that holds adid as a substring also matches.
                    if (did.contains(adid))
                    {
                        // State 0 shows the sensor_list_disArming label with the unset_condition
                        // icons, state 1 the sensor_list_Arming label with the unset_disarming
                        // icons, on both the portrait button and the landscape image; other values
                        // change nothing.
                        if (isAraming == 0)
                        {
                            Log.e("alamisa", "0");
                            Drawable img_off = getResources().getDrawable(R.drawable.unset_condition);
                            // setCompoundDrawables draws a drawable only with bounds set, so the
                            // bounds are taken from its minimum size first.
                            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                            cancel_defense.setCompoundDrawables(null, img_off, null, null);
                            cancel_defense.setText(R.string.sensor_list_disArming);
                            iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_condition_full));
                        }
                        else if (isAraming == 1)

                        {
                            Log.e("alamisa", "1");
                            Drawable img_on = getResources().getDrawable(R.drawable.unset_disarming);
                            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
                            cancel_defense.setCompoundDrawables(null, img_on, null, null);
                            cancel_defense.setText(R.string.sensor_list_Arming);
                            iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_disarming_full));
                        }
                    }
                    break;
                case 2:
                    imgPause.setVisibility(View.GONE);
                    AlarmLogDetails.this.finish();
            }
        };
    };
    /**
     * Shows a Bitmap passed in obj on imgPlay, making imgPlay visible if needed and hiding the GL
     * surface while isView is false; a null bitmap is only logged.
     */
    private Handler mPlayHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            if (!isView)
            {
                myGLSurfaceView.setVisibility(View.GONE);
            }

            Bitmap bmp = (Bitmap) msg.obj;
            if (bmp == null)
            {
                Log.d("tag", "play this picture failed");
            }
            else
            {
                if (imgPlay.getVisibility() == View.GONE)
                {
                    imgPlay.setVisibility(View.VISIBLE);
                }
                imgPlay.setImageBitmap(bmp);
            }
        };
    };
    private int middleFrame;
    private int sumFrame;

    /**
     * Order matters: the layout must be set before findView looks up views, and findView must run
     * before the intent values are written into the text views and the click listeners are
     * attached.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.alarmlog_details_view);
        context = this;
        getData();
        findView();
        // The network type is taken once here and not refreshed, so a later switch between Wi-Fi
        // and mobile data does not change which download path is used.
        netType = getAPNType(getApplicationContext());
        // Both tasks are created up front for the first download; since each can execute only
        // once, later downloads need new instances.
        taskImg = new DownloadImageTask();
        taskVideo = new DownloadVideoTask();
        // Registers this activity so arming state changes are delivered to LinkCameraStatusChange.
        LocalCameraData.setLinkCameraStatusChangeInterfece(this);
        Intent intent = this.getIntent();
        fileid = intent.getStringExtra("camera_fileid");
        tfcard = intent.getStringExtra("camera_tfcard");
        remind = intent.getStringExtra("icloud_alam_type");
        equipment = intent.getStringExtra("icloud_alam_facility");
        ytime = intent.getStringExtra("icloud_alam_time");
        ycontent = intent.getStringExtra("icloud_alam_content");
        aname = intent.getStringExtra("camera_name");
        asta = intent.getStringExtra("pppp_status");
        adid = intent.getStringExtra("cameraid");
        apwd = intent.getStringExtra("camera_pwd");
        auser = intent.getStringExtra("camera_user");

        Log.e("fileid,tfcard:", fileid + "," + tfcard);
        // The poll runs on a plain thread because each round blocks on a network call and a
        // one-second sleep.
        if (fileid != null)
            new Thread(getCloudResourcesRunnable).start();

        tv_alam_type.setText(remind);
        tv_alam_equipment.setText(equipment);
        tv_alarm_time.setText(ytime);
        tv_alam_content.setText(ycontent);
        // Wires the portrait controls; the landscape ones are wired in onConfigurationChanged and
        // goPlayMode.
        click_uploading();
        real_time();
        set_alamcall();
        dial();
        Disarming();
        dian();
        click_playback();
        SmartZoneBean sbean = new SmartZoneBean();
        String pwd = LocalCameraData.getCameraPwd(adid);
        // Requests the camera's sensor status with the password stored for adid; the arm button
        // itself changes only when LinkCameraStatusChange reports a state.
        NativeCaller.TransferMessage(adid, "get_sensorstatus.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        // The activity can be created in either orientation, so the matching layout is applied
        // here; landscape also goes full screen and hides the title, message and shortcut rows.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            Log.d("info", "竖屏");
            isLandOrPort = false;
            rl_alamlog_title.setVisibility(View.VISIBLE);
            ll_cut.setVisibility(View.VISIBLE);
            ll_alam_message.setVisibility(View.VISIBLE);
            ll_skip.setVisibility(View.VISIBLE);
        }

        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏
        {

            Log.d("info", "横屏");
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rl_alamlog_title.setVisibility(View.GONE);
            ll_cut.setVisibility(View.GONE);
            ll_alam_message.setVisibility(View.GONE);
            ll_skip.setVisibility(View.GONE);
            ll_full_choose.setVisibility(View.VISIBLE);
            imgPause.setVisibility(View.GONE);
            isLandOrPort = true;
        }
    }

    private void getData()
    {

    }

    /**
     * Stops background work when the screen leaves view: started downloads are cancelled,
     * hasVideoUrl ends the cloud poll at its next check, and clearing flag ends the play loop the
     * next time it tests it.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (isImgExe)
            taskImg.cancel(true);
        if (isVideoExe)
            taskVideo.cancel(true);
        hasVideoUrl = true;
        flag = false;
    }

    /**
     * Looks up every view and attaches the GL renderer. setProtFuntion must run before the adapter
     * is made, because it replaces prot_CaremaDes with a new list that the adapter then keeps.
     */
    private void findView()
    {
        reback = (ImageView) findViewById(R.id.rebackBtn);
        title_1 = (TextView) findViewById(R.id.tv_1);
        title_2 = (TextView) findViewById(R.id.tv_2);
        title_bg_1 = (ImageView) findViewById(R.id.title_1);
        title_bg_2 = (ImageView) findViewById(R.id.title_2);
        reback.setOnClickListener(this);
        view1 = (RelativeLayout) findViewById(R.id.view1);
        view2 = (RelativeLayout) findViewById(R.id.view2);
        // view2 is given index 1, so tapping it only shows the not-supported toast.
        view2.setOnClickListener(new MyOnClickListener(1));
        myGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
        myRender = new MyRender(myGLSurfaceView);
        // MyRender receives decoded frames from the play thread through writeSample.
        myGLSurfaceView.setRenderer(myRender);//设置 Renderer 到 GLSurfaceView
        imgPlay = (ImageView) findViewById(R.id.img_playvideo);
        imgPause = (ImageView) findViewById(R.id.img_pause);


        setProtFuntion();
        viewAdapter = new ActionViewAdapter(this, prot_CaremaDes);

        tv_alam_type = (TextView) findViewById(R.id.tv_alam_type);
        tv_alam_equipment = (TextView) findViewById(R.id.tv_alam_equipment);
        tv_alarm_time = (TextView) findViewById(R.id.tv_alarm_time);
        tv_alam_content = (TextView) findViewById(R.id.tv_alam_content);
        cloud_loding = (TextView) findViewById(R.id.cloud_loding);
        real_time_video = (Button) findViewById(R.id.real_time_video);
        iv_alamlog_full = (ImageView) findViewById(R.id.iv_alamlog_full);

        rl_alamlog_title = (RelativeLayout) findViewById(R.id.rl_alamlog_title);
        ll_cut = (LinearLayout) findViewById(R.id.ll_cut);
        ll_alam_message = (LinearLayout) findViewById(R.id.ll_alam_message);
        ll_skip = (LinearLayout) findViewById(R.id.ll_skip);
        ll_full_choose = (LinearLayout) findViewById(R.id.ll_full_choose);
        fl_video = (FrameLayout) findViewById(R.id.fl_video);
        iv_set_call = (ImageView) findViewById(R.id.iv_set_call);
        emergency_call = (Button) findViewById(R.id.emergency_call);
        cancel_defense = (Button) findViewById(R.id.cancel_defense);
        iv_call_urgency = (ImageView) findViewById(R.id.iv_call_urgency);
        iv_skip_rt = (ImageView) findViewById(R.id.iv_skip_rt);
        iv_disarming = (ImageView) findViewById(R.id.iv_disarming);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        btn_playback = (Button) findViewById(R.id.btn_playback);
        iv_gray = (ImageView) findViewById(R.id.iv_gray);
        iv_alam_suspend = (ImageView) findViewById(R.id.iv_alam_suspend);
        tv_reminder = (TextView) findViewById(R.id.tv_reminder);
        ll_vinterval = (LinearLayout) findViewById(R.id.ll_vinterval);
        ll_gray = (LinearLayout) findViewById(R.id.ll_gray);
        pb_whirl = (ProgressBar) findViewById(R.id.pb_whirl);

    }

    /**
     * The full-screen button stops any play thread first: clearing isPlaying keeps it from
     * decoding, and the interrupt wakes it from wait or sleep so it exits; goPlayMode then toggles
     * orientation.
     */
    public void click_uploading()
    {
        iv_alamlog_full.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                if (playThread != null)
                {
                    isPlaying = false;
                    playThread.interrupt();
                    playThread = null;
                }
                goPlayMode();
            }
        });
    }

    public void set_alamcall()
    {
        iv_set_call.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Intent intent = new Intent(AlarmLogDetails.this, AlarmLogSetCall.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The portrait call button here and the landscape one in RotatorCall both lead to DialogCall.
     */
    public void dial()
    {
        emergency_call.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                DialogCall();
            }
        });
    }

    public void RotatorCall()
    {
        iv_call_urgency.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                DialogCall();
            }

        });

    }

    /**
     * Sends set_sensorstatus with cmd equal to the last reported state and switches the button to
     * the other label. alamType is not changed here, so a second tap before a new status callback
     * sends the same cmd again, and with alamType -1 a tap does nothing.
     */
    public void Disarming()
    {
        cancel_defense.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                String pwd = LocalCameraData.getCameraPwd(adid);
                if (alamType == 0)
                {
                    NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    Drawable img_offf = getResources().getDrawable(R.drawable.unset_disarming);
                    img_offf.setBounds(0, 0, img_offf.getMinimumWidth(), img_offf.getMinimumHeight());
                    cancel_defense.setCompoundDrawables(null, img_offf, null, null);
                    cancel_defense.setText(R.string.sensor_list_Arming);

                }

                else if (alamType == 1)
                {
                    NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    Drawable img_onn = getResources().getDrawable(R.drawable.unset_condition);
                    img_onn.setBounds(0, 0, img_onn.getMinimumWidth(), img_onn.getMinimumHeight());
                    cancel_defense.setCompoundDrawables(null, img_onn, null, null);
                    cancel_defense.setText(R.string.sensor_list_disArming);

                }

            }
        });
    }

    /**
     * Landscape counterpart of Disarming: the same commands, but only the full-screen icon
     * changes.
     */
    public void RotatorDisarming()
    {
        iv_disarming.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                String pwd = LocalCameraData.getCameraPwd(adid);
                if (alamType == 0)
                {

                    NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_disarming_full));
                }

                else if (alamType == 1)
                {

                    NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_condition_full));
                }

            }
        });
    }

    /**
     * Opens live video for this alarm's camera using the intent values received in onCreate,
     * passing pppp_status as the integer 2, then closes this screen.
     */
    public void real_time()
    {
        real_time_video.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Log.e("alamlog++++++++", aname + "asta:" + asta + "adid:" + adid + "auser:" + auser);
                Intent intent = new Intent(AlarmLogDetails.this, CameraPlayActivity.class);
                intent.putExtra("camera_name", aname);
                intent.putExtra("pppp_status", 2);
                intent.putExtra("cameraid", adid);
                intent.putExtra("camera_pwd", apwd);
                intent.putExtra("camera_user", auser);
                startActivity(intent);
                finish();

            }
        });

    }

    /**
     * Landscape shortcut with the same effect as real_time.
     */
    public void Twitterlator()
    {
        iv_skip_rt.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                Log.e("alamlog++++++++", aname + "asta:" + asta + "adid:" + adid + "auser:" + auser);
                Intent intent = new Intent(AlarmLogDetails.this, CameraPlayActivity.class);
                intent.putExtra("camera_name", aname);
                intent.putExtra("pppp_status", 2);
                intent.putExtra("cameraid", adid);
                intent.putExtra("camera_pwd", apwd);
                intent.putExtra("camera_user", auser);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * Reads the emergency number from the alaemlog preferences. With none stored it offers to open
     * AlarmLogSetCall; otherwise it asks for confirmation before dialing.
     */
    public void DialogCall()
    {
        SharedPreferences getalaemcall = getSharedPreferences("alaemlog", 0);
        String call = getalaemcall.getString("alarmlogcall", "");
        if (call.equals(""))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您还没设置紧急报警电话，现在去设置吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确定",

            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int arg1)
                {
                    Intent intent = new Intent(AlarmLogDetails.this, AlarmLogSetCall.class);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消",

            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int arg1)
                {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }

        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您确定要拨打" + call + "紧急电话吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确定",

            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int arg1)
                {
                    // The number is read again when the user confirms, so the call uses whatever
                    // is stored at that moment.
                    SharedPreferences getalaemcall = getSharedPreferences("alaemlog", 0);
                    String call = getalaemcall.getString("alarmlogcall", "");
                    // ACTION_CALL places the call directly, without the dialer screen, and needs
                    // the CALL_PHONE permission; this screen then closes.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call));
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("取消",

            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int arg1)
                {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }



    /**
     * Landscape play/pause toggle. Pausing only clears isPlaying, and the play thread then blocks
     * in wait. Resuming starts a new thread when isStart is true, and only if the clip downloaded
     * whole; otherwise it sets isPlaying and wakes the waiting thread through pVideo.
     */
    public void alamplay()
    {
        iv_alam_suspend.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                if (isPlaying)
                {
                    iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_suspend));
                    imgPause.setVisibility(View.GONE);
                    iv_alamlog_full.setVisibility(View.VISIBLE);
                    Log.d("tag", "暂停++++");
                    isPlaying = false;
                }
                else
                {
                    iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
                    imgPause.setVisibility(View.GONE);
                    iv_alamlog_full.setVisibility(View.GONE);
                    if (isStart)
                    {
                        if (isVideoWhole)
                            startVideo();
                    }
                    else
                    {
                        Log.d("tag", "暂停+++開始+");
                        isPlaying = true;
                        pVideo();
                    }
                }
            }

        });
    }

    /**
     * Wakes the play thread waiting on this activity's monitor. The thread holds that monitor
     * while decoding and sleeping for a frame, so this call blocks until the thread reaches its
     * wait or ends a round.
     */
    private void pVideo()
    {
        synchronized (this)
        {
            this.notify();
        }
    }

    /**
     * Rebuilds the layout for the new orientation and rewires its controls. Portrait gives the
     * video area two fifths of the display height at full width, for example 1920 px tall gives
     * 768 px, and -1 is MATCH_PARENT; landscape uses the whole display and goes full screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        LogTools.e("onConfigurationChanged");
        if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT)
        {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the full-screen bit, leaving the other window flags such as
            // keep-screen-on in place.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            ll_video = (LinearLayout) findViewById(R.id.ll_video);
            fl_video = (FrameLayout) findViewById(R.id.fl_video);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_video.getLayoutParams();
            linearParams.height = (getWindowManager().getDefaultDisplay().getHeight() * 2) / 5;
            linearParams.width = -1;
            rl_alamlog_title.setVisibility(View.VISIBLE);
            ll_cut.setVisibility(View.VISIBLE);
            ll_alam_message.setVisibility(View.VISIBLE);
            ll_skip.setVisibility(View.VISIBLE);
            ll_full_choose.setVisibility(View.GONE);
            iv_alamlog_full.setVisibility(View.GONE);
            btn_playback.setVisibility(View.GONE);
            ll_vinterval.setVisibility(View.VISIBLE);
            iv_gray.setVisibility(View.VISIBLE);
            ll_gray.setVisibility(View.VISIBLE);
            real_time();
            set_alamcall();
            dial();
            Disarming();
            imgPause.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.VISIBLE);
        }

        else
        {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Log.d("info", "横屏");
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_video.getLayoutParams();
            linearParams.height = (getWindowManager().getDefaultDisplay().getHeight());
            linearParams.width = (getWindowManager().getDefaultDisplay().getWidth());
            rl_alamlog_title.setVisibility(View.GONE);
            ll_cut.setVisibility(View.GONE);
            ll_alam_message.setVisibility(View.GONE);
            ll_skip.setVisibility(View.GONE);
            ll_full_choose.setVisibility(View.VISIBLE);
            // The landscape overlay of pause, live, arm and call buttons appears here only on
            // Wi-Fi; off Wi-Fi DownloadVideoTask shows it once the clip is ready.
            if (netType == 1)
            {
                iv_alam_suspend.setVisibility(View.VISIBLE);
                iv_skip_rt.setVisibility(View.VISIBLE);
                iv_disarming.setVisibility(View.VISIBLE);
                iv_call_urgency.setVisibility(View.VISIBLE);
            }

            iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
            iv_alamlog_full.setVisibility(View.GONE);
            iv_gray.setVisibility(View.GONE);
            ll_gray.setVisibility(View.GONE);
            imgPause.setVisibility(View.GONE);
            ll_vinterval.setVisibility(View.GONE);
            // Listeners for the landscape buttons are attached here, since onCreate wires only the
            // portrait ones.
            RotatorCall();
            RotatorDisarming();
            Twitterlator();
            alamplay();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Classifies the active network: -1 when there is none, 1 for Wi-Fi, 3 for mobile whose extra
     * info equals cmnet ignoring case, 2 for other mobile. A mobile network with no extra info,
     * and any other type, stays -1.
     */
    public int getAPNType(Context context)
    {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null)
        {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE)
        {
            if (networkInfo.getExtraInfo() != null)
            {
                if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet"))
                {
                    netType = 3;
                }
                else
                {
                    netType = 2;
                }
            }
        }
        else if (nType == ConnectivityManager.TYPE_WIFI)
        {
            netType = 1;
        }
        return netType;
    }

    /**
     * Builds the four action entries, picture, video, talk and listen, in that order; getView
     * tells them apart by their names.
     */
    private void setProtFuntion()
    {
        prot_CaremaDes = new ArrayList<CaremaDes>();
        CaremaDes desPic = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_takepicture),
                getResources().getDrawable(R.drawable.caremaplay_prot_pic));
        CaremaDes desVideo = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_video), getResources()
                .getDrawable(R.drawable.caremaplay_prot_video));
        CaremaDes desTalk = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_talk),
                getResources().getDrawable(R.drawable.caremaplay_prot_talk));
        CaremaDes desListener = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_listen), getResources()
                .getDrawable(R.drawable.caremaplay_prot_listener));
        prot_CaremaDes.add(desPic);
        prot_CaremaDes.add(desVideo);
        prot_CaremaDes.add(desTalk);
        prot_CaremaDes.add(desListener);
    }

    /**
     * Blocking image download, called in this class only from DownloadImageTask's background step.
     * The URL passes through OkHttpHelper.local first. A malformed URL or IO failure is printed
     * and gives null, and BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap getNetWorkBitmap(String urlString)
    {
        Bitmap bitmap = null;
        try
        {
            URL imgUrl = new URL(OkHttpHelper.local(urlString));
            HttpURLConnection urlConn = (HttpURLConnection) imgUrl.openConnection();
            urlConn.setDoInput(true);
            urlConn.connect();
            InputStream is = urlConn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (MalformedURLException e)
        {
            System.out.println("[getNetWorkBitmap->]MalformedURLException");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            System.out.println("[getNetWorkBitmap->]IOException");
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Play icon tap: on Wi-Fi it goes straight to goPlayMode when a video URL is known; on other
     * networks checkdown asks before downloading.
     */
    public void dian()
    {
        imgPause.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                CloudRecourceBean crbean = new CloudRecourceBean();
                String filetype = crbean.getFileType();
                if (netType == 1)
                {
                    if (videoUrl != null && videoUrl != "")
                    {
                        goPlayMode();
                    }
                }
                else
                {
                    checkdown();
                }
            }
        });
    }

    /**
     * Replay button: shows the landscape overlay with the play icon, hides the cover overlays and
     * restarts the clip from its start through startVideo. Both network branches take the same
     * steps.
     */
    public void click_playback()
    {
        btn_playback.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                CloudRecourceBean crbean = new CloudRecourceBean();
                String filetype = crbean.getFileType();
                iv_alam_suspend.setVisibility(View.VISIBLE);
                iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));//播放视频界面暂停，重播动画
                iv_call_urgency.setVisibility(View.VISIBLE);
                iv_skip_rt.setVisibility(View.VISIBLE);
                iv_disarming.setVisibility(View.VISIBLE);
                iv_alamlog_full.setVisibility(View.GONE);//全屏播放
                if (netType == 1)
                {
                    imgPause.setVisibility(View.GONE);
                    iv_gray.setVisibility(View.GONE);
                    ll_gray.setVisibility(View.GONE);
                    btn_playback.setVisibility(View.GONE);
                    startVideo();
                }
                else
                {
                    imgPause.setVisibility(View.GONE);
                    iv_gray.setVisibility(View.GONE);
                    ll_gray.setVisibility(View.GONE);
                    btn_playback.setVisibility(View.GONE);
                    startVideo();
                }
            }
        });
    }

    /**
     * Confirms a video download off Wi-Fi. On confirm the reminder shows, the download starts when
     * a URL is known, and goPlayMode then switches orientation whether or not a URL was there.
     */
    public void checkdown()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您处于非WIFI模式下，是否确定下载视频？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",

        new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int arg1)
            {
                imgPlay.setVisibility(View.VISIBLE);
                imgPause.setVisibility(View.GONE);
                iv_gray.setVisibility(View.VISIBLE);
                ll_gray.setVisibility(View.VISIBLE);
                btn_playback.setVisibility(View.GONE);
                iv_alamlog_full.setVisibility(View.GONE);
                cloud_loding.setVisibility(View.GONE);
                tv_reminder.setVisibility(View.VISIBLE);
                Log.e("zhuangtai+++++++", getfrist + "");
                Log.e("shuju+++++++", videoUrl + "");
                if (videoUrl != null && videoUrl != "")
                {
                    tv_reminder.setText(R.string.alam_uploding);
                    // The first confirmed download uses the task made in onCreate; later ones
                    // cancel the old task and run a new DownloadVideoTask, since an AsyncTask can
                    // execute only once.
                    if (getfrist)
                    {
                        taskVideo.execute(videoUrl);
                        isVideoExe = true;
                        getfrist = false;
                    }
                    else
                    {
                        taskVideo.cancel(true);
                        taskVideo = new DownloadVideoTask();
                        taskVideo.execute(videoUrl);
                        isVideoExe = true;
                    }

                }
                else
                {
                    tv_reminder.setText(R.string.alam_uploding);
                }
                goPlayMode();
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("取消",

        new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int arg1)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Tab header click: index 0 selects the first tab's color and underline; any other index only
     * shows a not-supported toast.
     */
    private class MyOnClickListener implements OnClickListener
    {
        private int index = 0;

        public MyOnClickListener(int i)
        {
            index = i;
        }

        public void onClick(View v)
        {
            if (index == 0)
            {
                pageIndex = 0;

                title_1.setTextColor(getResources().getColor(R.color.blue));
                title_bg_1.setVisibility(View.VISIBLE);
                title_2.setTextColor(getResources().getColor(R.color.black));
                title_bg_2.setVisibility(View.GONE);
            }
            else
            {
                Toast.makeText(context, R.string.camera_function_notsupport, Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Keeps the tab headers in step with the pager: page 0 or 1 sets pageIndex and swaps title
     * colors and underlines. Both branches move the pager to the selected page whatever position
     * was given.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        private int position;

        public MyOnPageChangeListener(int pos)
        {
            position = pos;
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels)
        {

        }

        @Override
        public void onPageSelected(int page)
        {
            if (position == 0)
            {
                viewpager.setCurrentItem(page);
            }
            else
            {
                viewpager.setCurrentItem(page);
            }
            if (page == 0)
            {
                pageIndex = 0;
                title_1.setTextColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
                title_bg_1.setVisibility(View.VISIBLE);
                title_2.setTextColor(getResources().getColor(R.color.aawhite));
                title_bg_2.setVisibility(View.GONE);
            }
            else if (page == 1)
            {
                pageIndex = 1;
                title_1.setTextColor(getResources().getColor(R.color.aawhite));
                title_bg_1.setVisibility(View.GONE);
                title_2.setTextColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
                title_bg_2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lists the action entries from setProtFuntion, reusing row views through ViewHolder.
     */
    class ActionViewAdapter extends BaseAdapter
    {

        private ViewHolder holder;
        private List<CaremaDes> list;
        private LayoutInflater inflater;

        public ActionViewAdapter(Context context, List<CaremaDes> list)
        {
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount()
        {
            return list.size();
        }

        /**
         * Returns the position rather than the CaremaDes, so getItem callers receive an Integer.
         */
        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint({ "NewApi", "ResourceAsColor" })
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row already carries its holder as tag, so only new rows are inflated and
            // searched.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.prot_funtion_listitem, null);
                holder = new ViewHolder();
                holder.num = (TextView) convertView.findViewById(R.id.p_name);
                holder.pic = (ImageView) convertView.findViewById(R.id.p_icon);
                holder.point = (ImageView) convertView.findViewById(R.id.p_point);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.num.setText(list.get(position).getName());
            // Rows are styled by matching the entry name against string resources: picture and
            // video use the entry's own drawable, with picture text grayed, while talk and listen
            // use fixed drawables.
            if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_takepicture)))
            {
                holder.pic.setBackgroundDrawable(list.get(position).getBg());
                holder.num.setTextColor(getResources().getColor(R.color.color_huise));
            }else if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_video)))
            {
                holder.pic.setBackgroundDrawable(list.get(position).getBg());
            }else if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_talk)))
            {
                holder.pic.setBackgroundResource(R.drawable.port_talk_nomel);
            }else if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_listen)))
            {
                holder.pic.setBackgroundResource(R.drawable.port_listener_nomel);
            }

            return convertView;
        }

        /*
         * 提供给AbsListView使用――避免每次加载Item控件时都得使用findViewById
         */
        private class ViewHolder
        {
            TextView num;
            ImageView pic, point;
        }

    }

    /**
     * Posted by refresActionHandler and goPlayMode with a five-minute delay; it only sends message
     * 1 to waitHandler to show the reminder text.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            waitHandler.sendEmptyMessage(1);
        }
    };

    /**
     * 获取服务器图片文件
     */
    private Runnable getCloudResourcesRunnable = new Runnable()
    {
        // Polls the cloud once per round, about one second apart plus request time, until
        // hasVideoUrl is set or 300000 rounds pass, roughly 83 hours. Each non-null result goes to
        // refresActionHandler as message 1 to be parsed, a null one as message 0, which shows a
        // connection toast, and the last round also sends GET_OVERTIME.
        @Override
        public void run()
        {
            int i = 0;
            // The loop also keeps polling after results arrive, until the handler sees a non-video
            // resource or onStop sets hasVideoUrl.
            while (i < 300000 && !hasVideoUrl)
            {
                // 调用云端接口获取视频列表
                Log.e("alarmLog++++++++", fileid + "******tf" + tfcard);
                String result = WebData.getCloudResources(fileid);
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
                i++;
                Log.e("result:", "result=" + result + "," + i);
                if (result != null)
                {
                    Message msg = refresActionHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    msg.sendToTarget();
                }
                else
                {
                    Message msg = refresActionHandler.obtainMessage();
                    msg.what = 0;
                    msg.sendToTarget();
                }

                if (i == 300000)
                {
                    Message msg = refresActionHandler.obtainMessage();
                    msg.what = GET_OVERTIME;
                    msg.sendToTarget();
                }
            }

        }
    };

    /**
     * Main-thread side of the cloud poll: 0 shows a connection-failure toast, 1 hands the JSON to
     * a background parse, HAS_DATAREBACK starts downloads, and the loading and overtime codes
     * reset the loading text.
     */
    private Handler refresActionHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case LOADIMG_SUCCESS:
                    cloud_loding.setText(R.string.alam_uploading);
                    break;
                case LOADIMG_ERROR:
                    cloud_loding.setText(R.string.alam_uploading);
                    break;
                case 0:
                    Toast.makeText(context, R.string.net_connection_faile, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    String resultInfo = (String) msg.obj;
                    ResolveCloudDataAsyncTask resoveTask = new ResolveCloudDataAsyncTask();
                    resoveTask.execute(resultInfo);
                    break;
                case HAS_DATAREBACK:
                    // Walks every resource: an entry whose type is exactly video sets videoUrl,
                    // anything else sets imgUrl and ends the poll. With duplicates from repeated
                    // polls, the last entry of each kind wins.
                    for (int i = 0; i < resources.size(); i++)
                    {
                        if (resources.get(i).getFileType().equals("video"))
                        {
                            videoUrl = resources.get(i).getUrl();
                            Log.e("返回视频地址：", "视频url=" + videoUrl);
                        }
                        else
                        {
                            imgUrl = resources.get(i).getUrl();
                            hasVideoUrl = true;
                            Log.e("返回图片地址：", "图片url=" + imgUrl);
                        }
                    }

                    // isImgExe keeps the same task from being executed twice, which AsyncTask
                    // rejects with an exception.
                    if (imgUrl != null && imgUrl != "" && !isImgExe)
                    {
                        taskImg.execute(imgUrl);
                        isImgExe = true;
                    }
                    if (videoUrl != null && videoUrl != "")
                    {
                        if (!isVideoExe)
                        {
                            // Off Wi-Fi the clip is not fetched here; the user starts it through
                            // checkdown.
                            if (netType == 1)
                            {
                                taskVideo.execute(videoUrl);
                                isVideoExe = true;
                            }
                        }
                    }
                    else
                    {
                        // No video yet, so the reminder appears after five minutes. When neither
                        // URL is set, this and the check below both post it.
                        waitHandler.postDelayed(runnable, 300000);
                    }

                    if (imgUrl == null && videoUrl == null)
                    {
                        waitHandler.postDelayed(runnable, 300000);
                    }
                    break;
                case GET_OVERTIME:
                    cloud_loding.setText(R.string.alam_uploading);
                    break;
            }
        }

    };

    /**
     * Parses a poll result in the background: each element of the data array becomes a
     * CloudRecourceBean with its File_Type and url, appended to resources, and then HAS_DATAREBACK
     * is sent. Progress codes 1 to 4 are published, but no onProgressUpdate is overridden, so
     * nothing reacts to them; a JSON parse error is only printed.
     */
    class ResolveCloudDataAsyncTask extends AsyncTask<String, Integer, String>
    {

        @Override
        protected String doInBackground(String... params)
        {
            String resultInfo = params[0];
            if (resultInfo != null)
            {
                try
                {
                    JSONObject json = new JSONObject(resultInfo);
                    JSONArray array = json.optJSONArray("data");
                    if (array != null)
                    {
                        if (array.length() > 0)
                        {
                            publishProgress(1);
                        }
                        else
                        {
                            publishProgress(2);
                        }

                        // An empty array still sends HAS_DATAREBACK; with no earlier entries the
                        // handler finds no URLs and schedules the reminder.
                        for (int j = 0; j < array.length(); j++)
                        {
                            CloudRecourceBean bean = new CloudRecourceBean();
                            JSONObject arraycount = array.optJSONObject(j);
                            String fileType = arraycount.optString("File_Type");
                            String resourcesUrl = arraycount.optString("url");
                            bean.setFileType(fileType);
                            bean.setUrl(resourcesUrl);
                            resources.add(bean);
                        }
                        refresActionHandler.sendEmptyMessage(HAS_DATAREBACK);
                    }
                    else
                    {
                        publishProgress(3);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                publishProgress(4);
            }

            return null;
        }

    }

  /**
   * 下载图片
   */
    class DownloadImageTask extends AsyncTask<String, Integer, Boolean>
    {
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        /**
         * Fetches the cover into mDownloadImage and returns true whatever happened, so
         * onPostExecute runs the same way after a failed fetch, just with a null cover.
         */
        @Override
        protected Boolean doInBackground(String... arg0)
        {
            Log.e("alamlogstartime+++++++++++", "" + System.currentTimeMillis());
            System.out.println("[downloadImageTask->]doInBackground " + arg0[0]);
            mDownloadImage = getNetWorkBitmap(arg0[0]);
            return true;
        }

        /**
         * Runs on the main thread: hides the spinner and loading text and shows the cover under
         * the gray overlay. On Wi-Fi a reminder is chosen by whether a video URL is known; on
         * other networks the play icon appears, whose tap leads to checkdown.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            Log.e("alamlogendtime+++++++++++", "" + System.currentTimeMillis());
            pb_whirl.setVisibility(View.GONE);
            cloud_loding.setVisibility(View.GONE);
            imgPlay.setImageBitmap(mDownloadImage);//设置封面图片
            iv_gray.setVisibility(View.VISIBLE);
            ll_gray.setVisibility(View.VISIBLE);
            if (netType == 1)//wifi
            {
                if (videoUrl != null && videoUrl != "")
                {
                    tv_reminder.setVisibility(View.VISIBLE);
                    tv_reminder.setText(R.string.alam_download);
                    System.out.println("result = " + result);
                }
                else
                {
                    tv_reminder.setVisibility(View.VISIBLE);
                    tv_reminder.setText(R.string.alam_uploding);
                }
            }

            else
            {
                imgPause.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(result);
        }
    }


    /**
     * 下载视频
     *
     */
    class DownloadVideoTask extends AsyncTask<String, Integer, Boolean>
    {
        /**
         * Downloads the clip off the main thread; the result tells whether a complete file is on
         * the card.
         */
        @Override
        protected Boolean doInBackground(String... params)
        {
            return getNetWorkVideo(params[0]);
        }

        /**
         * Records the result in isVideoWhole, and on failure shows a connection message. Off Wi-Fi
         * the user has already asked for the clip, so the landscape controls appear and playback
         * starts; on Wi-Fi the play icon appears and the landscape controls stay hidden until the
         * user chooses to play.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            Log.e("sd卡视频路径：", filePath);
            isVideoWhole = result;
            if (!result)
            {
                tv_reminder.setVisibility(View.VISIBLE);
                tv_reminder.setText(R.string.net_connection_faile);
                return;
            }
            if (netType != 1)
            {
                cloud_loding.setVisibility(View.GONE);
                tv_reminder.setVisibility(View.GONE);
                imgPause.setVisibility(View.GONE);
                iv_alam_suspend.setVisibility(View.VISIBLE);
                iv_skip_rt.setVisibility(View.VISIBLE);
                iv_disarming.setVisibility(View.VISIBLE);
                iv_call_urgency.setVisibility(View.VISIBLE);
                startVideo();
            }
            else
            {
                tv_reminder.setVisibility(View.GONE);

                imgPause.setVisibility(View.VISIBLE);
                iv_alam_suspend.setVisibility(View.GONE);
                iv_skip_rt.setVisibility(View.GONE);
                iv_disarming.setVisibility(View.GONE);
                iv_call_urgency.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 下载视频到指定文件夹
     *
     * @param urlStr 设定文件地址
     * @return whether the clip is whole on the card; a broken download leaves no part of it behind
     */
    public static boolean getNetWorkVideo(String urlStr)
    {
        InputStream input = null;
        OutputStream output = null;
        String path = "eye4/download";
        // The saved name is the part of the URL from alarm_ up to the first ?, so
        // …/alarm_17.h264?sig=1 becomes alarm_17.h264 under eye4/download. A URL without either
        // marker makes substring throw StringIndexOutOfBoundsException, which this method does not
        // catch.
        String fileName = urlStr.substring(urlStr.indexOf("alarm_"), urlStr.indexOf("?"));
        Log.e("截取的新字符串：", fileName);
        try
        {
            URL url = new URL(OkHttpHelper.local(urlStr));
            // 取得inputStream，并进行读取
            HttpURLConnection conn = null;
            conn = (HttpURLConnection) url.openConnection();
            File file = null;
            String SDCard = Environment.getExternalStorageDirectory() + "";
            // filePath is set before the stream is read, so after a later failure it still names
            // this clip.
            filePath = SDCard + "/" + path + "/" + fileName;
            file = new File(filePath);
            input = conn.getInputStream();
            // An existing file with this name is taken as complete and not fetched again, so the
            // method returns true at once.
            if (file.exists() == false)
            {
                String dir = SDCard + "/" + path;
                new File(dir).mkdirs(); // 新建文件夹
                file.createNewFile();
                output = new FileOutputStream(file);
                // 读取信息并写入文件
                byte[] buffer = new byte[4 * 1024];
                int len;
                // Copies in 4 KiB chunks until read returns -1 at the end of the stream, then
                // flushes before reporting success.
                while ((len = input.read(buffer)) != -1)
                {
                    output.write(buffer, 0, len);
                }
                output.flush();
                return true;
            }
            else
            {
                System.out.println("exits");
                return true;
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // output is set only once the file was created and opened, so a failure while
            // connecting removes nothing.
            if (output != null)
                new File(filePath).delete();
        }
        finally
        {
            try
            {
                if (output != null)
                {
                    output.close();
                }
                System.out.println("success");
            }
            catch (IOException e)
            {
                System.out.println("fail");
                e.printStackTrace();
            }
        }
        // Reached only after a caught exception; both successful paths return true inside the try,
        // after finally closes the output.
        return false;
    }

    /**
     * Only the back button is registered with this listener; it closes the screen.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rebackBtn:
                AlarmLogDetails.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Plays the saved clip: each frame is a 32-byte little-endian header followed by length bytes
     * of frame data, decoded by NativeCaller.DecodeH264Frame and drawn through MyRender. The
     * thread locks this activity for each round and waits there while isPlaying is false, until
     * pVideo wakes it. It ends at the first header whose length is not positive or exceeds what
     * remains, when flag is cleared, or when interrupted.
     */
    private class startPlayerH264 extends Thread
    {
        public void run()
        {

            if (filePath != null)
            {

                File file = new File(filePath);

                FileInputStream in = null;

                try

                {

                    in = new FileInputStream(file);
                    sumTime = 0;
                    long startTiem = 0;
                    flag = true;
                    int pici = 0;

                    int bytesRead = 32; // 开始为32byte
                    // For a file stream available() gives the bytes left, so an empty file skips
                    // the loop. The value is not updated later, so the loop stops through the
                    // length check rather than this count.
                    int fileSumLength = in.available();
                    Log.e("总长度：", "总长度是：" + fileSumLength);

                    while (fileSumLength != 0&& flag)

                    {

                        // 与 pVideo() 的 notify 使用同一把锁
                        synchronized (AlarmLogDetails.this)
                        {

                            if (!isPlaying)

                            {

                                // wait releases the monitor until pVideo's notify; an interrupt
                                // here throws out to the outer catch and ends the thread.
                                AlarmLogDetails.this.wait();

                            }
                            else

                            {
                                byte[] header = new byte[bytesRead];
                                // At end of file nothing is read, the new header stays all zero,
                                // length comes out 0, and the check below ends playback.
                                in.read(header);
                                // 读取桢头部信息
                                ByteBuffer byteBuffer = ByteBuffer.wrap(header, 0, bytesRead);
                                // getFrameInfo consumes the first 22 of the 32 header bytes; the
                                // other 10 are skipped along with them.
                                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                FrameInfo frameInfo = getFrameInfo(byteBuffer);
                                Log.e("帧长度：", "长度是：" + frameInfo.length);
                                startTiem = new Date().getTime();
                                byte[] timebyte = new byte[4];
                                byte[] sizebyte = new byte[4];
                                
                                byteToInt(sizebyte);
                                int time = byteToInt(timebyte);
                                pici = pici + 1;

                                // A non-positive length, or one beyond the bytes left, ends
                                // playback: the flags are reset so the next play starts a new
                                // thread, and message 2, LOADIMG_SUCCESS, makes mHandler show the
                                // replay controls.
                                if (frameInfo.length <= 0 || frameInfo.length > in.available())
                                {
                                    
                                    Log.d("tag", "是否进来跳出去？");
                                    flag = false;
                                    isStart = true;
                                    isPlaying = false;
                                    mHandler.sendEmptyMessage(2);
                                    break;
                                }

                                byte[] h264byte = new byte[(int) frameInfo.length];
                                in.read(h264byte);

                                // 解码
                                // 當鏡頭解析度從VGA(640x480)轉到QVGA(320X240)時，這個解析度未轉變
                                // 這可能造成解碼返回error code=-1
                                // 1280 x 720= 921600
                                // 1280 x 960= 1228800
                                // 1920 x 1080=2073600

                                byte[] yuvbuff = new byte[1280 * 720 * 3 / 2];
                                int[] wAndh = new int[2];
                                Log.e("参数：", header + "," + yuvbuff + "," + frameInfo.length + "," + wAndh);

                                // yuvbuff holds one 1280 x 720 frame in YUV 4:2:0, 921600 luma
                                // bytes plus two 230400-byte chroma planes, 1382400 in all. A
                                // positive result means a picture was produced, and wAndh then
                                // holds its width and height.
                                int result = NativeCaller.DecodeH264Frame(h264byte, 0, yuvbuff, (int) frameInfo.length, wAndh);
                                if (result > 0)
                                {
                                    int width1 = wAndh[0];
                                    int height2 = wAndh[1];
                                    myRender.writeSample(yuvbuff, width1, height2);
                                    int comsumeTime = (int) (new Date().getTime() - startTiem);
                                    int sleepTime = (int) (time - comsumeTime);
                                    Log.e("alamcomsumeTime******", comsumeTime+"");
                                    Log.e("sleepTime******", sleepTime + "");

                                    try

                                    {
                                        // Frames are paced by this fixed 50 ms sleep, so at most
                                        // about 20 frames a second; the monitor stays held
                                        // meanwhile, and an interrupt here ends the loop.
                                        Thread.sleep(50);
                                    }

                                    catch (InterruptedException e)

                                    {
                                        break;

                                    }

                                    sumTime = sumTime + time;
                                }

                            }
                        }
                    }
                }

                catch (Exception e)

                {

                }

                finally

                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            }

        }
    }

    /**
     * Header fields in the order getFrameInfo reads them; the play thread uses only length.
     */
    public static class FrameInfo
    {

        // 4bytes
        public long startCode;

        // 1byte
        public int type;
        public int streamId;
        public int miliTime;
        public long secondTime;

        // 4bytes
        public long frameNo;

        // 4bytes
        public long length;

        // 1byte
        public int version;

        // 1byte
        public int sessionId;

    }

    /**
     * Assembles four bytes little-endian with b[0] lowest: {0x10, 0x27, 0x00, 0x00} gives 0x2710 =
     * 10000. Each byte is masked to 0..255 before shifting so sign extension does not spread; b[3]
     * of 0x80 or more makes the result negative. The array needs at least four elements.
     */
    public static int byteToInt(byte[] b)
    {

        int mask = 0xff;
        int temp = 0;
        int res = 0;

        temp = b[0] & mask;
        res |= temp;

        temp = b[1] & mask;
        temp <<= 8;
        res |= temp;

        temp = b[2] & mask;
        temp <<= 16;
        res |= temp;

        temp = b[3] & mask;
        temp <<= 24;
        res |= temp;

        return res;
    }

    /**
     * 通过字节流构建帧对象
     */
    public FrameInfo getFrameInfo(ByteBuffer byteBuffer)
    {

        // Reads 22 bytes from the buffer's current position in the byte order the caller set;
        // fewer than 22 remaining makes ByteBuffer throw BufferUnderflowException.
        FrameInfo frameInfo = new FrameInfo();
        frameInfo.startCode = (long) byteBuffer.getInt() & 0xFFFFFFFF;

        frameInfo.type = byteBuffer.get() & 0xFF;

        frameInfo.streamId = byteBuffer.get() & 0xFF;

        frameInfo.miliTime = byteBuffer.getShort() & 0xFFFF;

        frameInfo.secondTime = (long) byteBuffer.getInt() & 0xFFFFFFFF;

        frameInfo.frameNo = (long) byteBuffer.getInt() & 0xFFFFFFFF;

        frameInfo.length = (long) byteBuffer.getInt() & 0xFFFFFFFF;
        frameInfo.version = byteBuffer.get() & 0xFF;
        frameInfo.sessionId = byteBuffer.get() & 0xFF;

        return frameInfo;
    }

    /**
     * 开启解码器线程
     */
    private void startVideo()
    {
        Log.d("tag", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd");
        // Interrupts any earlier play thread before starting another from the beginning of the
        // clip.
        if (playThread != null)
        {
            playThread.interrupt();
            playThread = null;
        }
        imgPause.setVisibility(View.GONE);
        // Both flags are set before start so the new thread decodes at once instead of waiting,
        // and alamplay knows playback is under way.
        isStart = false;
        isPlaying = true;
        playThread = new startPlayerH264();
        playThread.start();

    }

    /**
     * 横竖屏切换视频显示大小
     */
    private void goPlayMode()
    {

        // Requests the opposite orientation and adjusts the layout at once. Leaving landscape
        // gives the video area the full display size; entering landscape gives it two fifths of
        // the display height at full width, starts the clip if it downloaded whole, or schedules
        // the five-minute reminder when no video URL is known.
        Log.i("info", "goPlayMode");
        //横屏切换成竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.i("info", "横屏切换");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_video.getLayoutParams();
            linearParams.height = (getWindowManager().getDefaultDisplay().getHeight());
            linearParams.width = (getWindowManager().getDefaultDisplay().getWidth());
            imgPlay.setVisibility(View.VISIBLE);
            iv_gray.setVisibility(View.VISIBLE);
            ll_gray.setVisibility(View.VISIBLE);
            ll_vinterval.setVisibility(View.GONE);
            if (netType == 1)
            {
                iv_alam_suspend.setVisibility(View.VISIBLE);
                iv_skip_rt.setVisibility(View.VISIBLE);
                iv_disarming.setVisibility(View.VISIBLE);
                iv_call_urgency.setVisibility(View.VISIBLE);
            }

            iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
            iv_alamlog_full.setVisibility(View.GONE);
        }
        //竖屏切换成横屏
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            Log.i("info", "竖屏切换");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rl_alamlog_title.setVisibility(View.GONE);
            ll_cut.setVisibility(View.GONE);
            ll_alam_message.setVisibility(View.GONE);
            ll_skip.setVisibility(View.GONE);
            ll_full_choose.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.GONE);
            imgPause.setVisibility(View.VISIBLE);
            ll_video = (LinearLayout) findViewById(R.id.ll_video);
            fl_video = (FrameLayout) findViewById(R.id.fl_video);
            iv_gray.setVisibility(View.GONE);
            ll_gray.setVisibility(View.GONE);
            ll_vinterval.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_video.getLayoutParams();
            linearParams.height = (getWindowManager().getDefaultDisplay().getHeight() * 2) / 5;
            linearParams.width = -1;

            if (videoUrl != null && videoUrl != "")
            {
                if (isVideoWhole)// a clip still being fetched plays once whole (on mobile data DownloadVideoTask starts it then)
                    startVideo();
            }
            else
            {
                waitHandler.postDelayed(runnable, 300000);
            }
            // Attaches the landscape play/pause handler for the new orientation.
            alamplay();
        }
    }

    /**
     * Stores the reported state for the disarm buttons and passes it to mProgressHandler, which
     * was created on the main thread with this activity, so the button changes run there.
     */
    @Override
    public void LinkCameraStatusChange(String did, int isAraming)
    {
        Log.e("alamLog", "link camera status change:" + did +","+isAraming);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = did;
        msg.arg1 = isAraming;
        alamType = isAraming;
        mProgressHandler.sendMessage(msg);
    }
}
