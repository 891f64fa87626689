package vstc.eye4zx.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.widgets.ResultDialog;
import vstc.eye4zx.widgets.SurfaceViewLayout;
import vstc.eye4zx.widgets.SystemBarTintManager;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,
        SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private ListView atp_listview;

    /**
     * 上下文
     */
    private Context mContext;

    private Handler mFileHandler;

    private TFPlayRecoderCache mTFPlayRecoderCache;

    private ExitLoginDialog exitLoginDialog;

    private ResultDialog resultDialog;

    private boolean timeLock;

    private int size;

    /**
     * 内存总量
     */
    private double memorySizeTotal;
    /**
     * 剩余内存
     */
    private double memorySizeVival;

    /**
     * 当前列表值
     */
    private ArrayList<PlayBackBean> currentMapValue;

    public static void sendPtzControl(int m) {
    }

    /**
     * 获取系统总内存
     */
    private void getTotalMemory() {
        String str1 = "/proc/meminfo"; // 系统内存信息文件
        String str2;
        int initial_memory;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            str2 = localBufferedReader.readLine(); // 读取meminfo第一行，系统总内存大小
            // Field 1 of the first meminfo line is the total in kB, so "MemTotal: 3903484 kB"
            // gives 3903484, which the division below turns into about 3.9. On IOException the
            // method returns early and memorySizeTotal keeps its previous value.
            initial_memory = Integer.valueOf(str2.split("\\s+")[1]);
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
        // availMem is in bytes, so 2147483648 divided by 1024 three times gives 2.0 in
        // memorySizeVival.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        memorySizeVival = (double) mi.availMem / 1024.0 / 1024.0 / 1024.0;
        Formatter.formatFileSize(getBaseContext(), mi.availMem);
    }

    private class MyFileThread extends Thread {

        @Override
        public void run() {
            // Looper.prepare must run before the Handler is built so the Handler binds to this
            // worker thread. Messages sent to mFileHandler are then handled here, off the UI
            // thread.
            Looper.prepare();
            // mFileHandler stays null until this thread reaches this line, so senders such as
            // MainHandler case 3 rely on the thread already having started.
            mFileHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The what codes are 1 and 2 for consistency checks, 3 for updating by file
                    // name, 4 for the first update, 5 for cancelling by name, 6 for audio start
                    // and 7 for a mismatch report. Cases 3 and 5 read the "name" key, and case 7
                    // reads the "uid" and "time" keys.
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

            // loop() blocks and keeps this thread alive to serve mFileHandler until its looper is
            // quit.
            Looper.loop();
        }
    }

    /**
     * 顶部的Bar
     */
    protected void setTileBarColor() {
        int color = getResources().getColor(R.color.color_startcode_bg);
        SystemBarTintManager tintManager = new SystemBarTintManager(ITFPlayActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        // contains() matches substrings, so "AL00" also covers the EVA-AL00, TIT-AL00 and VKY-AL0x
        // models. Listed models get tint resource 0 and no navigation bar tint. All others get
        // navigation bar tint too.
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

    private boolean isShareDevice(String uid) {
        // The null check guards the equals call. Only the permission "camera_minor" counts as a
        // shared device.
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
        // The unchecked cast lets T be inferred as RuntimeException at the call site, so a checked
        // exception passes through undeclared. This method never returns normally. The
        // RuntimeException return type only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }

    /**
     * Runs on the looper passed in. The what codes are separate from those used by mFileHandler.
     */
    private class MainHandler extends Handler {
        private MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //说明当前可见
                    if (mTFPlayRecoderCache.showBlueFlag && mTFPlayRecoderCache.updateStatus) {
                        // A ListView holds child views only for visible rows, so the selected row
                        // is touched only when selectPos lies in the visible range. Its child
                        // index is selectPos minus the first visible position. For example,
                        // selectPos 12 with first visible 10 gives child 2.
                        if (mTFPlayRecoderCache.selectPos >= atp_listview.getFirstVisiblePosition() && mTFPlayRecoderCache.selectPos <= atp_listview.getLastVisiblePosition()) {
                            View mSelectView = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos - atp_listview.getFirstVisiblePosition());
                            mTFPlayRecoderCache.type_download_layout = mSelectView.findViewById(R.id.itp_type_download_layout);
                            mTFPlayRecoderCache.type_download = mSelectView.findViewById(R.id.itp_type_download);
                            mTFPlayRecoderCache.type_progress_bar_wheel = mSelectView.findViewById(R.id.progress_bar_wheel2);
                            String status = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            // showRecoderStatusDownload is 3 while a download is running and 0
                            // otherwise. A refresh here clears a stale 3 before redrawing the row.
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
                // Download finished. The row is redrawn only if visible, but the DB update and the
                // toast always happen.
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
                    // what 3 and the "name" key match case 3 in MyFileThread, which updates the DB
                    // entry for this recording.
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
                // Download start. The flag is set to 3 and tfRecorderToFile runs only when the
                // selected row is visible, so nothing starts for an off-screen row.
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
                            // The wheel counter restarts for each new download.
                            mTFPlayRecoderCache.type_progress_bar_wheel.resetCount();
                        }
                        tfRecorderToFile();
                    }
                    break;
                // Cancel. The flag returns to 0 and the download icon is shown again, while the
                // layout is left not clickable.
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
                case 6:
                    //说明当前可见
                    if (mTFPlayRecoderCache.showBlueFlag && mTFPlayRecoderCache.updateStatus) {
                        if (mTFPlayRecoderCache.selectPos >= atp_listview.getFirstVisiblePosition() && mTFPlayRecoderCache.selectPos <= atp_listview.getLastVisiblePosition()) {
                            View mSelectView = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos - atp_listview.getFirstVisiblePosition());
                            mTFPlayRecoderCache.type_download_layout = mSelectView.findViewById(R.id.itp_type_download_layout);
                            mTFPlayRecoderCache.type_download = mSelectView.findViewById(R.id.itp_type_download);
                            mTFPlayRecoderCache.type_progress_bar_wheel = mSelectView.findViewById(R.id.progress_bar_wheel2);
                            // "ok" means the file is already saved, so any leftover downloading
                            // flag is dropped first. Without this, a finished row would keep its
                            // spinner.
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
                                // While downloading, the return keeps the spinner and skips the
                                // icon and clickable update below.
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
                // Clearing timeLock after the dialog closes allows the next locked action.
                case 10: //隐藏ProgressDialog
                    stopProgressDialog();
                    timeLock = false;
                    break;
                case 12: //取消日历
                    onSwitchCalender(false, false);
                    break;
                case 14: //切换到选中的录像
                    int position = msg.getData().getInt("position");
                    // position indexes currentMapValue directly and must be within its size.
                    PlayBackBean mPlayBackBean = currentMapValue.get(position);
                    String pathString = mPlayBackBean.getPath();
                    // The path must have at least 14 characters. mess is its first 14 and name its
                    // first 8, so "abcdefghijklmnXYZ" gives mess "abcdefghijklmn" and name
                    // "abcdefgh".
                    String mess = pathString.substring(0, 14);
                    String name = mess.substring(0, 8);
                    String time = getShortTime(pathString);
                    int recoderSize = mPlayBackBean.getSize();
                    // Reselecting the same row with the same time does nothing. Any other choice
                    // is cached first, so the target is kept whether playback starts now or dialog
                    // 7 is shown.
                    if (position != mTFPlayRecoderCache.selectPos || !mTFPlayRecoderCache.selectTime.equals(time)) {
                        mTFPlayRecoderCache.switchPlay = true;
                        mTFPlayRecoderCache.cacheMess = mess;
                        mTFPlayRecoderCache.cacheName = name;
                        mTFPlayRecoderCache.cachePath = pathString;
                        mTFPlayRecoderCache.cacheTime = time;
                        mTFPlayRecoderCache.cachePos = position;
                        mTFPlayRecoderCache.cacheSize = recoderSize;

                        // A running download (flag 3) is not interrupted directly. Dialog 7 is
                        // shown instead of switching.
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

}
