package object.p2pipcam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.eye4zx.bean.CameraParamsBean;

/**
 * The cameras of the video screen, one row each: the name, and in mode 2 (recordings on the
 * camera) whether the camera is online, since only an online camera can show them. Mode 1 is the
 * phone's own recordings.
 */
public class PictureActivityAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<CameraParamsBean> cameras;
	private int mode = 1;

	public PictureActivityAdapter(Context context, ArrayList<CameraParamsBean> cameras) {
		this.context = context;
		this.cameras = cameras;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void changeCameraStatus(String did, int status) {
		for (CameraParamsBean bean : cameras) {
			if (bean.getDid().equals(did)) {
				bean.setStatus(status);
			}
		}
	}

	@Override
	public int getCount() {
		return cameras == null ? 0 : cameras.size();
	}

	@Override
	public CameraParamsBean getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		CameraParamsBean bean = cameras.get(position);
		String text = bean.getName();
		if (mode == 2) {
			text += "  " + context.getString(bean.getStatus() == 2 ? com.common.R.string.pppp_status_online : com.common.R.string.device_not_on_line);
		}
		tv.setText(text);
		return tv;
	}
}
