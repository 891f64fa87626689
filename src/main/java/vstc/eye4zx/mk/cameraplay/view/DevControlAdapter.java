/*
 * Backs a list of infrared and Zigbee devices. Each row shows an icon chosen from the device's
 * type and a display label. The statue field picks between two icon sets for every row: the value
 * 2 selects the plain online drawables, and any other value selects the _03 variants.
 * notifyDataSetChanged rewrites the list supplied at construction in place and then asks the view
 * to redraw.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MyStringUtils;

public class DevControlAdapter extends BaseAdapter {
	private Context context;
	private List<RziInfraredDevice> devData;
	/**
	 * Defaults to 2, so the two-argument constructor always gives the plain online icon set; only
	 * this exact value is tested in getView.
	 */
	int statue=2;
	
	public DevControlAdapter(Context mContext,List<RziInfraredDevice> devData) {
		this.context = mContext;
		this.devData = devData;
	}

	/**
	 * Delegates to the two-argument constructor, so the context and list are set before statue is
	 * overridden.
	 */
	public DevControlAdapter(Context mContext,List<RziInfraredDevice> devData,int statue) {
		this(mContext, devData);
		this.statue = statue;
	}

	/**
	 * Clears and refills the same list object the constructor stored rather than replacing the
	 * field. Any caller holding that list sees the new contents, and the base-class notification
	 * then triggers a redraw.
	 */
	public void notifyDataSetChanged(List<RziInfraredDevice> devData){
		this.devData.clear();
		this.devData.addAll(devData);
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return devData.size();
	}

	@Override
	public RziInfraredDevice getItem(int position) {
		return devData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row view is inflated only when none is recycled. Its two child views are looked up
		// once and cached in the tag, so later reuses skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.cameraplay_dev_control_item, null);
			holder.mImg = (ImageView) convertView.findViewById(com.pay.library.R.id.btn);
			holder.mText = (TextView) convertView.findViewById(com.pay.library.R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A String switch calls hashCode on the type, so a null type throws NullPointerException.
		// A type matching no case leaves mImg untouched, so a recycled row keeps whatever icon it
		// showed before.
		switch (devData.get(position).type) {
		case "Tv":
			if (statue==2) {
				holder.mImg.setImageResource(R.drawable.control_tv_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_tv_online_03);
			}
			break;
		case "Air":
			if (statue==2) {
				holder.mImg.setImageResource(R.drawable.control_airconditioner_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_airconditioner_online_03);
			}
			break;
		case "Projector":
			if (statue==2) {
				holder.mImg.setImageResource(R.drawable.control_projector_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_projector_online_03);
			}
			break;
		case "STB":
			if (statue==2) {
				holder.mImg.setImageResource(R.drawable.control_tvbox_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_tvbox_online_03);
			}
			break;
		case "Box":
			if (statue==2) {
				holder.mImg.setImageResource(R.drawable.control_box_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_box_online_03);
			}
			break;
		case "Fan":
			if (statue==2) {
				holder.mImg.setImageResource(R.drawable.control_fan_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_fan_online_03);
			}
			break;
		case "Switch":
			if (statue==2) {
				holder.mImg.setImageResource(R.drawable.control_infrared_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_infrared_online_03);
			}
			break;
		case "Zigbee_Bulb":
			if (statue==2) {
				holder.mText.setText(devData.get(position).name);
				holder.mImg.setImageResource(R.drawable.control_lamp_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_lamp_online_03);
				holder.mText.setText(devData.get(position).name);
			}
			break;
		case "Zigbee_Socket":
			if (statue==2) {
				holder.mText.setText(devData.get(position).name);
				holder.mImg.setImageResource(R.drawable.control_plug_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_plug_online_03);
				holder.mText.setText(devData.get(position).name);
			}
			break;
		case "Zigbee_Environment":
			if (statue==2) {
				holder.mText.setText(devData.get(position).name);
				holder.mImg.setImageResource(R.drawable.control_environment_online);
			} else {
				holder.mImg.setImageResource(R.drawable.control_environment_online_03);
				holder.mText.setText(devData.get(position).name);
			}
			break;
		default:
			break;
		}

		// The label set here replaces any text written in the switch, for every row. A name such
		// as "stu1" with type "Tv" goes to infraredStuNameChange with the_custom as an extra
		// argument; other names go to infraredNameChange. A null name throws here.
		if (devData.get(position).name.startsWith("stu")) {
			holder.mText.setText(MyStringUtils.infraredStuNameChange(context, devData.get(position).name,devData.get(position).type,context.getString(com.common.R.string.the_custom)));
		}else{
			holder.mText.setText(MyStringUtils.infraredNameChange(context, devData.get(position).name,devData.get(position).type));
		}
		
		return convertView;
	}
	
	/**
	 * Holds one row's views so they can be reused through the view tag.
	 */
	private class ViewHolder {
		ImageView mImg;
		TextView  mText;
	}
}
