package object.p2pipcam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import vstc.eye4zx.client.R;

/**
 * A menu of the six camera presets, sized for a screen of the given width. A tap closes it and
 * reports the preset's position (1 to 6) with the number of presets.
 */
public class MainSettingDialog1 extends Dialog {

	public static final int COUNT = 6;

	public interface OnListener {
		void onItemClick(int itemposition, int count);
	}

	/** The menu's root view, so the screen can listen to taps around the items. */
	public final LinearLayout mRoot;
	private OnListener listener;

	public MainSettingDialog1(Context context, int screenWidth, int screenHeight) {
		super(context);
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		for (int i = 1; i <= COUNT; i++) {
			final int position = i;
			Button item = new Button(context);
			item.setText(context.getString(R.string.cameraplay_team_preset) + " " + i);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onItemClick(position, COUNT);
					}
				}
			});
			mRoot.addView(item);
		}
		setContentView(mRoot, new ViewGroup.LayoutParams(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnClickListener(OnListener listener) {
		this.listener = listener;
	}
}
