/*
 * Binds a two-level list of recent messages to an expandable list, where each MsgRecentlyBean is a
 * day group and its getList() holds that day's MsgInfo children. Group rows show the last two
 * characters of the bean's date and a message count. For valid positions, child rows are inflated
 * anew on each call in one of two layouts chosen by isShowPicType: a wide picture card filled
 * through D1ImageLoader, or a compact row with a thumbnail. Both forms get titles and icons from
 * MsgDzUtils through getDZ and getBG, which read the static context set by the constructor, and
 * they wire clicks through MsgItemClickUtils together with the value given to setTag. A delete
 * callback removes the child from the shared list and calls notifyDataSetChanged so the list
 * redraws.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.util.LanguageUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.MsgRecentlyBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.Action2Call;
import com.mirobex.msg_center.loader.D1ImageLoader;
import com.mirobex.msg_center.utils.MsgDzUtils;
import com.mirobex.msg_center.utils.MsgItemClickUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.RecentStringUtils;
import com.mirobex.msg_center.view.widget.MsgRoundAngleImageView;

import java.util.List;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.utils.okhttp.JSONUtils;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.UniversalLoader;

/**
 * Adapter over the caller's list; groups and children are addressed purely by position, so the
 * list must not change order between binding a row and using its callbacks.
 */
public class RecentlyLogAdapter extends BaseExpandableListAdapter {
    /**
     * Obtained once from the constructor's context and used to inflate group and child layouts.
     */
    private LayoutInflater inflater = null;
    /**
     * Holds the caller's list reference directly, not a copy: delete callbacks remove entries from
     * it, so the caller sees those removals too.
     */
    private List<MsgRecentlyBean> nRecentlyBean;
    /**
     * Static, so each newly constructed adapter overwrites it for all instances; the static getDZ
     * reads it and therefore works only after some adapter has been constructed.
     */
    private static Context mContext;
    /**
     * Passed as the last argument to every MsgItemClickUtils listener set in getChildView; stays 0
     * until setTag is called.
     */
    private int Tag;

    public RecentlyLogAdapter(Context context, List<MsgRecentlyBean> list) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.nRecentlyBean = list;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        // Requires a non-null list; a null list makes size() throw NullPointerException.
        return nRecentlyBean.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each bean's getList() must be non-null; its size is the number of child rows under that
        // day.
        return nRecentlyBean.get(groupPosition).getList().size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        return nRecentlyBean.get(groupPosition);
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return nRecentlyBean.get(groupPosition).getList().get(childPosition);
    }
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; since hasStableIds returns false, the list does not rely on them
        // across data changes.
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Uses the holder pattern: a new row stores its holder as the view tag, and a recycled row
        // reads it back instead of repeating the findViewById lookups.
        GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_recently_parent, null);
            groupHolder = new GroupViewHolder();
            groupHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            groupHolder.tv_msg_size = (TextView) convertView.findViewById(R.id.tv_msg_size);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // Guards against a position past the end of the list; in that case the recycled or new
        // view is returned with whatever text it already had.
        if (nRecentlyBean != null && nRecentlyBean.size() > groupPosition) {
            String dateTime = nRecentlyBean.get(groupPosition).getDate();
            String dateTimeShort = "";
            // Takes the last two characters of the date, so a date ending in 07 gives "07"; a date
            // shorter than two characters would make substring throw.
            String dateTimeShort0 = dateTime.substring(dateTime.length() - 2, dateTime.length());

            // Lunar setting appends the day word after the digits, English puts it before them
            // with a space, and any other language shows the bare digits; for "07" these give
            // "07"+day word, day word+" 07", and "07".
            if (LanguageUtil.isLunarSetting()) {
                dateTimeShort = dateTimeShort0 + mContext.getResources().getString(com.common.R.string.cameraplay_text_day);
            } else {
                if (LanguageUtil.isEnLanguage()) {
                    dateTimeShort = mContext.getResources().getString(com.common.R.string.cameraplay_text_day) + " " + dateTimeShort0;
                } else {
                    dateTimeShort = dateTimeShort0;
                }
            }

            groupHolder.tv_day.setText(dateTimeShort);
            // Fills msg_data_num with the child count as a string, so a group of 5 messages passes
            // "5".
            groupHolder.tv_msg_size.setText(mContext.getResources().getString(R.string.msg_data_num, nRecentlyBean.get(groupPosition).getList().size() + ""));
            // The count is shown only while the group is collapsed and hidden once it expands to
            // show the children themselves.
            if (isExpanded) {
                groupHolder.tv_msg_size.setVisibility(View.GONE);
            } else {
                groupHolder.tv_msg_size.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the two text views of a group row so recycled rows skip view lookups.
     */
    private class GroupViewHolder {
        TextView tv_day;
        TextView tv_msg_size;
    }

    /**
     * View references for the compact child row used when isShowPicType returns false.
     */
    private class ChildViewHolder {
        ImageView iv_recently_icon;//图标
        MsgRoundAngleImageView iv_alarminfo_log;
        TextView tv_title;
        EditText tv_content;
        TextView tv_recently_data;
        RelativeLayout ll_recently_all;
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }

    /**
     * View references for the wide picture card used when isShowPicType returns true.
     */
    private class DChildViewHolder {
        ImageView iv_d1_icon;		//图标
        MsgRoundAngleImageView iv_d1_image;		//封面
        TextView tv_d1_title;		//标题
        TextView tv_d1_device;	//设备名称
        TextView tv_d1_device2;	//设备名称
        TextView tv_d1_time;		//时间
        ImageView iv_d1_battery;
        TextView tv_d1_battery;	//电量
        ImageView iv_play;
        RelativeLayout ll_d1_content;
        ImageView tv_default_icon;//默认图标
        RelativeLayout rl_delete_item;
        com.mcxtzhang.swipemenulib.SwipeMenuLayout swl_main_d1;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Bounds check on both indexes; when it fails, or the child is null, the convertView
        // passed in is returned unchanged.
        if (groupPosition < nRecentlyBean.size() && childPosition < nRecentlyBean.get(groupPosition).getList().size()) {
            if (nRecentlyBean.get(groupPosition).getList().get(childPosition) != null) {
                // Children are stored as generic list items and cast here, so every entry in
                // getList() must be a MsgInfo.
                final MsgInfo msgInfo = (MsgInfo) nRecentlyBean.get(groupPosition).getList().get(childPosition);
                String tfcard = msgInfo.getTfcard();
                // isShowPicType picks between the picture card and the compact row for this
                // message.
                if (isShowPicType(msgInfo, tfcard)) {
                    String dz = msgInfo.getDz();
                    // A fresh holder and a freshly inflated view are made on every bind, so the
                    // anonymous callbacks below capture views that belong to this row alone.
                    final DChildViewHolder finalDchildHolder = new DChildViewHolder();
                    convertView = inflater.inflate(R.layout.fragment_d1_log, null);
                    finalDchildHolder.iv_d1_icon = (ImageView) convertView.findViewById(R.id.iv_d1_icon);
                    finalDchildHolder.iv_d1_image = (MsgRoundAngleImageView) convertView.findViewById(R.id.iv_d1_image);
                    finalDchildHolder.tv_d1_title = (TextView) convertView.findViewById(R.id.tv_d1_title);
                    finalDchildHolder.tv_d1_device = (TextView) convertView.findViewById(R.id.tv_d1_device);
                    finalDchildHolder.tv_d1_device2 = (TextView) convertView.findViewById(R.id.tv_d1_device2);

                    finalDchildHolder.iv_d1_battery = (ImageView) convertView.findViewById(R.id.iv_d1_battery);
                    finalDchildHolder.tv_d1_battery = (TextView) convertView.findViewById(R.id.tv_d1_battery);
                    finalDchildHolder.tv_d1_time = (TextView) convertView.findViewById(R.id.tv_d1_time);
                    finalDchildHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);

                    finalDchildHolder.ll_d1_content = (RelativeLayout) convertView.findViewById(R.id.ll_d1_content);
                    finalDchildHolder.tv_default_icon = (ImageView) convertView.findViewById(R.id.tv_default_icon);
                    finalDchildHolder.rl_delete_item = (RelativeLayout) convertView.findViewById(R.id.rl_delete_item);
                    finalDchildHolder.swl_main_d1 = (SwipeMenuLayout) convertView.findViewById(R.id.swl_main_d1);
                    finalDchildHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);

                    // Sizes the picture to the full width returned by AppUtils.getWidth at a 16:9
                    // ratio; for a width of 1080 the height is 1080*9/16 = 607 after integer
                    // division.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finalDchildHolder.iv_d1_image.getLayoutParams();
                    lp.width = AppUtils.getWidth(mContext);
                    lp.height = AppUtils.getWidth(mContext) * 9 / 16;
                    finalDchildHolder.iv_d1_image.setLayoutParams(lp);

                    convertView.setTag(finalDchildHolder);
                    // The card starts in a placeholder state: default image visible and content
                    // hidden until the loader reports back.
                    finalDchildHolder.tv_default_icon.setBackgroundResource(R.drawable.default_d1_log);
                    finalDchildHolder.iv_d1_icon.setBackground(getBG(msgInfo.getDz(), msgInfo.getType()));
                    finalDchildHolder.ll_d1_content.setVisibility(View.GONE);
                    finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);
                    // Runs only when the layout has a battery text view; it then hides both
                    // battery views and the second device label and shows the first device label.
                    if (finalDchildHolder.tv_d1_battery != null) {
                        if (dz.equals("100")) {

                        } else if (dz.equals("101")) {

                        }
                        finalDchildHolder.tv_d1_battery.setVisibility(View.GONE);
                        finalDchildHolder.iv_d1_battery.setVisibility(View.GONE);
                        finalDchildHolder.tv_d1_device2.setVisibility(View.GONE);
                        finalDchildHolder.tv_d1_device.setVisibility(View.VISIBLE);
                    }
                    // The play icon appears only for codes that isManMove accepts, "100" or
                    // "handmove".
                    if (finalDchildHolder.iv_play != null) {
                        if (isManMove(dz)) {
                            finalDchildHolder.iv_play.setVisibility(View.VISIBLE);
                        } else {
                            finalDchildHolder.iv_play.setVisibility(View.GONE);
                        }
                    }
                    // When getTfcard() is null no loader runs, so the card keeps its placeholder
                    // and none of the text or click listeners below are set.
                    if (msgInfo.getTfcard() != null) {
                        D1ImageLoader.getInstance(mContext).display(msgInfo, finalDchildHolder.iv_d1_image, new Action2Call() {
                            @Override
                            public void onSuccess(String response) {
                                // The loader's response string is handed to Glide as the image
                                // source and shown with a cross-fade.
                                Glide.with(mContext)
                                        .load(response)
                                        .crossFade()
                                        .into(finalDchildHolder.iv_d1_image);
                                // On success the content replaces the placeholder, unlike onFailed
                                // where both stay visible.
                                finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                                finalDchildHolder.tv_default_icon.setVisibility(View.GONE);
                                String cameraName = RecentStringUtils.getCameraName(mContext, msgInfo.getUid());
                                String dzValue = getDZ(msgInfo.getDz(), msgInfo.getType());

                                // A null name from RecentStringUtils falls back to LocalCameraData
                                // looked up by the same uid, and both device labels get the same
                                // text.
                                if (cameraName == null) {/*设备名为空，从localData里找*/
                                    if (finalDchildHolder.tv_d1_device != null) {
                                        finalDchildHolder.tv_d1_device.setText(LocalCameraData.getCameraName(msgInfo.getUid()));
                                    }
                                    if (finalDchildHolder.tv_d1_device2 != null) {
                                        finalDchildHolder.tv_d1_device2.setText(LocalCameraData.getCameraName(msgInfo.getUid()));
                                    }
                                } else {
                                    if (finalDchildHolder.tv_d1_device != null) {
                                        finalDchildHolder.tv_d1_device.setText(cameraName);
                                    }
                                    if (finalDchildHolder.tv_d1_device2 != null) {
                                        finalDchildHolder.tv_d1_device2.setText(cameraName);
                                    }
                                }
                                String getqxDz;
                                // Only DoorBell messages with dz "0", "1" or "2" take their title
                                // from getD2C; every other message uses the getDZ text.
                                if (msgInfo.getType().equals("DoorBell")) {
                                    if (msgInfo.getDz().equals("0") || msgInfo.getDz().equals("1") || msgInfo.getDz().equals("2")) {
                                        getqxDz = MsgDzUtils.getD2C(mContext, msgInfo.getDz(), msgInfo.getType());
                                    } else {
                                        getqxDz = dzValue;
                                    }
                                } else {
                                    getqxDz = dzValue;
                                }
                                finalDchildHolder.tv_d1_title.setText(getqxDz);
                                String date = msgInfo.getDate();
                                // The time shown is the second space-separated token of the date,
                                // so a value such as "X 12:30:05" shows "12:30:05"; a date with no
                                // space makes dates[1] throw.
                                String[] dates = date.split(" ");
                                finalDchildHolder.tv_d1_time.setText(dates[1]);
                                finalDchildHolder.iv_d1_icon.setBackground(getBG(msgInfo.getDz(), msgInfo.getType()));

                                MsgLog.print("time=" + msgInfo.getDate() + ", dz=" + msgInfo.getDz() + ", pic=" + response + ", type=" + msgInfo.getType());

                                // Image, content area and play icon all open the same target,
                                // passing the loaded response along with the row's positions and
                                // the adapter tag.
                                MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgInfo,
                                        response, groupPosition, childPosition, getTag());
                                MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.ll_d1_content, msgInfo,
                                        response, groupPosition, childPosition, getTag());
                                if (finalDchildHolder.iv_play != null) {
                                    MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_play, msgInfo,
                                            response, groupPosition, childPosition, getTag());
                                }
                                // On delete completion the child at the position captured at bind
                                // time is removed and the list is redrawn.
                                MsgItemClickUtils.setDeleteListenner(mContext, msgInfo, finalDchildHolder.rl_delete_item,
                                        finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                                            @Override
                                            public void onFinish(String response) {
                                                nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                                                notifyDataSetChanged();
                                            }
                                        });

                            }

                            @Override
                            public void onFailed(int code, String response) {
                                MsgItemClickUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgInfo,
                                        "", groupPosition, childPosition, getTag());
                                finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                                finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);
                                String cameraName = RecentStringUtils.getCameraName(mContext, msgInfo.getUid());
                                String dzValue = getDZ(msgInfo.getDz(), msgInfo.getType());

                                if (cameraName == null) {/*设备名为空，从localData里找*/
                                    if (finalDchildHolder.tv_d1_device != null) {
                                        finalDchildHolder.tv_d1_device.setText(LocalCameraData.getCameraName(msgInfo.getUid()));
                                    }
                                    if (finalDchildHolder.tv_d1_device2 != null) {
                                        finalDchildHolder.tv_d1_device2.setText(LocalCameraData.getCameraName(msgInfo.getUid()));
                                    }
                                } else {
                                    if (finalDchildHolder.tv_d1_device != null) {
                                        finalDchildHolder.tv_d1_device.setText(cameraName);
                                    }
                                    if (finalDchildHolder.tv_d1_device2 != null) {
                                        finalDchildHolder.tv_d1_device2.setText(cameraName);
                                    }
                                }
                                // Same title rule as onSuccess: DoorBell with dz "0", "1" or "2"
                                // uses getD2C, otherwise the getDZ text.
                                finalDchildHolder.tv_d1_title.setText(msgInfo.getType().equals("DoorBell") && (msgInfo.getDz().equals("0") || msgInfo.getDz().equals("1") || msgInfo.getDz().equals("2"))
                                        ? MsgDzUtils.getD2C(mContext, msgInfo.getDz(), msgInfo.getType()) : dzValue);
                                String date = msgInfo.getDate();
                                String[] dates = date.split(" ");
                                finalDchildHolder.tv_d1_time.setText(dates[1]);
                                finalDchildHolder.iv_d1_icon.setBackground(getBG(msgInfo.getDz(), msgInfo.getType()));

                                MsgItemClickUtils.setDeleteListenner(mContext, msgInfo, finalDchildHolder.rl_delete_item,
                                        finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                                            @Override
                                            public void onFinish(String response) {
                                                nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                                                notifyDataSetChanged();

                                            }
                                        });

                            }
                        });

                    }
                } else {
                    // Compact row path, also built fresh on each bind so its listeners refer to
                    // this row's own views.
                    final ChildViewHolder finalChildHolder = new ChildViewHolder();
                    convertView = inflater.inflate(R.layout.fragment_recently_child, null);
                    finalChildHolder.iv_recently_icon = (ImageView) convertView.findViewById(R.id.iv_recently_icon);
                    finalChildHolder.iv_alarminfo_log = (MsgRoundAngleImageView) convertView.findViewById(R.id.iv_alarminfo_log);
                    finalChildHolder.tv_title = (TextView) convertView.findViewById(com.pay.library.R.id.tv_title);
                    finalChildHolder.tv_content = (EditText) convertView.findViewById(R.id.tv_content);
                    finalChildHolder.tv_recently_data = (TextView) convertView.findViewById(R.id.tv_recently_data);
                    finalChildHolder.ll_recently_all = (RelativeLayout) convertView.findViewById(R.id.ll_recently_all);
                    finalChildHolder.rl_delete_item = (RelativeLayout) convertView.findViewById(R.id.rl_delete_item);
                    finalChildHolder.swl_main_d1 = (SwipeMenuLayout) convertView.findViewById(R.id.swl_main_d1);

                    convertView.setTag(finalChildHolder);
                    // The title starts as the camera name but is replaced further down for face
                    // messages that carry a fullName.
                    String cameraName = RecentStringUtils.getCameraName(mContext, msgInfo.getUid());
                    finalChildHolder.tv_title.setText(cameraName);
                    // Codes "43" and "44" try the loader first and fall back to the locally stored
                    // snapshot on failure; any other code goes straight to the local file.
                    if (msgInfo.getDz().equals("43") || msgInfo.getDz().equals("44")) {
                        D1ImageLoader.getInstance(mContext).display(msgInfo, finalChildHolder.iv_alarminfo_log, new Action2Call() {
                            @Override
                            public void onSuccess(String response) {
                                UniversalLoader.getIns().dispaly(mContext, response, finalChildHolder.iv_alarminfo_log, R.drawable.snapshot_default);

                            }

                            @Override
                            public void onFailed(int code, String response) {
                                // The local path is BASE_SDCARD_IMAGES followed by the uid and
                                // ".jpg", with snapshot_default as the placeholder image.
                                String path = ContentCommon.BASE_SDCARD_IMAGES + msgInfo.getUid() + ".jpg";
                                UniversalLoader.getIns().dispaly(mContext, path, finalChildHolder.iv_alarminfo_log, R.drawable.snapshot_default);
                            }
                        });
                    } else {
                        String path = ContentCommon.BASE_SDCARD_IMAGES + msgInfo.getUid() + ".jpg";
                        UniversalLoader.getIns().dispaly(mContext, path, finalChildHolder.iv_alarminfo_log, R.drawable.snapshot_default);
                    }
                    String dz = msgInfo.getDz();
                    String getqxDz = getDZ(dz, msgInfo.getType());
                    // The description text goes into an EditText, which is why tv_content is typed
                    // as EditText in the holder.
                    finalChildHolder.tv_content.setText(getqxDz);
                    String date = msgInfo.getDate();
                    String[] dates = date.split(" ");
                    finalChildHolder.tv_recently_data.setText(dates[1]);
                    finalChildHolder.iv_recently_icon.setBackground(getBG(msgInfo.getDz(), msgInfo.getType()));
                    // Row, title and content each get the same click handler, so a tap on any of
                    // them acts alike.
                    MsgItemClickUtils.setListenner(mContext, finalChildHolder.ll_recently_all, msgInfo, groupPosition, childPosition, getTag());
                    MsgItemClickUtils.setListenner(mContext, finalChildHolder.tv_title, msgInfo, groupPosition, childPosition, getTag());
                    MsgItemClickUtils.setListenner(mContext, finalChildHolder.tv_content, msgInfo, groupPosition, childPosition, getTag());
                    MsgItemClickUtils.setDeleteListenner(mContext, msgInfo, finalChildHolder.rl_delete_item,
                            finalChildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String response) {
                                    nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                                    notifyDataSetChanged();
                                }
                            });
                    // Needs getFileid() non-null for codes "43" and "44"; only then is the
                    // fullName field read with JSONUtils and used for the title.
                    if ((msgInfo.getDz().equals("43") || msgInfo.getDz().equals("44")) &&
                            msgInfo.getFileid().contains("fullName")) {
                        String getStringData = JSONUtils.getString(msgInfo.getFileid(), "fullName");
                        String value;
                        // The exact value "stranger" is swapped for the localized ai_stranger
                        // text; any other name is inserted as is into the face identification
                        // string.
                        if (getStringData.equals("stranger")) {
                            value = mContext.getResources().getString(com.common.R.string.alarm_message_center_cell_face_identification_des,
                                    mContext.getResources().getString(com.common.R.string.ai_stranger));
                        } else {
                            value = mContext.getResources().getString(com.common.R.string.alarm_message_center_cell_face_identification_des,
                                    getStringData);
                        }
                        // A null formatted string is shown as the literal text "null" rather than
                        // passed to setText as null.
                        finalChildHolder.tv_title.setText(value == null ? "null" : value);
                    }
                }

            }
        }
        return convertView;
    }

    /**
     * Static, so it depends on mContext already set by some adapter's constructor; the text comes
     * from MsgDzUtils.getDZ for the code and type.
     */
    public static String getDZ(String dz, String type) {
        String value = MsgDzUtils.getDZ(mContext, dz, type);
        return value;
    }

    /**
     * Icon for a message code and type, taken from MsgDzUtils.getBG with the adapter's context.
     */
    public Drawable getBG(String dz, String type) {
        Drawable value = MsgDzUtils.getBG(mContext, dz, type);
        return value;
    }

    public String timestamp2StrTime(String timestamp) {
        String mStrTime = "";
        return mStrTime;
    }

    /**
     * Read by getChildView and passed to every MsgItemClickUtils listener, so setTag must be
     * called before rows are bound for the new value to reach them.
     */
    public int getTag() {
        return Tag;
    }

    public void setTag(int tag) {
        Tag = tag;
    }

    /**
     * True only for the code "100" or the exact string "handmove"; the match is case-sensitive.
     */
    private boolean isManMove(String dz) {
        boolean flag = false;
        if (dz.equals("100") || dz.equals("handmove")) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable as list items; taps are handled by the listeners set on
        // views inside each row.
        return false;
    }

    /**
     * Checks run top to bottom and the first match decides. For example dz "43" with type "D1"
     * returns false at the first check despite the D1 rule, while dz "2" with type "D1" passes the
     * exclusion list and returns true at the D1 rule.
     */
    private boolean isShowPicType(MsgInfo msgInfo, String tfcard) {
        String dz = msgInfo.getDz();
        String type = msgInfo.getType();
        if (dz.equals("43") || dz.equals("44")) {
            return false;
        }
        // These code and type pairs always get the compact row; matching is case-sensitive, so
        // "doorbell" and "DoorBell" are separate types here.
        if (dz.equals("lowPower") && type.equals("doorbell") ||
                dz.equals("2") && type.equals("DoorBell") ||
                dz.equals("2") && type.equals("SmokeAlarm") ||
                dz.equals("2") && type.equals("1") ||
                dz.equals("2") && type.equals("10") ||
                dz.equals("2") && type.equals("2") ||
                dz.equals("2") && type.equals("VoiceBell")
                ) {
            return false;
        }
        // Any D1 message goes to the picture card unless its code is "lowPower"; a lowPower D1
        // message fails the later checks and ends up false.
        if (!dz.equals("lowPower") && type.equals("D1")) {
            return true;
        }
        // Code "20" counts only with type "10", whereas "39" and "45" qualify with any type.
        if (dz.equals("20") && type.equals("10")) {
            return true;

        } else if (dz.equals("39") || dz.equals("45")) {
            return true;
        } else if (tfcard != null && tfcard.startsWith(Constant.Db1Pic) && !dz.equals("offline") && !tfcard.equals("db1Pic***0") &&
                !dz.equals("lowPower")) {
            return true;
        } else if (dz.equals("38") ||
                dz.equals("40") ||
                dz.equals("41") ||
                dz.equals("42")
                ) {
            return true;
        } else {
            return false;
        }
    }
}
