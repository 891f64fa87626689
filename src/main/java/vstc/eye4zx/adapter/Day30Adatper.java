/*
 * Shows one day cell per CloudDate in a grid or list, labelled with the third dash-separated field
 * of its date. A checked day gets the blue background with white text, a day with data gets gray
 * with black text, and any other day keeps the layout's own styling.
 */
package vstc.eye4zx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vstc.eye4zx.bean.CloudDate;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mvp.helper.CTimeHelper;

public class Day30Adatper extends BaseAdapter {

    private Context context;
    private List<CloudDate> mCloudDate;

    public Day30Adatper(Context context, List<CloudDate> cloudDates) {
        this.context = context;
        mCloudDate = cloudDates;
    }

    public static class ViewHolder {
        private TextView tv_day;
        private LinearLayout ll_bg;
    }

    @Override
    public int getCount() {
        return mCloudDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mCloudDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 每次都重新创建视图
        ViewHolder viewHolder = new ViewHolder();
        // convertView is ignored, so each cell starts from the layout's default look and no
        // styling carries over from another position.
        View view = View.inflate(context, R.layout.layout_day30, null);
        viewHolder.tv_day = (TextView) view.findViewById(R.id.tv_day);
        viewHolder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);

        view.setTag(viewHolder);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // 根据位置得到对应的数据
        String day = mCloudDate.get(position).getDate().split("-")[2] + "";
        day = CTimeHelper.removeFirstZero(day);
        viewHolder.tv_day.setText(day);

        CloudDate cloudDate = mCloudDate.get(position);
        // Checked takes priority over having data. A day that is neither gets no background or
        // color call here.
        if (cloudDate.isChecked()) {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_blue);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else if (cloudDate.isHasData()) {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_gray);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.black));

        }

        return view;
    }
}
