package vstc.eye4zx.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.FileUtils;
import vstc.eye4zx.widgets.CalendarView;
import vstc.eye4zx.widgets.CheckBoxSample;
import vstc.eye4zx.widgets.DeleteTwoWayDialog;
import vstc.eye4zx.widgets.ProgressWheel;
import vstc.eye4zx.widgets.SurfaceViewLayout;
import vstc.eye4zx.widgets.SwipeListLayout;

// Playback list screen for TF-card recordings, with its nested helper classes
// (timer task, countdown timer, click and swipe listeners, the list adapter and
// small data holders).
public class ITFPlayActivity extends BaseActivity2 implements
        View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener,
        BridgeService.PlayBackTFInterface,
        SurfaceViewLayout.MediaPlayViewCallBack,
        MediaPlayerModel.MediaPlayCallBack {
    public static ITFPlayActivity instance;
    private DeleteTwoWayDialog  mDeleteTwoWayDialogSingle;
    private PlayBackBean singlePlayBackBean;
    private boolean  editDelete = false;
    private Context          mContext;
    private List<PlayBackBean> listsSource;
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<PlayBackBean> currentMapValue;
    private ArrayList<PlayBackBean> removeMapValue; //不存在sd上的数据
    private ArrayList<String> groupList;
    private boolean isShareDeviceUid;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private ListView atp_listview;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private CalendarView dc_calendar;
    private TextView dc_year_tv;
    private TextView dc_month_tv;
    private int size;
    private Set<SwipeListLayout> sets;
    Map<String,DeleteBean> mDeletemap;

    /**
     * Per-screen playback state. The "x" placeholders have the same lengths as the real values
     * they are compared with, such as an 8-character day prefix, but never match a digit-only
     * path, so the first real value always counts as a change.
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
        private String CachePath = FileUtils.getDiskCacheDir(mContext);
        private int cacheReceive = 0;
        private int firstTime = 0;
        private int unixTime = 0;
        private int progressTotal = 10000;

        private int videoDataLen = 0;
        private byte[] videodata = null;
        private float setPos = 0;
        private int setProgress = -1;
        private int setProgressBackup = -1;
        private int selectPos = -1;
        private String selectTime = "xxxxxxxx";
        private boolean showBlueFlag = false;
        private String currentClickData = "xxxxxxxx";
        private int downloadSize = 0;
        private String recoderName = "x";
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
        private int playStatus = 0;
        private boolean mediaPlayerDescory = false;
        private boolean playChoiceFlag = false;
        private boolean isPlayReceive = false;
        private boolean updateStatus = false;
        private boolean audioLock = false;
        private int position = 0;
        private boolean pause = false;

    }



    private boolean firstAnimation = false;
    private boolean endAnimation = false;

    class MyOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }


    class MyCountDownTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture :倒数计时的时间，总的毫秒,从开始调用start()到Finish()执行
         * @param countDownInterval :周期
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //倒数的过程中执行，参数为距离结束还有多久的时间
            long time = millisUntilFinished / 1000;
        }

        /**
         * Releases the tap lock once the full countdown has elapsed.
         */
        @Override
        public void onFinish() {
            //总时间millisInFuture毫秒结束，执行的方法
            timeLock = false;
        }
    }
    private boolean timeLock;
    /**
     * Keeps at most one row swiped open. Opening a row closes and forgets every row in sets before
     * adding this one. Closing a row only drops it from sets.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // sets holds only rows that are currently open. The delete button relies on this and
            // removes its row after closing it.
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
     * getCount, getItem and getView read the outer currentMapValue, not the constructor argument.
     * Swapping currentMapValue changes what this adapter shows. mChecked stays null when the list
     * passed in is null or empty.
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
            // Rows are recycled, so every visible property below is set on both branches.
            // Otherwise a reused view would keep another row's icon, checkbox or highlight.
            final PlayBackBean playBackBean = currentMapValue.get(position);
            final String path = playBackBean.getPath();
            //path -> DV  MOV
            final int model = getModel(getTip(path));

            holder.itp_time_iv.setText(getShortTime(path));
            // Model codes 2 to 5 each have their own icon. Any other code falls back to the plain
            // play icon.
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
                // In multi-select mode swiping is always disabled and the checkbox column is
                // shown. The checkbox state comes from mDeletemap, which is keyed by
                // getShortTime(path), because the recycled view cannot hold it.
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
                // Outside multi-select, rows of a shared device never get swipe-to-delete.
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
            // The first 8 characters of path are read as yyyyMMdd. The calendar strip is updated
            // only when that day prefix differs from the last one handled, not once for every row.
            if(!mTFPlayRecoderCache.updateCanlendarTime.equals(temPath)){
                mTFPlayRecoderCache.updateCanlendarTime = temPath;
                Date dt;
                int year = Integer.parseInt(path.substring(0,4));
                int month = Integer.parseInt(path.substring(4,6));
                // Calendar months are zero-based, so a path month of "03" is passed as 2.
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
            // A new listener is attached on every bind. It holds this row's SwipeListLayout, so
            // the open-row set tracks the right view after recycling.
            sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));
            //如果列表项中有多个需要监听的控件，就在getVeiw中分别给他们设置监听器(判断current positon的类型，然后做相应的操作)

            holder.itp_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored during multi-select and while timeLock is set.
                    // MyCountDownTimer.onFinish clears timeLock again.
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
                    cb.toggle();
                    // A checked box adds the full path to mDeletemap under its short time.
                    // Unchecking removes that entry, so the map holds exactly the rows currently
                    // ticked.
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
                    // The row is closed and dropped from sets before the dialog opens. The chosen
                    // item is stored in singlePlayBackBean for the dialog to use.
                    finalHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    sets.remove(finalHolder.sll_main);
                    singlePlayBackBean = playBackBean;
                    mDeleteTwoWayDialogSingle.show();
                }
            });
            // Only the row at selectPos is highlighted while showBlueFlag is set. It also records
            // the first 14 characters of its path as recoderName. Every other row is reset to the
            // plain style with its download controls hidden.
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
    class DeleteBean {
        private String path;
        private boolean delete;
    }

    /**
     * Rebuilds the day groups from listsSource. The dialog show and the list update go through
     * runOnUiThread because run() executes on the timer's thread.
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
            //清理上个月
            groupList.clear();
            // Both containers are emptied before regrouping, so days from an earlier load do not
            // remain.
            childMap.clear();
            //获取数据
            List<PlayBackBean>  listCopy = new ArrayList<>();
            // The work is done on a copy, so listsSource itself is never changed when entries are
            // filtered out.
            listCopy.addAll(listsSource);
            if (removeMapValue != null && !removeMapValue.isEmpty()){
                for (PlayBackBean bean:removeMapValue){
                    for (PlayBackBean bean1:listCopy){
                        // For each entry in removeMapValue, only the first copy entry with an
                        // equal path is removed. The break stops the inner loop right after that
                        // removal.
                        if (bean.getPath().equals(bean1.getPath())){
                            listCopy.remove(bean1);
                            break;
                        }
                    }
                }
            }
            // Entries are grouped by their 8-character day prefix. groupList gets each key once,
            // in first-seen order. Duplicate beans within a day are skipped.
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
            runOnUiThread(new Runnable() {//启动一个主线程
                @Override
                public void run() {
                    //插入所有的SET
                    dc_calendar.setDataAll(groupList);
                    dc_calendar.postInvalidate();

                    for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                        // The list shown is the group whose key is the first entry of groupList
                        // after selectSort. A new adapter is built for it, so the row checkbox
                        // list matches its size.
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
    }
}
