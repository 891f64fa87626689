/*
 * Lists the smart host's scenes as plain centred TextViews built in code with no layout file, each
 * showing the scene's getdeviceName value.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import object.p2pipcam.utils.RziInfraredSence;

/**
 * The scenes of a camera's smart host, one label each, for the row of scenes under the picture.
 */
public class RziSenceAdapter extends BaseAdapter {
	private final Context context;
	private final List<RziInfraredSence> senceList;

	public RziSenceAdapter(Context context, List<RziInfraredSence> senceList) {
		this.context = context;
		this.senceList = senceList;
	}

	@Override
	public int getCount() {
		return senceList.size();
	}

	@Override
	public RziInfraredSence getItem(int position) {
		return senceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView; anything else is replaced. Gravity
		// is set again each time so both cases look the same.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(senceList.get(position).getdeviceName());
		return tv;
	}
}
