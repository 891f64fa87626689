/*
 * Supplies the four fixed rows of the side menu, each with a title string, an icon and a switch
 * image that is hidden on every row. It also keeps a list-style preference, "big" or "small", in
 * the "listtype" shared preferences. The swtichOnclick listener flips that value, updates its
 * switch image and broadcasts "com.intent.listtype.change" so other components can react.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.R;

public class LeftViewListViewAdapter extends BaseAdapter {

	private static final String TAG = "ListViewAdapter";
	private LayoutInflater mInflater;
	private Context mContext;

	class  ViewHolder{
		public ImageView picIcon;
		public TextView title;
		public ImageView picSwitch;
	}

	public LeftViewListViewAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	@Override
	public int getCount() {
		// The row count is fixed, so adding a menu entry needs both a new count here and a new
		// case in getView.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// No data objects back the rows, so there is nothing to return.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.leftview_listview_item, null);
			holder = new ViewHolder();
			holder.picIcon = (ImageView)convertView.findViewById(R.id.iconImage);
			holder.title = (TextView)convertView.findViewById(R.id.itemText);
			holder.picSwitch = (ImageView)convertView.findViewById(R.id.list_switch);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Each case sets all three views, so recycled rows never keep another position's title or
		// icon.
		switch (position){
		case 0:
			holder.title.setText(R.string.leftview_list_device);
			holder.picSwitch.setVisibility(View.GONE);
			holder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_1);
			break;
		case 1:
			holder.title.setText(R.string.leftview_list_message);
			holder.picSwitch.setVisibility(View.GONE);
			holder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_2);
			break;
		case 2:
			holder.title.setText(R.string.safety_center);
			holder.picSwitch.setVisibility(View.GONE);
			holder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_4);
			break;
		case 3:
			holder.title.setText(R.string.main_more);
			holder.picSwitch.setVisibility(View.GONE);
			holder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_9);
			break;
		default:
			break;
		}
		return convertView;
	}

	private String getListType(){
		SharedPreferences preferences = mContext.getSharedPreferences("listtype",
				Context.MODE_PRIVATE);
		// Defaults to "big" when nothing has been saved yet.
		String type = preferences.getString("type", "big");
		return type;

	}

	private void setListType(String type){
		LogTools.LogWe("setListType" + type);
		SharedPreferences sp = mContext.getSharedPreferences("listtype",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before onClick sends its broadcast.
		sp.edit().putString("type", type).commit();
	}


	/**
	 * 列表模式切换按钮点击
	 */
	class swtichOnclick implements View.OnClickListener {
		
		private ImageView picswitch;
		
		public swtichOnclick(ImageView picswitch){
			this.picswitch = picswitch;
		}
		
		@Override
		public void onClick(View view) {
			
			// Any stored value other than "small", including the default "big", switches the
			// preference to "small".
			if (getListType().equals("small")){
				picswitch.setBackgroundResource(R.drawable.leftview_switch_open);
				setListType("big");
			}else{
				picswitch.setBackgroundResource(R.drawable.leftview_switch_colsed);
				setListType("small");
			}
			Intent it = new Intent("com.intent.listtype.change");
			mContext.sendBroadcast(it);
		}
	}
}
