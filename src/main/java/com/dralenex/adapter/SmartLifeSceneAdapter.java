/*
 * Shows a grid of devices, each taken from a map whose "devname", "type", "state" and "mac" keys
 * set the label, the icon and the tap target. setData copies the given maps into the adapter's own
 * list, and getView reads them by position. A tap opens the settings screen for the device type,
 * passing the MAC and the name.
 */
package com.dralenex.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.eye4zx.client.CurtainSelectActivity;
import vstc.eye4zx.client.InfraAirActivity;
import vstc.eye4zx.client.LightCloseActivity;
import vstc.eye4zx.client.PlugSettingActivity;
import vstc.eye4zx.client.R;

/**
 * 智能生活界面Adapter
 * 
 */
public class SmartLifeSceneAdapter extends BaseAdapter {

	/**
	 * Copied from setData, so later changes to the caller's list do not reach the adapter until
	 * setData is called again.
	 */
	private ArrayList<HashMap<String, Object>> gridDevItems;

	/**
	 * 设备信息实体构造
	 */
	public SmartLifeSceneAdapter() {
		gridDevItems = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * 设置数据
	 */
	public void setData(ArrayList<HashMap<String, Object>> data) {
		// A null list keeps the current items but still refreshes the grid.
		if (data != null) {
			gridDevItems.clear();
			gridDevItems.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gridDevItems.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return gridDevItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// Child views are looked up only when a row is inflated and are then reused through the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.smartlife_scene_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.smartlife_scene_item_img);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.smartlife_scene_item_text);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.smartlife_scene_layout);
	  
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.itemName.setText((String) gridDevItems.get(position)
				.get("devname"));
		// A missing "state" counts as 2; states 1 and 2 show the filled icon and all others show
		// the outline. The infrared air type uses the same icon either way.
		int state = 2;
		if (gridDevItems.get(position).containsKey("state"))
			state = (Integer) gridDevItems.get(position).get("state");
		// The (Byte) cast requires type to be stored as a Byte. Codes are 16 plug, 32 light, 80
		// curtain and 49 infrared air; any other code clears the image.
		if (16 == (Byte)gridDevItems.get(position).get("type")) {
			if (state == 1 || state == 2)
				holder.img
						.setBackgroundResource(R.drawable.smartlife_main_plug);
			else
				holder.img
						.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
		} else if (32 == (Byte)gridDevItems.get(position).get("type")) {
			if (state == 1 || state == 2)
				holder.img
						.setBackgroundResource(R.drawable.smartlife_main_light);
			else {
				holder.img
						.setBackgroundResource(R.drawable.smartlife_main_light_outline);

			}
		} else if (80 == (Byte)gridDevItems.get(position).get("type")) {
			if (state == 1 || state == 2)
				holder.img
						.setBackgroundResource(R.drawable.smartlife_main_curtain);
			else {
				holder.img
						.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);

			}
		}
		else if (49 == (Byte)gridDevItems.get(position).get("type")) {
			if (state == 1 || state == 2)
				holder.img
						.setBackgroundResource(R.drawable.smartlife_main_infraair);
			else {
				holder.img
						.setBackgroundResource(R.drawable.smartlife_main_infraair);

			}
		} else {
			holder.img.setBackgroundResource(0);
		}
		// The listener captures the row's position, so it is replaced on every bind, including for
		// recycled views.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (32 == (Byte)gridDevItems.get(position).get("type")) {
					intent.setClass(parent.getContext(), LightCloseActivity.class);
					
				} else if (16 == (Byte)gridDevItems.get(position).get("type")) {
					intent.setClass(parent.getContext(), PlugSettingActivity.class);
				}else if (80 == (Byte)gridDevItems.get(position).get("type")) {
					intent.setClass(parent.getContext(), CurtainSelectActivity.class);
				}else if (49 == (Byte)gridDevItems.get(position).get("type")) {
					intent.setClass(parent.getContext(), InfraAirActivity.class);
				}
				// An unknown type sets no target class, so the tap does nothing.
				if (intent.getComponent() == null)
					return;
				// The MAC must be stored as a Long, otherwise the cast throws; "back" is always
				// sent as 2.
				intent.putExtra("mac", ((Long)gridDevItems.get(position).get("mac")).longValue());
				intent.putExtra("devname", (String)gridDevItems.get(position).get("devname"));
				intent.putExtra("back", 2);
				parent.getContext().startActivity(intent);	
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView itemName;
		public RelativeLayout layout;
	}
}
