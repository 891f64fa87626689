/*
 * Shows the picker at the bottom of the anchor's window and hands the picked route to the
 * callback. Cancel only dismisses, since choiceOf gives no for it.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup form of the route picker (TakeRouteView).
 */
public class TakeRouteDialog extends PopupWindow implements View.OnClickListener {
	private final Context ctxt;
	private final TakeRouteViewCallBack mCallBack;

	public TakeRouteDialog(Context context, TakeRouteViewCallBack callBack) {
		super();
		this.ctxt = context;
		this.mCallBack = callBack;
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void showAtLocation(View anchor, TakeRouteView.CHOICE_TYPE choice) {
		// The content view is inflated afresh on each show, so the marked route always matches
		// choice.
		setContentView(TakeRouteView.initView(ctxt, this, choice));
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		TakeRouteView.CHOICE_TYPE choice = TakeRouteView.choiceOf(v.getId());
		// Dismisses before calling back, so the callback runs with the popup already closed.
		dismiss();
		if (mCallBack != null && choice != TakeRouteView.CHOICE_TYPE.no) {
			mCallBack.backRoute(choice);
		}
	}
}
