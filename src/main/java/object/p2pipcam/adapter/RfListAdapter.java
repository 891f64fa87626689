/*
 * Binds a list of Sensor records to list-view rows, one row per entry in list order. getView
 * inflates or reuses a row and takes the Sensor at that position. It picks an icon and a type
 * label from the sensor's numeric type code. It sets the name text, falling back to the bound
 * camera's name when the sensor's own name is blank. The constructor stores the caller's list
 * itself, so later changes to that list show up the next time rows are bound.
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

import object.p2pipcam.bean.Sensor;
import vstc.eye4zx.data.LocalCameraData;

import vstc.eye4zx.client.R;

public class RfListAdapter extends BaseAdapter {
    /**
     * Public and replaced by the constructor argument; getCount and getView read it directly, so
     * its size is the row count.
     */
    public ArrayList<Sensor> list = new ArrayList<Sensor>();
    LayoutInflater inflater;
    Context mContent;

    public RfListAdapter(ArrayList<Sensor> list, Context mContent) {
        this.mContent = mContent;
        this.list = list;
        inflater = LayoutInflater.from(mContent);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * A fresh row is inflated only when convertView is null; its child views are looked up once
     * and kept in a ViewHolder tag, so reused rows skip findViewById.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.parts_rzi_i_item, null);
            holder = new ViewHolder();
            holder.fittingsImage = (ImageView) convertView.findViewById(R.id.parts_snapshot);
            holder.fittingsname = (TextView) convertView.findViewById(R.id.parts_name);
            holder.fittingsType = (TextView) convertView.findViewById(R.id.parts_uid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sensor s = list.get(position);
        String name = s.getName();
        String did = s.getBinddevice();
        // The camera name is looked up from the bind device id on every call, but it is used only
        // in the blank-name case below.
        String deviceName = LocalCameraData.getCameraName(did);

        // Type codes not listed below set neither icon nor label, so a recycled row keeps what its
        // previous sensor showed.
        int type = s.getType();

        if (type == 7) {// 遥控
            holder.fittingsImage.setBackgroundResource(R.drawable.rzi_remote);
            holder.fittingsType.setText(mContent.getResources().getString(R.string.sensor_type_remote));
        } else if (type == 1) {// 门磁
            holder.fittingsType.setText(mContent.getResources().getString(R.string.sensor_type_door));
            holder.fittingsImage.setBackgroundResource(R.drawable.rzi_ma);
        } else if (type == 2) {// 红外
            holder.fittingsType.setText(mContent.getResources().getString(R.string.sensor_type_infrared));
            holder.fittingsImage.setBackgroundResource(R.drawable.rzi_alarm_infrared);
        } else if (type == 3) {// 烟雾
            holder.fittingsImage.setBackgroundResource(R.drawable.rzi_smoke);
            holder.fittingsType.setText(mContent.getResources().getString(R.string.sensor_type_smoke));
        } else if (type == 4) {// 燃气
            holder.fittingsImage.setBackgroundResource(R.drawable.rzi_eeling);
            holder.fittingsType.setText(mContent.getResources().getString(R.string.sensor_type_gas));
        } else if (type == 8) {// 警号
            holder.fittingsImage.setBackgroundResource(R.drawable.rzi_siren);
            holder.fittingsType.setText(mContent.getResources().getString(R.string.sensor_type_siren));
        } else if (type == 9) {// 震动
            holder.fittingsType.setText(mContent.getResources().getString(R.string.sensor_type_shock));
            holder.fittingsImage.setBackgroundResource(R.drawable.rzi_shake);
        } else if (type == 11) {// 窗帘
            holder.fittingsType.setText(mContent.getResources().getString(R.string.sensor_type_curtain));
            holder.fittingsImage.setBackgroundResource(R.drawable.rzi_alarm_curtain);
        }

        // A name counts as blank when it is null, empty, only whitespace, or the text "null"; the
        // camera name is then shown in front of it, e.g. camera "Door Cam" and name "" give "Door
        // Cam".
        if(name == null || name.equals("") || name.trim().length() == 0 || name.equals("null") ){
            holder.fittingsname.setText(deviceName + name);
        }else{
            holder.fittingsname.setText(name);
        }

        return convertView;
    }

    /**
     * Caches the three child views of one row so a recycled row can be rebound without searching
     * its view tree.
     */
    public class ViewHolder {
        ImageView fittingsImage;
        TextView fittingsname;
        TextView fittingsType;

    }

}
