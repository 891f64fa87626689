package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.R;

public class PreserAdapter extends BaseAdapter {

	/**上下文*/
	private Context mContxt;

	private List<Map<String, Object>> data;
	private int itemWidth;
	private boolean isDelete = false;
	/**
	 * This constructor leaves itemWidth at 0, so cells get zero-size layout params.
	 */
	public PreserAdapter(Context context, List<Map<String, Object>> data) {
		this.mContxt = context;
		this.data = data;
	}

	public PreserAdapter(Context context, List<Map<String, Object>> data, int itemWidth) {
		this.mContxt = context;
		this.data = data;
		this.itemWidth = itemWidth;
		// Clearing both image caches makes a snapshot rewritten at the same path load fresh
		// instead of coming from the cache.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Map<String, Object>> getList() {
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContxt).inflate(R.layout.preset_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(com.pay.library.R.id.img);
			viewHolder.delete = (ImageView)convertView.findViewById(R.id.delete);

			convertView.setTag(viewHolder);
			// Height keeps a 700:360 ratio, e.g. width 700 gives height 360. The params are set
			// only when the cell is inflated.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth*360/700));
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		String imagePath = (String) data.get(position).get("filePath");
		// Unboxing requires every map to hold an Integer under "index"; this read sits outside the
		// try block.
		int index = ((Integer)data.get(position).get("index")).intValue();
		try {
			ImageLoader.getInstance().displayImage("file://" + imagePath, viewHolder.imageView);
			if (isDelete) {
				viewHolder.delete.setVisibility(View.VISIBLE);
			}else {
				viewHolder.delete.setVisibility(View.GONE);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			viewHolder.imageView.setImageResource(R.color.gray);
		}

		return convertView;
	}

	private class ViewHolder{
		ImageView imageView;
		ImageView delete;
	}


	/**
	 * Stores the delete-mode flag that getView reads, then rebinds every visible cell.
	 */
	public void notifyDataSetChanged(boolean isDelete) {
		this.isDelete = isDelete;
		this.notifyDataSetChanged();
	}

}
