/*
 * Lists the SSIDs of SmartWifiVoBean items, one plain TextView row each. It keeps a reference to
 * the given list and reads it on every call, so changes show after notifyDataSetChanged.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vstc.device.smart.bean.SmartWifiVoBean;

/** The rows of WiFiSelectDialog: one network name each. */
public class WifiConnAdapter extends BaseAdapter {
    private final Context context;
    private final List<SmartWifiVoBean> list;

    public WifiConnAdapter(Context context, List<SmartWifiVoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView row is reused, with its padding and text set again; any other
        // convertView is replaced by a new TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 24 raw pixels on each side, not scaled by screen density.
        view.setPadding(24, 24, 24, 24);
        view.setText(list.get(position).SSID);
        return view;
    }
}
