/*
 * Turns a list of camera maps into grid cells that show a snapshot and a name, reading each map by
 * the keys "cameraid" and "camera_name". getView inflates a cell sized from itemWidth and picks
 * the image scale type from the device model type stored for that camera id. It then shows the jpg
 * cached under that id, or gray when no file exists. Callers swap the whole list through
 * notifyDataSetChanged(List) and can change the cell width with setItemViewWidth.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.widgets.RoundAngleImageView;

public class OtherCameraAdapter extends BaseAdapter {

    
    /**上下文*/
    private Context mContxt;
    
    /**
     * 数据源
     */
    private List<Map<String, Object>> data;
    
    /**
     * 构造函数
     * @param context
     * @param data
     */
    public OtherCameraAdapter(Context context, List<Map<String, Object>> data) {
        // This constructor leaves itemWidth at 0, so cells get 0x0 layout params unless
        // setItemViewWidth runs before the first getView.
        this.mContxt = context;
        this.data = data;
    }
    private int itemWidth;
    public OtherCameraAdapter(Context context, List<Map<String, Object>> data,int itemWidth) {
        this.mContxt = context;
        this.data = data;
        // Only 90% of the given width is kept, e.g. 400 becomes 360; setItemViewWidth stores its
        // value without this scaling.
        this.itemWidth = (int)(itemWidth*0.9);
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        // Returns the camera name of the row, not its map; getItemId is simply the position.
        return (String) data.get(position).get("camera_name");
    }

    /**
     * Linear scan for the first map whose "cameraid" equals like; like must be non-null because
     * equals is called on it. When no row matches, 0 is returned, which looks the same as a match
     * on the first row.
     */
    public int getItemIndex(String like) {
        for (int i = 0; i < data.size(); i++) {
            if (like.equals(data.get(i).get("cameraid"))) {
                return i;
            }
        }
        return 0;
    }

    public List<Map<String, Object>> getList() {
        return data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContxt).inflate(R.layout.cameraplay_othercamera_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (RoundAngleImageView)convertView.findViewById(com.pay.library.R.id.img);
            viewHolder.tv = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
            // Height keeps a 640:360 ratio, e.g. width 360 gives 360*360/640 = 202 after integer
            // division. The params are set only when a cell is first inflated, so a later width
            // change affects newly inflated cells only.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth*360/640));

        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        String mediaId = (String)data.get(position).get("cameraid");
        // Model type "2" is letterboxed on black with FIT_CENTER; every other type is stretched
        // with FIT_XY. The returned value has equals called on it directly, so it must not be
        // null.
        if(MySharedPreferenceUtil.getDeviceInformation(mContxt, mediaId, "device_model_type") .equals("2"))
        {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.imageView.setBackgroundColor(Color.parseColor("#ff000000"));
        }
        else
        {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        }
        // The loader URI and the existence check use two different base constants but the same
        // file name, cameraid plus ".jpg".
        String uri = ContentCommon.BASE_SDCARD_IMAGES + data.get(position).get("cameraid")+".jpg";
        File file =new File(ContentCommon.BASE_SDCARD_IMAGE_PATH+data.get(position).get("cameraid")+".jpg");
        if(file.exists()){
            UniversalLoader.getIns().displayImage(uri,viewHolder.imageView);
        }else {
            // Setting the gray resource also clears a picture left over in a recycled cell.
            viewHolder.imageView.setImageResource(R.color.gray);
        }
        viewHolder.tv.setText((String)data.get(position).get("camera_name"));


        return convertView;
    }

    private class ViewHolder{
        RoundAngleImageView imageView;
        TextView tv;
    }


    /**
     * Replaces the list reference itself rather than copying it, then asks the view to rebind.
     */
    public void notifyDataSetChanged(List<Map<String, Object>> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }
    public void setItemViewWidth(int itemWidth)
    {
        this.itemWidth = itemWidth;
    }

}
