package vstc.eye4zx.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import object.p2pipcam.utils.MyChangeLogIconInterface;
import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.client.R;

/**
 * The main screen of the side-menu layout: the chosen page (cameras first) fills content_frame and
 * MenuFragment slides in from the left. The pages open the menu with showHomeView and the menu
 * closes itself with HideHomeView once a page is chosen.
 */
public class FragmentMainActivity extends BaseActivity2 {

	/** Set by login when the device list must be fetched again. */
	public static boolean isNeed = false;

	private static FragmentMainActivity current;
	private static RefreshDeviceInterface refreshDeviceInterface;
	private static MyChangeLogIconInterface changeLogIconInterface;
	private DrawerLayout drawer;

	/** A page that shows the devices' connection states. */
	public interface RefreshDeviceInterface {
		void refreshStatus(int status);
	}

	/** A notice dialog shown over the main screen. */
	public static class ResultErrAllDialog extends Dialog {
		public ResultErrAllDialog(Context context, int theme) {
			super(context, theme);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_activity);
		drawer = (DrawerLayout) findViewById(R.id.fragment_main_drawer);
		current = this;
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new MenuFragment(this))
					.replace(R.id.content_frame, new CamerMainFragment())
					.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user's picture may have changed on another screen.
		if (changeLogIconInterface != null) {
			changeLogIconInterface.changeLog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this) {
			current = null;
		}
	}

	public static void setRefreshDeviceInterface(RefreshDeviceInterface refreshInterface) {
		refreshDeviceInterface = refreshInterface;
	}

	public static void setMyChangeLogIconInterface(MyChangeLogIconInterface changeLogIcon) {
		changeLogIconInterface = changeLogIcon;
	}

	/** Opens the side menu. */
	public static void showHomeView() {
		if (current != null) {
			current.drawer.openDrawer(GravityCompat.START);
		}
	}

	public static void showView() {
		showHomeView();
	}

	/** Closes the side menu, showing the chosen page. */
	public static void HideHomeView() {
		if (current != null) {
			current.drawer.closeDrawers();
		}
	}
}
