package vstc.eye4zx.rzi.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the infrared remote screen: one remote's keys. Its view is built by getRootView, then
 * initView, initData, initListener and initEvent are called in that order.
 */
public abstract class DeviceDetailsBaseFragment extends Fragment {

	public abstract View getRootView(LayoutInflater inflater);

	/** Keeps the remote's name, did and password as the page's arguments, from which the framework rebuilds it after a rotation or a restart. */
	protected void setRemote(String name, String did, String pwd) {
		Bundle args = new Bundle();
		args.putStringArray("remote", new String[]{name, did, pwd});
		setArguments(args);
	}

	/** The remote's name, did and password, as setRemote kept them. */
	protected String[] getRemote() {
		return getArguments().getStringArray("remote");
	}

	public void initView() {
	}

	public void initData() {
	}

	public void initListener() {
	}

	public void initEvent() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getRootView(inflater);
		initView();
		initData();
		initListener();
		initEvent();
		return view;
	}
}
