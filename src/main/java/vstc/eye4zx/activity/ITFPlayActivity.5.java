package vstc.eye4zx.activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.sdvideo.PlayViewHolder;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.ScreenUtils;
import vstc.eye4zx.widgets.CalendarView;
import vstc.eye4zx.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    /**
     * 是否显示日历
     */
    private boolean sStatusCalender;
    private RelativeLayout atp_bottom_layout;
    private Context mContext;

    private CalendarView dc_calendar;

    private TFPlayListViewAdapter tfPlayListViewAdapter;

    private TextView atp_title_center_tv;
    private ImageView atp_leftarrow_iv;
    private TextView atp_leftarrow_tv;
    private ImageView atp_rightarrow_iv;
    private TextView atp_rightarrow_tv;
    private ListView atp_listview;
    private LinearLayout atp_calender_linear;
    private RelativeLayout atp_bottomwhole_linear;
    private FrameLayout atp_topwhole_frame;


    private PlayViewHolder mViewHolder;


    /**
     * Recordings per date key; the keys are the strings held in groupList.
     */
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<String> groupList;
    private ArrayList<PlayBackBean> currentMapValue;

    private TFPlayRecoderCache mTFPlayRecoderCache;

    /**
     * Index in groupList of the date whose recordings are listed. The arrow bar shows groupList in
     * reverse: the left label holds a higher index than the right one. So "left" moves to
     * currentIndex + 1 and "right" moves to currentIndex - 1.
     */
    private int currentIndex = 0;



    /**
     * Switches the bottom area between the date list panel and the calendar. wheter1 = true always
     * hides the calendar and brings the list in from above. Otherwise whether2 = true shows the
     * calendar and false hides it, with the incoming panel sliding up from below. The calendar's
     * touch is locked whenever it is hidden.
     */
    private void onSwitchCalender(boolean wheter1, boolean whether2) {

        // Offsets are fractions of the view's own height: -1 starts one height above, 1 ends one
        // height below. Each animation takes 500 ms.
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
            // The white background is set only on this path, not when wheter1 is true.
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
     * whether3 = true hides both panels. false is the same as onSwitchCalender(false, false),
     * which hides the calendar and shows the list.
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
            // One animation instance is shared by both panels.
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
     * enable = true sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, letting the window extend past
     * the screen decorations; false clears both.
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
     * Replaces the right label's layout params with new WRAP_CONTENT params, so any other params
     * it had are dropped. ishide = true (two dates, right label blank) gives a left margin of 0;
     * otherwise the margin is 30 dp.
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
     * Moves the selection one date to the left (currentIndex + 1) and relabels the three date
     * views. The selected date is the label drawn in tc_55 and disabled. That is the left view
     * when it is the highest index, and the centre view otherwise. Keys need at least 7
     * characters; a key "12345678" is shown as "56-78".
     */
    private void refreshArrowLeft() {

        try {
            // At the highest index nothing changes.
            if (currentIndex + 1 > groupList.size() - 1) {
                return;
            }

            final String keyValue = groupList.get(currentIndex + 1);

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


            // A key with no entry in childMap leaves currentMapValue holding the previous date's
            // list.
            Iterator childIterator = childMap.entrySet().iterator();
            while (childIterator.hasNext()) {
                Map.Entry<String, ArrayList<PlayBackBean>> entry = (Map.Entry<String, ArrayList<PlayBackBean>>) childIterator.next();
                if (keyValue.equals(entry.getKey())) {
                    currentMapValue = entry.getValue();
                }
            }


            // A new adapter is built on every move, so the list starts from the top. The cached
            // position is restored only for the date matching the first 8 characters of cacheName.
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            // Incremented only after labels and list are updated. An exception earlier leaves
            // currentIndex unchanged even though some labels may already show the new state.
            currentIndex++;

            // The length check keeps substring(0, 8) from throwing on a shorter name.
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && keyValue.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                // 跳转到位置
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the selection to currentIndex - 1, mirroring refreshArrowLeft. At index 0 the
     * selection sits in the right view with a gray arrow. Otherwise it is centred between
     * currentIndex and currentIndex - 2.
     */
    private void refreshArrowRight() {

        try {
            // At index 0 nothing changes.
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

            // The target is index 0: the selection goes in the right view, and the other two
            // labels show indices 1 and 2.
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


            // The decrement comes after the list and scroll are updated. A failure anywhere above
            // leaves the index as it was.
            currentIndex--;


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Handles a tap on the centre label, which is enabled only when the selection sits in an edge
     * view. It moves the selection to the date in the centre and recentres the labels. If the
     * selection is already centred, none of the branches match and only the list is reloaded.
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


            // Unlike the arrow methods, currentIndex has already been updated here, so the key is
            // read from the new index.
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
}
