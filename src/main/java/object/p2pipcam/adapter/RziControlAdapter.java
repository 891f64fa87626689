package object.p2pipcam.adapter;

import android.content.Context;

import java.util.List;

import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.mk.cameraplay.view.DevControlAdapter;

/**
 * The infrared and Zigbee devices of a camera's smart host under the live view and in the camera
 * list: the same rows as DevControlAdapter, with the camera's status (2 online) choosing the icons.
 */
public class RziControlAdapter extends DevControlAdapter {

	public RziControlAdapter(Context context, List<RziInfraredDevice> devData, int statue) {
		super(context, devData, statue);
	}
}
