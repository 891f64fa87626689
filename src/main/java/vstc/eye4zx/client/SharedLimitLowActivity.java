/*
 * Builds a fixed list of four rows, each showing an icon, a label and an on/off switch image, and
 * renders it through the inner adapter. onCreate fills the parallel arrays, packs each row into a
 * map in `list`, and then attaches the adapter. The adapter reads those maps by position. Each
 * switch click flips the image and writes the new status back into the same map, so rows that are
 * recycled while scrolling still show the choice that was made.
 */
package vstc.eye4zx.client;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedLimitLowActivity extends GlobalActivity {

	public List<Map<String, Object>> list;
	public ListView listview;
	public final static String KEY_PHOTO = "photo";
	public final static String KEY_TEXT = "text";
	public final static String KEY_SWITCH = "swi";
	public int[] photo;
	public int[] rightview;
	public String[] text ;
	/**
	 * Selects the label set in onCreate; only 1 and 2 fill the arrays, and both use the same icons
	 * and start every switch at 1.
	 */
	public int version=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_camera_lowlimit);
		list = new ArrayList<Map<String, Object>>();
		if (version==1) {
			photo = new int[] { R.drawable.limit_photo, R.drawable.limit_video,R.drawable.limit_resolution,R.drawable.limit_sd_video};
			// Switch states per row: 0 draws the closed image and any other value draws the open
			// one.
			rightview = new int[] {1, 1,1,1 };
			text = new String[] {getString(R.string.limit_text_listen),getString(R.string.limit_text_talk),getString(R.string.limit_text_set),getString(R.string.limit_text_setsdvideo)};
		}else if (version==2) {
			photo = new int[] { R.drawable.limit_photo, R.drawable.limit_video,R.drawable.limit_resolution,R.drawable.limit_sd_video};
			rightview = new int[] {1, 1,1,1 };
			text = new String[] {getString(R.string.limit_text_takepic),getString(R.string.limit_text_takevideo),getString(R.string.limit_text_setresolution),getString(R.string.limit_text_setsdvideo)};
		}
		// The arrays are parallel, so the length of photo drives the loop and text and rightview
		// must be at least as long.
		int size = photo.length;
		for (int i = 0; i < size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(KEY_PHOTO, photo[i]);
			map.put(KEY_TEXT, text[i]);
			map.put(KEY_SWITCH, rightview[i]);
			list.add(map);
		}
		listview = (ListView) findViewById(R.id.list);
		MyAdapter adapter = new MyAdapter(this);
		listview.setAdapter(adapter);

	}

	/**
	 * Caches a row's child views on the recycled row view so findViewById runs only once per
	 * inflated row.
	 */
	class ViewHolder {
		public ImageView photo;
		public TextView tv;
		public ImageView rightview;
	}

	public class MyAdapter extends BaseAdapter {
		public LayoutInflater inflater;

		public MyAdapter(Context con) {
			inflater = LayoutInflater.from(con);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when there is no recycled view to reuse; otherwise its holder
			// comes back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shared_limit_listitem, null);
				holder.photo = (ImageView) convertView.findViewById(R.id.pic);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.rightview = (ImageView) convertView.findViewById(R.id.switch_open);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = list.get(position);
			int Resid = (Integer) map.get(KEY_PHOTO);
			String title = (String) map.get(KEY_TEXT);
			int status = (Integer) map.get(KEY_SWITCH);
			if (status == 0) {
				holder.rightview.setBackgroundResource(R.drawable.limit_switch_colse);
			} else {
				holder.rightview.setBackgroundResource(R.drawable.limit_switch_open );
			}

			holder.photo.setBackgroundResource(Resid);
			holder.tv.setText(title);
			// A fresh listener is bound on every bind because a recycled switch view must act on
			// the current row's position and status, replacing the listener left by the row it
			// showed before.
			listener ls = new listener(holder.rightview, status, position);
			holder.rightview.setOnClickListener(ls);
			return convertView;
		}

		/**
		 * Keeps its own copy of the row's status and toggles it per click; for example status 1
		 * becomes 0, the closed image is drawn, and KEY_SWITCH in that row's map becomes 0.
		 */
		public class listener implements View.OnClickListener {
			ImageView iv;
			int status;
			int position;

			public listener(ImageView iv, int status, int pos) {
				this.iv = iv;
				this.status = status;
				this.position = pos;
			}

			public void onClick(View v) {
				if (status == 0) {
					iv.setBackgroundResource(R.drawable.limit_switch_open);
					status = 1;
				} else {
					iv.setBackgroundResource(R.drawable.limit_switch_colse);
					status = 0;
				}
				// Writing back into the shared list is what lets a later getView redraw the
				// toggled state instead of the one from onCreate.
				list.get(position).put(KEY_SWITCH, status);
			}
		}
	}
}
