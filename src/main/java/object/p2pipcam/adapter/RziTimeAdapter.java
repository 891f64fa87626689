/*
 * Lists timer entries as rows showing a start time, a status text, a device-type icon and seven
 * checkboxes. getView reads each RziTimeBean: secToTime formats its start seconds, and its
 * colon-separated name supplies the type and status. For time type 1, int2byte and getBooleanArray
 * expand the low byte of its time value into bits, which decide which checkboxes are shown. The
 * static helpers use no adapter state.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import object.p2pipcam.bean.RziTimeBean;
import object.p2pipcam.utils.LanguageUtil;

import vstc.eye4zx.client.R;

public class RziTimeAdapter extends BaseAdapter {
    public ArrayList<RziTimeBean> arrayList = new ArrayList<RziTimeBean>();
    private LayoutInflater inflater;
    private Context context;

    public RziTimeAdapter(Context context, ArrayList<RziTimeBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.rzi_time_item, null);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.status = (TextView) convertView.findViewById(R.id.device_statue);
            holder.imgType = (ImageView) convertView.findViewById(R.id.img_type);
            holder.ch1 = (CheckBox) convertView.findViewById(R.id.id1);
            holder.ch2 = (CheckBox) convertView.findViewById(R.id.id2);
            holder.ch3 = (CheckBox) convertView.findViewById(R.id.id3);
            holder.ch4 = (CheckBox) convertView.findViewById(R.id.id4);
            holder.ch5 = (CheckBox) convertView.findViewById(R.id.id5);
            holder.ch6 = (CheckBox) convertView.findViewById(R.id.id6);
            holder.ch7 = (CheckBox) convertView.findViewById(R.id.id7);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RziTimeBean bean = arrayList.get(position);

        // Start time is in seconds; secToTime gives mm:ss below an hour and hh:mm:ss from an hour
        // on.
        holder.time.setText(this.secToTime(bean.getTimestart()));
        // The name is colon-separated: field 0 is the device type and field 3 the status text.
        // With fewer than four fields the index error is swallowed and the status text is
        // cleared.
        String[] buffer = bean.getName().split(":");
        String type = buffer[0];
        try {
            holder.status.setText(buffer[3]);
        } catch (Exception e) {
            holder.status.setText("");
        }
        // When isLunarSetting() is true, the checkbox labels become the plug_one to plug_seven
        // strings; otherwise they keep the text from the layout or from earlier binding.
        if (LanguageUtil.isLunarSetting()) {
            holder.ch1.setText(this.context.getString(R.string.plug_one));
            holder.ch2.setText(this.context.getString(R.string.plug_two));
            holder.ch3.setText(this.context.getString(R.string.plug_three));
            holder.ch4.setText(this.context.getString(R.string.plug_four));
            holder.ch5.setText(this.context.getString(R.string.plug_five));
            holder.ch6.setText(this.context.getString(R.string.plug_six));
            holder.ch7.setText(this.context.getString(R.string.plug_seven));
        }

        // Only time type 1 changes checkbox visibility; for other types the row keeps the
        // visibility it already had.
        if (bean.getTimetype() == 1) {
            // The low byte becomes eight 0/1 values, top bit first; Arrays.toString renders them
            // as "[0, 0, ...]", so spaces and brackets are stripped before splitting into eight
            // strings.
            String time = Arrays.toString(getBooleanArray(int2byte(bean.getTimevalue())[0])).replaceAll(" ", "");
            String[] str = time.substring(1, time.length() - 1).split(",");
            // Index 0 (the top bit) is not used; index 7 (bit 0) drives ch1, up to index 1 (bit 6)
            // driving ch7. E.g. a time value of 5 gives low byte 00000101, so ch1 and ch3 are
            // visible and ch2 and ch4 to ch7 are hidden.
            for (int i = 0; i < str.length; i++) {
                switch (i) {
                    case 7:
                        holder.ch1.setVisibility((str[7].equals("0")) ? View.GONE : View.VISIBLE);
                        break;
                    case 6:
                        holder.ch2.setVisibility((str[6].equals("0")) ? View.GONE : View.VISIBLE);
                        break;
                    case 5:
                        holder.ch3.setVisibility((str[5].equals("0")) ? View.GONE : View.VISIBLE);
                        break;
                    case 4:
                        holder.ch4.setVisibility((str[4].equals("0")) ? View.GONE : View.VISIBLE);
                        break;
                    case 3:
                        holder.ch5.setVisibility((str[3].equals("0")) ? View.GONE : View.VISIBLE);
                        break;
                    case 2:
                        holder.ch6.setVisibility((str[2].equals("0")) ? View.GONE : View.VISIBLE);
                        break;
                    case 1:
                        holder.ch7.setVisibility((str[1].equals("0")) ? View.GONE : View.VISIBLE);
                        break;
                }
            }
        }

        // The type is field 0 of the name; it is matched case-sensitively, and unknown types show
        // the air icon.
        switch (type) {

            case "Air":
                holder.imgType.setImageResource(R.drawable.air_time_icon);
                break;
            case "Tv":
                holder.imgType.setImageResource(R.drawable.tv_time_icon);
                break;
            case "STB":
                holder.imgType.setImageResource(R.drawable.stb_time_icon);
                break;
            case "Fan":
                holder.imgType.setImageResource(R.drawable.fan_time_icon);
                break;
            case "Switch":
                holder.imgType.setImageResource(R.drawable.ic_time_switch_blue);
                break;
            case "Box":
                holder.imgType.setImageResource(R.drawable.ic_time_box_blue);
                break;
            case "Projector":
                holder.imgType.setImageResource(R.drawable.ic_time_projector_blue);
                break;
            default:
                holder.imgType.setImageResource(R.drawable.air_time_icon);
                break;
        }
        return convertView;
    }

    /**
     * Input of zero or less gives "00:00". Below 3600 seconds the result is minutes:seconds, e.g.
     * 125 gives "02:05". From 3600 on it is hours:minutes:seconds, e.g. 3725 gives minute 62, then
     * hour 1, minute 2, second 5 and "01:02:05". Hours above 99, i.e. 360000 seconds or more, are
     * capped at "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits, e.g. 7 becomes "07"; negative values and values of 10 or more are
     * printed unchanged.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Splits an int into four bytes, least significant first; getView uses only element 0, e.g.
     * 0x1205 gives 0x05 there.
     */
    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];

        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }

    /**
     * Fills the array from index 7 down, so array[7] holds bit 0 and array[0] holds bit 7.
     * Shifting a negative byte brings ones in from the top, but all eight bits are read before
     * that matters, so e.g. 0x85 gives [1,0,0,0,0,1,0,1].
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    /**
     * Caches the row's child views; they are set once when the row is inflated and read back from
     * its tag on reuse.
     */
    private class ViewHolder {
        private TextView time;
        private TextView status;
        private ImageView imgType;
        private CheckBox ch1, ch2, ch3, ch4, ch5, ch6, ch7;
    }
}
