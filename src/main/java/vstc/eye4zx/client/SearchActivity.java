/*
 * Lists cameras found by a local network search and hands a chosen one to AddCameraInfoActivity.
 * onCreate binds BridgeService, and the connection callback runs startSearch. startSearch starts
 * the native search and posts updateThread, which stops it after SEARCH_TIME and asks
 * updateListHandler to redraw the list. Results arrive through setSearchResultData into
 * listAdapter, and the list is only redrawn when a search ends or a refresh clears it. Refresh,
 * whether from the menu item or the image, stops the current search, clears the results and starts
 * a new timed search.
 */
package vstc.eye4zx.client;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Map;

import object.p2pipcam.adapter.SearchListAdapter;
import vstc.eye4zx.data.LocalCameraData;

import vstc.eye4zx.catcherror.MyApplication;

import vstc2.nativecaller.NativeCaller;

/**
 * Lists cameras found by a local network search. The search starts only once BridgeService is
 * bound, runs for SEARCH_TIME, and tapping a result opens AddCameraInfoActivity.
 */
public class SearchActivity extends GlobalActivity {
	private static final String LOG_TAG = "SearchActivity";
	
	/**
	 * Length in milliseconds (3000) of each search before updateThread stops it and redraws the
	 * list.
	 */
	private static final int SEARCH_TIME = 3 * 1000;
	private static final int MENU_ID_REFRESH = Menu.FIRST;

	private ListView searchList = null;
	private SearchListAdapter listAdapter = null;
	private ImageView imgRefresh = null;
	private ProgressDialog progressdlg = null;
	private BridgeService mServiceBridge;

	/**
	 * The search never starts before the bind completes, because startSearch is only reached from
	 * here, from a refresh, or from the menu item.
	 */
	private ServiceConnection mConn = new ServiceConnection() {                                             

		@Override
		public void onServiceDisconnected(ComponentName name) {                                             
		}


		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {                                              
			// The cast needs the binder returned by BridgeService to be a
			// BridgeService.ControllerBinder; any other binder throws ClassCastException here.
			mServiceBridge = ((BridgeService.ControllerBinder) service).getBridgeService();
			startSearch();
		}                                                                       
	};     

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG,"SearchActivity onCreate");
		setContentView(R.layout.search);
		MyApplication.getInstance().addActivity(this);
		progressdlg = new ProgressDialog(this);
		progressdlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdlg.setMessage(getString(R.string.searching_tip));
		findView();
		setControlListener();
		
		listAdapter = new SearchListAdapter(this);
		searchList.setAdapter(listAdapter);
		
		
		// The search starts once the bridge service is connected
		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		
		// BIND_AUTO_CREATE creates the service if it is not running; the binding is released by
		// unbindService in onDestroy.
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);	
	}

	/**
	 * Adds a camera found by the search to the list; duplicates are ignored.
	 */
	public void setSearchResultData(int cameraType, String strMac, String strName, String strDeviceID, String strIpAddr,
			int port) {
		if (!listAdapter.AddCamera(strMac, strName, strDeviceID)) {
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ID_REFRESH, 0,
				R.string.refresh).setIcon(R.drawable.refresh);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if(item.getItemId() == MENU_ID_REFRESH){
			RefreshSearchList();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Shows the progress dialog and stops the search after SEARCH_TIME.
	 */
	private void startSearch() {
		// The dialog consumes the Back key (see setControlListener), so it stays up until
		// updateThread dismisses it.
		progressdlg.show();
		NativeCaller.StartSearch();
		// updateThread runs on the main thread after SEARCH_TIME; onDestroy removes it so it
		// cannot touch the dialog after the activity is gone.
		handler.postDelayed(updateThread, SEARCH_TIME);

	}
	Handler handler = new Handler();
	/**
	 * Stops the native search, hides the dialog and posts message 1, the only code
	 * updateListHandler reacts to, so the adapter redraws with the cameras collected during the
	 * search.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			NativeCaller.StopSearch();
			progressdlg.dismiss();
			Message msg = updateListHandler
					.obtainMessage();
			msg.what = 1;
			updateListHandler.sendMessage(msg);		
		}
	};
	
	Handler updateListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				listAdapter.notifyDataSetChanged();
			}

		}

	};
	
	
	@Override
	protected void onStop() {
		// Leaving the screen stops the native search; a pending updateThread stays posted and
		// still runs when its delay ends.
		NativeCaller.StopSearch();
		super.onStop();
	}

	private void setControlListener() {
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> mapItem = listAdapter
						.getItemContent(position);
				if (mapItem != null) {

					// Once LocalCameraData.listItems holds 64 or more cameras, a toast is shown
					// and the add screen is not opened.
					if (LocalCameraData.listItems.size() >= 64) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.add_camera_more64), Toast.LENGTH_SHORT)
								.show();
					} else {					
						String strName = (String) mapItem.get("camera_name");
						String strDID = (String) mapItem.get("cameraid");
						Intent in = new Intent(SearchActivity.this, AddCameraInfoActivity.class);
						// The add screen receives option 1, the user name "admin", an empty
						// password and the name and id taken from the tapped row.
						in.putExtra("camera_option", 1);
						in.putExtra("name", strName);
						in.putExtra("camera_user", "admin");
						in.putExtra("camera_pwd", "");
						in.putExtra("did", strDID);
						startActivity(in);
						
					}
				}
								
			}
		});

		imgRefresh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RefreshSearchList();
			}
		});

		// Swallow the back key while searching
		progressdlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes Back so the spinner cannot be cancelled mid-search;
				// every other key gets default dialog handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

	}
	
	/**
	 * The running search is stopped and the old rows are cleared and redrawn before a new timed
	 * search starts, so stale results never mix with new ones.
	 */
	private void RefreshSearchList() {
		NativeCaller.StopSearch();
		listAdapter.ClearAll();
		listAdapter.notifyDataSetChanged();
		startSearch();
	}

	private void findView() {

		searchList = (ListView) findViewById(R.id.cameralist);
		imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
	}

	@Override
	protected void onDestroy() {		
		// The pending stop callback is removed before the dialog is dismissed, and the service is
		// unbound last.
		handler.removeCallbacks(updateThread);
		progressdlg.dismiss();
		super.onDestroy();
		unbindService(mConn);        
	}

}
