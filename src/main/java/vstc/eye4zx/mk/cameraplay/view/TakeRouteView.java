package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import vstc.eye4zx.client.R;

/**
 * Picks the route that the camera's motor runs: a circle, up and down, or a polygon. The view is
 * rebuilt and added on each show() call.
 */
public class TakeRouteView extends RelativeLayout implements View.OnClickListener {

	public enum CHOICE_TYPE {
		no, cycle, updown, poly
	}

	private TakeRouteViewCallBack mCallBack;
	private View showView;

	public TakeRouteView(Context context) {
		super(context);
	}

	public TakeRouteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TakeRouteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates the picker with the chosen route marked; its buttons report to listener.
	 */
	static View initView(Context ctxt, View.OnClickListener listener, CHOICE_TYPE choice) {
		View v = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_route_view, null);
		int[] ids = {R.id.route_cycle, R.id.route_updown, R.id.route_poly, R.id.route_cancel};
		for (int id : ids) {
			v.findViewById(id).setOnClickListener(listener);
		}
		v.findViewById(R.id.route_cycle).setSelected(choice == CHOICE_TYPE.cycle);
		v.findViewById(R.id.route_updown).setSelected(choice == CHOICE_TYPE.updown);
		v.findViewById(R.id.route_poly).setSelected(choice == CHOICE_TYPE.poly);
		return v;
	}

	/** The route of a picker button, or no for cancel. */
	static CHOICE_TYPE choiceOf(int id) {
		if (id == R.id.route_cycle) {
			return CHOICE_TYPE.cycle;
		} else if (id == R.id.route_updown) {
			return CHOICE_TYPE.updown;
		} else if (id == R.id.route_poly) {
			return CHOICE_TYPE.poly;
		}
		return CHOICE_TYPE.no;
	}

	public void setmTakePanDialogCallBackCallBackCallBack(TakeRouteViewCallBack calllBack) {
		this.mCallBack = calllBack;
	}

	public void show(CHOICE_TYPE choice) {
		if (showView != null) {
			removeView(showView);
		}
		showView = initView(getContext(), this, choice);
		addView(showView);
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (mCallBack == null) {
			return;
		}
		CHOICE_TYPE choice = choiceOf(v.getId());
		if (choice == CHOICE_TYPE.no) {
			mCallBack.cancelRoute();
		} else {
			show(choice);
			mCallBack.backRoute(choice);
		}
	}
}
