package vstc.eye4zx.mk.cameraplay.view;

/**
 * Answers of the route picker (TakeRouteView inline, TakeRouteDialog in full screen).
 */
public interface TakeRouteViewCallBack {

	void cancelRoute();

	void backRoute(TakeRouteView.CHOICE_TYPE choice);
}
