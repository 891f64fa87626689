package vstc.eye4zx.activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.activity.tools.AutoToast;
import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.net.okhttp.FinalConstants;
import vstc.eye4zx.sdvideo.PlayVideoFragment;
import vstc.eye4zx.sdvideo.PlayVideoImageFragment;
import vstc.eye4zx.sdvideo.PlayViewImageHolder;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.widgets.CalendarView;
import vstc.eye4zx.widgets.DeleteTwoWayDialog;
import vstc.eye4zx.widgets.SurfaceViewLayout;
import vstc.eye4zx.widgets.SwipeListLayout;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
        BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private static final int PAGE_SIZE = 500;
    private static final int UI_REFRESH_CIRCLE = 50;

    private CalendarView dc_calendar;

    private TextView dc_month_tv, dc_year_tv;

    private ImageView dc_cancel_iv;
    private RelativeLayout dc_left_arrow_layout, dc_right_arrow_layout;
    private ImageView dc_left_arrow_iv, dc_right_arrow_iv;

    private ImageView atp_leftarrow_data, atp_leftarrow_iv, atp_rightarrow_iv;
    private LinearLayout atp_data_layout;

    private TextView atp_leftarrow_tv, atp_rightarrow_tv;
    private ListView atp_listview;

    private Set<SwipeListLayout> sets;

    public ImageView atp_back_iv;
    private TextView atp_leftarrow_delete, atp_bottom_choice, atp_bottom_delete;
    private TextView atp_title_center_tv;
    public RelativeLayout atp_playbottom_relative;

    /**
     * 播放部分
     */
    private FrameLayout videoWrapper;

    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private MediaPlayerModel mediaPlayerModel;


    private TextView atp_play_time_tv;
    private SeekBar atp_seekbar;
    private ImageView fpv_pause_iv;
    private ImageView imageFullScreen;
    private LinearLayout atp_loading_linear;
    private PlayVideoFragment atp_play_fragment;

    private boolean h264Orh265 = false;

    private boolean firstAnimation = false;
    private boolean endAnimation = false;

    private boolean editDeletePlay = false;
    private int currentIndex = 0;
    private boolean timeLock;
    private int size;
    private int currentPageIndex;

    private PlayBackBean singlePlayBackBean;
    private ArrayList<PlayBackBean> currentMapValue, removeMapValue;

    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private ArrayList<String> groupList;
    private Map<String, ArrayList<PlayBackBean>> childMap;

    private PlayViewImageHolder mPlayViewImageHolder;
    private PlayVideoImageFragment mPlayVideoImageFragment;
    private TFPlayRecoderCache mTFPlayRecoderCache;


    private String strDid, strPwd;

    private BridgeService mBridgeService;
    private ServiceConnection connection;

    private ExitLoginDialog exitLoginDialog, exitTFRecordDialog;


    private Handler loadHandler, setHandler;
    private MainHandler mMainHandler;
    private Handler mFileHandler;


    private DeleteTwoWayDialog mDeleteTwoWayDialog, mDeleteTwoWayDialogSingle;

    private int currentIndexResult = -1;
    Map<String, DeleteBean> mDeletemap;

    class DeleteBean {
        private String path;
        private boolean delete;
    }

    private void initListener() {
        findViewById(R.id.acfu_back_relative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ITFPlayActivity.this.finish();
            }
        });
        Intent intent = new Intent(this, BridgeService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);


        startProgressDialog();

        timeLock = true;
        BridgeService.setPlayBackTFInterface(this);
        NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, PAGE_SIZE);

        dc_cancel_iv.setOnClickListener(this);
        dc_left_arrow_layout.setOnClickListener(this);
        dc_left_arrow_iv.setOnClickListener(this);
        dc_right_arrow_layout.setOnClickListener(this);
        dc_right_arrow_iv.setOnClickListener(this);

        mDeleteTwoWayDialog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int exitCode, int flag) {
                switch (exitCode) {
                    case 1://表示取消
                        break;
                    case 2:

                        boolean isDeleteAll = false;
                        if (mDeletemap.size() == currentMapValue.size()) {
                            isDeleteAll = true;
                        } else {
                            isDeleteAll = false;
                        }

                        Iterator<Map.Entry<String, DeleteBean>> iterators = mDeletemap.entrySet().iterator();

                        while (iterators.hasNext()) {
                            Map.Entry<String, DeleteBean> entry = iterators.next();
                            for (PlayBackBean mPlayBackBean : currentMapValue) {
                                if (entry.getValue().path.equals(mPlayBackBean.getPath())) {
                                    currentMapValue.remove(mPlayBackBean);
                                    removeMapValue.add(mPlayBackBean);
                                    childMap.get(groupList.get(currentIndex)).remove(mPlayBackBean);
                                    NativeCaller.TransferMessage(strDid, "del_file.cgi?" +
                                            "name=" + mPlayBackBean.getPath() +
                                            "&loginuse=admin&loginpas=" + strPwd + "&user=admin&pwd=" + strPwd, 1);
                                    break;
                                }
                            }
                        }
                        mDeletemap.clear();
                        setEditItem();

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


        mDeleteTwoWayDialogSingle.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int exitCode, int flag) {
                switch (exitCode) {
                    case 1://表示取消
                        break;
                    case 2:
                        try {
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
                                editDeletePlay = true;
                            }

                            NativeCaller.TransferMessage(strDid, "del_file.cgi?" +
                                    "name=" + singlePlayBackBean.getPath() +
                                    "&loginuse=admin&loginpas=" + strPwd + "&user=admin&pwd=" + strPwd, 1);


                            currentMapValue.remove(singlePlayBackBean);
                            removeMapValue.add(singlePlayBackBean);
                            childMap.get(groupList.get(currentIndex)).remove(singlePlayBackBean);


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

        dc_calendar.setOnItemClickListenerString(new CalendarView.OnItemClickListenerString() {

            @Override
            public void OnItemClick(String year, String month, int clickDay) {
                mMainHandler.sendEmptyMessageDelayed(12, UI_REFRESH_CIRCLE);
                String clickData = "";
                if (clickDay >= 0 && clickDay < 10) {
                    clickData = year + month + "0" + clickDay;
                } else {
                    clickData = year + month + clickDay;
                }
                for (int i = 0; i < groupList.size(); i++) {

                    if (clickData.equals(groupList.get(i))) {
                        currentIndexResult = i;
                        break;
                    }
                }
                try {
                    String key = groupList.get(currentIndexResult);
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

                    if (mTFPlayRecoderCache.cacheName.length() >= 8
                            && key.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                        atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                    }
                    currentIndex = currentIndexResult;
                    refreshArrowResult(key.substring(4, 6) + "-" + key.substring(6));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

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
        if (!atp_leftarrow_tv.equals(" ")) {
            atp_leftarrow_tv.setOnClickListener(this);
        }
        if (!atp_rightarrow_tv.equals(" ")) {
            atp_rightarrow_tv.setOnClickListener(this);
        }
        atp_title_center_tv.setOnClickListener(this);


        atp_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (h264Orh265) {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        AutoToast.showText(ITFPlayActivity.this, "正在下载录制，不支持拖动");
                        return;
                    }
                }
                int progress = arg0.getProgress();
                if (progress <= mTFPlayRecoderCache.cacheReceive) {
                    mTFPlayRecoderCache.setProgress = progress;
                    mTFPlayRecoderCache.setPos = ((float) mTFPlayRecoderCache.setProgress) / (float) mTFPlayRecoderCache.cacheReceive;
                    long f = NativeCaller.PlayBackMovePos(strDid, mTFPlayRecoderCache.setPos);
                    if (((int) f) > 0) {
                        NativeCaller.SetPlayBackPos(strDid, f);
                    }
                }
                setHandler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                if (h264Orh265) {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        return;
                    }
                }
                mTFPlayRecoderCache.trackPos = true;
                setHandler.removeMessages(1);
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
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
                firstAnimation = false;
                endAnimation = false;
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
                PlayBackBean send = currentMapValue.get(position);
                String path = send.getPath();
                String mess = path.substring(0, 14);
                String name = mess.substring(0, 8);
                String time = getShortTime(path);
                int size = send.getSize();
                if (position != mTFPlayRecoderCache.selectPos || !mTFPlayRecoderCache.selectTime.equals(time)) {
                    mTFPlayRecoderCache.switchPlay = true;
                    mTFPlayRecoderCache.cacheMess = mess;
                    mTFPlayRecoderCache.cacheName = name;
                    mTFPlayRecoderCache.cachePath = path;
                    mTFPlayRecoderCache.cacheTime = time;
                    mTFPlayRecoderCache.cachePos = position;
                    mTFPlayRecoderCache.cacheSize = size;


                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        exitLoginDialog.showDialog(7);
                    } else {
                        goToPlay(path, mess, size, position, name, time);
                    }
                }
            }
        });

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

}
