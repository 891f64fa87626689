/*
 * Keeps alarm rows in a list that this adapter owns. Callers fill it with addAlarmLog and empty it
 * with clearAllAlarmLog. getView binds each bean's camera name, content and creation time into a
 * recycled or newly inflated row.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.bean.AlarmLogBean;
import vstc.eye4zx.client.R;

/** The alarm log of a camera, a row an alarm: the camera, what happened and when. */
public class AlarmLogAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The only way in is addAlarmLog. Neither addAlarmLog nor clearAllAlarmLog calls
     * notifyDataSetChanged, so the list view shows the change only after a caller calls it.
     */
    private final List<AlarmLogBean> list = new ArrayList<>();

    public AlarmLogAdapter(Context context) {
        this.context = context;
    }

    public void addAlarmLog(AlarmLogBean bean) {
        list.add(bean);
    }

    public void clearAllAlarmLog() {
        list.clear();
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
        // Inflates only when no recycled row is offered; a reused row just has its three texts
        // overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_alarmlog_item, parent, false);
        }
        AlarmLogBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.msg_alarmlog_name)).setText(bean.getCamName());
        ((TextView) convertView.findViewById(R.id.msg_alarmlog_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.msg_alarmlog_time)).setText(bean.getCreatetime());
        return convertView;
    }
}
