/*
 * Fills a list view with remote-control entries, one row each, showing a display name and a
 * device-type icon. getView reuses rows through a ViewHolder tag, builds the title from the
 * entry's name and type through StringUtils, and picks the icon by matching the type string.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.bean.RemoteControlBean;
import object.p2pipcam.bean.StringUtils;

import vstc.eye4zx.client.R;

public class RziDeviceListViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<RemoteControlBean> remoteLists = new ArrayList<RemoteControlBean>();
    private Context mContext;

    public RziDeviceListViewAdapter(Context context, ArrayList<RemoteControlBean> remoteLists) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.remoteLists = remoteLists;
    }

    public int getCount() {
        return remoteLists.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated only when convertView is null; otherwise the cached icon and title
     * views come from its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rzi_settime_device_item, null);
            holder = new ViewHolder();
            holder.picIcon = (ImageView) convertView.findViewById(R.id.iconImage);
            holder.title = (TextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Names starting with "stu" go through infraredStuNameChange, which also gets the
        // localized the_custom string; all other names go through infraredNameChange with the
        // type.
        if (remoteLists.get(position).getName().startsWith("stu")) {
            holder.title.setText(StringUtils.infraredStuNameChange(mContext, remoteLists.get(position).getName(),
                    remoteLists.get(position).getType(), mContext.getString(R.string.the_custom)));
        } else {
            holder.title.setText(StringUtils.infraredNameChange(mContext, remoteLists.get(position).getName(), remoteLists.get(position).getType()));
        }
        // The type string is matched exactly and case-sensitively, so e.g. "tv" or "AIR" fall to
        // the default branch and get the air icon, as do unknown types.
        switch (remoteLists.get(position).getType()) {
            case "Air":
                holder.picIcon.setImageResource(R.drawable.air_time_icon);
                break;
            case "Tv":
                holder.picIcon.setImageResource(R.drawable.tv_time_icon);
                break;
            case "STB":
                holder.picIcon.setImageResource(R.drawable.stb_time_icon);
                break;
            case "Fan":
                holder.picIcon.setImageResource(R.drawable.fan_time_icon);
                break;
            case "Switch":
                holder.picIcon.setImageResource(R.drawable.ic_time_switch_blue);
                break;
            case "Box":
                holder.picIcon.setImageResource(R.drawable.ic_time_box_blue);
                break;
            case "Projector":
                holder.picIcon.setImageResource(R.drawable.ic_time_projector_blue);
                break;
            default:
                holder.picIcon.setImageResource(R.drawable.air_time_icon);
                break;
        }

        return convertView;
    }

    /**
     * Holds the icon and title views of one row, stored as the row's tag.
     */
    class ViewHolder {
        public ImageView picIcon;
        public TextView title;
    }
}
