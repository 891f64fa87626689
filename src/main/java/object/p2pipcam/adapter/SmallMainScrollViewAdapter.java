/*
 * Binds each CaremaDes of the caller's list to an item of the camera-tool layout. Its drawable
 * becomes the image's background and its name goes into the text.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import object.p2pipcam.bean.CaremaDes;
import vstc.eye4zx.client.R;

/**
 * The row of entries under a camera in the small camera list: each entry's picture and name, as
 * the live view's tool row shows them.
 */
public class SmallMainScrollViewAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Kept by reference; the adapter reads it but never changes it.
	 */
	private final List<CaremaDes> list;

	public SmallMainScrollViewAdapter(Context context, List<CaremaDes> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CaremaDes getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled. Both the background and the text are set on
		// every bind, so a reused row never keeps the previous entry's look.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_cameratool_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.id_index_gallery_item_image)).setBackgroundDrawable(list.get(position).getBg());
		((TextView) convertView.findViewById(R.id.id_index_gallery_item_text)).setText(list.get(position).getName());
		return convertView;
	}
}
