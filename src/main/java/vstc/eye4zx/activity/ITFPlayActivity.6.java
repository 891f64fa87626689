package vstc.eye4zx.activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.bean.PlayBackBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.cameraplay.model.MediaPlayerModel;
import vstc.eye4zx.sdvideo.PlayVideoFragment;
import vstc.eye4zx.sdvideo.PlayVideoImageFragment;
import vstc.eye4zx.sdvideo.PlayViewImageHolder;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.widgets.DeleteTwoWayDialog;
import vstc.eye4zx.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;

/**
 * TF卡录像播放
 */

public class ITFPlayActivity extends BaseActivity2 implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener,
        BridgeService.PlayBackTFInterface,
        SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private Context mContext;
    private String strDid;
    private List<PlayBackBean> listsSource;//视频数组

    private int size;
    /**
     * Index into groupList of the group shown in the centre or edge slot. 0 is the right-most
     * group.
     */
    private int currentIndex = 0;
    public boolean requestVisi = false;
    public ImageView atp_back_iv;
    public TextView atp_cameraname_tv;
    private ImageView atp_leftarrow_data;
    private TextView atp_leftarrow_delete;

    //record
    private ImageView fpv_pause_iv;
    private LinearLayout atp_loading_linear;
    private TextView atp_play_time_tv;
    public RelativeLayout atp_playbottom_relative;
    private FrameLayout videoWrapper;
    //=============================================================
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private MainHandler mMainHandler;
    private PlayVideoFragment atp_play_fragment;
    private PlayVideoImageFragment mPlayVideoImageFragment;
    private PlayViewImageHolder mPlayViewImageHolder;


    private Handler loadHandler;
    private TextView atp_leftarrow_tv;
    private TextView atp_title_center_tv;
    private TextView atp_rightarrow_tv;
    private ImageView atp_leftarrow_iv;
    private ImageView atp_rightarrow_iv;
    private SeekBar atp_seekbar;
    private String deleteTimeName;
    private TextView atp_bottom_choice;
    private DeleteTwoWayDialog mDeleteTwoWayDialog;
    private LinearLayout atp_hd_linear;
    private ImageView atp_hd_view;
    private TextView atp_hd_text;
    private RelativeLayout tf_select_layout;
    private RelativeLayout atp_top_linear;
    private boolean editDelete = false;
    private boolean firstAnimation = false;
    private boolean endAnimation = false;
    private boolean choiceAll = false;
    private boolean editDeletePlay = false;
    Map<String, DeleteBean> mDeletemap;
    private ArrayList<String> groupList;
    private ArrayList<PlayBackBean> currentMapValue;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private int fileTFCount;
    private int TotalPageSize;
    private int currentPageIndex;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private MediaPlayerModel mediaPlayerModel;

    // 删除
    class DeleteBean {
        private boolean delete;
        private String path;
    }

    /**
     * Fills the three date slots around currentIndex. The left arrow moves to a higher index and
     * the right arrow to a lower one, so index 0 sits at the right edge. At either end with three
     * or more groups, the window shifts so that currentMY takes the outer slot instead of the
     * centre.
     */
    private void refreshArrowResult(String currentMY) {
        try {
            // true is passed only for exactly two groups.
            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            // With a null groupList this line throws. The exception is only printed below, and
            // views already changed keep their new state.
            if (groupList.size() == 1) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText("");
                atp_title_center_tv.setText(currentMY);
                atp_title_center_tv.setEnabled(false);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
            } else if (currentIndex == 0) {//当前页为第一页
                if (groupList != null && groupList.size() == 2) {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    // Slot text is characters 4-5, then "-", then everything from character 6. For
                    // example, "00001234" shows as "12-34". Any entry shorter than six characters
                    // throws.
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setText(currentMY);
                    atp_title_center_tv.setEnabled(false);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                } else {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(currentMY);
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                }
            } else if (currentIndex == groupList.size() - 1) {//当前为最后一页
                // With two groups at the last index, the current group sits in the disabled left
                // slot and the other group is in the centre. The right arrow image is not reset
                // here.
                if (groupList != null && groupList.size() == 2) {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(currentMY);
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                } else {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(currentMY);
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                }
            } else {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(currentMY);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the window for index 0. With three or more groups, group 0 fills the disabled right
     * slot, group 1 the centre and group 2 the left slot. This matches refreshArrowResult at index
     * 0 with currentMY being group 0.
     */
    private void refreshFirstArrow() {
        try {
            if (groupList == null) {
                return;
            }
            if (groupList.isEmpty()) {
                return;
            }
            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            // This reset happens only after the null and empty checks, so an empty list leaves
            // currentIndex unchanged.
            currentIndex = 0;
            if (groupList != null && groupList.size() == 1) {//一页
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(" ");
                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
            } else if (groupList != null && groupList.size() == 2) {//两页
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(1).substring(4, 6) + "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
            } else {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(2).substring(4, 6) + "-" + groupList.get(2).substring(6));
                atp_title_center_tv.setText(groupList.get(1).substring(4, 6) + "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the group next to the current one: index 1 when on index 0, otherwise the one just
     * below. With a single group, the earlier deleteTimeName, possibly null, is returned
     * unchanged.
     */
    private String refreshDelateArrow() {
        try {
            if (groupList.size() != 1) {
                if (currentIndex == 0)
                    deleteTimeName = groupList.get(currentIndex + 1);
                else {
                    deleteTimeName = groupList.get(currentIndex - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteTimeName;
    }


    private void setEditItem() {
        if (!editDelete) {
            editDelete = true;
            atp_leftarrow_data.setImageResource(R.drawable.ic_left_data_delete);
            firstAnimation = true;
            atp_leftarrow_delete.setText(com.common.R.string.capture_cancle);
            // Entering edit mode slides the selection bar up from one bar-height below its place
            // over 1000 ms, the same length as the slide back down when edit mode is left.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(1000);
            tf_select_layout.startAnimation(animation);
            tf_select_layout.setVisibility(View.VISIBLE);
            // 顶部布局让出选择栏的高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) atp_top_linear.getLayoutParams();
            // The top area gives up the selection bar's declared height so both fit. Leaving edit
            // mode undoes this by setting WRAP_CONTENT rather than adding the height back.
            params.height = atp_top_linear.getHeight() - tf_select_layout.getLayoutParams().height;
            atp_top_linear.setLayoutParams(params);
            // Selections never carry over from an earlier edit session.
            mDeletemap.clear();
            // When the download status is 3, message 5 is posted before StopPlayBack, the status
            // is cleared to 0 after it, and message 5 is posted again.
            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                mMainHandler.sendEmptyMessage(5);
            }
            NativeCaller.StopPlayBack(strDid);
            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                mMainHandler.sendEmptyMessage(5);
            }
            mediaPlayerModel.playStop();
            // Both progress bars are set to progressTotal, so playback shows as run to the end
            // while editing.
            atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
            atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
            mTFPlayRecoderCache.isPlaying = false;
            fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);

            StopAudio();
            mTFPlayRecoderCache.showBlueFlag = false;
            // -1 means no list item is selected, and showBlueFlag off removes the highlight.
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
            // An empty stream type is passed because hd=true shows the icon and never uses the
            // text.
            setVisiHd(true, true, "");
        } else {
            editDelete = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) atp_top_linear.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            atp_top_linear.setLayoutParams(params);
            atp_leftarrow_data.setImageResource(R.drawable.ic_left_data);
            endAnimation = true;
            // Both flags are only set here; whatever reads them after the slide-down sees that
            // edit mode was just left.
            editDeletePlay = true;
            atp_leftarrow_delete.setText(com.common.R.string.main_edit);
            atp_bottom_choice.setText(com.common.R.string.main_select_all);
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(1000);
            tf_select_layout.startAnimation(animation);
            tf_select_layout.setVisibility(View.GONE);
        }
        if (tfPlayListViewAdapter != null) {
            tfPlayListViewAdapter.notifyDataSetChanged();
        }
    }


    private void setDeleteItem(boolean choiceAll, boolean delete) {
        if (choiceAll) {
            if (!this.choiceAll) {
                if (currentMapValue == null) {
                    // This return leaves the whole method, so with no current group the delete
                    // request in the same call is also dropped.
                    return;
                }
                this.choiceAll = true;
                atp_bottom_choice.setText(com.common.R.string.cancel_select_all);
                for (int i = 0; i < currentMapValue.size(); i++) {
                    DeleteBean itemBean = new DeleteBean();
                    itemBean.delete = true;
                    itemBean.path = currentMapValue.get(i).getPath();
                    // Keys come from getShortTime, so two paths with the same short time share one
                    // entry and the later one wins.
                    mDeletemap.put(getShortTime(itemBean.path), itemBean);
                }
            } else {
                this.choiceAll = false;
                atp_bottom_choice.setText("全选");
                mDeletemap.clear();
            }
            tfPlayListViewAdapter.notifyDataSetChanged();
        }
        if (delete) {
            for (Map.Entry<String, DeleteBean> entry : mDeletemap.entrySet()) {
            }
            // The confirm dialog opens only when at least one item is selected; an empty selection
            // does nothing.
            if (!mDeletemap.isEmpty()) {
                mDeleteTwoWayDialog.show();
            }
        }
    }


    /**
     * The flags are checked in this order: first, then image, then buffer. back matters only for a
     * buffering video, where it decides whether the loading view shows.
     */
    private void requestUpdate(boolean buffer, boolean image, boolean back, boolean first) {
        if (first) {
            atp_playbottom_relative.setVisibility(View.GONE);
            atp_play_time_tv.setVisibility(View.GONE);
            atp_loading_linear.setVisibility(View.GONE);
            atp_back_iv.setVisibility(View.VISIBLE);
            atp_cameraname_tv.setVisibility(View.VISIBLE);
            videoWrapper.setVisibility(View.GONE);
            // The first state hides all playback views and leaves only the back button and camera
            // name.
            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);

        } else if (image) {
            if (buffer) {
                atp_playbottom_relative.setVisibility(View.GONE);
                atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false, strDid);
                mPlayVideoImageFragment.setViewVisible(false);
                if (mPlayViewImageHolder != null) {
                    mPlayViewImageHolder.hideImageView();
                }
                atp_loading_linear.setVisibility(View.VISIBLE);
                // Image mode always shows the media surface, and buffer only toggles the loading
                // view on top of it.
                mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
            } else {
                atp_playbottom_relative.setVisibility(View.GONE);
                atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false, strDid);
                mPlayVideoImageFragment.setViewVisible(false);
                if (mPlayViewImageHolder != null) {
                    mPlayViewImageHolder.hideImageView();
                }
                atp_loading_linear.setVisibility(View.GONE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (buffer) {
                atp_playbottom_relative.setVisibility(View.GONE);
                atp_play_time_tv.setVisibility(View.GONE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if (mPlayViewImageHolder != null) {
                    mPlayViewImageHolder.hideImageView();
                }
                // While a video buffers, the wrapper stays visible but the fragment inside is
                // hidden.
                videoWrapper.setVisibility(View.VISIBLE);
                atp_play_fragment.setViewVisible(false, strDid);
                if (back)
                    atp_loading_linear.setVisibility(View.VISIBLE);
                else
                    atp_loading_linear.setVisibility(View.GONE);
            } else {
                sendMainHandleMessage();
                // requestVisi keeps the bottom bar and time label hidden once playback starts.
                if (!requestVisi) {
                    atp_playbottom_relative.setVisibility(View.VISIBLE);
                    atp_play_time_tv.setVisibility(View.VISIBLE);
                }
                atp_loading_linear.setVisibility(View.GONE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if (mPlayViewImageHolder != null) {
                    mPlayViewImageHolder.hideImageView();
                }
                videoWrapper.setVisibility(View.VISIBLE);
                atp_play_fragment.setViewVisible(true, strDid);
            }
        }
    }

    /**
     * With visi false, hd and streamType are ignored. With hd false, streamType is shown as text
     * in place of the icon.
     */
    private void setVisiHd(boolean visi, boolean hd, String streamType) {
        if (visi) {
            atp_hd_linear.setVisibility(View.VISIBLE);
            if (hd) {
                atp_hd_view.setVisibility(View.VISIBLE);
                atp_hd_text.setVisibility(View.GONE);
            } else {
                atp_hd_view.setVisibility(View.GONE);
                atp_hd_text.setVisibility(View.VISIBLE);
                atp_hd_text.setText(streamType);
            }
        } else {
            atp_hd_linear.setVisibility(View.GONE);
        }
    }


    @Override
    public void callBackRecordFileSearchResult(String did, String file, int size, int fileCount, int totalSize, int year, int month, int day) {
        // Results for other devices are ignored. fileCount and totalSize are overwritten on every
        // call, so the latest callback decides the limits used by LoadMoreData.
        if (strDid.equals(did)) {
            fileTFCount = fileCount;
            TotalPageSize = totalSize;
            PlayBackBean bean = new PlayBackBean();
            bean.setDid(did);
            bean.setPath(file);
            bean.setSize(size);
            // Every result is appended, with no duplicate check.
            listsSource.add(bean);
            // Follow-up work runs only on a callback with day equal to 1. For the first page,
            // loadHandler gets message 1; for later pages, the next page is requested.
            if (day == 1) {
                if (currentPageIndex == 0) {
                    loadHandler.sendEmptyMessage(1);
                } else {
                    LoadMoreData();
                }
            }
        }
    }

    /**
     * Requests the next page of 500 files only while fewer files are held than fileCount and
     * another page index exists. Example: fileCount 1200 and TotalPageSize 3 give pages 0, 1 and
     * 2. After page 2, index 3 is not below 3 and 1200 is not below 1200, so it stops.
     */
    public void LoadMoreData() {
        size = listsSource.size();
        if (this.size < fileTFCount) {
            if (this.currentPageIndex + 1 < TotalPageSize) {
                this.currentPageIndex = this.currentPageIndex + 1;
                NativeCaller.PPPPGetSDCardRecordFileList(strDid, this.currentPageIndex, 500);
            }
        }
    }


}
