/*
 * Shows each string of the given list as a padded TextView row. The list is kept by reference, so
 * changes made to it show once the adapter's owner calls notifyDataSetChanged.
 */
package com.dralenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The rows of the smart-life group pop-up: one name each. */
public class GroupAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> list;

	public GroupAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is reused only if it is a TextView; otherwise a new one is made.
		// Padding is in pixels, so 24 px looks smaller on denser screens.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(24, 24, 24, 24);
		view.setText(list.get(position));
		return view;
	}
}
