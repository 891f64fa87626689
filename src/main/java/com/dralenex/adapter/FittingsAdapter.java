/*
 * Shows a list of RziInfraredDevice entries as rows, each with an image, a name and a type label.
 * getView inflates a row once and keeps its three child views in a ViewHolder stored as the row's
 * tag. On each bind it picks the label and image from the start of the device's mark.
 */
package com.dralenex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.utils.RziInfraredDevice;

import vstc.eye4zx.client.R;

public class FittingsAdapter extends BaseAdapter {
	/**
	 * The caller's list itself is kept, not a copy, so the count and rows follow whatever that
	 * list holds when the view asks.
	 */
	ArrayList<RziInfraredDevice> fittingsList;
	Context context;
	LayoutInflater inflater;
	public FittingsAdapter(Context context,ArrayList<RziInfraredDevice> fittingsList){
		this.context=context;
		this.fittingsList=fittingsList;
		// Created once from the constructor's context and reused for every new row.
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return fittingsList.size();
	}

	@Override
	public Object getItem(int position) {
		return fittingsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row runs findViewById; a recycled row reuses the holder saved in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.parts_rzi_i_item, null);
			viewHolder = new ViewHolder();
			viewHolder.fittingsImage = (ImageView) convertView
					.findViewById(R.id.parts_snapshot);
			viewHolder.fittingsname = (TextView) convertView
					.findViewById(R.id.parts_name);
			viewHolder.fittingsType = (TextView) convertView
					.findViewById(R.id.parts_uid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Log.e("vst", "mar" + fittingsList.get(position).mark);
		// A mark starting with 80 gets the dmlight text and the bulb image. Every other mark,
		// whether it starts with 71 or not, gets the outlet text and the socket image.
		if (fittingsList.get(position).mark.startsWith("80")) {
			viewHolder.fittingsType
					.setText(context.getString(R.string.dmlight));
			viewHolder.fittingsImage.setImageResource(R.drawable.rzi_brightbulb);
		} else if (fittingsList.get(position).mark.startsWith("71")) {
			viewHolder.fittingsType
					.setText(context.getString(R.string.dmoutlet));
			viewHolder.fittingsImage.setImageResource(R.drawable.rzi_socket);
		} else {
			viewHolder.fittingsType
					.setText(context.getString(R.string.dmoutlet));
			viewHolder.fittingsImage.setImageResource(R.drawable.rzi_socket);
		}
		// The name is set on every bind, so a recycled row never keeps the previous device's name.
		viewHolder.fittingsname.setText(fittingsList.get(position).name);
		return convertView;
	}
	public class ViewHolder {
		ImageView fittingsImage;
		TextView fittingsname;
		TextView fittingsType;
	}

}
