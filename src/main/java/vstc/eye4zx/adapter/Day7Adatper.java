/*
 * Shows one cell per CloudDate with a day number and a month label, both taken from the date text.
 * The background and text colors come from the checked flag. A day without data then has its
 * background replaced by the black drawable while its text colors stay as set.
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

public class Day7Adatper extends BaseAdapter {

    private Context context;
    private List<CloudDate> mCloudDate;

    public Day7Adatper(Context context, List<CloudDate> cloudDates) {
        this.context = context;
        mCloudDate = cloudDates;
    }

    public static class ViewHolder {
        private TextView tv_day;
        private LinearLayout ll_bg;
        private TextView tv_month;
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
        // convertView is ignored and a new layout is inflated each call, so every cell starts from
        // the layout's defaults before the styling below.
        View view = View.inflate(context, R.layout.layout_day7, null);
        viewHolder.tv_day = (TextView) view.findViewById(R.id.tv_day);
        viewHolder.tv_month = (TextView) view.findViewById(R.id.tv_month);
        viewHolder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);

        view.setTag(viewHolder);
        CloudDate cloudDate = mCloudDate.get(position);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // 根据位置得到对应的数据
        String day = cloudDate.getDate().split("-")[2];
        day = CTimeHelper.removeFirstZero(day + "");
        viewHolder.tv_day.setText(day);
        // The month label is getSingleMonth7's result with every comma and space removed.
        String md = CTimeHelper.getSingleMonth7(cloudDate.getDate()).replace(",", "").replace(" ", "");
        viewHolder.tv_month.setText(md);

        // Unlike the thirty-day cells, both outcomes set a background and text colors, so the gray
        // background applies to every unchecked day.
        if (cloudDate.isChecked()) {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_blue);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.colorWhite));
            viewHolder.tv_month.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_gray);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_month.setTextColor(context.getResources().getColor(R.color.black));
        }
        // This runs after the checked styling and overrides only the background. For example, a
        // checked day without data gets the black background but keeps white text.
        if (!cloudDate.isHasData()) {
            viewHolder.ll_bg.setBackgroundResource(R.drawable.bg_item_day_black);
        }

        return view;
    }
}
