package vstc.eye4zx.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.data.RecoderDownInfo;
import vstc.eye4zx.db.RecoderDownDBManager;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.AudioPlayer;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends BaseActivity2 implements
View.OnClickListener,CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private Context mContext;

    private String strDid;

    private MyCountDownTimer timer;

    //音频播放器
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;


    private boolean timeLock;

    //是否是ｈ２６４还是h265
    private boolean h264Orh265 = false;
    private boolean audioStart = false;

    private RecoderDownDBManager dbManager;

    private int old_secs;
    private int old_mins;
    private int old_hours;
    private int old_days;
    private int old_months;
    private int old_years;
    private Handler mHandler;
    private Handler mFileHandler;
    private TFPlayRecoderCache mTFPlayRecoderCache;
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
                            // Names are read as "<did>_<path>.mp4": the text before the first "_"
                            // is the did, and the text between it and the first "." is the path.
                            // For example, "A1_x.mp4" gives did "A1" and path "x". A name with no
                            // "_" throws on the next line and is skipped by the catch.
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
            // A return inside finally wins over everything, so this method always returns 0, even
            // when an exception was thrown above.
            return 0;
        }
    }

    /**
     * Keeps one record per strDid/path with status "ok": it is added when absent and rewritten for
     * each row whose name matches.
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
     * Returns -1 without touching files when the folder is missing or unreadable, and clearData is
     * called first in both cases. Otherwise it deletes the matching mp4 and returns 0.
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
     * Database rows for did/path are removed before the file itself, and every exit after open()
     * closes the manager.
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
     * Returns "ok" only when a row for strDid and path has status "ok", and "no" otherwise. The
     * database is closed on both return paths.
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
     * If no matching mp4 is on disk, the database row for did/path is dropped, so a record never
     * outlives its file. A missing folder makes listFiles return null. The loop then throws into
     * the outer catch, isExit stays false, and the row is deleted.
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


    private void tfRecorderToFile() {
        File mFolder = new File(Environment.getExternalStorageDirectory(),
                "DCIM/EyeCloud");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        String path = mTFPlayRecoderCache.recoderName;
        // This builds the "<did>_<path>.mp4" name that the cleanup methods parse, so both sides
        // must change together.
        String fullName = strDid + "_" + path;
        File vFile = new File(mFolder, fullName);
        String pathPrex = vFile.getAbsolutePath();
        String result = pathPrex + ".mp4";
        // Recording writes to the absolute path with ".mp4" appended. The folder is created first
        // so the target exists.
        NativeCaller.StrarRecordPlayBack(strDid, result);

    }

    /**
     * 清除内部缓存
     */
    private void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部缓存
     */
    private void cleanExternalCache(Context context) {
        // The external cache is touched only while storage is mounted.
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
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
    //语言判断
    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // "OEM".equalsIgnoreCase("OEM") is always true, so the result depends only on the language
        // ending in "zh".
        return language.endsWith("zh") && ("OEM".equalsIgnoreCase("vstc") || "OEM".equalsIgnoreCase("OEM"));
    }


    public String getCameraId() {
        return strDid;
    }

    /**
     * Returns "0" when no firmware version is stored for this did.
     */
    private String  getSystemVer(String did){
        SharedPreferences mSP = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return mSP.getString(did, "0");
    }

    private void exit(boolean isConnend, boolean sCashe) {

        // The file handler's looper is quit first, so no further file work runs on it while the
        // activity shuts down.
        if (mFileHandler != null) {
            mFileHandler.getLooper().quit();
        }

        if (mTFPlayRecoderCache.playFlag) {
            mTFPlayRecoderCache.firstTime = 0;
            StopAudio();
            // Pausing is used only when the cache flag is set and the stream is not in the
            // h264Orh265 mode. Every other case stops playback.
            if (sCashe && !h264Orh265) {
                NativeCaller.PausePlayBack(strDid, 2);
            } else {
                NativeCaller.StopPlayBack(strDid);
            }


            // All pending callbacks are dropped before finish(), so none run against a closing
            // activity.
            mHandler.removeCallbacksAndMessages(null);
            if (isConnend) {
                // Low-power devices get a keep-active call before leaving. The "DB1-4G" model uses
                // the Flow call and all others the Mag call, both with 10.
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
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Here this is the new Thread, not the activity, so each call holds its own lock.
                synchronized (this) {
                    AudioBuffer.ClearAll();//清除缓存
                    audioPlayer.AudioPlayStart();
                    audioStart = true;
                }
            }
        }.start();
    }

    private void StopAudio() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    audioPlayer.AudioPlayStop();
                    AudioBuffer.ClearAll();
                    audioStart = false;
                }
            }
        }.start();
    }

    /**
     * Needs at least 14 characters in yyyyMMddHHmmss. Only indexes 8 to 13 are used, so a tail of
     * "123045" gives "12:30:45".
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
     * Needs at least 14 characters. It reformats yyyyMMddHHmmss as "yyyy-MM-dd HH:mm:ss".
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
     * Characters 1 and 2 are the left and right flags: "11" → 3, "10" → 2, "01" → 5, anything else
     * → 1. A "1" at index 3 overrides the result to 4. For example, "x101" gives 4. The string
     * needs at least 3 characters.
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
     * Uses the same parse as the file names: the text between the first "_" and the first ".". It
     * throws if "." comes before "_" or is absent.
     */
    public String getTip(String result) {
        String prefix = result.substring(result.indexOf("_") + 1,
                result.indexOf("."));
        return prefix;
    }

    /**
     * Adds value_int seconds to the start time in videotime (yyyyMMddHHmmss) and refills the old_*
     * fields on every call. Each unit carries at most once, and any hour sum of 24 or more prints
     * as "00" and moves the day on by one. For example, a start ending 235950 plus 15 gives
     * seconds 65 → "05", minutes 59+1 → "00", hours 24 → next day, "00:00:05".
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

                // Only February reaches this branch. The year is tested through a "yyyy-MM-dd"
                // string built from videotime.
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
     * Same carry rules as showTime, but only "HH:mm:ss" is returned. An empty videotime returns ""
     * before any substring call.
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

        // Same split as in showTime, written differently: 3725 gives 1 hour, 2 minutes and 5
        // seconds.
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
     * An unparseable string makes strToDate return null, and setTime then throws.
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

    public static Date strToDate(String strDate) {
        // A new formatter is made on every call, so nothing is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition overload returns null on failure instead of throwing.
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * The + 0.5f rounds positive values to the nearest integer. At density 2.0, 3 px gives 1.5 +
     * 0.5 = 2 dip.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * At density 1.5, 3 dip gives 4.5 + 0.5 = 5 px.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * The 1500 ms timer keeps timeLock true until onFinish. An existing timer is restarted, and
     * after cancelTimer a new one is created.
     */
    private void startTimer() {
        if (timer == null)
            timer = new MyCountDownTimer(1500, 500);
        timeLock = true;
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling the timer makes the next startTimer build a fresh one.
            timer = null;
        }
    }
}
