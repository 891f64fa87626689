/*
 * Feeds the add-scene gallery with rows inflated from scene_horien_item_layout, one per
 * AddSceneBean, each showing the bean's pic drawable and name text. setData copies the given list
 * into the adapter's own list and asks the widget to redraw, so later changes to the caller's list
 * are not seen until setData runs again.
 */
package com.dralenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bean.AddSceneBean;

import java.util.ArrayList;

import vstc.eye4zx.client.R;

/** The devices that a scene can run, as pictures with their names in the add-scene gallery. */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<AddSceneBean> list = new ArrayList<AddSceneBean>();

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<AddSceneBean> data) {
		// Clearing and then copying keeps the same list object that getCount and getView read.
		list.clear();
		list.addAll(data);
		notifyDataSetChanged();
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
		// The id is the position, so an item's id changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no recycled row is offered. Picture and name are set for
		// every position, so a reused row shows no stale values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.scene_horien_item_layout, parent, false);
		}
		AddSceneBean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(bean.pic);
		((TextView) convertView.findViewById(R.id.txtTitle)).setText(bean.name);
		return convertView;
	}
}
