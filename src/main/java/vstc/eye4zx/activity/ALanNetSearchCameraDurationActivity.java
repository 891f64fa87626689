/*
 * Runs a one-minute search for cameras on the local network and hands the ones it finds to
 * CardSonicActivity, or shows a timeout dialog if none are found. The search starts 500 ms after
 * creation: handler case 1 clears both camera lists, restarts the LANCamera search and schedules a
 * task that ticks once per second on the UI thread. Every third tick copies newly seen cameras
 * from LANCamera.localCameraIp into listItems, and each new camera is probed over HTTP on a
 * ten-thread pool. A probe's outcome returns through restartHandler, updateVerHandler and
 * updateWifiHandler, which run on the main looper and record type, version and wifi values in
 * cameraListsBackup. When the tick count passes 60, updateCameraInfo merges those values into
 * listItems before the result is shown.
 */
package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.SearchTimeOutDialog;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.smart.CardSonicActivity;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

/**
 * 在局域网内限时搜索设备
 */
public class ALanNetSearchCameraDurationActivity extends BaseActivity2 implements View.OnClickListener
{
    private static final String TAG = "addCamera-" + ALanNetSearchCameraDurationActivity.class.getSimpleName();
	/**
	 * Message codes for handler; STOP_LAN is queued by the tick task when the search window
	 * closes.
	 */
	private static final int STOP_LAN = 106;
	private static final int START_LAN = 107;
    /**
     * Cameras accepted by addCamera, each a map read through the keys "cameraid", "camera_addr"
     * and "camera_port"; it is cleared on every restart and sent whole as "listobj" to
     * CardSonicActivity.
     */
    private List<Map<String, Object>> listItems = new ArrayList<>();

    /**
     * Probe results keyed by "cameraid", holding "camera_type", "camera_version" and "camera_wifi"
     * as they arrive; they reach listItems only when updateCameraInfo runs at the end of the
     * search.
     */
    private List<Map<String, Object>> cameraListsBackup = new ArrayList<>();
    /**
     * Password sent as the pwd query parameter by every HTTP probe in this screen.
     */
    private String caremaPwd = "888888";

	/**
	 * Ten worker threads run checkLine, GetVersion and checkSnapshot; onDestroy shuts the pool
	 * down, and submitters check isShutdown first so no work is queued afterwards.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);
	/**
	 * Set in onCreate when external storage is not mounted; checkSnapshot then writes into the app
	 * cache directory instead of external storage.
	 */
	private boolean isSd = false;
	/**
	 * Read from the intent and passed unchanged to every screen opened from here.
	 */
	private int ipc_camera = 0;


    private SearchTimeOutDialog mSearchTimeOutDialog;
    private AnimationDrawable _animaition;
    private TextView tv_camera_setting;
    private ImageView refreshView, netView;
    private LinearLayout back;
    private TextView tv_back;
    private int guide_show_flag;
    /**
     * When non-empty, searchCamera accepts only the camera whose id equals this value.
     */
    private String jsonUid;
    private int mCmeratype;
    /**
     * 0 makes the timeout dialog's reAdd open the manual add screen; 1, the default, makes
     * updateCameraInfo drop cameras whose wifi status is "2".
     */
    private int mLan;
    private TextView searchTipsTv, tvRefreshView;
    private SwitchOperateDialog exitLoginDialog;

    /**
     * One Timer thread drives the ticks; each tick only posts work to the UI thread.
     */
    protected Timer timer = new Timer();
    /**
     * The search length in one-second ticks: it ends on tick 61, the first where SEARCHTIMES
     * exceeds 60.
     */
    private final int SEARCHTIMES_SUM = 1 * 60;
    /**
     * Tick counter, changed only inside runOnUiThread and by handler case 1, so it is never
     * touched by two threads.
     */
    protected int SEARCHTIMES = 0;

    @SuppressLint("HandlerLeak")
    public Handler updateVerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String did = msg.getData().getString("did");
            String ver = msg.getData().getString("ver");
            updateCameraVersion(did, ver);
        }
    };


    @SuppressLint("HandlerLeak")
    public Handler updateWifiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String did = msg.getData().getString("did");
            String wifi = msg.getData().getString("wifi");
            updateCameraWifi(did, wifi);
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler restartHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String did = msg.getData().getString("did");
            String ip = msg.getData().getString("ip");
            int port = msg.getData().getInt("port");
            int type = msg.getData().getInt("type");
            int num = msg.getData().getInt("num");
            // Once onDestroy has shut the pool down, execute would be rejected, so late messages
            // are dropped here without recording a type.
            if (executorService.isShutdown())
            {
                return;
            }
            if (type == 2)
            {
                executorService.execute(new checkSnapshot(did, ip, port, caremaPwd));
            }
            else if (type == 8)
            {

            }
            else if (type == 0 && num <= 2)
            {
                executorService.execute(new checkLine(did, ip, port, caremaPwd, num));
            }
            // Records the result type for this camera, whether or not a follow-up probe was
            // started.
            updateCameraType(did, type);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the duration of the minute-long search.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        setContentView(R.layout.activity_lannetearch_camera_duration);
        BaseApplication.getInstance().addActivity(this);

        Intent inIntent = getIntent();
        guide_show_flag = inIntent.getIntExtra("guide_show_flag", 0);
        ipc_camera = getIntent().getIntExtra("ipc_camera_type", 0);
        jsonUid = inIntent.getStringExtra("jsonUid");
        mCmeratype = inIntent.getIntExtra("camera_type", 0);
        // Default 1 when the caller gives no lan_type.
        mLan = inIntent.getIntExtra("lan_type", 1);//默认1是从局域网搜索加入



        LogTools.debug("camera_config", "jsonUid=" + jsonUid + ", mCmeratype=" + mCmeratype + ", mLan=" + mLan);
        findview();
        // Case 1 starts the search and the tick task after this 500 ms delay.
        handler.sendEmptyMessageDelayed(1, 500);

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            isSd = true;
        }
    }

    private void findview()
    {
        // The back views come from the com.pay.library resources; onClick compares against those
        // same ids.
        back = (LinearLayout) findViewById(com.pay.library.R.id.back);
        back.setOnClickListener(this);
        tv_back = (TextView) findViewById(com.pay.library.R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_camera_setting = (TextView) findViewById(R.id.tv_camera_setting);
        tv_camera_setting.setText(com.common.R.string.search_alan);
        searchTipsTv = (TextView) findViewById(R.id.tip_tv);
        searchTipsTv.setText(com.common.R.string.same_wlan_search_tip);
        refreshView = (ImageView) findViewById(R.id.search_refresh);
        tvRefreshView = (TextView) findViewById(R.id.tv_search_refresh);
        refreshView.setOnClickListener(this);
        netView = (ImageView) findViewById(R.id.search_net);

        netView.setBackgroundResource(R.drawable.takepic_search);
        netView.setOnClickListener(this);
        // The search image only shows the animation and takes no taps.
        netView.setClickable(false);
        // The cast requires the takepic_search background to be an AnimationDrawable. Stopping
        // before starting makes the animation run again from a stopped state.
        _animaition = (AnimationDrawable) netView.getBackground();
        _animaition.setOneShot(false);
        // 先停止 再开始
        if (_animaition.isRunning())
        {
            _animaition.stop();
        }
        _animaition.start();

        // Case 2 of handler shows this dialog when a search ends with no cameras.
        mSearchTimeOutDialog = new SearchTimeOutDialog(this);

        mSearchTimeOutDialog.setOkListenner(new SearchTimeOutDialog.ActionListenner()
        {
            @Override
            public void reAdd()
            {
                // With mLan 0 this opens the manual add screen with the same extras; in every case
                // this screen then closes.
                if (mLan == 0)
                {
                    Intent intent = new Intent(ALanNetSearchCameraDurationActivity.this, AHandAddCameraActivity.class);
                    intent.putExtra("camera_type", mCmeratype);
                    intent.putExtra("guide_show_flag", guide_show_flag);
                    intent.putExtra("jsonUid", jsonUid);
                    intent.putExtra("ipc_camera_type", ipc_camera);
                    intent.putExtra("lan_type", mLan);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void reTry()
            {
                // A retry opens the plain search screen with the same five extras and closes this
                // one, rather than restarting the search here.
                Intent intent = new Intent(ALanNetSearchCameraDurationActivity.this, ALanNetSearchCameraActivity.class);
                intent.putExtra("lan_type", mLan);
                intent.putExtra("camera_type", mCmeratype);
                intent.putExtra("jsonUid", jsonUid);
                intent.putExtra("guide_show_flag", guide_show_flag);
                intent.putExtra("ipc_camera_type", ipc_camera);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * 返回首页
     */
    private void goBackActivity()
    {
        // Returns to the home screen through the application object instead of popping this
        // activity.
        BaseApplication.getInstance().backHome(this);
    }

    @Override
    public void finish()
    {
        // Every exit through finish ends the LANCamera search and calls its cleanIp, so the search
        // does not keep running after this screen closes.
        if (listItems != null)
        {
            listItems.clear();
        }
        LANCamera.stopSearchLanCamera();
        LANCamera.cleanIp();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes home through goBackActivity, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goBackActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v)
    {
        int id = v.getId();
        if (id == com.pay.library.R.id.back)
        {
            goBackActivity();
        }
        else if (id == com.pay.library.R.id.tv_back)
        {
            goBackActivity();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 100 is the CardSonicActivity hand-off in case 7; its result 100 goes home, and
        // result 20 closes this screen. Any other outcome, such as a cancel with result 0,
        // restarts a full 60-second search through case 1.
        if (requestCode == 100 && resultCode == 100)
        {
            BaseApplication.getInstance().backHome(this);
        }
        else if (20 == resultCode)
        {
            finish();
        }
        else
        {
            handler.sendEmptyMessage(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Downloads a camera's snapshot.cgi image into a file named after its id; this starts after
     * checkLine reports type 2.
     */
    class checkSnapshot implements Runnable
    {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkSnapshot(String did, String ip, int port, String pwd)
        {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run()
        {
            try
            {
                LogTools.debug("camera_config", "checkSnapshot run did=" + did + ", ip=" + ip + ", port=" + port);
                // Every probe URL is built from the camera's ip and port and passed through
                // OkHttpHelper.local before it is opened.
                String strUrl = "http://" + ip + ":" + port + "/" + "snapshot.cgi?user=admin&pwd=" + pwd;
                URL url = new URL(OkHttpHelper.local(strUrl));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);
                // getResponseCode sends the request and blocks this worker thread until the status
                // arrives.
                int responseCode = conn.getResponseCode();

                if (responseCode == 200)
                {
                    LogTools.debug("camera_config", "checkSnapshot 200!!!!!!!!! did=" + did);
                    // The id becomes a file name, so ids that isPlainFileName rejects, such as
                    // "../x", are skipped and nothing is written.
                    if (!isPlainFileName(did + ".jpg"))
                    {
                        LogTools.debug("camera_config", "checkSnapshot invalid did=" + did);
                        return;
                    }
                    InputStream inputStream = conn.getInputStream();
                    File picdir = null;
                    // isSd means external storage was not mounted at creation, so the app cache
                    // directory is used; otherwise the EyeCloud/temp folder is created on external
                    // storage when needed.
                    if (isSd)
                    {
                        picdir = new File(ALanNetSearchCameraDurationActivity.this.getApplication().getCacheDir().getPath());
                    }
                    else
                    {
                        picdir = new File(Environment.getExternalStorageDirectory(), "EyeCloud/temp");
                    }
                    if (!picdir.exists())
                    {
                        picdir.mkdirs();
                    }
                    // A snapshot from an earlier search with the same id is overwritten.
                    File files = new File(picdir, did + ".jpg");
                    FileOutputStream fos = null;
                    try
                    {
                        fos = new FileOutputStream(files);
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(buf)) != -1)
                        {
                            fos.write(buf, 0, len);
                        }
                    }
                    finally
                    {
                        // Both streams are closed in turn, and the input stream is closed even if
                        // closing the file throws.
                        try
                        {
                            if (fos != null)
                            {
                                fos.close();
                            }
                        }
                        finally
                        {
                            inputStream.close();
                        }
                    }
                }
                else
                {
                    LogTools.debug("camera_config", "checkSnapshot error!!!!!!!!! did=" + did);
                }
            }
            catch (Exception e)
            {
                // Failures are only logged; no message is posted, so the type already recorded
                // stays 2.
                LogTools.debug("camera_config", "checkSnapshot error!!!!!!!!! did=" + did + ", e=" + e);
            }
        }
    }

    /**
     * Reads a camera's get_status.cgi page and posts "sys_ver" and "externwifi" back to the main
     * thread; it starts only after checkLine succeeds.
     */
    class GetVersion implements Runnable
    {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public GetVersion(String did, String ip, int port, String pwd)
        {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run()
        {
            try
            {
                LogTools.debug("camera_config", "GetVersion did=" + did + ", ip=" + ip + ", port=" + port);
                String strUrl = "http://" + ip + ":" + port + "/" + "get_status.cgi?user=admin&pwd=" + pwd;

                URL url = new URL(OkHttpHelper.local(strUrl));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);
                int responseCode = conn.getResponseCode();

                if (responseCode == 200)
                {
                    HashMap<String, String> strMap = new HashMap<String, String>();
                    // readData reads the whole body and closes the stream.
                    String strResponse = readData(conn.getInputStream(), "ascii");
                    LogTools.debug("camera_config", "GetVersion 200!!!!!!!!! uid=" + did);
                    // Normalizes script-style text. Example: var sys_ver="1.0";\r\nvar
                    // externwifi=2; becomes sys_ver=1.0;externwifi=2; and the split gives two
                    // pairs, because split drops the trailing empty piece.
                    strResponse = strResponse.replaceAll("[\n\r]", "");
                    strResponse = strResponse.replace("var ", "");
                    strResponse = strResponse.replace(" ", "");
                    strResponse = strResponse.replace("\"", "");
                    String[] data = strResponse.split(";");
                    for (String s : data)
                    {
                        // The key is everything before the last '=' in a piece. A piece with no
                        // '=', such as the single empty piece from an empty body, makes substring
                        // throw; the catch below then logs it, and nothing is posted.
                        String key = s.substring(0, s.lastIndexOf("="));
                        String value = s.substring(s.lastIndexOf("=") + 1);
                        strMap.put(key.toString(), value.toString());
                    }

                    // Each value is posted only when its key was present, so missing keys leave
                    // earlier data in cameraListsBackup untouched.
                    if (strMap.get("sys_ver") != null)
                    {
                        Message message = new Message();
                        Bundle data2 = new Bundle();
                        data2.putString("did", did);
                        data2.putString("ver", strMap.get("sys_ver"));
                        LogTools.debug("camera_config", "GetVersion 200!!!!!!!!! uid=" + did + ", version=" + strMap.get("sys_ver"));
                        message.setData(data2);
                        updateVerHandler.sendMessage(message);
                    }
                    if (strMap.get("externwifi") != null)
                    {
                        Message message = new Message();
                        Bundle data2 = new Bundle();
                        data2.putString("did", did);
                        data2.putString("wifi", strMap.get("externwifi"));
                        LogTools.debug("camera_config", "GetVersion 200!!!!!!!!! uid=" + did + ", wifi=" + strMap.get("externwifi"));
                        message.setData(data2);
                        updateWifiHandler.sendMessage(message);
                    }
                }
                else
                {
                    LogTools.debug("camera_config", "GetVersion error!!!!!!!!!!! uid=" + did);
                }
            }
            catch (Exception e)
            {
                LogTools.debug("camera_config", "GetVersion !!!!!!!!!! uid=" + did + ", e=" + e);
            }
        }
    }

    /**
     * Probes get_camera_params.cgi and reports the outcome to restartHandler 500 ms later; the
     * count in num decides whether restartHandler tries again.
     */
    class checkLine implements Runnable
    {
        private String did;
        private String ip;
        private int port;
        private String pwd;
        private int num;

        public checkLine(String did, String ip, int port, String pwd, int num)
        {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
            this.num = num;
        }

        @Override
        public void run()
        {
            LogTools.debug("camera_config", "checkLine did=" + did + ", ip=" + ip + ", port=" + port);
            // The count goes up before the request, so the num posted after a failure includes
            // this attempt.
            num++;
            String mStrUrl = "http://" + ip + ":" + port + "/" + "get_camera_params.cgi/?user=admin&pwd=" + pwd;
            HttpURLConnection conn = null;
            try
            {
                URL url = new URL(OkHttpHelper.local(mStrUrl));
                conn = (HttpURLConnection) url.openConnection();
                // The read and connect timeouts are both two seconds, so one attempt fails within
                // a few seconds when the camera does not respond.
                conn.setReadTimeout(2 * 1000);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setConnectTimeout(2 * 1000);
                int responseCode = conn.getResponseCode();
                if (responseCode == 200)
                {
                    String strResponse = readData(conn.getInputStream(), "ascii");
                    // A reply containing "Auth Failed" posts type 8 with num 10, which is above
                    // the retry limit, so restartHandler only records the type.
                    if (strResponse.contains("Auth Failed"))
                    {
                        LogTools.debug("camera_config", "checkLine Auth Failed!!!!!!!!!! uid=" + did);
                        Message message = new Message();
                        Bundle data2 = new Bundle();
                        data2.putString("did", did);
                        data2.putString("ip", ip);
                        data2.putInt("port", port);
                        data2.putInt("type", 8);
                        data2.putInt("num", 10);
                        message.setData(data2);
                        restartHandler.sendMessageDelayed(message, 500);
                    }
                    else
                    {
                        LogTools.debug("camera_config", "checkLine OK!!!!!!!!!! uid=" + did);
                        Message message = new Message();
                        Bundle data2 = new Bundle();
                        data2.putString("did", did);
                        data2.putString("ip", ip);
                        data2.putInt("port", port);
                        data2.putInt("type", 2);
                        data2.putInt("num", 10);
                        message.setData(data2);
                        // On success, version polling starts on the pool at once. Type 2 is posted
                        // so restartHandler can start the snapshot download.
                        executorService.execute(new GetVersion(did, ip, port, caremaPwd));
                        restartHandler.sendMessageDelayed(message, 500);
                    }
                }
                else
                {
                    // A non-200 status posts type 0 with the incremented count, which lets
                    // restartHandler retry while the count is 2 or less.
                    LogTools.debug("camera_config", "checkLine error!!!!!!!!! uid=" + did);
                    Message message = new Message();
                    Bundle data2 = new Bundle();
                    data2.putString("did", did);
                    data2.putString("ip", ip);
                    data2.putInt("port", port);
                    data2.putInt("type", 0);
                    data2.putInt("num", num);
                    message.setData(data2);
                    restartHandler.sendMessageDelayed(message, 500);
                }
            }
            catch (Exception e)
            {
                // Exceptions such as timeouts or unreachable hosts take the same retry path as a
                // non-200 status.
                LogTools.debug("camera_config", "checkLine!!!!!!! uid=" + did + ", e=" + e);
                Message message = new Message();
                Bundle data2 = new Bundle();
                data2.putString("did", did);
                data2.putString("ip", ip);
                data2.putInt("port", port);
                data2.putInt("type", 0);
                data2.putInt("num", num);
                message.setData(data2);
                restartHandler.sendMessageDelayed(message, 500);
            }
            finally
            {
                if (conn != null)
                {
                    // The connection is released on every path, including after the exception
                    // branch.
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Runs on every third tick on the UI thread and rescans the whole LANCamera list each time;
     * addCamera ignores ids it already has.
     */
    private void searchCamera()
    {
        if (LANCamera.localCameraIp != null && LANCamera.localCameraIp.size() > 0)
        {
            for (Map<String, Object> item : LANCamera.localCameraIp)
            {
                String did = (String) item.get("cameraid");

                // When CheckCameraInfo returns true for an id, the camera is added without the
                // dual-authentication mark.
                if (LocalCameraData.CheckCameraInfo(did))
                {
                    if (!StringUtils.isEmpty(jsonUid))
                    {
                        if (jsonUid.equals(did))
                        {
                            addCamera(item, false);
                        }
                    }
                    else
                    {
                        addCamera(item, false);
                    }
                }
                else
                {
                    try
                    {
                        // Otherwise a camera is added, with the dual-authentication mark, only if
                        // its permission is "camera_major" and its status is not 2. In both
                        // branches a non-empty jsonUid limits the result to that one id.
                        if (DualauthenticationData.getInstance().getPermission(did).equals("camera_major"))
                        {
                            if (LocalCameraData.getCameraStatus(did) != 2)
                            {
                                if (!StringUtils.isEmpty(jsonUid))
                                {
                                    if (jsonUid.equals(did))
                                    {
                                        addCamera(item, true);
                                    }
                                }
                                else
                                {
                                    addCamera(item, true);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Adds a camera only if no entry with the same "cameraid" exists. A new camera has its old
     * temp snapshot removed, and its first probe starts with the count at 0.
     */
    private void addCamera(Map<String, Object> item, boolean isDualAuthentication)
    {
        String did = (String) item.get("cameraid");
        boolean isFind = false;
        for (int i = 0; i < listItems.size(); i++)
        {
            Map<String, Object> listopt = listItems.get(i);
            String listDID = (String) listopt.get("cameraid");
            if (did.equals(listDID))
            {
                isFind = true;
                break;
            }
        }
        if (!listItems.contains(item) && !isFind)
        {
            LogTools.debug("camera_config", "##########add map######### did=" + did);
            listItems.add(item);
            if (isDualAuthentication)
            {
                // Stores 1 for this id in DualauthenticationData when the camera was accepted
                // through the permission branch of searchCamera.
                DualauthenticationData.getInstance().putDualAuthenticationCheckP2PToLocal(did, 1);
            }

            if (isPlainFileName(did))
            {
                File snapshot = new File((ContentCommon.BASE_SDCARD_TEMP + did).replace("file://", ""));
                if (snapshot.exists())
                {
                    snapshot.delete();
                }
            }

            String strip = (String) item.get("camera_addr");
            // The cast unboxes the stored port, so the map must hold an Integer under
            // "camera_port".
            int port = (int) item.get("camera_port");
            if (!executorService.isShutdown())
            {
                executorService.execute(new checkLine(did, strip, port, caremaPwd, 0));
            }
        }
    }

    /**
     * Update-or-insert of the probe type for one id; entries added here have "cameraid" and
     * "camera_type" only, and the lock is on the activity.
     */
    private void updateCameraType(String did, int type)
    {
        synchronized (this)
        {
            LogTools.debug("camera_config", "##########update type######### did=" + did + ", type=" + type);
            boolean isFind = false;
            int size = cameraListsBackup.size();
            for (int i = 0; i < size; i++)
            {
                Map<String, Object> map = cameraListsBackup.get(i);
                String listDID = (String) map.get("cameraid");
                if (did.equals(listDID))
                {
                    isFind = true;
                    map.remove("camera_type");
                    map.put("camera_type", type);
                    break;
                }
            }

            if (!isFind)
            {
                Map<String, Object> map = new HashMap<>();
                map.put("cameraid", did);
                map.put("camera_type", type);
                cameraListsBackup.add(map);
            }
        }
    }

    /**
     * Same update-or-insert for the version, without the lock; it runs only from updateVerHandler
     * on the main thread.
     */
    private void updateCameraVersion(String did, String version)
    {
        LogTools.debug("camera_config", "##########update version######### did=" + did + ", version=" + version);
        boolean isFind = false;
        int size = cameraListsBackup.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> map = cameraListsBackup.get(i);
            String listDID = (String) map.get("cameraid");
            if (did.equals(listDID))
            {
                isFind = true;
                map.remove("camera_version");
                map.put("camera_version", version);
                break;
            }
        }

        if (!isFind)
        {
            Map<String, Object> map = new HashMap<>();
            map.put("cameraid", did);
            map.put("camera_version", version);
            cameraListsBackup.add(map);
        }
    }


    /**
     * Same update-or-insert for the wifi value, which updateCameraInfo reads when mLan is 1.
     */
    private void updateCameraWifi(String did, String wifi)
    {
        LogTools.debug("camera_config", "##########update wifi######### did=" + did + ", wifi=" + wifi);
        boolean isFind = false;
        int size = cameraListsBackup.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> map = cameraListsBackup.get(i);
            String sTemp = (String) map.get("cameraid");
            if (did.equals(sTemp))
            {
                isFind = true;
                map.remove("camera_wifi");
                map.put("camera_wifi", wifi);
                break;
            }
        }

        if (!isFind)
        {
            Map<String, Object> map = new HashMap<>();
            map.put("cameraid", did);
            map.put("camera_wifi", wifi);
            cameraListsBackup.add(map);
        }
    }
    /**
     * Runs once when the search ends, right before the hand-off. It copies the probe results from
     * cameraListsBackup onto the matching listItems maps, logging the list before and after.
     */
    private void updateCameraInfo()
    {
        LogTools.debug("camera_config", "scan device---------start");
        for (int i = 0; i < listItems.size(); i++)
        {
            Map<String, Object> mapTemp = listItems.get(i);
            String strDID1 = (String) mapTemp.get("cameraid");
            String strVersion1 = (String) mapTemp.get("camera_version");
            // The unboxing requires every listItems map to hold an Integer under "camera_type".
            int strType1 = (Integer) mapTemp.get("camera_type");
            LogTools.debug("camera_config", "strDID1=" + strDID1 + ", strVersion1=" + strVersion1 + ", strType1=" + strType1);
        }
        LogTools.debug("camera_config", "scan device---------end");

        // Each backup entry is matched by id; its version is copied only when present, while its
        // type is always copied and unboxed, so the entry must hold "camera_type".
        int size = cameraListsBackup.size();
        for (int i = 0; i < size; i++)
        {
            Map<String, Object> mapTemp = cameraListsBackup.get(i);
            String strDID = (String) mapTemp.get("cameraid");
            String strVersion = (String) mapTemp.get("camera_version");
            int strType = (Integer) mapTemp.get("camera_type");
            for (int j = 0; j < listItems.size(); j++)
            {
                Map<String, Object> map = listItems.get(j);
                String listDID = (String) map.get("cameraid");
                if (!strDID.equals(listDID))
                {
                    continue;
                }
                if (strVersion != null)
                {
                    map.remove("camera_version");
                    map.put("camera_version", strVersion);
                }
                map.remove("camera_type");
                map.put("camera_type", strType);
                break;
            }
        }
        // With mLan 1, a camera whose backup wifi value equals "2" is removed from listItems.
        // Example: a backup entry {cameraid A, camera_wifi "2"} removes A before the hand-off.
        if (mLan == 1)
        {
            // 把camera_wifi = 2的摄像机移除
            int sizeTempList = cameraListsBackup.size();
            for (int i = 0; i < sizeTempList; i++)
            {
                Map<String, Object> mapTemp = cameraListsBackup.get(i);
                String strDID = (String) mapTemp.get("cameraid");
                if (mapTemp.containsKey("camera_wifi"))
                {
                    String strWifi = (String) mapTemp.get("camera_wifi");
                    for (Iterator<Map<String, Object>> it = listItems.iterator(); it.hasNext(); )
                    {
                        Map<String, Object> s = it.next();
                        String listDID = (String) s.get("cameraid");
                        if (!strDID.equals(listDID))
                        {
                            continue;
                        }
                        if (strWifi != null && strWifi.equals("2"))
                        {
                            // The iterator's remove is used so the list can shrink while it is
                            // being walked.
                            it.remove();
                        }
                        break;
                    }
                }
            }
        }

        LogTools.debug("camera_config", "update device---------start");
        for (int i = 0; i < listItems.size(); i++)
        {
            Map<String, Object> mapTemp = listItems.get(i);
            String strDID2 = (String) mapTemp.get("cameraid");
            String strVersion2 = (String) mapTemp.get("camera_version");
            int strType2 = (Integer) mapTemp.get("camera_type");
            LogTools.debug("camera_config", "strDID2=" + strDID2 + ", strVersion2=" + strVersion2 + ", strType2=" + strType2);
        }
        LogTools.debug("camera_config", "update device---------end");
    }
    /**
     * Accepts only a single path part: null, empty, ".", "..", slashes, backslashes and NUL are
     * rejected. A name that File would reduce to something else is rejected too, so "a/b.jpg"
     * fails while "ABC.jpg" passes.
     */
    private static boolean isPlainFileName(String name)
    {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && name.equals(new File(name).getName());
    }

    /**
     * Buffers the entire stream in memory, closes it and decodes it with the given charset; both
     * callers here pass "ascii", and an unknown charset name throws.
     */
    public static String readData(InputStream inSream, String charsetName) throws Exception
    {
        // 产生内存输出流
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // 设置读取的缓存大小
        byte[] buffer = new byte[1024];
        // Reads in 1 KB chunks until read returns -1.
        int len = 0;
        // 将读取的内容写到缓存里，再写到输出流里，循环读取
        while ((len = inSream.read(buffer)) != -1)
        {
            outStream.write(buffer, 0, len);
        }
        // 内存输出流转成字节数组
        byte[] data = outStream.toByteArray();
        // 关闭两个流
        outStream.close();
        inSream.close();
        return new String(data, charsetName);  // 一般返回String，但要指定编码
    }

    /**
     * Main-thread control: 1 starts or restarts the search, 2 shows the timeout dialog, 3 restarts
     * the animation and drops any pending 2, 7 hands off the found list, and STOP_LAN stops
     * LANCamera.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case START_LAN:
                    break;
                case STOP_LAN:
                    LANCamera.stopSearchLanCamera();
                    break;
                case 3:
                    handler.removeMessages(2);
                    if (_animaition.isRunning())
                    {
                        _animaition.stop();
                    }
                    _animaition.start();
                    break;
                // Stops the animation on its first frame and, unless the screen is finishing,
                // shows the timeout dialog; a dialog already showing is cancelled first.
                case 2:
                    // 关闭动画
                    if (_animaition.isRunning())
                    {
                        _animaition.stop();
                        _animaition.selectDrawable(0);
                    }
                    if (!isFinishing())
                    {
                        if (mSearchTimeOutDialog != null)
                        {
                            if (mSearchTimeOutDialog.isShowing())
                            {
                                mSearchTimeOutDialog.cancelDialog();
                            }
                        }
                        mSearchTimeOutDialog.showDialog();
                    }
                    break;
                case 7:

                    // The list is sent only when it is non-empty and the screen is open; the
                    // result comes back to onActivityResult under request code 100.
                    if (listItems.size() > 0 && !isFinishing())
                    {
                        Intent intent = new Intent(ALanNetSearchCameraDurationActivity.this, CardSonicActivity.class);
                        intent.putExtra("listobj", (Serializable) listItems);
                        intent.putExtra("background", 0);
                        intent.putExtra("lan_type", mLan);
                        intent.putExtra("ipc_camera_type", ipc_camera);
                        intent.putExtra("camera_type", mCmeratype);
                        startActivityForResult(intent, 100);
                    }
                    break;
                case 1:
                    // Resets both lists and the LANCamera search, then replaces any running tick
                    // task. The new task ticks at once and then every 1000 ms, so a restart always
                    // gets a fresh 60-second window.
                    if (listItems != null)
                    {
                        listItems.clear();
                    }
                    if (cameraListsBackup != null)
                    {
                        cameraListsBackup.clear();
                    }
                    LANCamera.cleanIp();
                    LANCamera.stopSearchLanCamera();
                    LANCamera.startSearchLANCamera();
                    if (mSearchTimerTask != null)
                    {
                        mSearchTimerTask.cancel();
                        mSearchTimerTask = null;
                    }
                    SEARCHTIMES = 0;
                    mSearchTimerTask = new searchTimerTask();
                    timer.schedule(mSearchTimerTask, 0, 1000);
                    break;
            }
        }
    };

    /**
     * 时间计时器
     **/
    private searchTimerTask mSearchTimerTask;

    @Override
    protected void onDestroy()
    {
        // Cancels the tick task and the Timer. It then interrupts the probes with shutdownNow,
        // after which restartHandler and addCamera stop starting new work.
        DualauthenticationUtils.reCheckDualauthenticationP2P(this);
        if (mSearchTimerTask != null)
        {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        executorService.shutdownNow();
        super.onDestroy();
    }

    /**
     * One search tick, posted to the UI thread. Ticks 3, 6, and so on up to 60 scan, which is 20
     * scans. On tick 61 the count passes 60, with no scan since 61 is not a multiple of 3, and the
     * search ends.
     */
    class searchTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    SEARCHTIMES++;
                    int remain = (SEARCHTIMES_SUM - SEARCHTIMES);
                    searchTipsTv.setText(com.common.R.string.same_wlan_search_tip);
                    if ((SEARCHTIMES % 3) == 0)
                    {
                        searchCamera();
                    }
                    // Ending stops this task, queues STOP_LAN and merges the results before either
                    // 7 or 2 is queued, so the hand-off sees the merged list.
                    if (SEARCHTIMES > SEARCHTIMES_SUM)
                    {
                        SEARCHTIMES = 0;
                        if (mSearchTimerTask != null)
                        {
                            // Clearing the field lets the next case 1 schedule a new task on the
                            // same Timer.
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }

                        handler.sendEmptyMessage(STOP_LAN);
                        updateCameraInfo();

                        if (listItems != null && listItems.size() > 0)
                        {
                            Message message = new Message();
                            message.what = 7;
                            handler.sendMessage(message);
                        }
                        else
                        {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
            });
        }
    }


}
