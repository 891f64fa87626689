package object.p2pipcam.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.bean.FrimwareUpgradeInfo;

import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

/**
 * The cameras whose firmware the server offers newer: name, version now and offered, and a button
 * that sends the camera its new firmware. A row's state (statu) is 1 while the upgrade is to do and
 * 2 once it was sent.
 */
public class SaftFirmwareAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<FrimwareUpgradeInfo> items;

	public SaftFirmwareAdapter(Context context, ArrayList<FrimwareUpgradeInfo> items, Activity activity, int wh) {
		this.context = context;
		this.items = items;
	}

	private void upgrade(FrimwareUpgradeInfo info) {
		if (info.getStatu() == 1) {
			NativeCaller.UpgradeFirmware(info.getDid(), info.getDownServer(), info.getFilePath(), 0);
			info.setStatu(2);
		}
	}

	/** Sends every camera of the list its new firmware. */
	public void oneKeyUpgrade() {
		for (FrimwareUpgradeInfo info : items) {
			upgrade(info);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_saft_firmware, parent, false);
		}
		final FrimwareUpgradeInfo info = items.get(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(info.getName() == null ? info.getDid() : info.getName());
		((TextView) view.findViewById(R.id.tv_version)).setText(info.getLocalVer() + " -> " + info.getServerVer());
		Button button = (Button) view.findViewById(R.id.btn_update);
		button.setEnabled(info.getStatu() == 1);
		button.setText(info.getStatu() == 1 ? R.string.str_update : R.string.firmware_upgrade_waiting);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upgrade(info);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
