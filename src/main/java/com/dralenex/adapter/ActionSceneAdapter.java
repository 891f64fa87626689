/*
 * Feeds a list widget with rows inflated from scene_horien_item_layout, one per Itembean, each
 * showing the bean's img drawable and executeName text. setData copies the given list into the
 * adapter's own list and asks the widget to redraw, so later changes to the caller's list are not
 * seen until setData runs again.
 */
package com.dralenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bean.Itembean;

import java.util.ArrayList;

import vstc.eye4zx.client.R;

/** The actions of a scene: each device's picture and what the scene does with it. */
public class ActionSceneAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Itembean> list = new ArrayList<Itembean>();

	public ActionSceneAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<Itembean> data) {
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
	public Itembean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no recycled row is offered. Icon and title are set for every
		// position, so a reused row shows no stale values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.scene_horien_item_layout, parent, false);
		}
		Itembean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(bean.img);
		((TextView) convertView.findViewById(R.id.txtTitle)).setText(bean.executeName);
		return convertView;
	}
}
