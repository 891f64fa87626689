/*
 * Renders one month of message-center entries as an expandable list, with days from the
 * SecondModel list as groups and each day's MsgInfo entries as children. The base-class
 * isShowPicType picks one of two layouts for each child. One is a picture card whose image, title
 * and time are filled in asynchronously by D1ImageLoader callbacks. The other is a text row
 * showing the camera name, a snapshot and the event text. Both attach click and swipe-delete
 * listeners through MsgItemClickUtils. A finished delete removes the entry from the shared
 * dataList and calls notifyDataSetChanged, so groups and children are re-read from that same list.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.SecondModel;
import com.mirobex.msg_center.bean.ShowModel;
import com.mirobex.msg_center.itf.Action2Call;
import com.mirobex.msg_center.loader.D1ImageLoader;
import com.mirobex.msg_center.utils.MsgDzUtils;
import com.mirobex.msg_center.utils.MsgItemClickUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.view.widget.MsgCircularImage;

import elle.home.database.HelperBenond;

import java.util.List;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.utils.okhttp.JSONUtils;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.utils.ImageLoder;

public class SecondAdapter2 extends BaseDayInfoAdapter {

    /**
     * Used for inflating layouts, resolving strings and creating HelperBenond lookups.
     */
    private Context mContext;
    private List<SecondModel> dataList;
    private int monthPosition = 0;

    public SecondAdapter2(Context mContext, int monthPosition, List<SecondModel> list) {
        this.mContext = mContext;
        this.dataList = list;
        this.monthPosition = monthPosition;
    }


    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when a delete removes a child, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public int getGroupCount() {
        MsgLog.print("getChild 2:" + dataList.size());
        if (monthPosition == 0) {
            ShowModel.l().getFristMonthDaySize();
        } else if (monthPosition == 1) {
            ShowModel.l().getSencodMonthDaySize();
        } else if (monthPosition == 2) {
            ShowModel.l().getThreeMonthDaySize();
        }

        // Group count is the list size itself, so every group position the list view asks for can
        // be indexed in dataList.
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A day's child count is the current size of its third-level list, which shrinks after
        // deletes.
        return dataList.get(i).getThirdDataList().size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public Object getGroup(int i) {
        return dataList.get(i).getDate();
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public Object getChild(int i, int i1) {
        return dataList.get(i).getThirdDataList().get(i1);
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_recently_parent, null);
            viewHolder = new GroupViewHolder();
            view.setTag(viewHolder);
            viewHolder.tv_day = (TextView) view.findViewById(R.id.tv_day);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }
        // The day label is the last two characters of the date, e.g. a string ending in "23" shows
        // "23".
        String date = dataList.get(i).getDate();
        String day = date.substring(date.length() - 2, date.length());

        // Lunar setting appends the day word, English prefixes it with a space, and other
        // languages show the bare number.
        if (LanguageUtil.isLunarSetting()) {
            viewHolder.tv_day.setText(day + mContext.getResources().getString(com.common.R.string.cameraplay_text_day));
        } else {
            if (LanguageUtil.isEnLanguage()) {
                viewHolder.tv_day.setText(mContext.getResources().getString(com.common.R.string.cameraplay_text_day) + " " + day);
            } else {
                viewHolder.tv_day.setText(day);
            }
        }
        return view;
    }

    private class DChildViewHolder {
        ImageView iv_d1_icon;
        ImageView iv_d1_image;
        TextView tv_d1_title;
        TextView tv_d1_time;
        LinearLayout ll_d1_content;
        ImageView tv_default_icon;
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {

        // These guards return the recycled view unchanged when a position is past the end of the
        // data or the entry is null, rather than indexing out of range after the list has shrunk.
        if (groupPosition >= dataList.size()) {
            return view;
        }
        if (childPosition >= dataList.get(groupPosition).getThirdDataList().size()) {
            return view;
        }
        if (dataList.get(groupPosition).getThirdDataList().get(childPosition) == null) {
            return view;
        }

        // Assumes every third-level entry is a MsgInfo; another type would throw
        // ClassCastException here.
        final MsgInfo msgInfo = (MsgInfo) dataList.get(groupPosition).getThirdDataList().get(childPosition);
        // The base-class helper decides from the message and its tfcard whether the picture-card
        // layout is used.
        boolean showPicType = isShowPicType(msgInfo, msgInfo.getTfcard());

        if (showPicType) {
            //取出dz
            final String dz = msgInfo.getDz();

            // A new holder and a newly inflated view are made on every call, so nothing from a
            // recycled view carries over.
            final DChildViewHolder finalDchildHolder = new DChildViewHolder();


            //人脸识别的消息使用另一布局
            if (dz.equals("43")||dz.equals("44")) {

                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_d1_log2, null);

            } else {

                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_d1_log, null);
            }

            // Both card layouts must provide these ids, because the same holder fields are read
            // from either one.
            finalDchildHolder.iv_d1_icon = (ImageView) view.findViewById(R.id.iv_d1_icon);
            finalDchildHolder.iv_d1_image = (ImageView) view.findViewById(R.id.iv_d1_image);
            finalDchildHolder.tv_d1_title = (TextView) view.findViewById(R.id.tv_d1_title);
            finalDchildHolder.tv_d1_time = (TextView) view.findViewById(R.id.tv_d1_time);
            finalDchildHolder.ll_d1_content = (LinearLayout) view.findViewById(R.id.ll_d1_content);
            finalDchildHolder.tv_default_icon = (ImageView) view.findViewById(R.id.tv_default_icon);
            finalDchildHolder.rl_delete_item = (RelativeLayout) view.findViewById(R.id.rl_delete_item);


            finalDchildHolder.swl_main_d1 = (SwipeMenuLayout) view.findViewById(R.id.swl_main_d1);
            view.setTag(finalDchildHolder);

            // The card starts in placeholder state, with the icon chosen by getBG from dz and
            // type, until the loader callback reveals the content.
            finalDchildHolder.tv_default_icon.setBackgroundResource(R.drawable.default_d1_log);
            finalDchildHolder.iv_d1_icon.setBackground(getBG(mContext, msgInfo.getDz(), msgInfo.getType()));
            //默认显示一个默认图,加载成功 设置可见
            finalDchildHolder.ll_d1_content.setVisibility(View.GONE);
            finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);

            //人脸识别的
            if (dz.equals("43")||dz.equals("44")) {
                // The name is read only when cnum contains "fullName"; JSONUtils reads that key
                // from cnum as JSON, and "stranger" is swapped for the localized stranger label
                // before being formatted into the face-identification text.
                if (msgInfo.getCnum().contains("fullName")) {
                    String fullName = JSONUtils.getString(msgInfo.getCnum(), "fullName");
                    String faceRecognition=null;
                    if (fullName.equals("stranger")){
                        faceRecognition=mContext.getResources().getString(com.common.R.string.alarm_message_center_cell_face_identification_des,mContext.getResources().getString(com.common.R.string.ai_stranger));
                    }else {
                        faceRecognition=mContext.getResources().getString(com.common.R.string.alarm_message_center_cell_face_identification_des,fullName);
                    }
                    // Guards the label so setText never gets a null from the resource lookup.
                    if (faceRecognition==null){
                        faceRecognition="null";
                    }
                    // Looked up straight from the view instead of through the holder, since only
                    // this face-message path uses it.
                    TextView tv_d2_title= (TextView) view.findViewById(R.id.tv_d2_title);
                    tv_d2_title.setText(faceRecognition);

                }
            }

            // With no tfcard the loader is never called, so the card keeps its placeholder with no
            // title, time or listeners.
            if (msgInfo.getTfcard() != null) {


                // D1ImageLoader resolves the picture for this message and reports through
                // Action2Call; on success ImageLoder then draws the URI into the card image.
                D1ImageLoader.getInstance(mContext).display(msgInfo, finalDchildHolder.iv_d1_image, new Action2Call() {

                    @Override
                    public void onSuccess(final String picuri) {
                        ImageLoder.getLoder().dispaly(mContext, picuri, finalDchildHolder.iv_d1_image);
                        //加载成功 设置可见
                        finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                        finalDchildHolder.tv_default_icon.setVisibility(View.GONE);

                        // The title is the name HelperBenond stores for the uid, or the
                        // LocalCameraData camera name when none is stored, followed by the event
                        // text.
                        HelperBenond helperBenond = new HelperBenond(mContext);
                        String benondName = helperBenond.getDataName(msgInfo.getUid());
                        String dzString = getDZ(mContext, msgInfo.getDz(), msgInfo.getType());
                        // DoorBell messages with dz "0", "1" or "2" take their text from
                        // MsgDzUtils.getD2C instead of getDZ.
                        if (msgInfo.getType().equals("DoorBell") && (msgInfo.getDz().equals("0") || msgInfo.getDz().equals("1") || msgInfo.getDz().equals("2"))) {
                            dzString = MsgDzUtils.getD2C(mContext, msgInfo.getDz(), msgInfo.getType());
                        }

                        if (benondName == null) {
                            finalDchildHolder.tv_d1_title.setText(LocalCameraData.getCameraName(msgInfo.getUid()) + " " + dzString);
                        } else {
                            finalDchildHolder.tv_d1_title.setText(benondName + " " + dzString);
                        }
                        // Shows only the part after the first space, e.g. a date ending in "
                        // 08:15:30" shows "08:15:30"; a date with no space would throw
                        // ArrayIndexOutOfBoundsException.
                        finalDchildHolder.tv_d1_time.setText(msgInfo.getDate().split(" ")[1]);
                        finalDchildHolder.iv_d1_icon.setBackground(getBG(mContext, msgInfo.getDz(), msgInfo.getType()));
                        MsgLog.print("time=" + msgInfo.getDate() + ", dz=" + msgInfo.getDz() + ", pic=" + picuri + ", type=" + msgInfo.getType());

                        //点击监听
                        MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgInfo, picuri, groupPosition, childPosition, getTag());
                        // The delete callback captures groupPosition and childPosition as they
                        // were when this view was bound.
                        MsgItemClickUtils.setDeleteListenner(mContext,msgInfo, finalDchildHolder.rl_delete_item,finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                            @Override
                            public void onFinish(String s) {
                                // Removing from the shared list and then notifying makes
                                // getChildrenCount and getChildView re-read the shorter list.
                                dataList.get(groupPosition).getThirdDataList().remove(childPosition);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailed(int i, String error) {
                        // On failure the picture click still gets a listener, with an empty URI.
                        MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgInfo, "", groupPosition, childPosition, getTag());
                        // Content and placeholder are both left visible here, unlike the success
                        // path, which hides the placeholder.
                        finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                        finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);
                        HelperBenond helperBenond = new HelperBenond(mContext);
                        String benondName = helperBenond.getDataName(msgInfo.getUid());
                        // The title is built as on success but without the DoorBell override, so
                        // getDZ text is always used here.
                        String dzString = getDZ(mContext, msgInfo.getDz(), msgInfo.getType());
                        if (benondName == null) {
                            finalDchildHolder.tv_d1_title.setText(LocalCameraData.getCameraName(msgInfo.getUid()) + " " + dzString);
                        } else {
                            finalDchildHolder.tv_d1_title.setText(benondName + " " + dzString);
                        }
                        finalDchildHolder.tv_d1_time.setText(msgInfo.getDate().split(" ")[1]);
                        finalDchildHolder.iv_d1_icon.setBackground(getBG(mContext, msgInfo.getDz(), msgInfo.getType()));
                        MsgItemClickUtils.setDeleteListenner(mContext, msgInfo,finalDchildHolder.rl_delete_item,finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                            @Override
                            public void onFinish(String s) {
                                dataList.get(groupPosition).getThirdDataList().remove(childPosition);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

            }
        } else {
            // Text-row path for messages that isShowPicType does not show as pictures.
            ChildViewHolder messageHolder = new ChildViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_recently_child, null);

            messageHolder.iv_recently_icon = (ImageView) view.findViewById(R.id.iv_recently_icon);
            messageHolder.iv_alarminfo_log = (MsgCircularImage) view.findViewById(R.id.iv_alarminfo_log);
            // This id is resolved from the com.pay.library resource class, not the app's own R.
            messageHolder.tv_title = (TextView) view.findViewById(com.pay.library.R.id.tv_title);
            messageHolder.tv_content = (EditText) view.findViewById(R.id.tv_content);
            messageHolder.tv_recently_data = (TextView) view.findViewById(R.id.tv_recently_data);
            messageHolder.ll_recently_all = (RelativeLayout) view.findViewById(R.id.ll_recently_all);
            messageHolder.rl_delete_item = (RelativeLayout) view.findViewById(R.id.rl_delete_item);
            messageHolder.swl_main_d1 = (SwipeMenuLayout) view.findViewById(R.id.swl_main_d1);

            view.setTag(messageHolder);

            // Same naming rule as the card title: the stored HelperBenond name first, otherwise
            // the LocalCameraData camera name.
            HelperBenond helperBenond = new HelperBenond(mContext);
            String benondName = helperBenond.getDataName(msgInfo.getUid());
            if (benondName == null) {
                messageHolder.tv_title.setText(LocalCameraData.getCameraName(msgInfo.getUid()));
            } else {
                messageHolder.tv_title.setText(benondName);
            }

            // The snapshot path is BASE_SDCARD_IMAGES with the device uid appended.
            String dz1 = ContentCommon.BASE_SDCARD_IMAGES + msgInfo.getUid();
            ImageLoder.getLoder().dispaly(mContext, dz1, messageHolder.iv_alarminfo_log);

            String dz = getDZ(mContext, msgInfo.getDz(), msgInfo.getType());
            messageHolder.tv_content.setText(dz);
            // The time is taken after the first space in the date, as on the card path.
            messageHolder.tv_recently_data.setText(msgInfo.getDate().split(" ")[1]);
            messageHolder.iv_recently_icon.setBackground(getBG(mContext, msgInfo.getDz(), msgInfo.getType()));

            //点击监听
            MsgItemClickUtils.setListenner(mContext, messageHolder.ll_recently_all, msgInfo, groupPosition, childPosition, getTag());
            // Title and content get the same item click handler as the whole row, so a tap on any
            // of them leads to the same action.
            MsgItemClickUtils.setListenner(mContext, messageHolder.tv_title, msgInfo, groupPosition, childPosition, getTag());
            MsgItemClickUtils.setListenner(mContext, messageHolder.tv_content, msgInfo, groupPosition, childPosition, getTag());

            //删除监听
            MsgItemClickUtils.setDeleteListenner(mContext,msgInfo, messageHolder.rl_delete_item,messageHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    // Removes the entry captured at bind time and redraws from the updated list.
                    dataList.get(groupPosition).getThirdDataList().remove(childPosition);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private class GroupViewHolder {
        /**
         * Caches the day label so recycled group views skip findViewById.
         */
        TextView tv_day;
    }

    /**
     * Holder for the text-row layout; the fields are filled once per inflate and stored as the
     * view's tag.
     */
    private class ChildViewHolder {
        RelativeLayout ll_recently_all;
        ImageView iv_recently_icon;
        MsgCircularImage iv_alarminfo_log;
        TextView tv_title;      //用户名
        EditText tv_content;    //事件
        TextView tv_recently_data;  //时间
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }

}
