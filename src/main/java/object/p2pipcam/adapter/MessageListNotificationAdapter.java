/*
 * Shows each PushSustainStatueBean of the caller's list as a row holding only its name, inflating
 * a row when none is recycled.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.bean.PushSustainStatueBean;
import vstc.eye4zx.client.R;

/** The cameras of one list of the push settings page (receiving, not receiving, not supporting pushes), by name. */
public class MessageListNotificationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's list itself, not a copy. The adapter never adds or removes items, so
     * changes come from the caller followed by notifyDataSetChanged.
     */
    private final ArrayList<PushSustainStatueBean> items;

    public MessageListNotificationAdapter(Context context, ArrayList<PushSustainStatueBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The name is the only field rewritten, so anything
        // else in the row keeps what the layout or an earlier bind left there.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_notify_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.msg_notify_name)).setText(items.get(position).getName());
        return convertView;
    }
}
