/*
 * Shows the devices of an NVSFacilityList as clickable tiles and opens a control screen for the
 * tapped device. setData stores the list together with the UID that every launch intent carries.
 * getView picks each tile's icon from the device type and online state. It also attaches a click
 * listener that builds the intent from the same row's fields.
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

import com.example.bean.NVSFacilityList;

import vstc.eye4zx.client.BaseBulbControlActivity;
import vstc.eye4zx.client.LightCloseActivity;
import vstc.eye4zx.client.PlugSettingActivity;
import vstc.eye4zx.client.R;

public class NVSDevAdapter extends BaseAdapter {
	private NVSFacilityList NvsDevs;
	private String UID;

	/**
	 * Null data keeps the previous list and UID, because the UID is only replaced together with
	 * the list. A redraw is requested in both cases.
	 */
	public void setData(NVSFacilityList data, String UID) {
		if (data != null) {
			NvsDevs = data;
			this.UID = UID;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reads the stored array directly, so setData must have supplied a list before the view
		// asks for the count.
		return NvsDevs.dev.length;
	}

	@Override
	public NVSFacilityList.Dev getItem(int position) {
		return NvsDevs.dev[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.smartlife_scene_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.smartlife_scene_item_img);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.smartlife_scene_item_text);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.smartlife_scene_layout);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.itemName.setText(NvsDevs.dev[position].dev_name);
		// online is parsed as an integer, so it must hold digits. A value of 0 or 2 picks the
		// outline icon and any other value picks the filled one.
		int state = Integer.parseInt(NvsDevs.dev[position].online);
		// Types not matched below leave the background as it was, which on a recycled tile is the
		// icon of the device shown there before.
		if ("80".equals(NvsDevs.dev[position].dev_type)) {
			if (state == 0 || state == 2) {

				holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);

			} else {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_light);
			}
		} else if ("71".equals(NvsDevs.dev[position].dev_type)) {
			if (state == 0 || state == 2) {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
			} else {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_plug);
			}
			}else if ("71".equals(NvsDevs.dev[position].dev_type)) {
			if (state == 0 || state == 2) {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
			} else {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_plug);
			}
			}else if ("81".equals(NvsDevs.dev[position].dev_type)) {
			if (state == 0 || state == 2) {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
			} else {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_plug);
			}
		}else if ("a0".equals(NvsDevs.dev[position].dev_type)) {
			if (state == 0 || state == 2) {
				holder.img.setBackgroundResource(R.drawable.smartdev_icon_gas);
			} else {
				holder.img.setBackgroundResource(R.drawable.smartdev_icon_gas);
			}
		}
		else if ("90".equals(NvsDevs.dev[position].dev_type)) {
			if (state == 0 || state == 2) {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
			} else {
				holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain);
			}
		}

		// A new listener is set on each bind and replaces the one from the tile's previous
		// position. position is final so the click reads the row this tile was bound for.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only types 80 and 71 set a target activity. For type 80, online must be exactly
				// "1" to open bulb control; "0" or "2" open LightCloseActivity instead.
				if ("80".equals(NvsDevs.dev[position].dev_type)) {
					if ("1".equals(NvsDevs.dev[position].online)) {
						intent.setClass(parent.getContext(),
								BaseBulbControlActivity.class);
					}else {
						intent.setClass(parent.getContext(),
								LightCloseActivity.class);
					}
				}

				if ("71".equals(NvsDevs.dev[position].dev_type)) {
					intent.setClass(parent.getContext(),
							PlugSettingActivity.class);
				}
				// The extras are added for every type, but the activity starts only when a class
				// was set, so taps on other types do nothing.
				intent.putExtra("UID", NVSDevAdapter.this.UID);
				intent.putExtra("dev_did",
						NvsDevs.dev[position].dev_did);
				intent.putExtra("dev_name",
						NvsDevs.dev[position].dev_name);
				intent.putExtra("dev_type",
						NvsDevs.dev[position].dev_type);
				intent.putExtra("dev_ver",
						NvsDevs.dev[position].dev_ver);
				intent.putExtra("rf_type",
						NvsDevs.dev[position].rf_type);
				if (intent.getComponent() != null) {
					parent.getContext().startActivity(intent);
				}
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
