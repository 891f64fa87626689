package vstc.eye4zx.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.data.RecoderDownInfo;
import vstc.eye4zx.db.RecoderDownDBManager;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utilss.CustomBuffer;
import vstc.eye4zx.utilss.CustomBufferData;
import vstc.eye4zx.utilss.CustomBufferHead;
import vstc.eye4zx.widgets.CalendarView;
import vstc.eye4zx.widgets.InfoDialog;
import vstc.eye4zx.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;

/**
 * Shows recordings stored on the device's TF card, grouped by day, and plays them back. It also
 * keeps the local download table in step with the files under DCIM/EyeCloud. Native callbacks
 * arrive here and are passed to handlers by message code.
 */
public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,
        SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private CalendarView dc_calendar;
    private boolean h264Orh265 = false;
    private InfoDialog mInfoDialog;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private Handler mFileHandler;
    private ListView atp_listview;
    private MainHandler mMainHandler;
    private List<PlayBackBean> listsSource;
    private int currentIndex = 0, currentIndexResult = -1;
    private CustomBuffer AudioBuffer = null;
    private boolean sendMainHandleStatus = false;
    private boolean audioStart = false;
    private boolean notitionCall;//推送信息进入
    private String notitionpath;
    private String notitionmess;
    private int notitionsize;
    private int notitionmpos;
    private String notitionnameFile;
    private String notitionmTime;
    private String strDid;
    private LinearLayout atp_loading_linear;
    private boolean updateFlag;
    private int size, TotalPageSize, currentPageIndex, fileTFCount;
    private Timer timerUpdate;

    private ArrayList<PlayBackBean> currentMapValue; //当前List视图数据
    private ArrayList<String> groupList;//key 值
    private Map<String, ArrayList<PlayBackBean>> childMap;//key 值
    private RecoderDownDBManager dbManager;
    private ArrayList<PlayBackBean> removeMapValue;
    private Handler cacheHandler;
    private Handler p2pHandler;
    private Handler mHandler, setHandler;

    /**
     * Groups the first size entries by day. The source list must hold at least size items, and
     * every path must have at least 8 characters.
     */
    private void dealData(int size, List<PlayBackBean> listsSource) {
        for (int i = 0; i < size; i++) {
            PlayBackBean mPlayBackBean = listsSource.get(i);
            // The first 8 characters of the path are the day key. The first 14 characters are the
            // sort key used by selectSort.
            String key = mPlayBackBean.getPath().substring(0, 8);
            if (!groupList.contains(key)) {
                groupList.add(key);
                ArrayList<PlayBackBean> tempList = new ArrayList<>();
                tempList.add(mPlayBackBean);
                childMap.put(key, tempList);
            } else {
                ArrayList<PlayBackBean> tempListView = childMap.get(key);
                // A bean already in its group (by equals) is not added twice, so repeated pages do
                // not duplicate rows.
                if (!tempListView.contains(mPlayBackBean)) {
                    tempListView.add(mPlayBackBean); //添加数据
                }
            }
        }
        // Groups must be sorted before the calendar and list read them, because the list shows
        // groups in this order.
        selectSort();
        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        showData(groupList);
    }

    /**
     * 安图数据由大到小进行排序
     */
    private void selectSort() {
        // Only these two exceptions are caught. A non-numeric 14-character prefix stops the sort
        // for that group and all later groups, leaving them partly ordered. Every path needs at
        // least 14 characters.
        try {
            for (String key : groupList) {
                ArrayList listView = childMap.get(key); // 循环每一组,按数字从大到小排序
                int size = listView.size();
                for (int i = 0; i < size; i++) {
                    int min = i;
                    for (int j = size - 1; j > i; j--) {
                        // Selection sort on the numeric prefix, largest first. Each pass moves the
                        // largest remaining entry to position i.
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
        boolean flag = false;

        // The table is only checked here. The handler acts on code 4 when the check passes and
        // code 1 otherwise. Code 1 is not sent when opened from a notification.
        if (dbManager != null) {
            dbManager.open();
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
            // The notification's day was not found, so this falls back to showing the first group.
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
                    mTFPlayRecoderCache.showRecoderStatusDownload = 3;

                    tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();
                    // Scrolls only when the notification name is itself an 8-character day key
                    // equal to the shown group.
                    if (notitionnameFile.length() >= 8 && tentKey.equals(notitionnameFile.substring(0, 8))) {
                        atp_listview.smoothScrollToPosition(notitionmpos);
                    }
                    currentIndex = currentIndexResult;
                    {
                        // Turns a key like 12345678 into the label "56-78". Keys shorter than 6
                        // characters throw here.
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
        if (flag) { //直接进入显示第一条数据
            // Fallback path. groupList must not be empty, or get(0) throws.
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

        // Both messages are sent on every path, including the fallback.
        mFileHandler.sendEmptyMessage(2);
        mMainHandler.sendEmptyMessage(10);
    }

    /**
     * 去除已删除的记录后重新分组，并定位到指定日期
     */
    public void UpdateMoreData(String key) {
        if (key == null) key = "";
        String tentKey = "";
        // Read before the clear below, so currentIndex must still index the old group list.
        tentKey = groupList.get(currentIndex).substring(0, 8);
        {
            groupList.clear();
            childMap.clear();
        }

        //去除已删除的记录
        List<PlayBackBean> listsSourcetemp = new ArrayList<PlayBackBean>();
        listsSourcetemp.addAll(listsSource);
        if (removeMapValue != null && !removeMapValue.isEmpty()) {
            Iterator<PlayBackBean> removeMapValueTemp = removeMapValue.iterator();
            while (removeMapValueTemp.hasNext()) {
                PlayBackBean playBackBeanTemp = removeMapValueTemp.next();
                Iterator<PlayBackBean> listsSourcetempFor = listsSourcetemp.iterator();

                while (listsSourcetempFor.hasNext()) {
                    PlayBackBean playBackBeanSource = listsSourcetempFor.next();
                    if (playBackBeanTemp.getPath().equals(playBackBeanSource.getPath())) {
                        // Removing through the list invalidates the iterator. The break stops it
                        // from being advanced again, which would throw
                        // ConcurrentModificationException. Only the first entry with a matching
                        // path is removed.
                        listsSourcetemp.remove(playBackBeanSource);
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
                // Duplicates are skipped the same way as in dealData.
                if (!tempListView.contains(mPlayBackBean))
                    tempListView.add(mPlayBackBean); //添加数据
            }
        }
        selectSort();
        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        //寻找当前点击位置
        for (int i = 0; i < groupList.size(); i++) {
            // If key is not found, currentIndexResult keeps its previous value. That may point at
            // a different group or be -1, and -1 ends in the catch below.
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
        // The progress dialog is closed even when the list could not be refreshed.
        stopProgressDialog();
    }

    private void UpdateData() {
        // While fewer files are loaded than the card reports and pages remain, the timer is
        // rescheduled and updateFlag stays set. Otherwise the flag is cleared and one last tick
        // runs. Nothing runs when the flag is already clear.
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
        // An exact float comparison. Completion is signalled only when the native side reports
        // exactly 1.
        if (process == 1) {
            mMainHandler.removeMessages(5);
            Message m = new Message();
            m.what = 3;
            mMainHandler.sendMessage(m);
        }
        mTFPlayRecoderCache.downloadSize = (int) (process * 1000000);
        // The wheel range is about 0..360. For example, 1.0 gives 1000000 / 2777 = 360, and 0.5
        // gives 180.
        int progress = mTFPlayRecoderCache.downloadSize / 2777;
        if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
            mTFPlayRecoderCache.type_progress_bar_wheel.setProgress(progress);
        }
    }

    private String TimeStamp2Date(String timestampString) {
        String formats = "HH:mm:ss";
        // The input is seconds since the epoch, formatted as time of day in the device's default
        // time zone. Non-numeric input throws NumberFormatException.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats, Locale.CHINA).format(new java.util.Date(timestamp));
        return date;
    }

    private String TimeStamp2Date(int timestampString) {
        String formats = "yyyy-MM-dd HH:mm:ss";
        Long timestamp = (long) timestampString * 1000;
        String date = new SimpleDateFormat(formats, Locale.CHINA).format(new java.util.Date(timestamp));
        return date;
    }

    private String Date2TimeStamp(String date_str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Returns seconds. On a parse failure it returns an empty string, so callers must
            // handle "".
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void CallBack_Activity_TFCardPlayback(String sDID, byte[] buf, int frameCount, int totalSize, int videoWidth,
                                                 int videoHeight, int offsetTime, float pos, float cachePOS) {
        // Callbacks for other devices are ignored.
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
                // Audio frames are queued. AudioBuffer must already exist before the first code-6
                // frame arrives. The audio start message is sent only while audio is not running
                // and playChoiceFlag is off.
                CustomBufferHead cstBuffHead = new CustomBufferHead();
                CustomBufferData cstBuffData = new CustomBufferData();
                cstBuffHead.length = totalSize;
                cstBuffHead.startcode = (int) 0x00FF00FF;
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

                // Code 3 is posted as message type 2. Every other video code is type 1. Codes 0x10
                // and 0x11 mark the stream as H.265 and all others as H.264.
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
                // Frames are forwarded only while playStatus is 1 to 4. Otherwise pending frame
                // messages are dropped.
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
        // did must not be null.
        if (did.equals(strDid) && type == 0 && parm == 11) {
            // The pending message is removed first, so repeated notifications leave only one
            // queued.
            p2pHandler.removeMessages(1);
            p2pHandler.sendEmptyMessage(1);
        }
        if (did.equals(strDid) && type == 0 && parm == 0x02) {
            // Requests the current page of the card's file list, 500 entries per page.
            NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);
        }
        // This check does not look at did, so the dialog can be raised for any device.
        if (type == 0x14 && parm == 7) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is created once and reused. It is only shown if it is not already
                    // visible.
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

    public void CallBackOriFramLen(String sDID, int oneFramesize) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("oneFramesize", oneFramesize);
        msg.setData(b);
        // msg.what is left at 0, so cacheHandler must treat code 0 as this frame-size report.
        cacheHandler.sendMessage(msg);
    }

    private void sendMainHandleMessage() {
        // A one-shot latch. Each time the flag is set, only one delayed message 1 is posted.
        if (sendMainHandleStatus) {
            sendMainHandleStatus = false;
            mMainHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void sendMainHandleMessageRestart(long timer) {
        // Restarts only for the highlighted day, and only while the latch is not armed.
        if (mTFPlayRecoderCache.showBlueFlag && !sendMainHandleStatus) {
            mMainHandler.sendEmptyMessageDelayed(6, timer);
        }
    }

    private void sendProgressMainHandleMessage() {
        Message m = new Message();
        m.what = 4;
        mMainHandler.sendMessage(m);
    }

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

        // Returns -1 when there is nothing to reconcile and 0 after reconciling. Every return
        // after open() closes the manager.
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
                        // Local files are named "<did>_<name>.mp4". Only this device's files are
                        // considered.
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

        // With no table rows for this device, every local .mp4 of this device is deleted.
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
            // A table row with a matching local file is rewritten. A row without one is deleted.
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
        // dbInfos was read before step one. Rows removed there had no file, so the lookup here
        // still holds.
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
                    // The table name of a recording is the first 14 characters of its card path.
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
            // A row whose recording is no longer on the card loses both the row and its local
            // file.
            if (!isCheckSucess) {
                dbManager.deleteDataForUidAndName(strDid, tempInfo.name);//表中数据删除（需要删除文件）
                clearFileForDcim(strDid, tempInfo.name);//文件删除
            }
        }
        dbManager.close();
        return 0;
    }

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
                                    // This shadows the strDid field, so files of every device are
                                    // added. A name without "_" makes substring throw, and that
                                    // file is skipped.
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
                    // All rows collected from the folder are added in one call.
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
}
