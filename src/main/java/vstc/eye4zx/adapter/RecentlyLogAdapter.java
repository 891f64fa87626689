/*
 * Feeds an expandable list of recent messages, with one group per day (a RecentlyBean) and one
 * child row per message (a MsgCenterDeatilsBean) from that group's list. Group headers show only
 * the last two characters of the group's date, laid out for the active language setting. Each
 * child row is inflated fresh and takes one of two layouts: a text row with a local snapshot, or a
 * picture row whose image arrives later through D1ImageLoader. Row clicks and swipe-to-delete are
 * wired through MsgAdapterUtils, which receives the value set with setTag. A completed delete
 * removes the entry from the shared list and refreshes the list.
 */
package vstc.eye4zx.adapter;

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

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import elle.home.database.HelperBenond;

import java.util.List;

import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.bean.results.RecentlyBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.rx.RxCallBack;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.utils.msg.D1ImageLoader;
import vstc.eye4zx.utils.msg.MsgAdapterUtils;
import vstc.eye4zx.utils.msg.MsgDzUtils;
import vstc.eye4zx.utilss.LanguageUtil;
import vstc.eye4zx.widgets.RoundAngleImageView;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

public class RecentlyLogAdapter extends BaseExpandableListAdapter {
    /**
     * Static, so every instance shares the context passed to the most recent constructor; the
     * static getDZ depends on it having been set.
     */
    private static Context mContext;

    /**
     * Prefix compared against a message's tfcard in getChildView to help pick the picture layout.
     */
    public static String Db1Pic = "db1Pic***";
    /**
     * Forwarded unchanged to every MsgAdapterUtils listener this adapter binds; set it with setTag
     * before the rows are drawn.
     */
    private int Tag;
    private XdbUtils  dbUtils;
    /**
     * Held by reference rather than copied, so the delete callbacks' removals are visible to the
     * caller's list and to the counts reported here.
     */
    private List<RecentlyBean> nRecentlyBean;
    private D1ImageLoader d1ImageLoader;
    private LayoutInflater inflater = null;

    public RecentlyLogAdapter(Context mContext, List<RecentlyBean> nRecentlyBean) {
        // The inflater must be fetched here because both getGroupView and getChildView depend on
        // it.
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.nRecentlyBean = nRecentlyBean;
        RecentlyLogAdapter.mContext = mContext;
        dbUtils = XdbUtils.getDbUtils(mContext);
    }

    @Override
    public int getGroupCount() {
        return nRecentlyBean.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if the group's getList() returns null, so each RecentlyBean needs a list, even an
        // empty one.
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
        // Positions double as ids; with hasStableIds false the list view does not rely on them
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

    private class GroupViewHolder {
        TextView tv_day;
        ImageView iv_msg_arrow;
    }

    /**
     * Reuses convertView through its GroupViewHolder tag, since every group row uses the same
     * layout.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_recently_parent, null);
            holder = new GroupViewHolder();
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            holder.iv_msg_arrow = (ImageView) convertView.findViewById(R.id.iv_msg_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        String day1 = "";
        // If the position falls outside the list, the recycled view is returned with whatever text
        // it last held.
        if (nRecentlyBean != null && nRecentlyBean.size() > groupPosition) {
            String date = nRecentlyBean.get(groupPosition).getDate();
            // Keeps only the last two characters, so a date ending in "07" shows "07"; a date
            // shorter than two characters makes substring throw.
            day1 = date.substring(date.length() - 2, date.length());
            // The lunar setting puts the localized day word after the number, English puts it
            // before with a space, and any other language shows the number alone.
            if (LanguageUtil.isLunarSetting()) {
                holder.tv_day.setText(day1 + mContext.getResources().getString(R.string.cameraplay_text_day));
            } else if (LanguageUtil.isEnLanguage()) {
                holder.tv_day.setText(mContext.getResources().getString(R.string.cameraplay_text_day) + " " + day1);
            } else {
                holder.tv_day.setText(day1);
            }
        }

        return convertView;
    }

    private class ChildViewHolder {
        ImageView iv_recently_icon;
        RoundAngleImageView iv_alarminfo_log;
        TextView tv_title;
        EditText tv_content;
        TextView tv_recently_data;
        RelativeLayout ll_recently_all;
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // For a null entry nothing is bound, and the incoming convertView, which may be null, is
        // returned unchanged.
        if (nRecentlyBean.get(groupPosition).getList().get(childPosition) != null) {
            final MsgCenterDeatilsBean msgCenterDeatilsBean = (MsgCenterDeatilsBean) nRecentlyBean.get(groupPosition).getList().get(childPosition);
            final String tfcard = msgCenterDeatilsBean.getTfcard();
            // A "lowPower" dz always uses the text layout, even when the picture-layout test below
            // would match.
            if (msgCenterDeatilsBean.getDz().equals("lowPower")){
                ChildViewHolder holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.fragment_recently_child, null);
                holder.iv_recently_icon = (ImageView) convertView.findViewById(R.id.iv_recently_icon);
                holder.iv_alarminfo_log = (RoundAngleImageView) convertView.findViewById(R.id.iv_alarminfo_log);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (EditText) convertView.findViewById(R.id.tv_content);
                holder.tv_recently_data = (TextView) convertView.findViewById(R.id.tv_recently_data);
                holder.ll_recently_all = (RelativeLayout) convertView.findViewById(R.id.ll_recently_all);
                holder.rl_delete_item = (RelativeLayout) convertView.findViewById(R.id.rl_delete_item);
                holder.swl_main_d1 = (SwipeMenuLayout) convertView.findViewById(R.id.swl_main_d1);
                convertView.setTag(holder);
                // The snapshot path is the SD-card image folder plus the camera uid plus ".jpg",
                // with snapshot_default shown when no image loads.
                String imgUrl = ContentCommon.BASE_SDCARD_IMAGES + msgCenterDeatilsBean.getUid() + ".jpg";
                UniversalLoader.getIns().dispaly(mContext, imgUrl, holder.iv_alarminfo_log, R.drawable.snapshot_default);
                holder.tv_content.setText(LocalCameraData.getCameraName(msgCenterDeatilsBean.getUid()));
                String dz = getDZ(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                holder.tv_title.setText(dz);
                String date = msgCenterDeatilsBean.getDate();
                // Takes the second space-separated token, so a date like "day time" shows "time";
                // a date with no space throws ArrayIndexOutOfBoundsException.
                String mMonthDay = date.split(" ")[1];
                holder.tv_recently_data.setText(mMonthDay);
                Drawable bg = getBG(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                holder.iv_recently_icon.setBackground(bg);
                // The row, title and content each get the same click handler, so a tap anywhere on
                // the text part acts alike.
                MsgAdapterUtils.setListenner(mContext, holder.ll_recently_all, msgCenterDeatilsBean, groupPosition, childPosition, getTag());
                MsgAdapterUtils.setListenner(mContext, holder.tv_title, msgCenterDeatilsBean, groupPosition, childPosition, getTag());
                MsgAdapterUtils.setListenner(mContext, holder.tv_content, msgCenterDeatilsBean, groupPosition, childPosition, getTag());
                MsgAdapterUtils.setDeleteListenner(mContext, msgCenterDeatilsBean, holder.rl_delete_item
                        , holder.swl_main_d1, new RxOnFinishListenner<String>() {
                    @Override
                    public void onFinish(String result) {
                        // Removes by the positions captured when this row was bound;
                        // notifyDataSetChanged then rebinds every row, so the remaining rows pick
                        // up their shifted positions.
                        nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                        notifyDataSetChanged();
                    }
                });
            }else{
                // Messages that carry a picture use the picture layout
                if (msgCenterDeatilsBean.getType().equals("D1")
                        || (tfcard != null && tfcard.startsWith(Db1Pic) && !msgCenterDeatilsBean.getDz().equals("offline") && !tfcard.equals("db1Pic***0")) || (msgCenterDeatilsBean.getDz().equals("20") && msgCenterDeatilsBean.getType().equals("10"))) {
                    // Final so the asynchronous RxCallBack can fill this holder's views after
                    // getChildView has returned.
                    final DChildViewHolder finalDchildHolder = new DChildViewHolder();
                    convertView = inflater.inflate(R.layout.fragment_d1_log, null);
                    finalDchildHolder.iv_d1_icon = (ImageView) convertView.findViewById(R.id.iv_d1_icon);
                    finalDchildHolder.iv_d1_image = (RoundAngleImageView) convertView.findViewById(R.id.iv_d1_image);
                    finalDchildHolder.tv_d1_title = (TextView) convertView.findViewById(R.id.tv_d1_title);
                    finalDchildHolder.tv_d1_device = (TextView) convertView.findViewById(R.id.tv_d1_device);
                    finalDchildHolder.tv_d1_time = (TextView) convertView.findViewById(R.id.tv_d1_time);
                    finalDchildHolder.ll_d1_content = (RelativeLayout) convertView.findViewById(R.id.ll_d1_content);
                    finalDchildHolder.tv_default_icon = (ImageView) convertView.findViewById(R.id.tv_default_icon);
                    finalDchildHolder.rl_delete_item = (RelativeLayout) convertView.findViewById(R.id.rl_delete_item);
                    finalDchildHolder.swl_main_d1 = (SwipeMenuLayout) convertView.findViewById(R.id.swl_main_d1);
                    convertView.setTag(finalDchildHolder);
                    finalDchildHolder.tv_default_icon.setBackgroundResource(R.drawable.default_d1_log);
                    Drawable bg = getBG(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                    finalDchildHolder.iv_d1_icon.setBackground(bg);

                    // The default placeholder shows until the image lookup reports back, and the
                    // content block stays hidden until then.
                    finalDchildHolder.ll_d1_content.setVisibility(View.GONE);
                    finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);

                    // With no tfcard no lookup starts, so the row keeps only the placeholder and
                    // icon, and it gets no click or delete listeners.
                    if (msgCenterDeatilsBean.getTfcard() == null) {
                        LogTools.print("imgUrl=null--------" + msgCenterDeatilsBean.getTfcard());
                    } else {
                        // Title, device name, time and listeners are filled only inside the
                        // callbacks, so they remain blank until D1ImageLoader answers.
                        D1ImageLoader.getInstance(mContext).display(msgCenterDeatilsBean, finalDchildHolder.iv_d1_image, new RxCallBack<String>() {
                            @Override
                            public void onSuccess(String url) {
                                // The URL handed back by D1ImageLoader is loaded into the picture
                                // view, and the placeholder is then hidden.
                                UniversalLoader.getIns().dispaly(mContext, url, finalDchildHolder.iv_d1_image);
                                finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                                finalDchildHolder.tv_default_icon.setVisibility(View.GONE);
                                // A name stored through HelperBenond for this uid takes
                                // precedence, and the camera name from LocalCameraData is the
                                // fallback when that lookup returns null.
                                String dataName = new HelperBenond(mContext).getDataName(msgCenterDeatilsBean.getUid());
                                String dz = getDZ(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                                if (dataName == null) {
                                    finalDchildHolder.tv_d1_device.setText(LocalCameraData.getCameraName(msgCenterDeatilsBean.getUid()));
                                } else {
                                    finalDchildHolder.tv_d1_device.setText(dataName);
                                }
                                finalDchildHolder.tv_d1_title.setText(dz);
                                String date = msgCenterDeatilsBean.getDate();
                                String mMonthDay = date.split(" ")[1];
                                finalDchildHolder.tv_d1_time.setText(mMonthDay);
                                Drawable bg = RecentlyLogAdapter.this.getBG(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                                finalDchildHolder.iv_d1_icon.setBackground(bg);
                                // The picture tap handler receives the resolved URL so that the
                                // tap can use that image.
                                MsgAdapterUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgCenterDeatilsBean, url, groupPosition, childPosition, RecentlyLogAdapter.this.getTag());
                                // Delete is wired only on success; a failed lookup leaves the
                                // swipe menu without a delete action.
                                MsgAdapterUtils.setDeleteListenner(mContext, msgCenterDeatilsBean, finalDchildHolder.rl_delete_item
                                        , finalDchildHolder.swl_main_d1, new RxOnFinishListenner<String>() {
                                    @Override
                                    public void onFinish(String result) {
                                        nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int errorCode, String message) {
                                // On failure the tap handler gets an empty URL, and the
                                // placeholder stays visible alongside the text content.
                                MsgAdapterUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgCenterDeatilsBean, "", groupPosition, childPosition, RecentlyLogAdapter.this.getTag());
                                finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                                finalDchildHolder.tv_default_icon.setVisibility(View.VISIBLE);

                                String dataName = new HelperBenond(mContext).getDataName(msgCenterDeatilsBean.getUid());
                                String dz = getDZ(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                                if (dataName == null) {
                                    finalDchildHolder.tv_d1_device.setText(LocalCameraData.getCameraName(msgCenterDeatilsBean.getUid()));
                                } else {
                                    finalDchildHolder.tv_d1_device.setText(dataName);
                                }
                                finalDchildHolder.tv_d1_title.setText(dz);
                                String date = msgCenterDeatilsBean.getDate();
                                String mMonthDay = date.split(" ")[1];
                                finalDchildHolder.tv_d1_time.setText(mMonthDay);
                                Drawable bg = RecentlyLogAdapter.this.getBG(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                                finalDchildHolder.iv_d1_icon.setBackground(bg);
                            }
                        });
                    }
                } else {
                    // Every other message uses the text layout, bound the same way as the lowPower
                    // case above.
                    ChildViewHolder holder = new ChildViewHolder();
                    convertView = inflater.inflate(R.layout.fragment_recently_child, null);
                    holder.iv_recently_icon = (ImageView) convertView.findViewById(R.id.iv_recently_icon);
                    holder.iv_alarminfo_log = (RoundAngleImageView) convertView.findViewById(R.id.iv_alarminfo_log);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_content = (EditText) convertView.findViewById(R.id.tv_content);
                    holder.tv_recently_data = (TextView) convertView.findViewById(R.id.tv_recently_data);
                    holder.ll_recently_all = (RelativeLayout) convertView.findViewById(R.id.ll_recently_all);
                    holder.rl_delete_item = (RelativeLayout) convertView.findViewById(R.id.rl_delete_item);
                    holder.swl_main_d1 = (SwipeMenuLayout) convertView.findViewById(R.id.swl_main_d1);
                    convertView.setTag(holder);
                    String imgUrl = ContentCommon.BASE_SDCARD_IMAGES + msgCenterDeatilsBean.getUid() + ".jpg";
                    // Loaded from local storage by uid, so this row shows a picture whether or not
                    // the message has a tfcard.
                    UniversalLoader.getIns().dispaly(mContext, imgUrl, holder.iv_alarminfo_log, R.drawable.snapshot_default);
                    holder.tv_content.setText(LocalCameraData.getCameraName(msgCenterDeatilsBean.getUid()));
                    String dz = getDZ(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                    holder.tv_title.setText(dz);
                    String date = msgCenterDeatilsBean.getDate();
                    String mMonthDay = date.split(" ")[1];
                    holder.tv_recently_data.setText(mMonthDay);
                    Drawable bg = getBG(msgCenterDeatilsBean.getDz(), msgCenterDeatilsBean.getType());
                    holder.iv_recently_icon.setBackground(bg);
                    MsgAdapterUtils.setListenner(mContext, holder.ll_recently_all, msgCenterDeatilsBean, groupPosition, childPosition, getTag());
                    MsgAdapterUtils.setListenner(mContext, holder.tv_title, msgCenterDeatilsBean, groupPosition, childPosition, getTag());
                    MsgAdapterUtils.setListenner(mContext, holder.tv_content, msgCenterDeatilsBean, groupPosition, childPosition, getTag());
                    MsgAdapterUtils.setDeleteListenner(mContext, msgCenterDeatilsBean, holder.rl_delete_item
                            , holder.swl_main_d1, new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String result) {
                            // The same removal and refresh as in the other branches, indexed by
                            // the positions this row was bound with.
                            nRecentlyBean.get(groupPosition).getList().remove(childPosition);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
        // For non-null entries this is always the newly inflated view; the convertView passed in
        // is never returned for them.
        return convertView;
    }

    /**
     * Holder for the picture layout, where ll_d1_content and tv_default_icon switch visibility
     * based on the image lookup.
     */
    private class DChildViewHolder {
        ImageView iv_d1_icon;
        RoundAngleImageView iv_d1_image;
        TextView tv_d1_title;
        TextView tv_d1_device;
        TextView tv_d1_time;
        RelativeLayout ll_d1_content;
        ImageView tv_default_icon;
        RelativeLayout rl_delete_item;
        SwipeMenuLayout swl_main_d1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves child clicks to the listeners attached in getChildView, not to
        // the list's own child-click handling.
        return false;
    }

    /**
     * Static, yet it reads the static mContext, so it relies on some adapter having been
     * constructed already and uses the context from the most recent one.
     */
    public static String getDZ(String str, String type) {
        // Turns a message's dz and type into the title text that both child layouts display.
        return MsgDzUtils.getDZ(mContext, str, type);
    }

    public int getTag() {
        // Its value is passed to each MsgAdapterUtils.setListenner, setPicListenner call made
        // while binding rows.
        return Tag;
    }

    public void setTag(int tag) {
        // Rows already bound keep the tag they were given; only rows bound after this call receive
        // the new value.
        Tag = tag;
    }

    public String timestamp2StrTime(String timeStamp) {
        return "";
    }

    public Drawable getBG(String str, String type) {
        // Picks the icon drawable for a dz and type pair, used for the icon in both child layouts.
        return MsgDzUtils.getBG(mContext, str, type);
    }
}
