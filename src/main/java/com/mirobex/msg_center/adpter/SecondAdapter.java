/*
 * Backs an expandable list for one month of messages. Each group is a day taken from the
 * SecondModel list and is labelled with its two-digit day. Each day's children come from that
 * model's third-level list. The group count comes from ShowModel's day size for the month picked
 * by monthPosition, not from the list, so the list must hold at least that many days for the
 * index-based getters to succeed. Each child is drawn as a freshly inflated layout with no data
 * bound to it.
 */
package com.mirobex.msg_center.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.mirobex.msg_center.bean.SecondModel;
import com.mirobex.msg_center.bean.ShowModel;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.view.widget.MessageShowView;

import java.util.List;

import vstc.eye4zx.client.R;

public class SecondAdapter extends BaseDayInfoAdapter {

    /**
     * Used both to inflate rows and to resolve the localized day string.
     */
    private Context mContext;
    private List<SecondModel> dataList;
    /**
     * Selects which ShowModel day size is used: 0, 1 or 2; any other value gives zero groups.
     */
    private int monthPosition = 0;

    public SecondAdapter(Context mContext, int monthPosition, List<SecondModel> list) {
        this.mContext = mContext;
        this.dataList = list;
        this.monthPosition = monthPosition;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        MsgLog.print("getChild 2:"+dataList.size());
        // Stays 0 unless monthPosition matches one of the three branches.
        int fristMonthDaySize = 0;
        if(monthPosition==0) {
            fristMonthDaySize=ShowModel.l().getFristMonthDaySize();
        }else if(monthPosition==1){
            fristMonthDaySize=ShowModel.l().getSencodMonthDaySize();
        }else  if(monthPosition==2){
            fristMonthDaySize=ShowModel.l().getThreeMonthDaySize();
        }
        return fristMonthDaySize;
    }

    @Override
    public int getChildrenCount(int i) {
        // A day's child count is the size of its third-level list.
        return dataList.get(i).getThirdDataList().size();
    }

    @Override
    public long getGroupId(int i) {
        // Ids are just positions; child ids are the child index within its day.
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

        String date = dataList.get(i).getDate();
        // Keeps the last two characters of the date, so a date string ending in "07" shows as
        // "07".
        String day = date.substring(date.length() - 2, date.length());

        // Lunar setting puts the day word after the number, English puts it before with a space,
        // and other languages show the bare number.
        if(LanguageUtil.isLunarSetting()){
            viewHolder.tv_day.setText(day+mContext.getResources().getString(com.common.R.string.cameraplay_text_day));
        }else{
            if (LanguageUtil.isEnLanguage()){
                viewHolder.tv_day.setText(mContext.getResources().getString(com.common.R.string.cameraplay_text_day)+" "+day);
            }else{
                viewHolder.tv_day.setText(day);
            }
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        // Inflates a new layout on every call instead of reusing the recycled view; the holder's
        // field is never assigned.
        ChildViewHolder viewHolder = new ChildViewHolder();
        view = LayoutInflater.from(mContext).inflate(R.layout.fragment_layout_second_adapter, null);
        view.setTag(viewHolder);

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Caches the day label so recycled group views skip findViewById.
     */
    private class GroupViewHolder {
        TextView tv_day;
    }

    private class ChildViewHolder {
        MessageShowView messageShowView;
    }

}
